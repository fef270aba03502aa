/*
 * Extends JTabbedPane with a lazily created content panel that receives every child that is not a
 * UIResource, per-tab background colours stored as index-keyed client properties, and a set of
 * look-and-feel properties, each backed by a lazily created UIValue and written through
 * WidgetUtils.setUIProperty. Inserting, removing and moving tabs shifts the stored backgrounds so
 * they stay with their tabs, fires "insertTab" and "removeTab" property events, and raises the
 * tabInsert, tabRemove and tabMove flags while the change runs. An optional TabHistoryHandler
 * listens to those events and to selection changes, keeping an ordered list of selected indices
 * that chooses the next selection after a removal. Tab labels, visibility and focus are read from
 * a TabsPanel that is found by searching this pane's component tree.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYTabbedPanePainter;
import de.javasoft.swing.plaf.JYTabbedPaneUI;
import de.javasoft.swing.plaf.UIValue;
import de.javasoft.swing.plaf.addons.JYTabbedPaneAddon;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;
import de.javasoft.swing.plaf.jytabbedpane.ICloseButtonStrategy;
import de.javasoft.swing.plaf.jytabbedpane.Tab;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * <code>JYTabbedPane</code> is a tabbed pane with advanced tab display
 * features.
 * 
 * @see de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI
 */
public class JYTabbedPane extends JTabbedPane implements IUIPropertySupport {

    private static final long serialVersionUID = 4072790590414750617L;

    /**
     * True only when the running VM reports a 1.5.x version string; moveTab then skips
     * getTabComponentAt and setTabComponentAt, which JTabbedPane only gained in Java 6.
     */
    private static final boolean JAVA5 = System.getProperty("java.version")
	    .startsWith("1.5.");

    /**
     * Implementation of UI-id
     * 
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    public static final String uiClassID = "JYTabbedPaneUI";

    static {
	// Runs once when the class loads, so the addon is contributed before any instance's updateUI
	// asks LookAndFeelAddons for the JYTabbedPaneUI delegate.
	SyntheticaAddons.contribute(new JYTabbedPaneAddon());
    }

    /**
     * Created on first use by getContentPanel; because ContentPanel is a UIResource, addImpl adds
     * it to the pane itself instead of into itself.
     */
    private JPanel contentPanel;
    private JComponent leadingTabAreaComponent;
    private JComponent trailingTabAreaComponent;
    /**
     * Each UIValue field below stays null until its private get...UIValue accessor creates it, so
     * code reading a value should go through that accessor.
     */
    private UIValue paintSelectedTabBold;
    private UIValue tabGap;
    private UIValue hTabAlign;
    private UIValue vTabAlign;
    private UIValue tabControlsShowStrategy;
    private UIValue tabControlsPosition;
    private UIValue showScrollButtons;
    private UIValue showPopupButton;
    private UIValue overlapTabsInvers;
    private UIValue closeButtonStrategy;
    private UIValue tabStyle;
    private UIValue tabScrollAnimationEnabled;
    private UIValue tabReorderByDraggingEnabled;
    private UIValue minimumTabSize;
    private UIValue maximumTabSize;
    private UIValue tabsStretchedEnabled;
    private UIValue tabRotationEnabled;
    private UIValue showPlusButton;
    /**
     * Plain flag, not a UIValue, reported through the "tabsEditable" property event.
     */
    private boolean tabsEditable;
    /**
     * Non-null exactly while tab history is enabled; isTabHistoryEnabled tests only this field.
     */
    private TabHistoryHandler tabHistoryHandler;

    /**
     * Set to true only for the span of removeTabAt, insertTab and moveTab;
     * TabHistoryHandler.stateChanged checks these flags and ignores the selection events fired
     * mid-change, since the history indices are shifted separately by the property events.
     */
    boolean tabRemove;
    boolean tabInsert;
    boolean tabMove;

    /**
     * Returns the UIDefaults key used to look up the name of the
     * <code>ComponentUI</code> class that defines the look and feel for
     * this component.
     * 
     * @return "JYTabbedPaneUI"
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    @Override
    public String getUIClassID() {
	return uiClassID;
    }

    /**
     * Sets the UI to the default UI for this look and feel.
     * 
     */
    @Override
    public void updateUI() {
	// Resolves the delegate through LookAndFeelAddons rather than UIManager, using the
	// getUIClassID key.
	setUI((ComponentUI) LookAndFeelAddons
		.getUI(this, JYTabbedPaneUI.class));
    }

    @Override
    public Component add(Component comp) {
	return super.add(comp);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
	// UIResource children, such as the content panel and UI-installed parts, go into the pane
	// directly; every other component, including tab pages added by JTabbedPane, is placed inside
	// the content panel with the same constraints and index.
	if (comp instanceof UIResource) {
	    super.addImpl(comp, constraints, index);
	} else {
	    getContentPanel().add(comp, constraints, index);
	}
    }

    /**
     * Creates the panel lazily, so the first call may come from addImpl during the superclass
     * insert.
     */
    public JPanel getContentPanel() {
	if (contentPanel == null) {
	    contentPanel = new ContentPanel();
	}
	return contentPanel;
    }

    public void setLeadingTabAreaComponent(JComponent component) {
	// Compares by identity, so passing the same component again fires no event; the old and new
	// components are carried in the "leadingTabAreaComponent" event.
	if (component != leadingTabAreaComponent) {
	    JComponent c = leadingTabAreaComponent;
	    leadingTabAreaComponent = component;
	    firePropertyChange("leadingTabAreaComponent", c, component);
	}
    }

    public JComponent getLeadingTabAreaComponent() {
	return leadingTabAreaComponent;
    }

    public void setTrailingTabAreaComponent(JComponent component) {
	// Same identity check and event pattern as the leading component, under the name
	// "trailingTabAreaComponent".
	if (component != trailingTabAreaComponent) {
	    JComponent c = trailingTabAreaComponent;
	    trailingTabAreaComponent = component;
	    firePropertyChange("trailingTabAreaComponent", c, component);
	}
    }

