package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.OverlapBoxLayout$ComponentFilter;

import java.awt.Component;

class BasicJYTabbedPaneUI$TabsPanel$1 extends OverlapBoxLayout$ComponentFilter {
	final BasicJYTabbedPaneUI$TabsPanel tabsPanel;

	BasicJYTabbedPaneUI$TabsPanel$1(BasicJYTabbedPaneUI$TabsPanel tabsPanel) {
		this.tabsPanel = tabsPanel;
		super();
	}

	@Override
	public boolean accept(Component component, Class constraint,
			Object childLayout) {
		// Cropped edge components are skipped by the layout. Every other component is accepted.
		return !(component instanceof BasicJYTabbedPaneUI$CroppedEdge);
	}
}
