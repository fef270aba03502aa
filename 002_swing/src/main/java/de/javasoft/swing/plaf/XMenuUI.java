package de.javasoft.swing.plaf;

import javax.swing.plaf.MenuItemUI;

/**
 * The UI type of XMenu, which asks the look and feel addons for an instance of this class. It is a
 * MenuItemUI because JMenuItem.getUI() casts to that type.
 */
public class XMenuUI extends MenuItemUI
{

}
