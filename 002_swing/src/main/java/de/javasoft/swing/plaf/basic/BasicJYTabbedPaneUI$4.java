package de.javasoft.swing.plaf.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handler that moves the viewport back to the first tab on a double click.
 */
class BasicJYTabbedPaneUI$4 extends MouseAdapter
{
	final BasicJYTabbedPaneUI	 ui;

	BasicJYTabbedPaneUI$4(final BasicJYTabbedPaneUI ui)
	{
		super();
		this.ui = ui;
	}

	@Override
    public void mouseClicked(MouseEvent e) 
	{
		if (e.getClickCount() == 2)
		{
			// scroll to first tab on double click
			ui.tabsPanelViewport.setLeadingTabIndex(0);
		}
    }
}
