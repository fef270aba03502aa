package de.javasoft.swing;

import javax.swing.JMenuBar;

/**
 * A menu bar that holds XMenus. Of the XMenus in one bar at most one is expanded at a time, and the
 * XMenu UI keeps the bar's menu selection while one is open.
 */
public class XMenuBar extends JMenuBar {

	private static final long serialVersionUID = 2315796153224517932L;

}
