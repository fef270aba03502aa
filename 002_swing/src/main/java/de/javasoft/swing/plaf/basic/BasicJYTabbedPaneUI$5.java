package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BasicJYTabbedPaneUI$5 implements ChangeListener
{
	final BasicJYTabbedPaneUI	 ui;

	BasicJYTabbedPaneUI$5(final BasicJYTabbedPaneUI ui)
	{
		this.ui = ui;
	}

	@Override
    public void stateChanged(ChangeEvent e) 
	{
		// Any selection change ends an open title edit before the borders are refreshed.
		ui.cancelTabEdit();
		ui.updateAllTabBorders();

		final JYTabbedPane pane = (JYTabbedPane)e.getSource();
		final int tp = pane.getSelectedIndex();
		// Skips focus when nothing is selected (-1), the tab is disabled, or no tab component
		// exists yet.
		if (pane.hasFocus() && tp >=0 && pane.isEnabledAt(tp) && ui.tabsPanel.getTab(tp) != null)
		{
			//we only want to request focus on a tab if we currently have focus.
			ui.tabsPanel.getTab(tp).requestFocus();
		}
	}
}