    public JComponent getTrailingTabAreaComponent() {
	return trailingTabAreaComponent;
    }

    /**
     * Moves a tab by recording its title, icon, page, tooltip, enabled flag, mnemonic, tab
     * component, label text positions and background, removing it and inserting it again at
     * newIndex, then restoring each recorded value.
     */
    public void moveTab(int oldIndex, int newIndex) {
	if (oldIndex == newIndex) {
	    return;
	}
	// Keeps TabHistoryHandler from recording the transient selections made by the remove and
	// insert below; the history is updated once after the move instead.
	tabMove = true;
	String title = getTitleAt(oldIndex);
	Icon icon = getIconAt(oldIndex);
	Component comp = getComponentAt(oldIndex);
	String tip = getToolTipTextAt(oldIndex);
	boolean isEnabled = isEnabledAt(oldIndex);
	int keycode = getMnemonicAt(oldIndex);

	Component tabComp = null;
	if (!JAVA5) {
	    tabComp = getTabComponentAt(oldIndex);
	}

	// When the tab has no JLabel the four positions fall back to 0, and nothing is restored
	// afterwards because the new tab will not have a label either.
	JLabel l = getTabLabelAt(oldIndex);
	int hTextPos = l == null ? 0 : l.getHorizontalTextPosition();
	int vTextPos = l == null ? 0 : l.getVerticalTextPosition();
	int hAlign = l == null ? 0 : l.getHorizontalAlignment();
	int vAlign = l == null ? 0 : l.getVerticalAlignment();

	// Read before removeTabAt because removal shifts the index-keyed background properties, and
	// insertTab clears the slot at newIndex, so the colour is put back explicitly afterwards.
	Color background = getTabBackground(oldIndex);
	Float alpha = getTabAlpha(oldIndex);
	removeTabAt(oldIndex);
	insertTab(title, icon, comp, tip, newIndex);
	setEnabledAt(newIndex, isEnabled);
	// An enabled tab becomes selected at its new place; a disabled one leaves selection at
	// oldIndex, which after the move refers to whichever tab now sits there.
	setSelectedIndex(isEnabled ? newIndex : oldIndex);
	setMnemonicAt(newIndex, keycode);

	if (!JAVA5) {
	    setTabComponentAt(newIndex, tabComp);
	}

	l = getTabLabelAt(newIndex);
	if (l != null) {
	    l.setHorizontalTextPosition(hTextPos);
	    l.setVerticalTextPosition(vTextPos);
	    l.setHorizontalAlignment(hAlign);
	    l.setVerticalAlignment(vAlign);
	}

	setTabBackground(background, alpha, newIndex);
	tabMove = false;
	// Records the final selection once, since the tabMove flag suppressed the intermediate
	// updates.
	if (isTabHistoryEnabled()) {
	    tabHistoryHandler.updateSelectedIndex(getSelectedIndex());
	}

    }

    /**
     * Sets the background color of the tab at the specified index. If the
     * specified color has an alpha value this alpha is used to render the tab.
     * 
     * @param color
     *            the color used to fill the background of the specified tab.
     * @param index
     *            the index of the tab whose background is to be set
     */
    public void setTabBackgroundAt(Color color, int index) {
	// Splits the colour into an opaque RGB value and an alpha fraction; for example an alpha of
	// 128 is stored as 128 / 255 = 0.502 with the colour's RGB masked to 24 bits.
	float alpha = color.getAlpha() / 255.0f;
	setTabBackground(new Color(color.getRGB() & 0xffffff), alpha, index);
    }

    /**
     * Returns the background color of the tab represented by the specified
     * index.
     * 
     * @param index
     *            the index of the tab whose background color should be
     *            returned.
     * @return color with alpha representing the background color of the tab at
     *         the specified index.
     */
    public Color getTabBackgroundAt(int index) {
	Color tabColor = getTabBackground(index);
	float alpha = getTabAlpha(index);
	// Rebuilds an ARGB colour from the stored parts: alpha 0.502 gives (int) (255 * 0.502) = 128
	// in the top byte, OR-ed with the stored 24-bit RGB, with hasAlpha true so the alpha byte is
	// kept.
	return new Color(((int) (255 * alpha)) << 24
		| (0xffffff & tabColor.getRGB()), true);
    }

    /**
     * Stores colour and alpha as two client properties keyed by tab index; because the keys hold
     * the index, any change in tab positions must shift them, which insertTab and removeTab do.
     * Passing null for both clears the slot.
     */
    private void setTabBackground(Color color, Float alpha, int index) {
	putClientProperty(new StringBuilder(
		"Synthetica.tabbedPane.tab.").append(index).append(
		".background").toString(), color);
	putClientProperty(new StringBuilder(
		"Synthetica.tabbedPane.tab.").append(index).append(
		".background.alpha").toString(), alpha);

    }

    /**
     * Returns null when no background was stored for this index.
     */
    private Color getTabBackground(int tabIndex) {
	return (Color) getClientProperty(new StringBuilder(
		"Synthetica.tabbedPane.tab.").append(tabIndex).append(
		".background").toString());
    }

    private Float getTabAlpha(int tabIndex) {
	return (Float) getClientProperty(new StringBuilder(
		"Synthetica.tabbedPane.tab.").append(tabIndex).append(
		".background.alpha").toString());
    }

