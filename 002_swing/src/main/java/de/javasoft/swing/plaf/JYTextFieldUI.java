package de.javasoft.swing.plaf;

import javax.swing.plaf.basic.BasicTextFieldUI;

/**
 * The base of the UI delegates of the JYTextField family.
 */
public class JYTextFieldUI extends BasicTextFieldUI
{
}
