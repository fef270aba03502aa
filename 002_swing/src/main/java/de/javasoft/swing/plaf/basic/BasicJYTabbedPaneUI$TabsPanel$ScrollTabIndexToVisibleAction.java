package de.javasoft.swing.plaf.basic;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

class BasicJYTabbedPaneUI$TabsPanel$ScrollTabIndexToVisibleAction extends AbstractAction {
	private static final long serialVersionUID = -4206367017205908279L;
	final BasicJYTabbedPaneUI$TabsPanel tabsPanel;

	BasicJYTabbedPaneUI$TabsPanel$ScrollTabIndexToVisibleAction(BasicJYTabbedPaneUI$TabsPanel panel) {
		tabsPanel = panel;
		super();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The command carries the tab index as decimal text. A null or empty command does nothing,
		// and non-numeric text throws NumberFormatException.
		String s = evt.getActionCommand();
		if ((s != null) && (s.length() > 0)) {
			int tabIndex = Integer.parseInt(s);
			// Viewport bounds converted to tab pane coordinates so they compare with rects.
			Rectangle vr = SwingUtilities.convertRectangle(
					tabsPanel.ui.tabsPanelViewport.getParent(),
					tabsPanel.ui.tabsPanelViewport.getBounds(),
					tabsPanel.ui.tabPane);
			// Scrolls only when the tab is not fully inside the viewport. Indexes beyond rects are
			// ignored.
			if (tabIndex < tabsPanel.ui.rects.length
					&& !vr.contains(tabsPanel.ui.rects[tabIndex]))
				tabsPanel.ui.tabsPanelViewport.setLeadingTabIndex(tabIndex);
		}
	}
}
