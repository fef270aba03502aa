package de.javasoft.swing.plaf.basic;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * Paints nothing and only reserves the tab area insets. They are recomputed for the current tab
 * placement on every call.
 */
class BasicJYTabbedPaneUI$TabAreaPanel$1 implements Border {
	final BasicJYTabbedPaneUI$TabAreaPanel tabAreaPanel;

	BasicJYTabbedPaneUI$TabAreaPanel$1(BasicJYTabbedPaneUI$TabAreaPanel tabAreaPanel) {
		this.tabAreaPanel = tabAreaPanel;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return tabAreaPanel.ui.adaptJYTabbedPaneInsets(tabAreaPanel.ui.getTabAreaPanelInsets(),
				tabAreaPanel.ui.tabPane.getTabPlacement(), true);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
	}
}
