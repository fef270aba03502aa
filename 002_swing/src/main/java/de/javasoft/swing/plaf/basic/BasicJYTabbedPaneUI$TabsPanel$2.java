package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.OverlapBoxLayout;
import de.javasoft.swing.OverlapBoxLayout$Axis;
import de.javasoft.swing.OverlapBoxLayout$ComponentFilter;

import java.awt.Container;

class BasicJYTabbedPaneUI$TabsPanel$2 extends OverlapBoxLayout {

	final BasicJYTabbedPaneUI$TabsPanel tabsPanel;
	
	BasicJYTabbedPaneUI$TabsPanel$2(BasicJYTabbedPaneUI$TabsPanel tabsPanel, Container target, OverlapBoxLayout$Axis axis, Class align,
			OverlapBoxLayout$ComponentFilter filter) {
		this.tabsPanel = tabsPanel;
		super(target, axis, align, filter);
	}

	@Override
	public void layoutContainer(Container target) {
		super.layoutContainer(target);
		// Repaints the content border gap after each layout pass, since tab positions may have
		// changed.
		tabsPanel.ui.repaintContentBorderGap();
	}
}
