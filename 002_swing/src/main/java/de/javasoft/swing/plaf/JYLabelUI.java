package de.javasoft.swing.plaf;

import javax.swing.plaf.basic.BasicLabelUI;

/**
 * The UI type of JYLabel, which asks the look and feel addons for an instance of this class.
 */
public class JYLabelUI extends BasicLabelUI
{

}
