package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.SimpleDropDownButton;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Creates the buttons of a {@link JYTabbedPane}: the tab controls, the plus button and the close
 * button of each tab. The UI loads the class named by "JYTabbedPane.buttonFactory.className", or
 * uses {@link ButtonFactory}.
 */
public interface IButtonFactory {

	JButton createScrollForwardButton(JYTabbedPane pane, Action action);

	JButton createScrollBackwardButton(JYTabbedPane pane, Action action);

	JButton createPlusButton(JYTabbedPane pane, Action action);

	SimpleDropDownButton createPopupButton(JYTabbedPane pane);

	JButton createCloseTabButton(JYTabbedPane pane, Tab tab, Action action);
}
