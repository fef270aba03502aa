package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.swing.JYTabbedPane;

/**
 * Decides for each tab of a {@link JYTabbedPane} whether its close button is shown.
 */
public interface ICloseButtonStrategy {

	boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab);
}
