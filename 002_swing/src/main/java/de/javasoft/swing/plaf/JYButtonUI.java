package de.javasoft.swing.plaf;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The base of the UI delegates of JYButton.
 */
public class JYButtonUI extends BasicButtonUI
{
}
