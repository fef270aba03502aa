package de.javasoft.swing.plaf.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BasicJYTabbedPaneUI$2 extends MouseAdapter
{
	final BasicJYTabbedPaneUI	 ui;

	BasicJYTabbedPaneUI$2(final BasicJYTabbedPaneUI ui)
	{
		super();
		this.ui = ui;
	}

	@Override
    public void mouseClicked(MouseEvent e) 
	{
		// Single clicks are ignored; with no tabs the index passed below is -1.
		if (e.getClickCount() == 2)
		{
			// scroll to last tab on double click
			ui.tabsPanelViewport.setLeadingTabIndex(ui.tabPane.getTabCount() - 1);
		}
    }
}
