/*
 * A text field with search controls whose UI delegate is found through SwingX's LookAndFeelAddons
 * under the ID "JYSearchFieldUI". It keeps a search Action and a popup menu as plain fields, each
 * with a property change event. Five optional settings (popup button enabled, search button shown,
 * control position, search mode and delay) are each held in a UIValue that is created lazily and
 * also records whether the value came from the UI. They are written through
 * WidgetUtils.setUIProperty under a property name. The leading and trailing add methods insert new
 * components at fixed places among those already in each panel.
 */
package de.javasoft.swing;

import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.addons.JYSearchFieldAddon;
import de.javasoft.swing.plaf.basic.BasicJYSearchFieldUI;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYSearchField extends JYTextField {

	/** <code>serialVersionUID</code> */
	private static final long serialVersionUID = -7407963090001652509L;

	static {
		// Loading the class registers the search field addon with SyntheticaAddons.
		SyntheticaAddons.contribute(new JYSearchFieldAddon());
	}
	
	public enum SearchControlsPosition {
		SEARCH_LEADING_CLEAR_TRAILING,
		CLEAR_LEADING_SEARCH_TRAILING
	}

	public enum SearchMode {
		MANUAL,
		AUTO
	}

	/**
	 * Returned by getUIClassID, and used as the key for the UI delegate lookup.
	 */
	public static final String uiClassID = "JYSearchFieldUI";

	private Action searchAction;
	private JPopupMenu searchPopup;

	private UIValue searchPopupButtonEnabled;
	private UIValue showSearchButton;
	private UIValue searchControlsPosition;
	private UIValue searchMode;
	/**
	 * Each UIValue field stays null until its private getter creates it.
	 */
	private UIValue searchDelay;

	public JYSearchField() {
		this(null);
	}

	public JYSearchField(String text) {
		// Zero columns lets JTextField take its preferred width from the text.
		this(text, 0, null);
	}

	public JYSearchField(int columns) {
		this(null, columns, null);
	}

	public JYSearchField(String text, int columns) {
		this(text, columns, null);
	}

	public JYSearchField(String text, int columns, Action searchCallback) {
		super(text, columns);

		// A null callback leaves searchAction unset and fires no change event.
		if (searchCallback != null) {
			setSearchAction(searchCallback);
		}
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		// Asks LookAndFeelAddons for the delegate registered under getUIClassID, expecting a
		// BasicJYSearchFieldUI.
		setUI((ComponentUI) LookAndFeelAddons.getUI(this, BasicJYSearchFieldUI.class));
	}

	@Override
	public void addLeadingComponent(JComponent c) {
		JPanel pnl = getLeadingPanel();
		// Inserts before the last component, so whatever is last stays last; with two components
		// the new one goes to index 1. An empty panel gives -1, which Container.add treats as an
		// append.
		pnl.add(c, null, pnl.getComponentCount() - 1);
		initComponent(c);
		revalidate();
	}

	@Override
	public void addTrailingComponent(JComponent c) {
		JPanel pnl = getTrailingPanel();
		// An empty panel takes the component at index 0, otherwise it goes to index 1, right after
		// the first existing component.
		pnl.add(c, null, pnl.getComponentCount() == 0 ? 0 : 1);
		initComponent(c);
		revalidate();
	}

	public void setSearchAction(Action callback) {
		Action oldSearchCallback = getSearchAction();
		this.searchAction = callback;
		firePropertyChange("searchAction", oldSearchCallback, callback);
		// Unlike setSearchPopupMenu, this also revalidates and repaints after firing the event.
		revalidate();
		repaint();
	}

	public Action getSearchAction() {
		return searchAction;
	}

	public void setSearchPopupMenu(JPopupMenu popup) {
		JPopupMenu oldPopup = getSearchPopupMenu();
		this.searchPopup = popup;
		firePropertyChange("searchPopup", oldPopup, popup);
	}

	public JPopupMenu getSearchPopupMenu() {
		return searchPopup;
	}

	public void setSearchPopupButtonEnabled(Boolean enabled) {
		// Each one-argument setter passes false, marking the value as set by the application
		// rather than by the UI.
		setSearchPopupButtonEnabled(enabled, false);
	}

	public void setSearchPopupButtonEnabled(Boolean enabled, boolean isUIResource) {
		// Shared helper that stores the value in the UIValue and reports the change under
		// "searchPopupButtonEnabled"; the sibling setters differ only in name and field.
		WidgetUtils.setUIProperty(this, "searchPopupButtonEnabled", searchPopupButtonEnabled, getSearchPopupButtonEnabled(), enabled, isUIResource, true, true);
	}

	public boolean searchPopupButtonEnabledIsUIResource() {
		return getSearchPopupButtonEnabledUIValue().isUIResource();
	}

	public Boolean getSearchPopupButtonEnabled() {
		return (Boolean) getSearchPopupButtonEnabledUIValue().get();
	}

	/**
	 * Lazy creation means getters and the IsUIResource queries never see a null holder.
	 */
	private UIValue getSearchPopupButtonEnabledUIValue() {
		if (searchPopupButtonEnabled == null) {
			searchPopupButtonEnabled = new UIValue();
		}
		return searchPopupButtonEnabled;
	}

	public void setShowSearchButton(Boolean showSearchButton) {
		setShowSearchButton(showSearchButton, false);
	}

	public void setShowSearchButton(Boolean showSearchButton, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "showSearchButton", this.showSearchButton, getShowSearchButton(), showSearchButton, isUIResource, true, true);
	}

	public boolean showSearchButtonIsUIResource() {
		return getShowSearchButtonUIValue().isUIResource();
	}

	public Boolean getShowSearchButton() {
		return (Boolean) getShowSearchButtonUIValue().get();
	}

	private UIValue getShowSearchButtonUIValue() {
		if (showSearchButton == null) {
			showSearchButton = new UIValue();
		}
		return showSearchButton;
	}

	public void setSearchControlsPosition(SearchControlsPosition position) {
		setSearchControlsPosition(position, false);
	}

	public void setSearchControlsPosition(SearchControlsPosition position, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "searchControlsPosition", searchControlsPosition, getSearchControlsPosition(), position, isUIResource, true, true);
	}

	public boolean searchControlsPositionIsUIResource() {
		return getSearchControlsPositionUIValue().isUIResource();
	}

	public SearchControlsPosition getSearchControlsPosition() {
		return (SearchControlsPosition) getSearchControlsPositionUIValue().get();
	}

	private UIValue getSearchControlsPositionUIValue() {
		if (searchControlsPosition == null) {
			searchControlsPosition = new UIValue();
		}
		return searchControlsPosition;
	}

	public void setSearchMode(SearchMode mode) {
		setSearchMode(mode, false);
	}

	public void setSearchMode(SearchMode mode, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "searchMode", searchMode, getSearchMode(), mode, isUIResource, true, true);
	}

	public boolean searchModeIsUIResource() {
		return getSearchModeUIValue().isUIResource();
	}

	public SearchMode getSearchMode() {
		return (SearchMode) getSearchModeUIValue().get();
	}

	private UIValue getSearchModeUIValue() {
		if (searchMode == null) {
			searchMode = new UIValue();
		}
		return searchMode;
	}

	public void setSearchDelay(Integer delay) {
		setSearchDelay(delay, false);
	}

	public void setSearchDelay(Integer delay, boolean isUIResource) {
		WidgetUtils.setUIProperty(this, "searchDelay", searchDelay, getSearchDelay(), delay, isUIResource, true, true);
	}

	public boolean searchDelayIsUIResource() {
		return getSearchDelayUIValue().isUIResource();
	}

	public Integer getSearchDelay() {
		return (Integer) getSearchDelayUIValue().get();
	}

	/**
	 * Same lazy pattern as the other UIValue getters.
	 */
	private UIValue getSearchDelayUIValue() {
		if (searchDelay == null) {
			searchDelay = new UIValue();
		}
		return searchDelay;
	}	
}