    /**
     * Selects immediately, but defers the scroll with invokeLater so the tab layout can reflect
     * the new selection first; the action is looked up in the action map under
     * "scrollTabIndexToVisible" and receives the index as its command string.
     */
    public void setSelectedIndex(final int i, boolean scroll) {
	setSelectedIndex(i);
	if (scroll) {
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    getActionMap().get("scrollTabIndexToVisible")
			    .actionPerformed(
				    new ActionEvent(this,
					    ActionEvent.ACTION_PERFORMED, i
						    + ""));
		}
	    });
	}
    }

    /**
     * Adds a tab with the specified name, without icon or tip text.<br>
     * Parameters are the same as for the <code>addTab()</code> method.
     * 
     * @param title
     *            the title to be displayed on this pane
     * @param comp
     *            the component this action refers to
     */
    public void addTab(String title, Component comp) {
	super.addTab(title, comp);
    }

    /**
     * Inserts a <code>component</code>, represented by a <code>title</code>
     * and/or <code>icon</code>, either of which can be <code>null</code>,
     * at <code>index</code>.
     * 
     * @param title
     *            the title to be displayed on this tab
     * @param icon
     *            the icon to be displayed on this tab
     * @param component
     *            the component to be displayed when this tab is clicked
     * @param tip
     *            the tooltip to be displayed for this tab
     * @param index
     *            the position to insert this new tab
     */
    public void insertTab(String title, Icon icon, Component component,
	    String tip, int index) {
	// Shifts stored backgrounds up by one from the end down to index before inserting; for example
	// with 3 tabs and index 1, slot 2 is copied to 3, slot 1 to 2, then slot 1 is cleared for the
	// new tab.
	tabInsert = true;
	for (int i = getTabCount(); i > index; i--) {
	    setTabBackground(getTabBackground(i - 1), getTabAlpha(i - 1), i);
	}
	setTabBackground(null, null, index);
	// The superclass insert may fire selection changes; tabInsert is still true here so the
	// history handler ignores them.
	super.insertTab(title, icon, component, tip, index);
	// The index is sent as the new value with a null old value, so the event always fires;
	// TabHistoryHandler uses it to shift stored indices at or after the insert position.
	firePropertyChange("insertTab", null, index);
	tabInsert = false;
	// Records whatever selection the insert left in place, once the flag has been cleared.
	if (isTabHistoryEnabled()) {
	    tabHistoryHandler.updateSelectedIndex(getSelectedIndex());
	}
    }

    @Override
    public void removeTabAt(int index) {
	// Shifts backgrounds down from the removed slot, then clears the now unused last slot; for 4
	// tabs and index 1, slots 2 and 3 move to 1 and 2 and slot 3 is cleared.
	tabRemove = true;
	for (int i = index; i < getTabCount() - 1; i++) {
	    setTabBackground(getTabBackground(i + 1), getTabAlpha(i + 1), i);
	}
	setTabBackground(null, null, getTabCount() - 1);
	// The page is taken out of the content panel and made visible again so it is not left hidden
	// when added elsewhere.
	Component comp = getComponentAt(index);
	if (comp != null) {
	    getContentPanel().remove(comp);
	    comp.setVisible(true);
	}
	super.removeTabAt(index);
	// Fired while tabRemove is still true, so the history handler updates its indices and picks a
	// new selection before ordinary selection tracking resumes.
	firePropertyChange("removeTab", null, index);
	tabRemove = false;
    }

    @Override
    public void setTitleAt(int index, String title) {
	super.setTitleAt(index, title);
	// An old value of -1 never equals a valid index, so this event fires on every call; listeners
	// read the changed tab index from the new value.
	firePropertyChange("title", -1, index);
    }

    @Override
    public void setIconAt(int index, Icon icon) {
	super.setIconAt(index, icon);
	firePropertyChange("icon", -1, index);
    }

    @Override
    public void setToolTipTextAt(int index, String toolTipText) {
	super.setToolTipTextAt(index, toolTipText);
	firePropertyChange("toolTipText", -1, index);
    }

    @Override
    public void setMnemonicAt(int tabIndex, int mnemonic) {
	// Binds Alt plus the mnemonic key, while focus is inside this pane, to the
	// "setSelectedTabIndex" action, and underlines the mnemonic on the tab's label before storing
	// it in the superclass.
	getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(mnemonic, KeyEvent.ALT_MASK),
		"setSelectedTabIndex");
	getTabLabelAt(tabIndex).setDisplayedMnemonic(mnemonic);
	super.setMnemonicAt(tabIndex, mnemonic);
    }

    public JLabel getTabLabelAt(int i) {
	// Returns null both when no Tab exists at the index and when the tab's component is not a
	// JLabel, such as a custom tab component.
	Tab tab = getTabsPanel().getTab(i);
	return tab == null ? null : tab.getComponent() instanceof JLabel ? (JLabel) tab
		.getComponent()
		: null;
    }

    public void setTabVisible(int index, boolean visible) {
	// Hiding the selected tab first moves selection to the next tab, or to the previous one when
	// it is the last; with 3 tabs, hiding tab 2 selects tab 1, and hiding the only tab selects -1.
	if (!visible && getSelectedIndex() == index) {
	    setSelectedIndex(index + 1 < getTabCount() ? index + 1 : index - 1);
	}
	getTabsPanel().getTab(index).setVisible(visible);
    }

    public boolean isTabVisible(int index) {
	return getTabsPanel().getTab(index).isVisible();
    }

    public void setTabsEditable(boolean editable) {
	boolean oldEditable = tabsEditable;
	tabsEditable = editable;
	firePropertyChange("tabsEditable", oldEditable, editable);
    }

    public boolean getTabsEditable() {
	return tabsEditable;
    }

    /**
     * Enabling registers one new handler as both property and change listener; disabling
     * unregisters it and drops its history, so re-enabling starts with an empty list.
     */
    public void setTabHistoryEnabled(boolean b) {
	boolean tabHistoryEnabled = isTabHistoryEnabled();
	if (tabHistoryEnabled == b) {
	    return;
	}
	if (b) {
	    tabHistoryHandler = new TabHistoryHandler();
	    addPropertyChangeListener(tabHistoryHandler);
	    addChangeListener(tabHistoryHandler);
	} else {
	    removePropertyChangeListener(tabHistoryHandler);
	    removeChangeListener(tabHistoryHandler);
	    tabHistoryHandler = null;
	}
	firePropertyChange("tabHistoryEnabled", tabHistoryEnabled, b);
    }

    public boolean isTabHistoryEnabled() {
	// Derived from the handler reference, so no separate flag can fall out of step with the
	// listeners.
	return tabHistoryHandler != null ? true : false;
    }

    public void setPaintSelectedTabBold(Boolean b) {
	// The single-argument setters always pass isUIResource as false.
	setPaintSelectedTabBold(b, false);
    }

    public void setPaintSelectedTabBold(Boolean b, boolean isUIResource) {
	// Delegates to WidgetUtils with the property name, the backing UIValue, the current value, the
	// new value and the UIResource flag; the two trailing booleans differ between properties and
	// are passed through unchanged.
	WidgetUtils.setUIProperty(this, "paintSelectedTabBold",
		paintSelectedTabBold, getPaintSelectedTabBold(), b, isUIResource,
		true, true);
    }

    public boolean paintSelectedTabBoldIsUIResource() {
	return getPaintSelectedTabBoldUIValue().isUIResource();
    }

    public Boolean getPaintSelectedTabBold() {
	return (Boolean) getPaintSelectedTabBoldUIValue().get();
    }

    /**
     * Creates the holder on first access, so getters never dereference null even before any value
     * was set.
     */
    private UIValue getPaintSelectedTabBoldUIValue() {
	if (paintSelectedTabBold == null) {
	    paintSelectedTabBold = new UIValue();
	}
	return paintSelectedTabBold;
    }

    public void setTabGap(Integer gap) {
	setTabGap(gap, false);
    }

    public void setTabGap(Integer gap, boolean isUIResource) {
	// Passes false for both trailing WidgetUtils flags, unlike paintSelectedTabBold which passes
	// true for both.
	WidgetUtils.setUIProperty(this, "tabGap", tabGap, getTabGap(), gap,
		isUIResource, false, false);
    }

    public boolean tabGapIsUIResource() {
	return getTabGapUIValue().isUIResource();
    }

    public Integer getTabGap() {
	return (Integer) getTabGapUIValue().get();
    }

    private UIValue getTabGapUIValue() {
	if (tabGap == null) {
	    tabGap = new UIValue();
	}
	return tabGap;
    }

    public void setHorizontalTabAlignment(Integer alignment) {
	setHorizontalTabAlignment(alignment, false);
    }

    public void setHorizontalTabAlignment(Integer alignment, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "horizontalTabAlignment", hTabAlign,
		getHorizontalTabAlignment(), alignment, isUIResource, false, false);
    }

    public boolean horizontalTabAlignmentIsUIResource() {
	return getHorizontalTabAlignmentUIValue().isUIResource();
    }

    public Integer getHorizontalTabAlignment() {
	return (Integer) getHorizontalTabAlignmentUIValue().get();
    }

    private UIValue getHorizontalTabAlignmentUIValue() {
	if (hTabAlign == null) {
	    hTabAlign = new UIValue();
	}
	return hTabAlign;
    }

    public void setVerticalTabAlignment(Integer alignment) {
	setVerticalTabAlignment(alignment, false);
    }

    public void setVerticalTabAlignment(Integer alignment, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "verticalTabAlignment", vTabAlign,
		getVerticalTabAlignment(), alignment, isUIResource, false, false);
    }

    public boolean verticalTabAlignmentIsUIResource() {
	return getVerticalTabAlignmentUIValue().isUIResource();
    }

    public Integer getVerticalTabAlignment() {
	return (Integer) getVerticalTabAlignmentUIValue().get();
    }

    private UIValue getVerticalTabAlignmentUIValue() {
	if (vTabAlign == null) {
	    vTabAlign = new UIValue();
	}
	return vTabAlign;
    }

    /**
     * @see TabControlsShowStrategy
     */
    public void setTabControlsShowStrategy(TabControlsShowStrategy strategy) {
	setTabControlsShowStrategy(strategy, false);
    }

    /**
     * @see TabControlsShowStrategy
     */
    public void setTabControlsShowStrategy(TabControlsShowStrategy strategy,
	    boolean isUIResource) {
	// Like paintSelectedTabBold and closeButtonStrategy, this property passes true for both
	// trailing WidgetUtils flags.
	WidgetUtils.setUIProperty(this, "tabControlsShowStrategy",
		tabControlsShowStrategy, getTabControlsShowStrategy(),
		strategy, isUIResource, true, true);
    }

    public boolean tabControlsShowStrategyIsUIResource() {
	return getTabControlsShowStrategyUIValue().isUIResource();
    }

    /**
     * @see TabControlsShowStrategy
     */
    public TabControlsShowStrategy getTabControlsShowStrategy() {
	return (TabControlsShowStrategy) getTabControlsShowStrategyUIValue()
		.get();
    }

    private UIValue getTabControlsShowStrategyUIValue() {
	if (tabControlsShowStrategy == null) {
	    tabControlsShowStrategy = new UIValue();
	}
	return tabControlsShowStrategy;
    }

    /**
     * @see TabControlsPosition
     */
    public void setTabControlsPosition(TabControlsPosition position) {
	setTabControlsPosition(position, false);
    }

    /**
     * @see TabControlsPosition
     */
    public void setTabControlsPosition(TabControlsPosition position,
	    boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "tabControlsPosition",
		tabControlsPosition, getTabControlsPosition(), position,
		isUIResource, false, false);
    }

    public boolean tabControlsPositionIsUIResource() {
	return getTabControlsPositionUIValue().isUIResource();
    }

    /**
     * @see TabControlsPosition
     */
    public TabControlsPosition getTabControlsPosition() {
	return (TabControlsPosition) getTabControlsPositionUIValue().get();
    }

    private UIValue getTabControlsPositionUIValue() {
	if (tabControlsPosition == null) {
	    tabControlsPosition = new UIValue();
	}
	return tabControlsPosition;
    }

    /**
     * @see TabStyle
     */
    public void setTabStyle(TabStyle style) {
	setTabStyle(style, false);
    }

    /**
     * @see TabStyle
     */
    public void setTabStyle(TabStyle style, boolean isUIResource) {
	// One of the properties passing false then true as the trailing WidgetUtils flags, matching
	// overlapTabsInvers.
	WidgetUtils.setUIProperty(this, "tabStyle", tabStyle, getTabStyle(),
		style, isUIResource, false, true);
    }

    public boolean tabStyleIsUIResource() {
	return getTabStyleUIValue().isUIResource();
    }

    /**
     * @see TabStyle
     */
    public TabStyle getTabStyle() {
	return (TabStyle) getTabStyleUIValue().get();
    }

    private UIValue getTabStyleUIValue() {
	if (tabStyle == null) {
	    tabStyle = new UIValue();
	}
	return tabStyle;
    }

    public void setShowScrollButtons(Boolean show) {
	setShowScrollButtons(show, false);
    }

    public void setShowScrollButtons(Boolean show, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "showScrollButtons", showScrollButtons,
		getShowScrollButtons(), show, isUIResource, false, false);
    }

    public boolean showScrollButtonsIsUIResource() {
	return getShowScrollButtonsUIValue().isUIResource();
    }

    public Boolean getShowScrollButtons() {
	return (Boolean) getShowScrollButtonsUIValue().get();
    }

    private UIValue getShowScrollButtonsUIValue() {
	if (showScrollButtons == null) {
	    showScrollButtons = new UIValue();
	}
	return showScrollButtons;
    }

    public void setShowPopupButton(Boolean show) {
	setShowPopupButton(show, false);
    }

    public void setShowPopupButton(Boolean show, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "showPopupButton", showPopupButton,
		getShowPopupButton(), show, isUIResource, false, false);
    }

    public boolean showPopupButtonIsUIResource() {
	return getShowPopupButtonUIValue().isUIResource();
    }

    public Boolean getShowPopupButton() {
	return (Boolean) getShowPopupButtonUIValue().get();
    }

    private UIValue getShowPopupButtonUIValue() {
	if (showPopupButton == null) {
	    showPopupButton = new UIValue();
	}
	return showPopupButton;
    }

    public void setOverlapTabsInvers(Boolean overlap) {
	setOverlapTabsInvers(overlap, false);
    }

    public void setOverlapTabsInvers(Boolean overlap, boolean isUIResource) {
	// Passes false then true as the trailing WidgetUtils flags, as tabStyle does.
	WidgetUtils.setUIProperty(this, "overlapTabsInvers", overlapTabsInvers,
		getOverlapTabsInvers(), overlap, isUIResource, false, true);
    }

    public boolean overlapTabsInversIsUIResource() {
	return getOverlapTabsInversUIValue().isUIResource();
    }

    public Boolean getOverlapTabsInvers() {
	return (Boolean) getOverlapTabsInversUIValue().get();
    }

    private UIValue getOverlapTabsInversUIValue() {
	if (overlapTabsInvers == null) {
	    overlapTabsInvers = new UIValue();
	}
	return overlapTabsInvers;
    }

    /**
     * @see ICloseButtonStrategy
     */
    public void setCloseButtonStrategy(ICloseButtonStrategy strategy) {
	setCloseButtonStrategy(strategy, false);
    }

    /**
     * @see ICloseButtonStrategy
     */
    public void setCloseButtonStrategy(ICloseButtonStrategy strategy,
	    boolean isUIResource) {
	// Uses the same trailing flags as tabControlsShowStrategy; the stored value may be a
	// CloseButtonStrategy constant or any other ICloseButtonStrategy.
	WidgetUtils.setUIProperty(this, "closeButtonStrategy",
		closeButtonStrategy, getCloseButtonStrategy(), strategy,
		isUIResource, true, true);
    }

    public boolean closeButtonStrategyIsUIResource() {
	return getCloseButtonStrategyUIValue().isUIResource();
    }

    /**
     * @see ICloseButtonStrategy
     */
    public ICloseButtonStrategy getCloseButtonStrategy() {
	return (ICloseButtonStrategy) getCloseButtonStrategyUIValue().get();
    }

    private UIValue getCloseButtonStrategyUIValue() {
	if (closeButtonStrategy == null) {
	    closeButtonStrategy = new UIValue();
	}
	return closeButtonStrategy;
    }

    public void setTabScrollAnimationEnabled(Boolean enabled) {
	setTabScrollAnimationEnabled(enabled, false);
    }

    public void setTabScrollAnimationEnabled(Boolean enabled, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "tabScrollAnimationEnabled",
		tabScrollAnimationEnabled, getTabScrollAnimationEnabled(),
		enabled, isUIResource, false, false);
    }

    public boolean tabScrollAnimationEnabledIsUIResource() {
	return getTabScrollAnimationEnabledUIValue().isUIResource();
    }

    public Boolean getTabScrollAnimationEnabled() {
	return (Boolean) getTabScrollAnimationEnabledUIValue().get();
    }

    private UIValue getTabScrollAnimationEnabledUIValue() {
	if (tabScrollAnimationEnabled == null) {
	    tabScrollAnimationEnabled = new UIValue();
	}
	return tabScrollAnimationEnabled;
    }

    public void setTabReorderByDraggingEnabled(Boolean enabled) {
	setTabReorderByDraggingEnabled(enabled, false);
    }

    public void setTabReorderByDraggingEnabled(Boolean enabled, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "tabReorderByDraggingEnabled",
		tabReorderByDraggingEnabled, getTabReorderByDraggingEnabled(),
		enabled, isUIResource, false, false);
    }

    public boolean tabReorderByDraggingEnabledIsUIResource() {
	return getTabReorderByDraggingEnabledUIValue().isUIResource();
    }

    public Boolean getTabReorderByDraggingEnabled() {
	return (Boolean) getTabReorderByDraggingEnabledUIValue().get();
    }

    private UIValue getTabReorderByDraggingEnabledUIValue() {
	if (tabReorderByDraggingEnabled == null) {
	    tabReorderByDraggingEnabled = new UIValue();
	}
	return tabReorderByDraggingEnabled;
    }

    public void setMinimumTabSize(Integer width) {
	setMinimumTabSize(width, false);
    }

    public void setMinimumTabSize(Integer width, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "minimumTabSize", minimumTabSize,
		getMinimumTabSize(), width, isUIResource, false, false);
    }

    public boolean minimumTabSizeIsUIResource() {
	return getMinimumTabSizeUIValue().isUIResource();
    }

    public Integer getMinimumTabSize() {
	return (Integer) getMinimumTabSizeUIValue().get();
    }

    private UIValue getMinimumTabSizeUIValue() {
	if (minimumTabSize == null) {
	    minimumTabSize = new UIValue();
	}
	return minimumTabSize;
    }

    public void setMaximumTabSize(Integer width) {
	setMaximumTabSize(width, false);
    }

    public void setMaximumTabSize(Integer width, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "maximumTabSize", maximumTabSize,
		getMaximumTabSize(), width, isUIResource, false, false);
    }

    public boolean maximumTabSizeIsUIResource() {
	return getMaximumTabSizeUIValue().isUIResource();
    }

    public Integer getMaximumTabSize() {
	return (Integer) getMaximumTabSizeUIValue().get();
    }

    private UIValue getMaximumTabSizeUIValue() {
	if (maximumTabSize == null) {
	    maximumTabSize = new UIValue();
	}
	return maximumTabSize;
    }

    public void setTabsStretchedEnabled(Boolean enabled) {
	setTabsStretchedEnabled(enabled, false);
    }

    public void setTabsStretchedEnabled(Boolean enabled, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "tabsStretchedEnabled",
		tabsStretchedEnabled, getTabsStretchedEnabled(), enabled,
		isUIResource, false, false);
    }

    public boolean tabsStretchedEnabledIsUIResource() {
	return getTabsStretchedEnabledUIValue().isUIResource();
    }

    public Boolean getTabsStretchedEnabled() {
	return (Boolean) getTabsStretchedEnabledUIValue().get();
    }

    private UIValue getTabsStretchedEnabledUIValue() {
	if (tabsStretchedEnabled == null) {
	    tabsStretchedEnabled = new UIValue();
	}
	return tabsStretchedEnabled;
    }

    public void setTabRotationEnabled(Boolean enabled) {
	setTabRotationEnabled(enabled, false);
    }

    public void setTabRotationEnabled(Boolean enabled, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "tabRotationEnabled",
		tabRotationEnabled, getTabRotationEnabled(), enabled, isUIResource,
		false, false);
    }

    public boolean tabRotationEnabledIsUIResource() {
	return getTabRotationEnabledUIValue().isUIResource();
    }

    public Boolean getTabRotationEnabled() {
	return (Boolean) getTabRotationEnabledUIValue().get();
    }

    private UIValue getTabRotationEnabledUIValue() {
	if (tabRotationEnabled == null) {
	    tabRotationEnabled = new UIValue();
	}
	return tabRotationEnabled;
    }

    public void setShowPlusButton(Boolean show) {
	setShowPlusButton(show, false);
    }

    public void setShowPlusButton(Boolean show, boolean isUIResource) {
	WidgetUtils.setUIProperty(this, "showPlusButton", showPlusButton,
		getShowPlusButton(), show, isUIResource, false, false);
    }

    public boolean showPlusButtonIsUIResource() {
	return getShowPlusButtonUIValue().isUIResource();
    }

    public Boolean getShowPlusButton() {
	return (Boolean) getShowPlusButtonUIValue().get();
    }

    private UIValue getShowPlusButtonUIValue() {
	if (showPlusButton == null) {
	    showPlusButton = new UIValue();
	}
	return showPlusButton;
    }

    /**
     * Support for reporting bound property changes. This method can be called
     * when a bound property has changed and it will send the appropriate
     * <code>PropertyChangeEvent</code> to any registered
     * <code>PropertyChangeListeners</code>.
     */
    public void firePropertyChange(String propertyName, Object oldValue,
	    Object newValue) {
	// Overridden only to widen access from protected to public, so delegates and helpers outside
	// the subclass chain can fire events on this pane.
	super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Returns whether this component or one of it's tabs is focused.
     * 
     * @return {@code true} if this component or one of it's tabs is focused,
     *         else {@code false}
     * @see Tab#hasFocus()
     */
    public boolean hasFocus() {
	// The tabs panel may not exist yet, for example before a UI is installed, in which case only
	// the pane's own focus counts.
	BasicJYTabbedPaneUI.TabsPanel tabsPanel = getTabsPanel();
	if (tabsPanel != null) {
	    // Iterates over an array snapshot of the tab list rather than the live list.
	    Tab[] tabs = tabsPanel.getTabs().toArray(new Tab[0]);
	    for (Tab t : tabs) {
		if (t.hasFocus()) {
		    return true;
		}
	    }
	}
	return super.hasFocus();
    }

    final BasicJYTabbedPaneUI.TabsPanel getTabsPanel() {
	// Searches the component tree below this pane for the first TabsPanel; the result depends on
	// the installed UI having created one.
	return (BasicJYTabbedPaneUI.TabsPanel) SyntheticaLookAndFeel
		.findComponent(BasicJYTabbedPaneUI.TabsPanel.class, this);
    }

    /**
     * Indicates whether or not a tab will be show the close button.
     */
    public enum CloseButtonStrategy implements ICloseButtonStrategy {

	/**
	 * Don't show any close-button.
	 */
	NONE(null), //
	/**
	 * Only shows the close-button of the selected tab.
	 */
	SELECTED_TAB(new ICloseButtonStrategy() {
	    // Visible only when some tab is selected and its index matches this tab's, so with nothing
	    // selected (index -1) no button shows.
	    @Override
	    public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab) {
		int i = tabbedPane.getSelectedIndex();
		return (i >= 0 && i == tab.getTabIndex()) ? true : false;
	    }
	}), //
	/**
	 * Shows the close-button for each tab.
	 */
	ALL_TABS(new ICloseButtonStrategy() {
	    @Override
	    public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab) {
		return true;
	    }
	});

	/**
	 * Null for NONE, which makes isButtonVisible answer false without delegating.
	 */
	private ICloseButtonStrategy strategy;

	private CloseButtonStrategy(ICloseButtonStrategy strategy) {
	    this.strategy = strategy;
	}

	@Override
	public boolean isButtonVisible(JYTabbedPane tabbedPane, Tab tab) {
	    return strategy == null ? false : strategy.isButtonVisible(
		    tabbedPane, tab);
	}
    }

    /**
     * Holds every tab page; being a UIResource it is added to the pane directly by addImpl and is
     * not mistaken for a page.
     */
    class ContentPanel extends JPanel implements UIResource {

	private static final long serialVersionUID = 3355882484839791206L;

	public ContentPanel() {
	    super();
	    // Wraps BorderLayout so its CENTER bookkeeping is kept, then stretches every child over
	    // the inner area regardless of which one BorderLayout positioned.
	    setLayout(new BorderLayout() {
		public void layoutContainer(Container target) {
		    super.layoutContainer(target);
		    // every child fills the whole inner area
		    Insets insets = target.getInsets();
		    int top = insets.top;
		    int bottom = target.getHeight() - insets.bottom;
		    int left = insets.left;
		    int right = target.getWidth() - insets.right;
		    for (Component c : target.getComponents()) {
			c.setBounds(left, top, right - left, bottom - top);
		    }
		}
	    });
	    setName("JYTabbedPane.ContentPanel");
	}

	public void doLayout() {
	    // Registers the selected page as the CENTER component before laying out, so BorderLayout
	    // sizing tracks the current selection; nothing changes when selection is -1 or the page is
	    // already registered.
	    if (JYTabbedPane.this.getSelectedIndex() >= 0) {
		Component c = JYTabbedPane.this.getComponentAt(JYTabbedPane.this
			.getSelectedIndex());
		if (c != null
			&& c != ((BorderLayout) getLayout())
				.getLayoutComponent(BorderLayout.CENTER)) {
		    ((BorderLayout) getLayout()).addLayoutComponent(c,
			    BorderLayout.CENTER);
		}
	    }
	    super.doLayout();
	}

	public void updateUI() {
	    super.updateUI();
	    // Under a Synth look and feel the border insets, background and opacity come from the
	    // TABBED_PANE_CONTENT style, queried with state 0; other look and feels keep the JPanel
	    // defaults.
	    if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
		JYTabbedPane tp = JYTabbedPane.this;
		SynthStyle style = SynthLookAndFeel.getStyle(tp,
			Region.TABBED_PANE_CONTENT);
		SynthContext context = new SynthContext(tp,
			Region.TABBED_PANE_CONTENT, style, 0);
		setBorder(new EmptyBorder(style.getInsets(context, null)));
		setBackground(style.getColor(context, ColorType.BACKGROUND));
		setOpaque(style.isOpaque(context));
	    }
	}

	protected void paintComponent(Graphics g) {
	    super.paintComponent(g);

	    JYTabbedPane tp = JYTabbedPane.this;
	    int tabPlacement = tp.getTabPlacement();
	    // In right-to-left orientation LEFT and RIGHT placements are swapped, so the border is
	    // painted on the side where the tabs actually appear; TOP and BOTTOM are unchanged.
	    if ((tabPlacement == JTabbedPane.LEFT || tabPlacement == JTabbedPane.RIGHT)
		    && !tp.getComponentOrientation().isLeftToRight()) {
		tabPlacement = tabPlacement == JTabbedPane.LEFT ? JTabbedPane.RIGHT
			: JTabbedPane.LEFT;
	    }

	    // visible part of the selected tab
	    BasicJYTabbedPaneUI.TabsPanel tabsPanelPtr = JYTabbedPane.this
		    .getTabsPanel();
	    BasicJYTabbedPaneUI.TabsPanelViewport viewportPtr = (BasicJYTabbedPaneUI.TabsPanelViewport) tabsPanelPtr
		    .getParent();
	    // Converts the tab viewport bounds into pane coordinates; when the plus button is shown,
	    // the viewport narrows the rectangle so the button area is not treated as tab area.
	    Rectangle rect = SwingUtilities.convertRectangle(
		    viewportPtr.getParent(), viewportPtr.getBounds(), tp);
	    if (tabsPanelPtr.getShowPlusButton()) {
		viewportPtr.calculatePlusButtonAwareViewRect(rect);
	    }
	    int selectedIndex = tp.getSelectedIndex();
	    // Clips the selected tab's bounds to the visible viewport area and converts the result
	    // into this panel's coordinates; for example a tab half scrolled out of view yields only
	    // its visible half.
	    Rectangle selectedRect = selectedIndex < 0 ? rect : SwingUtilities
		    .convertRectangle(tp, rect.intersection(tp
			    .getBoundsAt(selectedIndex)), this);

	    // Publishes the visible selected-tab rectangle for painting code to read, or null when
	    // there is no valid selection.
	    tp.putClientProperty("JTabbedPane.visibleSelectedTabRect",
		    selectedIndex >= 0
			    && selectedIndex < JYTabbedPane.this.getTabCount() ? selectedRect
			    : null);

	    // rotation calculation
	    int angle = ((BasicJYTabbedPaneUI) tp.getUI())
		    .placementToRotation(tabPlacement).toAngle();

	    // Stays null outside Synth look and feels, and that null is passed to the painter lookup.
	    SynthContext context = null;
	    if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
		context = new SynthContext(tp, Region.TABBED_PANE,
			SynthLookAndFeel.getStyle(tp, Region.TABBED_PANE), 0);
	    }

	    boolean fillGapOfSelectedTab = ((BasicJYTabbedPaneUI) tp.getUI())
		    .isPaintContentBorderGap4SelectedTabEnabled();
	    // Paints the content border over the whole panel with state 0, leaving a gap at the
	    // selected tab only when the UI enables it.
	    JYTabbedPanePainter.getInstance(context).paintTabbedPaneContentBorder(
		    tp, new SyntheticaState(0), tabPlacement,
		    fillGapOfSelectedTab, angle, g, 0, 0, getWidth(), getHeight());
	}
    }

    /**
     * Indicates where the tab controls will be positioned.
     * 
     */
    public enum TabControlsPosition {
	LEADING, //
	TRAILING, //
	LEADING_TRAILING
    }

    /**
     * Indicates whether or not tab controls will be visible.
     * 
     */
    public enum TabControlsShowStrategy {
	/**
	 * Always show tab controls.
	 */
	ALWAYS, //
	/**
	 * Never show tab controls.
	 */
	NEVER, //
	/**
	 * Only show tab controls as needed.
	 */
	AS_NEEDED
    }

    /**
     * Tracks selection order as a list of tab indices, oldest first and most recent last, with
     * each index at most once, and adjusts the stored indices whenever tabs are inserted or
     * removed.
     */
    class TabHistoryHandler implements PropertyChangeListener, ChangeListener {

	/**
	 * Raw list holding Integer indices.
	 */
	private ArrayList tabHistory;

	TabHistoryHandler() {
	    tabHistory = new ArrayList();
	}

	public void propertyChange(PropertyChangeEvent event) {
	    JYTabbedPane tabbedPane = (JYTabbedPane) event.getSource();
	    String prop = event.getPropertyName();
	    // Walks the history backwards so removals do not disturb unvisited positions, dropping the
	    // removed index and decrementing higher ones; for example [0, 3, 1] after removing tab 1
	    // becomes [0, 2].
	    if ("removeTab".equals(prop)) {
		int index = (Integer) event.getNewValue();
		for (int i = tabHistory.size() - 1; i >= 0; i--) {
		    Integer tabIndex = (Integer) tabHistory.get(i);
		    if (index == tabIndex) {
			tabHistory.remove(i);
			continue;
		    }
		    if (tabIndex > index) {
			tabHistory.remove(i);
			tabHistory.add(i, Integer.valueOf(tabIndex - 1));
		    }
		}
		// Starts from the most recent entry, or -1 when the history is empty; in that case the
		// loop condition fails on j <= 0 before isEnabledAt is evaluated.
		int i = tabHistory.size() > 0 ? ((Integer) tabHistory
			.get((tabHistory.size() - 1))).intValue() : -1;
		// Steps back through older entries while the candidate tab is disabled; the first step
		// rereads the newest entry, and if all are disabled the oldest entry is kept.
		for (int j = 1; j <= tabHistory.size()
			&& !JYTabbedPane.this.isEnabledAt(i); j++) {
		    i = ((Integer) tabHistory.get(tabHistory.size() - j))
			    .intValue();
		}
		if (i >= 0) {
		    // Scrolls the new selection into view only outside a move and only when the UI default
		    // "JYTabbedPane.tabHistory.scrollToVisible" is true, defaulting to false.
		    tabbedPane
			    .setSelectedIndex(
				    i,
				    !tabMove
					    && SyntheticaLookAndFeel
						    .getBoolean(
							    "JYTabbedPane.tabHistory.scrollToVisible",
							    tabbedPane, false));
		}
		// During a move the history is left alone here, because moveTab records the final
		// selection itself after reinserting the tab.
		if (!tabMove) {
		    updateSelectedIndex(tabbedPane.getSelectedIndex());
		}
		return;
	    }
	    if ("insertTab".equals(prop)) {
		// Stored indices at or after the insert position are incremented, walking backwards; for
		// example [2, 0] after an insert at 1 becomes [3, 0].
		int index = (Integer) event.getNewValue();
		for (int i = tabHistory.size() - 1; i >= 0; i--) {
		    Integer tabIndex = (Integer) tabHistory.get(i);
		    // Indices at or after the inserted position move up by one.
		    if (tabIndex >= index) {
			tabHistory.remove(i);
			tabHistory.add(i, Integer.valueOf(tabIndex + 1));
		    }
		}
		return;
	    }
	}

	public void stateChanged(ChangeEvent e) {
	    JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
	    // Ignores selection changes fired while a structural change is in progress, so temporary
	    // selections are never recorded.
	    if (!tabRemove && !tabMove && !tabInsert) {
		updateSelectedIndex(tabbedPane.getSelectedIndex());
	    }
	}

	final void updateSelectedIndex(int index) {
	    // Index -1, meaning no selection, is never stored.
	    if (index >= 0) {
		// Removes by value because the argument is a boxed Integer, not by position; then appends,
		// so a reselected tab moves to the end, e.g. [1, 2, 0] selecting 2 becomes [1, 0, 2].
		tabHistory.remove(Integer.valueOf(index));
		tabHistory.add(Integer.valueOf(index));
	    }
	}
    }

    /**
     * Indicates how a tab will be rendered.
     * 
     */
    public enum TabStyle {

	/**
	 * All tabs will be rendered normally.
	 */
	COMMON, //
	/**
	 * Only the selected tab will be rendered normally.
	 */
	SELECTED_TAB_ONLY, //
	/**
	 * Tabs are rendered depending on whether the mouse-cursor is over the
	 * tab-area.
	 */
	TABS_ON_HOVER
    }

}
