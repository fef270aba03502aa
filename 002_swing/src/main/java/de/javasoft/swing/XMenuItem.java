package de.javasoft.swing;

import javax.swing.JMenuItem;

/**
 * A menu item of an XMenu, where it stands in a row with the other items of the menu.
 */
public class XMenuItem extends JMenuItem {

	private static final long serialVersionUID = -3166232390845014571L;
}
