package de.javasoft.swing.plaf.basic;

import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
* The action to select the tab on menu item click
*/
class BasicJYTabbedPaneUI$TabsPanelViewport$SelectTabByMenuItemAction extends AbstractAction{
	
	private static final long serialVersionUID = -6549076595331184802L;
	private int tabIndex;
	final BasicJYTabbedPaneUI$TabsPanelViewport viewport;
	
	public BasicJYTabbedPaneUI$TabsPanelViewport$SelectTabByMenuItemAction(BasicJYTabbedPaneUI$TabsPanelViewport viewport,
			int tabIndex, String title, Icon icon) {
		super();
		this.viewport = viewport;
		this.tabIndex = tabIndex;
		putValue(NAME, title);
		putValue(SMALL_ICON, scaleIcon(icon));
	}
	
	/**
	 * The selection comes first so the font style update sees the new tab, then the tab is
	 * scrolled to the leading position.
	 */
	public void actionPerformed(ActionEvent evt) {
		viewport.this$0.tabPane.setSelectedIndex(tabIndex);
		viewport.this$0.updateTabFontStyle();
		viewport.setLeadingTabIndex(tabIndex);
	}
	
	/**
	 * A null icon stays null. Icons wider or taller than 16 go to resizeIcon with 16 x 16, and
	 * smaller ones are returned unchanged.
	 */
	private Icon scaleIcon(Icon icon){
		if (icon == null)
			return (null);
		int size = 16;
		if (icon.getIconWidth() > size || icon.getIconHeight() > size)
			icon = SyntheticaAddonsUtilities.resizeIcon(icon, size, size);
		return (icon);
	}
}
