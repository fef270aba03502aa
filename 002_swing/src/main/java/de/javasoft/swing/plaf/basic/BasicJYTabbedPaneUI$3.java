package de.javasoft.swing.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that scrolls the tab strip backward by delegating to the UI's tabs viewport.
 */
class BasicJYTabbedPaneUI$3 extends AbstractAction
{
	final BasicJYTabbedPaneUI	 ui;

	BasicJYTabbedPaneUI$3(final BasicJYTabbedPaneUI ui)
	{
		super();
		this.ui = ui;
	}

	private static final long	serialVersionUID	= 5713855202221320228L;

	@Override
    public void actionPerformed(ActionEvent e) 
	{
		ui.tabsPanelViewport.scrollBackward();
    }
}
