package de.javasoft.swing.plaf;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Base class of the JYTabbedPane UIs; the tab area itself is built by the subclasses.
 */
public abstract class JYTabbedPaneUI extends BasicTabbedPaneUI
{
}
