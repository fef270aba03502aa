package de.javasoft.swing.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that scrolls the tab strip forward by delegating to the UI's tabs viewport.
 */
class BasicJYTabbedPaneUI$1 extends AbstractAction
{
	final BasicJYTabbedPaneUI	 ui;
	
	BasicJYTabbedPaneUI$1(final BasicJYTabbedPaneUI ui)
	{
		super();
		this.ui = ui;
	}

	private static final long	serialVersionUID	= -4600543021015290032L;

	@Override
    public void actionPerformed(ActionEvent e) 
	{
		ui.tabsPanelViewport.scrollForward();
    }
}
