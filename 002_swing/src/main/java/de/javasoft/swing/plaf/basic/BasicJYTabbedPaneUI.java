package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.IRotatableComponent;
import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.JYLabel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.OverlapBoxLayout;
import de.javasoft.swing.plaf.JYTabbedPaneUI;
import de.javasoft.swing.plaf.jytabbedpane.ButtonFactory;
import de.javasoft.swing.plaf.jytabbedpane.IButtonFactory;
import de.javasoft.swing.plaf.jytabbedpane.ICloseButtonStrategy;
import de.javasoft.swing.plaf.jytabbedpane.JYTabbedPaneLayout;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

public class BasicJYTabbedPaneUI extends JYTabbedPaneUI implements
		FocusListener {

	private static final boolean JAVA5 = System.getProperty("java.version")
			.startsWith("1.5.");

	private BasicJYTabbedPaneUI.TabAreaPanel tabAreaPanel;
	JPanel leadingTabsPanel;
	JPanel trailingTabsPanel;
	JPanel leadingTabControlsPanel;
	JPanel trailingTabControlsPanel;
	BasicJYTabbedPaneUI.TabsPanelViewport tabsPanelViewport;
	BasicJYTabbedPaneUI.TabsPanel tabsPanel;
	private IButtonFactory buttonFactory;
	int closeButtonGap;
	boolean reversedCloseButtonPlacement;

	int croppedEdgeSize;
	Color croppedEdgeBackground;
	Color croppedEdgeForeground;

	boolean avoidTrailingCroppedTabs;
	boolean avoidLeadingCroppedTabs;

	int tabAutoScrollDelay;

	boolean forcePopupMenuIconSpace;

	@Override
	public void update(Graphics g, JComponent c) {
		super.update(g, c);
	}

	protected static WeakHashMap uis = new WeakHashMap();

	public static ComponentUI createUI(JComponent c) {
		if (c.getName() == null) {
			c.setName("JYTabbedPane");
		}
		// One UI per component, reused while still reachable. The value is a WeakReference because
		// the UI holds the tabbed pane strongly; a strong value would keep the weak key alive
		// forever.
		WeakReference r = (WeakReference) uis.get(c);
		ComponentUI ui = r == null ? null : (ComponentUI) r.get();
		if (ui == null) {
			ui = new BasicJYTabbedPaneUI();
			uis.put(c, new WeakReference(ui));
		}
		return ui;
	}

	@Override
	public void installUI(JComponent c) {
		tabPane = (JTabbedPane) c;
		// Components are only built when the pane has no layout yet, so a second install does not
		// add a second set of panels.
		if (c.getLayout() == null) {
			c.setLayout(createLayoutManager());
			installComponents();
		}
		installDefaults();
		installListeners();
		installKeyboardActions();
		// installDefaults(c) and installActions(c) use tabsPanel, so installComponents must have
		// run before them for this or an earlier install.
		installDefaults(c);
		installListeners(c);
		installActions(c);
		updateTabbedPaneBorder();
		updateAllTabBorders();
		// Reapplied last so the orientation reaches the child panels just added.
		c.applyComponentOrientation(c.getComponentOrientation()); 
	}

	@Override
	public void uninstallUI(JComponent c) {
		uninstallKeyboardActions();
		uninstallListeners();
		uninstallDefaults();
		uninstallComponents();
		tabPane = null;
		uninstallDefaults(c);
		uninstallListeners(c);
	}

	protected void installDefaults(JComponent c) {
		JYTabbedPane tpane = (JYTabbedPane) c;

		tabAreaInsets = new Insets(0, 0, 0, 0);

		tpane.getContentPanel().updateUI();

		// SynthLook&Feel specific attributes
		if (tpane.paintSelectedTabBoldIsUIResource()) {
			tpane.setPaintSelectedTabBold(SyntheticaLookAndFeel.getBoolean(
					"JYTabbedPane.tab.selectedBold", c, true), true);
		}

		if (tpane.tabGapIsUIResource()) {
			tpane.setTabGap(SyntheticaLookAndFeel
					.getInt("JYTabbedPane.tabGap", c), true);
		}

		if (tpane.horizontalTabAlignmentIsUIResource()) {
			tpane
					.setHorizontalTabAlignment(SyntheticaLookAndFeel.getInt(
							"JYTabbedPane.horizontalTabAlignment", c,
							SwingConstants.LEFT), true);
		}

		if (tpane.verticalTabAlignmentIsUIResource()) {
			tpane.setVerticalTabAlignment(SyntheticaLookAndFeel.getInt(
					"JYTabbedPane.verticalTabAlignment", c,
					SwingConstants.TOP), true);
		}

		if (tpane.closeButtonStrategyIsUIResource()) {
			String value = SyntheticaLookAndFeel.getString(
					"JYTabbedPane.closeButtonStrategy", c);
			// valueOf throws IllegalArgumentException for a name that is not a constant of the
			// enum.
			if (value == null) {
				value = JYTabbedPane.CloseButtonStrategy.NONE.name();
			}
			tpane.setCloseButtonStrategy(JYTabbedPane.CloseButtonStrategy
					.valueOf(value), true);
		}

		if (tpane.tabStyleIsUIResource()) {
			String value = SyntheticaLookAndFeel.getString(
					"JYTabbedPane.tabStyle", c);
			if (value == null) {
				value = JYTabbedPane.TabStyle.COMMON.name();
			}
			tpane.setTabStyle(JYTabbedPane.TabStyle.valueOf(value), true);
		}

		if (tpane.showScrollButtonsIsUIResource()) {
			tpane.setShowScrollButtons(SyntheticaLookAndFeel.getBoolean(
					"JYTabbedPane.showScrollButtons", c, true), true);
		}

		if (tpane.showPopupButtonIsUIResource()) {
			tpane.setShowPopupButton(SyntheticaLookAndFeel.getBoolean(
					"JYTabbedPane.showPopupButton", c, true), true);
		}

		if (tpane.overlapTabsInversIsUIResource()) {
			tpane.setOverlapTabsInvers(SyntheticaLookAndFeel.getBoolean(
					"JYTabbedPane.overlapTabsInvers", c, false), true);
		}

		if (tpane.tabControlsPositionIsUIResource()) {
			String value = SyntheticaLookAndFeel.getString(
					"JYTabbedPane.tabControlsPosition", c);
			if (value == null) {
				value = JYTabbedPane.TabControlsPosition.TRAILING.name();
			}
			tpane.setTabControlsPosition(
					JYTabbedPane.TabControlsPosition.valueOf(value), true);
		}

		if (tpane.tabControlsShowStrategyIsUIResource()) {
			String value = SyntheticaLookAndFeel.getString(
					"JYTabbedPane.tabControlsShowStrategy", c);
			if (value == null) {
				value = JYTabbedPane.TabControlsShowStrategy.AS_NEEDED.name();
			}
			tpane.setTabControlsShowStrategy(
					JYTabbedPane.TabControlsShowStrategy.valueOf(value), true);
		}

		if (tpane.tabScrollAnimationEnabledIsUIResource()) {
			String key = "JYTabbedPane.tabScrollAnimationEnabled";
			// An absent key means true; getBoolean alone could not tell absent from false.
			tpane.setTabScrollAnimationEnabled(SyntheticaLookAndFeel
					.get(key, c) == null ? Boolean.TRUE.booleanValue()
					: SyntheticaLookAndFeel.getBoolean(key, c), true);
		}

		if (tpane.tabReorderByDraggingEnabledIsUIResource()) {
			String key = "JYTabbedPane.tabReorderByDraggingEnabled";
			tpane.setTabReorderByDraggingEnabled(SyntheticaLookAndFeel.get(key,
					c) == null ? Boolean.TRUE.booleanValue()
					: SyntheticaLookAndFeel.getBoolean(key, c), true);
		}

		if (tpane.minimumTabSizeIsUIResource()) {
			tpane.setMinimumTabSize(SyntheticaLookAndFeel.getInt(
					"JYTabbedPane.tab.minimumSize", c, -1), true);
		}

		if (tpane.maximumTabSizeIsUIResource()) {
			tpane.setMaximumTabSize(SyntheticaLookAndFeel.getInt(
					"JYTabbedPane.tab.maximumSize", c, -1), true);
		}

		if (tpane.tabsStretchedEnabledIsUIResource()) {
			tpane
					.setTabsStretchedEnabled(
							SyntheticaLookAndFeel
									.getBoolean(
											"JYTabbedPane.tabsStretchedEnabled",
											c), true);
		}

		if (tpane.tabRotationEnabledIsUIResource()) {
			tpane.setTabRotationEnabled(SyntheticaLookAndFeel.getBoolean(
					"JYTabbedPane.tabRotationEnabled", c, true), true);
		}

		if (tpane.showPlusButtonIsUIResource()) {
			tpane.setShowPlusButton(SyntheticaLookAndFeel.getBoolean(
					"JYTabbedPane.showPlusButton", c, false), true);
		}

		closeButtonGap = SyntheticaLookAndFeel.getInt(
				"JYTabbedPane.tab.closeButtonGap", tabPane, 6);
		reversedCloseButtonPlacement = SyntheticaLookAndFeel.getBoolean(
				"JYTabbedPane.tab.reversedCloseButtonPlacement", tabPane, false);
		tabAutoScrollDelay = SyntheticaLookAndFeel.getInt(
				"JYTabbedPane.tab.autoScrollDelay", tabPane, 250);

		croppedEdgeSize = SyntheticaLookAndFeel.getInt(
				"JYTabbedPane.tabsPanel.croppedEdge.size", c, 3);
		croppedEdgeBackground = SyntheticaLookAndFeel.getColor(
				"JYTabbedPane.tabsPanel.croppedEdge.background", c);
		forcePopupMenuIconSpace = SyntheticaLookAndFeel.getBoolean(
				"JYTabbedPane.popupMenu.forceIconSpace", c);
		if (croppedEdgeBackground == null) {
			croppedEdgeBackground = SyntheticaLookAndFeel.getColor(
					"Panel.background", c);
		}

		croppedEdgeForeground = SyntheticaLookAndFeel.getColor(
				"JYTabbedPane.tabsPanel.croppedEdge.foreground", c);
		if (croppedEdgeForeground == null) {
			// default is a translucent black
			croppedEdgeForeground = new Color(0x40000000, true);
		}
		avoidTrailingCroppedTabs = SyntheticaLookAndFeel.getBoolean(
				"JYTabbedPane.tabsPanel.avoidCroppedTabs", c);
		// Both edges use the same key, so leading and trailing cropping are always avoided
		// together.
		avoidLeadingCroppedTabs = avoidTrailingCroppedTabs;

		((OverlapBoxLayout) this.tabsPanel.getLayout())
				.setSpaceForInvisibleComponentsRetained(avoidTrailingCroppedTabs);
	}

	private void installActions(JComponent c) {
		ActionMap map = c.getActionMap();
		map.put("closeTab", new Tab.CloseTabAction());
		map.put("addTab", tabsPanel.createAddTabAction());
		map.put("setSelectedTabIndex", tabsPanel.createMnemonicAction());
		map
				.put("scrollTabIndexToVisible", tabsPanel
						.createScrollTabIndexToVisibleAction());
	}

	protected void uninstallDefaults(JComponent c) {
	}

	protected void installListeners(JComponent c) {
		c.addFocusListener(this);
	}

	protected void uninstallListeners(JComponent c) {
		c.removeFocusListener(this);
	}

	/**
	 * The factory class needs a public no-argument constructor. Any failure to load or create it
	 * is rethrown unchecked and aborts installation.
	 */
	private void installButtonFactory() {
		String className = SyntheticaLookAndFeel.getString(
				"JYTabbedPane.buttonFactory.className", tabPane);
		if (className == null) {
			buttonFactory = new ButtonFactory();
		} else {
			try {
				buttonFactory = (IButtonFactory) Class.forName(className)
						.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	protected void installComponents() {
		this.installButtonFactory();

		int tabPlacement = tabPane.getTabPlacement();

		this.trailingTabControlsPanel = new JPanel();
		// 1 and 3 are TOP and BOTTOM; 2 is BoxLayout.LINE_AXIS, so horizontal placements lay
		// controls out in a row.
		this.trailingTabControlsPanel
				.setLayout(new BoxLayout(this.trailingTabControlsPanel,
						((tabPlacement == 1) || (tabPlacement == 3) ? 2
								: BoxLayout.PAGE_AXIS)));
		trailingTabControlsPanel
				.setOpaque(SyntheticaLookAndFeel.getBoolean(
						"JYTabbedPane.tabControlsPanel.opaque", tabPane, true));
		// The order backward (0), forward (1), popup (2) is fixed; getScrollButton, getPopupButton
		// and updateTabControls index both control panels by it.
		trailingTabControlsPanel.add(createScrollBackwardButton());
		trailingTabControlsPanel.add(createScrollForwardButton());
		trailingTabControlsPanel.add(createPopupButton());
		// Hidden until updateTabControls decides which panel shows which control.
		trailingTabControlsPanel.setVisible(false);

		this.trailingTabsPanel = new JPanel(new BorderLayout());
		this.trailingTabsPanel.setName("JYTabbedPane.TrailingTabsPanel");
		this.trailingTabsPanel.setOpaque(false);
		this.trailingTabsPanel.add(this.trailingTabControlsPanel,
				this.getBLConstraints(1, tabPlacement,
						BorderLayout.BEFORE_LINE_BEGINS));

		JComponent comp = ((JYTabbedPane) tabPane)
				.getTrailingTabAreaComponent();
		if (comp != null) {
			this.trailingTabsPanel.add(comp);
		}

		this.leadingTabControlsPanel = new JPanel();
		this.leadingTabControlsPanel
				.setLayout(new BoxLayout(this.leadingTabControlsPanel,
						((tabPlacement == 1) || (tabPlacement == 3) ? 2
								: BoxLayout.PAGE_AXIS)));
		this.leadingTabControlsPanel
				.setOpaque(SyntheticaLookAndFeel.getBoolean(
						"JYTabbedPane.tabControlsPanel.opaque", tabPane, true));
		this.leadingTabControlsPanel.add(this.createScrollBackwardButton());
		this.leadingTabControlsPanel.add(this.createScrollForwardButton());
		this.leadingTabControlsPanel.add(this.createPopupButton());
		this.leadingTabControlsPanel.setVisible(false);

		this.leadingTabsPanel = new JPanel(new BorderLayout());
		this.leadingTabsPanel.setName("JYTabbedPane.LeadingTabsPanel");
		this.leadingTabsPanel.setOpaque(false);
		this.leadingTabsPanel.add(this.leadingTabControlsPanel,
				this.getBLConstraints(1, tabPlacement,
						BorderLayout.AFTER_LINE_ENDS));

		comp = ((JYTabbedPane) tabPane).getLeadingTabAreaComponent();
		if (comp != null) {
			this.leadingTabsPanel.add(comp);
		}

		// The tab area is leading panel, viewport and trailing panel in line, with regions mapped
		// for the current placement; updateLayout remaps them when the placement changes.
		this.tabsPanel = new TabsPanel(this);
		this.tabsPanelViewport = new TabsPanelViewport(this);
		this.tabsPanelViewport.setView(this.tabsPanel);

		this.tabAreaPanel = new TabAreaPanel(this);
		this.tabAreaPanel.add(this.leadingTabsPanel, this.getBLConstraints(
				1, tabPlacement, BorderLayout.BEFORE_LINE_BEGINS));
		this.tabAreaPanel.add(this.tabsPanelViewport);
		this.tabAreaPanel.add(this.trailingTabsPanel, this.getBLConstraints(
					1, tabPlacement, BorderLayout.AFTER_LINE_ENDS));
		tabPane.add(this.tabAreaPanel, this.getBLConstraints(1, tabPlacement,
					BorderLayout.BEFORE_FIRST_LINE));
		tabPane.add(((JYTabbedPane) tabPane).getContentPanel(), BorderLayout.CENTER);

		// Last, because addTab puts Tab components into tabsPanel.
		installTabs(tabPane);
	}

	protected void updateTabbedPaneBorder() {

	}

	@Override
	protected void uninstallComponents() {

	}

	@Override
	protected void paintContentBorder(Graphics g, int tabPlacement,
			int selectedIndex) {
	}

	@Override
	protected void paintTabArea(Graphics g, int tabPlacement, int selectedIndex) {
	}

	@Override
	protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects,
			int tabIndex, Rectangle iconRect, Rectangle textRect) {
	}

	@Override
	protected void paintTabBorder(Graphics g, int tabPlacement, int tabIndex,
			int x, int y, int w, int h, boolean isSelected) {
	}

	@Override
	protected void paintTabBackground(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected) {
	}

	@Override
	protected void paintText(Graphics g, int tabPlacement, Font font,
			FontMetrics metrics, int tabIndex, String title, Rectangle textRect,
			boolean isSelected) {
	}

	@Override
	protected void paintIcon(Graphics g, int tabPlacement, int tabIndex,
			Icon icon, Rectangle iconRect, boolean isSelected) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			// Vertical tabs draw the icon turned a quarter turn about its centre. The shift is
			// integer division: a 20x16 rect gives 2 for RIGHT and -2 for LEFT.
			Graphics2D g2 = (Graphics2D) g;
			int angle = tabPlacement == LEFT ? -90 : 90;
			double shiftX = tabPlacement == LEFT ? -(iconRect.width - iconRect.height) / 2
					: (iconRect.width - iconRect.height) / 2;
			double shiftY = shiftX;
			g2.translate(shiftX, shiftY);
			g2.rotate(Math.toRadians(angle), iconRect.x + iconRect.width / 2,
 iconRect.y
					+ iconRect.height / 2);
			super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
			// Undone in reverse order so the Graphics is left as it was received.
			g2.rotate(-Math.toRadians(angle), iconRect.x + iconRect.width / 2,
 iconRect.y
					+ iconRect.height / 2);
			g2.translate(-shiftX, -shiftY);
		} else {
			super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		}
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		int tabPlacement = tabPane.getTabPlacement();
		if (isVerticalTabPlacement()
				&& !tabPane.getComponentOrientation().isLeftToRight()) {
			tabPlacement = (tabPlacement == LEFT) ? RIGHT : LEFT;
		}

		Rectangle viewRect = SwingUtilities.convertRectangle(tabsPanelViewport
				.getParent(), tabsPanelViewport.getBounds(), tabPane);
		// With a plus button the rect is narrowed so the part under the button does not count as
		// visible.
		if (this.tabsPanel.getShowPlusButton()) {
			// modify visible rect so that it doesn't hit the plus button
			this.tabsPanelViewport.calculatePlusButtonAwareViewRect(viewRect);
		}

		int selectedIndex = tabPane.getSelectedIndex();
		// Publishes the visible part of the selected tab; null when nothing is selected or rects
		// does not yet hold that index.
		tabPane
				.putClientProperty(
						"JTabbedPane.visibleSelectedTabRect",
						((selectedIndex >= 0) && (selectedIndex < rects.length)) ? viewRect
								.intersection(rects[selectedIndex])
								: null);
	}

	@Override
	protected void layoutLabel(int tabPlacement, FontMetrics metrics,
			int tabIndex, String title, Icon icon, Rectangle tabRect,
			Rectangle iconRect, Rectangle textRect, boolean isSelected) {
	}

	@Override
	protected LayoutManager createLayoutManager() {
		return new JYTabbedPaneLayout(tabPane, this);
	}

	protected JButton createScrollForwardButton() {

		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				tabsPanelViewport.scrollForward();
			}
		};
		action.putValue(AbstractAction.SHORT_DESCRIPTION, UIManager
				.get("JYTabbedPane.scrollButton.forward.toolTip"));

		JButton btn = buttonFactory
				.createScrollForwardButton((JYTabbedPane) tabPane, action);

		if (SyntheticaLookAndFeel.getBoolean(
				"JYTabbedPane.scrollButton.doubleClickSupport", tabPane, true)) {
			btn.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// a double click scrolls to the last tab
					if (e.getClickCount() == 2 && tabsPanel.getTabCount() > 0) {
						tabsPanelViewport.setLeadingTabIndex(tabsPanel
								.getTabCount() - 1);
					}
				}
			});
		}

		return btn;
	}

	protected JButton createScrollBackwardButton() {

		Action action = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				tabsPanelViewport.scrollBackward();
			}
		};
		action.putValue(AbstractAction.SHORT_DESCRIPTION, UIManager
				.get("JYTabbedPane.scrollButton.backward.toolTip"));
		JButton btn = buttonFactory.createScrollBackwardButton(
				(JYTabbedPane) tabPane, action);

		if (SyntheticaLookAndFeel.getBoolean(
				"JYTabbedPane.scrollButton.doubleClickSupport", tabPane, true)) {
			btn.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// a double click scrolls to the first tab
					if (e.getClickCount() == 2) {
						tabsPanelViewport.setLeadingTabIndex(0);
					}
				}
			});
		}

		return btn;
	}

	protected JButton createPlusButton() {
		// Needs the addTab action from installActions; before that the map returns null.
		Action a = getTabbedPane().getActionMap().get("addTab");
		return buttonFactory.createPlusButton((JYTabbedPane) tabPane, a);
	}

	protected JButton createPopupButton() {
		return buttonFactory.createPopupButton((JYTabbedPane) tabPane);
	}

	/**
	 * In LEADING_TRAILING mode backward lives in the leading panel and forward in the trailing
	 * one; the visible copy wins.
	 */
	final JButton getScrollButton(boolean forward) {
		int index = forward ? 1 : 0;
		JButton btn = (JButton) leadingTabControlsPanel.getComponent(index);
		return btn.isVisible() ? btn : (JButton) trailingTabControlsPanel
				.getComponent(index);
	}

	final JButton getPopupButton() {
		JButton btn = (JButton) leadingTabControlsPanel.getComponent(2);
		return btn.isVisible() ? btn : (JButton) trailingTabControlsPanel
				.getComponent(2);
	}

	@Override
	protected int calculateTabAreaWidth(int tabPlacement, int tabRunCount,
			int maxTabHeight) {
		int calculatedWidth = 0;

		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			super.calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
		}

		return super.calculateTabAreaWidth(tabPlacement, tabRunCount,
				maxTabHeight);
	}

	@Override
	protected int calculateTabAreaHeight(int tabPlacement, int tabRunCount,
			int maxTabWidth) {
		// Tabs on LEFT or RIGHT are rotated, so width and height swap roles in this and the
		// following size calculations.
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			return super.calculateTabAreaWidth(tabPlacement, runCount,
					maxTabWidth);
		}

		return super.calculateTabAreaHeight(tabPlacement, tabRunCount,
				maxTabWidth);
	}

	@Override
	public int calculateMaxTabWidth(int tabPlacement) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			return super.calculateMaxTabHeight(tabPlacement);
		}

		return super.calculateMaxTabWidth(tabPlacement);
	}

	@Override
	public int calculateMaxTabHeight(int tabPlacement) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			return super.calculateMaxTabWidth(tabPlacement);
		}

		return super.calculateMaxTabHeight(tabPlacement);
	}

	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex,
			FontMetrics metrics) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			// Sizes come from the Tab component's preferred size rather than from font metrics.
			return tabsPanel.getTab(tabIndex).getPreferredSize().height;
		}

		return tabsPanel.getTab(tabIndex).getPreferredSize().width;
	}

	@Override
	protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			return tabsPanel.getTab(tabIndex).getPreferredSize().width;
		}

		return tabsPanel.getTab(tabIndex).getPreferredSize().height;
	}

	@Override
	protected View getTextViewForTab(int tabIndex) {
		return null;
	}

	@Override
	protected FontMetrics getFontMetrics() {
		Font font = tabPane.getFont();
		if (font == null) {
			// Falls back to the label font when the pane has none.
			font = UIManager.getFont("Label.font");
		}

		return tabPane.getFontMetrics(font);
	}

	@Override
	protected void selectNextTab(int current) {
		// Wraps to the first tab after the last. A wrap jumps the viewport to that index;
		// otherwise it scrolls forward one step.
		int nextTabIndex = current >= (tabsPanel.getTabCount() - 1) ? 0
				: current + 1;

		// scroll to make sure that the next tab is visible
		Rectangle viewRect = SwingUtilities.convertRectangle(tabsPanelViewport
				.getParent(), tabsPanelViewport.getBounds(), tabPane);
		if (!viewRect.contains(rects[nextTabIndex])) {
			if (nextTabIndex < current) {
				tabsPanelViewport.setLeadingTabIndex(nextTabIndex);
			} else {
				tabsPanelViewport.scrollForward();
			}
		}

		super.selectNextTab(current);
	}

	@Override
	protected void selectPreviousTab(int current) {
		// Wraps to the last tab before the first, mirroring selectNextTab.
		int previousTabIndex = current
 <= 0 ? (tabsPanel.getTabCount() - 1)
				: current - 1;

		// scroll to make sure that the previous tab is visible
		Rectangle viewRect = SwingUtilities.convertRectangle(tabsPanelViewport
				.getParent(), tabsPanelViewport.getBounds(), tabPane);
		if (!viewRect.contains(rects[previousTabIndex])) {
			if (previousTabIndex > current) {
				tabsPanelViewport.setLeadingTabIndex(previousTabIndex);
			} else {
				tabsPanelViewport.scrollBackward();
			}
		}

		super.selectPreviousTab(current);
	}

	@Override
	public Rectangle getTabBounds(JTabbedPane pane, int i) {
		// Validating first makes rects reflect pending tab changes. An index beyond rects gives an
		// empty rectangle, not an exception.
		if (!tabsPanel.isValid()) {
			tabsPanel.validate();
			tabsPanel.updateTabRects();
		}

		return i < rects.length ? getTabBounds(i, new Rectangle()) : new Rectangle();
	}

	@Override
	protected ChangeListener createChangeListener() {
		return new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// A selection change can change tab sizes through the bold font, so layout is
				// redone before repainting.
				JTabbedPane tabPane = (JTabbedPane) e.getSource();
				tabPane.revalidate();
				updateTabFontStyle();
				tabPane.repaint();
			}
		};
	}

	@Override
	protected PropertyChangeListener createPropertyChangeListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				String name = e.getPropertyName();
				if ("tabPlacement".equals(name)) {
					int oldPlacement = ((Integer) e.getOldValue()).intValue();
					int newPlacement = ((Integer) e.getNewValue()).intValue();
					if (oldPlacement != newPlacement) {
						// update BorderLayout constraints for current components
						updateLayout(tabAreaPanel, oldPlacement, newPlacement);
						updateAllTabBorders();
					}
					tabPane.revalidate();
					tabPane.repaint();
				} else if ("font".equals(name)) {
					updateTabFontStyle();
					tabPane.revalidate();
					tabPane.repaint();
				} else if ("componentOrientation".equals(name)) {
					updateAllTabBorders();
					tabPane.revalidate();
					tabPane.repaint();
				}
			}
		};
	}

	final void updateTabControls(final JYTabbedPane.TabControlsPosition position,
			final Boolean showScrollButtons, final Boolean showPopupButton) {
		// A null argument leaves the controls unchanged.
		if ((position == null) || (showScrollButtons == null)
				|| (showPopupButton == null)) {
			return;
		}

		switch (position) {
		case LEADING:
			for (Component c : trailingTabControlsPanel.getComponents()) {
				c.setVisible(false);
			}
			leadingTabControlsPanel.getComponent(0).setVisible(
					showScrollButtons);
			leadingTabControlsPanel.getComponent(1).setVisible(
					showScrollButtons);
			leadingTabControlsPanel.getComponent(2)
					.setVisible(showPopupButton);
			break;

		case TRAILING:
			for (Component c : leadingTabControlsPanel.getComponents()) {
				c.setVisible(false);
			}
			trailingTabControlsPanel.getComponent(0).setVisible(
					showScrollButtons);
			trailingTabControlsPanel.getComponent(1).setVisible(
					showScrollButtons);
			trailingTabControlsPanel.getComponent(2)
					.setVisible(showPopupButton);
			break;

		case LEADING_TRAILING:
			// Split mode: backward in the leading panel, forward and popup in the trailing panel.
			leadingTabControlsPanel.getComponent(1).setVisible(false);
			leadingTabControlsPanel.getComponent(2).setVisible(false);
			trailingTabControlsPanel.getComponent(0).setVisible(false);
			leadingTabControlsPanel.getComponent(0).setVisible(
					showScrollButtons);
			trailingTabControlsPanel.getComponent(1).setVisible(
					showScrollButtons);
			trailingTabControlsPanel.getComponent(2)
					.setVisible(showPopupButton);
			break;
		}
	}

	private void installTabs(JTabbedPane tabPane) {
		int count = tabPane.getTabCount();
		for (int i = 0; i < count; i++) {
			addTab(tabPane, i);
		}
	}

	final void addTab(JTabbedPane pane, int index) {

		// getTabComponentAt is not available on Java 5, so a custom tab component is never used
		// there.
		JComponent tabComponent = JAVA5 ? null : (JComponent) pane.getTabComponentAt(index);

		// A custom component for an index that already has a tab replaces that tab in place.
		if ((tabComponent != null)
				&& (index < tabsPanel.getTabCount())) {
			// a component updated
			tabsPanel.removeTab(index);
		} else if (tabComponent == null) {
			// create a normal label
			JLabel label = createTabLabel();
			if (label instanceof JYLabel) {
				((JYLabel) label)
						.setEditable(getTabbedPane().getTabsEditable());
			}
			label.setBorder(new EmptyBorder(0, 0, 0, 0));
			label.setText(pane.getTitleAt(index));
			label.setIcon(getIconForTab(index));

			label.setDisplayedMnemonic(tabPane.getMnemonicAt(index));

			tabComponent = label;
		}

		Tab newTab = new Tab((JYTabbedPane) tabPane, tabComponent);
		tabsPanel.add(newTab, index);
		setTabBorder(index);

		// The rotation is set after the tab is added, because placementToRotation checks whether
		// the component sits inside a Tab.
		if (tabComponent instanceof IRotatableComponent) {
			((IRotatableComponent) tabComponent)
					.setRotation(placementToRotation(tabComponent, pane
							.getTabPlacement()));
		}

		updateTabFontStyle();

	}

	protected JLabel createTabLabel() {
		return new TabLabel(this);
	}

	protected Color getDefaultTabForeground(int index) {
		return Color.BLACK;
	}

	private void setTabBorder(int tabIndex) {
		boolean selected = tabIndex == tabPane.getSelectedIndex();
		int tabPlacement = tabPane.getTabPlacement();
		// With rotation disabled every placement except BOTTOM uses the TOP insets.
		if (!((JYTabbedPane) tabPane).getTabRotationEnabled()
				&& tabPlacement != SwingConstants.BOTTOM) {
			tabPlacement = SwingConstants.TOP;
		}
		EmptyBorder empty = new EmptyBorder(rotateInsets(getTabInsets(selected),
				tabPlacement, true));
		tabsPanel.getTab(tabIndex).setBorder(empty);
	}

	/**
	 * Selected and unselected tabs currently get the same insets.
	 */
	protected Insets getTabInsets(boolean selected) {
		Insets tabInsets = new Insets(0, 0, 0, 0);

		tabInsets.top += 3;
		tabInsets.left += 10;
		tabInsets.bottom += 2;
		tabInsets.right += 10;

		return tabInsets;
	}

	/**
	 * Turns TOP-based insets for the placement. The defaults (3,10,2,10) become (2,10,3,10) for
	 * BOTTOM, (10,2,10,3) for RIGHT and (10,3,10,2) for LEFT in left-to-right. With consider false
	 * the left-to-right mapping is always used.
	 */
	private Insets rotateInsets(Insets geometry, int tabPlacement,
			boolean consider) {
		Insets ret = null;
		boolean ltr = consider ? tabPane.getComponentOrientation().isLeftToRight()
				: true;

		if ((tabPlacement == TOP) && !ltr) { 
			ret = new Insets(geometry.top, geometry.right, geometry.bottom,
					geometry.left);
		} else if (tabPlacement == BOTTOM) {
			ret = ltr ? new Insets(geometry.bottom, geometry.left, geometry.top,
					geometry.right) : new Insets(geometry.bottom,
					geometry.right, geometry.top, geometry.left);
		} else if (tabPlacement == RIGHT) {
			ret = ltr ? new Insets(geometry.left, geometry.bottom, geometry.right,
					geometry.top) : new Insets(geometry.left, geometry.top,
					geometry.right, geometry.bottom);
		} else if (tabPlacement == LEFT) {
			ret = ltr ? new Insets(geometry.right, geometry.top, geometry.left,
					geometry.bottom) : new Insets(geometry.right,
					geometry.bottom, geometry.left, geometry.top);
		} else {
			ret = geometry;
		}

		return ret;
	}

	/**
	 * Children are remapped before their parent. The content panel subtree is left alone, so user
	 * components keep their layouts.
	 */
	final void updateLayout(Container c, int oldPlacement,
			int tabPlacement) {
		if (c == ((JYTabbedPane) tabPane).getContentPanel()) {
			return;
		}

		for (Component child : c.getComponents()) {
			if (child instanceof Container) {
				updateLayout((Container) child, oldPlacement, tabPlacement);
			}
		}

		updateLayoutFlat(c, oldPlacement, tabPlacement);
		if (c instanceof IRotatableComponent) {
			((IRotatableComponent) c).setRotation(placementToRotation(c,
					tabPlacement));
		} else if (c instanceof JToolBar) {
			Rotation rotation = placementToRotation(c, tabPlacement);
			((JToolBar) c).setOrientation(rotation == Rotation.NONE ? JToolBar.HORIZONTAL
					: JToolBar.VERTICAL);
		}
	}

	private void updateLayoutFlat(Container c, int oldPlacement,
			int tabPlacement) {
		LayoutManager lm = c.getLayout();
		if (lm instanceof BorderLayout) {
			BorderLayout bl = (BorderLayout) lm;

			// Calculate the difference in needed reflection and rotation
			int reflection = 0;
			// Placement constants differ by one per quarter turn, so the difference gives the
			// turn. TOP(1) to RIGHT(4) is 3 and LEFT(2) to TOP(1) is -1; both are taken as
			// clockwise below. 1 and -3 are counter-clockwise.
			int rotation = tabPlacement - oldPlacement;

			// Only the parent container has rotated positions for the toolbar
			boolean toolBarParent = (c == tabAreaPanel)
					|| (c == leadingTabsPanel)
					|| (c == trailingTabsPanel);

			// The reflection applied for the old placement is undone before rotating and reapplied
			// for the new one, so rotations always act on the unreflected arrangement.
			if ((oldPlacement == BOTTOM)
					|| ((oldPlacement == LEFT) && toolBarParent)) {
				reflection = 1;
			}

			// Process the reflection
			if (reflection != 0) {
				// BOTTOM swaps the line-begin and line-end regions; LEFT, on the tab area and tabs
				// panels only, swaps the first and last lines.
				flipBorderLayout(bl, oldPlacement == BOTTOM);
			}

			// Process the rotation; Math.abs is required here to handle valid,
			// but negative rotations like -1 (LEFT to TOP)
			if (rotation != 0) {
				// A half turn is two quarter turns in the same direction; the direction does not
				// matter here.
				if (Math.abs(rotation) == 2) {
					// Rotate twice
					rotateBorderLayout(bl, false);
					rotateBorderLayout(bl, false);
				} else {
					rotateBorderLayout(bl,
							(rotation == -1) || (rotation == 3));
				}
			}

			// Clean up reflections
			if ((tabPlacement == BOTTOM)
					|| ((tabPlacement == LEFT) && toolBarParent)) {
				reflection = 1;
			} else {
				reflection = 0;
			}

			if (reflection != 0) {
				flipBorderLayout(bl, tabPlacement == BOTTOM);
			}
		} else if (lm instanceof BoxLayout) {
			boolean oldHoriz = (oldPlacement == TOP)
					|| (oldPlacement == BOTTOM);
			boolean nowHoriz = (tabPlacement == TOP)
					|| (tabPlacement == BOTTOM);
			if (oldHoriz != nowHoriz) {
				int axis = ((BoxLayout) lm).getAxis();
				// Only a change between horizontal and vertical placement flips the axis; LINE and
				// PAGE swap, and so do X and Y.
				int newAxis = axis == BoxLayout.LINE_AXIS ? BoxLayout.PAGE_AXIS
						: axis == BoxLayout.PAGE_AXIS ? BoxLayout.LINE_AXIS
								: axis == BoxLayout.X_AXIS ? BoxLayout.Y_AXIS
										: BoxLayout.X_AXIS;
				c.setLayout(new BoxLayout(c, newAxis));
			}
		} else if (lm instanceof OverlapBoxLayout) {
			boolean horizontal = (tabPlacement == TOP)
					|| (tabPlacement == BOTTOM);
			OverlapBoxLayout.Axis axis = horizontal ? OverlapBoxLayout.Axis.LINE
					: OverlapBoxLayout.Axis.PAGE;
			((OverlapBoxLayout) lm).setAxis(axis);
		}
	}

	/**
	 * Moves every component one step along the regions array, the last one wrapping to the first.
	 * Clockwise takes FIRST_LINE to LINE_ENDS, LINE_ENDS to LAST_LINE, LAST_LINE to LINE_BEGINS
	 * and LINE_BEGINS to FIRST_LINE. CENTER is never touched.
	 */
	private void rotateBorderLayout(BorderLayout bl, boolean clockwise) {
		String[] regions = { BorderLayout.BEFORE_FIRST_LINE,
				clockwise ? BorderLayout.AFTER_LINE_ENDS : BorderLayout.BEFORE_LINE_BEGINS,
				BorderLayout.AFTER_LAST_LINE,
				clockwise ? BorderLayout.BEFORE_LINE_BEGINS : BorderLayout.AFTER_LINE_ENDS };
		// Swapping adjacent pairs from the end backwards yields one cyclic shift. Both occupants
		// are removed before re-adding, since a BorderLayout region holds only one component and
		// adding would replace the other.
		for (int i = regions.length - 2; i >= 0; i--) {
			Component c1 = bl.getLayoutComponent(regions[i]);
			if (c1 != null) {
				bl.removeLayoutComponent(c1);
			}
			Component c2 = bl.getLayoutComponent(regions[i + 1]);
			if (c2 != null) {
				bl.removeLayoutComponent(c2);
			}

			if (c1 != null) {
				bl.addLayoutComponent(c1, regions[i + 1]);
			}
			if (c2 != null) {
				bl.addLayoutComponent(c2, regions[i]);
			}
		}
	}

	/**
	 * Swaps the two opposite regions, left and right when reflectH is set, otherwise top and
	 * bottom. Empty regions stay empty.
	 */
	private void flipBorderLayout(BorderLayout bl, boolean reflectH) {
		String[] regions = { reflectH ? BorderLayout.BEFORE_LINE_BEGINS
				: BorderLayout.BEFORE_FIRST_LINE, reflectH ? BorderLayout.AFTER_LINE_ENDS
				: BorderLayout.AFTER_LAST_LINE };
		Component c1 = bl.getLayoutComponent(regions[0]);
		if (c1 != null) {
			bl.removeLayoutComponent(c1);
		}
		Component c2 = bl.getLayoutComponent(regions[1]);
		if (c2 != null) {
			bl.removeLayoutComponent(c2);
		}

		if (c1 != null) {
			bl.addLayoutComponent(c1, regions[1]);
		}
		if (c2 != null) {
			bl.addLayoutComponent(c2, regions[0]);
		}
	}

	/**
	 * Maps a BorderLayout region for the tab placement, with placements as in SwingConstants (TOP
	 * 1, LEFT 2, BOTTOM 3, RIGHT 4). Each row reads {wished region, placement, suggested region,
	 * result}. With wishedRegion 1 and TOP, no row matches, so the suggestion comes back
	 * unchanged. With LEFT, BEFORE_FIRST_LINE becomes BEFORE_LINE_BEGINS.
	 */
	private String getBLConstraints(int wishedRegion, int placement,
			String suggestion) {
		final int NONE = -1, FIRST = 1, LAST = 2, BEFORE = 3, AFTER = 4;

		// maps the suggested region to the region matching the placement
		int[][] pairs = new int[][] {
				{ 1, 2, 1, 3 },
				{ 1, 2, 2, 4 },
				{ 1, 2, 3, 1 },
				{ 1, 2, 4, 2 },
				{ 1, 4, 1, 4 },
				{ 1, 4, 2, 3 },
				{ 1, 4, 3, 1 },
				{ 1, 4, 4, 2 },
				{ 2, 4, 3, 4 },
				{ 1, 3, 1, 2 },
		};

		if ((wishedRegion == 3) && (placement != 1)) {
			wishedRegion = 1;
		}

		int boLayout = NONE;
		// Any suggestion other than the first three, CENTER included, is treated as AFTER.
		int sug = suggestion.equals(BorderLayout.BEFORE_FIRST_LINE) ? FIRST
				: suggestion.equals(BorderLayout.AFTER_LAST_LINE) ? LAST
						: suggestion.equals(BorderLayout.BEFORE_LINE_BEGINS) ? BEFORE
								: AFTER;
		for (int i = 0; i < pairs.length; i++) {

			if (wishedRegion == pairs[i][0] && placement == pairs[i][1]
					&& sug == pairs[i][2]) {
				boLayout = pairs[i][3];
				break;
			}
			// The reverse test reads a row backwards, from result to suggestion. It can only match
			// when wishedRegion equals a row's second column (2, 3 or 4), never for wishedRegion
			// 1.
			if (placement == pairs[i][0] && wishedRegion == pairs[i][1]
					&& sug == pairs[i][3]) {
				boLayout = pairs[i][2];
				break;
			}
		}

		String ret = suggestion;
		switch (boLayout) {
		case FIRST:
			ret = BorderLayout.BEFORE_FIRST_LINE;
			break;
		case LAST:
			ret = BorderLayout.AFTER_LAST_LINE;
			break;
		case BEFORE:
			ret = BorderLayout.BEFORE_LINE_BEGINS;
			break;
		case AFTER:
			ret = BorderLayout.AFTER_LINE_ENDS;
			break;
		}

		return ret;
	}

	public IRotatableComponent.Rotation placementToRotation(int tabPlacement) {
		return placementToRotation(null, tabPlacement);
	}

	public IRotatableComponent.Rotation placementToRotation(Container c,
			int tabPlacement) {
		boolean tabRotationEnabled = ((JYTabbedPane) tabPane)
				.getTabRotationEnabled();
		boolean isInTab = ((c instanceof Tab) || 
				SwingUtilities.getAncestorOfClass(Tab.class, c) != null);
		boolean isInPlusTab = SwingUtilities.getAncestorOfClass(
				BasicJYTabbedPaneUI.PlusComponentPanel.class, c) != null;
		// With rotation disabled, tabs, plus-tab contents and the null container stay unrotated,
		// while other tab-area components still follow the placement.
		if (!tabRotationEnabled && ((c == null) || isInTab || isInPlusTab)) {
			return Rotation.NONE; // not rotatable
		}

		return (tabPlacement == TOP) || (tabPlacement == BOTTOM) ? Rotation.NONE
				: (tabPlacement == LEFT) ? Rotation.LEFT : Rotation.RIGHT;
	}

	/**
	 * Repaints the one-pixel strip between the selected tab and the content panel, across the
	 * panel's width or height. For TOP with a tab at y 0 and height 24, that is row 24. In
	 * right-to-left, LEFT and RIGHT swap.
	 */
	final void repaintContentBorderGap() {
		int selectedIndex = tabPane.getSelectedIndex();
		if ((selectedIndex < 0) || (selectedIndex >= rects.length)) {
			return;
		}

		Rectangle r = ((JYTabbedPane) tabPane).getContentPanel().getBounds();
		int tabPlacement = tabPane.getTabPlacement();

		if (isVerticalTabPlacement()
				&& !tabPane.getComponentOrientation().isLeftToRight()) {
			tabPlacement = (tabPlacement == LEFT) ? RIGHT : LEFT;
		}

		switch (tabPlacement) {
		case TOP:
			r.y = rects[selectedIndex].y + rects[selectedIndex].height;
			r.height = 1;
			break;

		case BOTTOM:
			r.y = rects[selectedIndex].y - 1;
			r.height = 1;
			break;

		case LEFT:
			r.x = rects[selectedIndex].x + rects[selectedIndex].width;
			r.width = 1;
			break;

		case RIGHT:
			r.x = rects[selectedIndex].x - 1;
			r.width = 1;
			break;
		}

		tabPane.repaint(r);
	}

	public boolean isVerticalTabPlacement() {
		int tabPlacement = tabPane.getTabPlacement();
		return tabPlacement == LEFT || tabPlacement == RIGHT;
	}

	public float getTabControlsAlignment(boolean horizontal) {
		float v = 0.5f;
		int tabPlacement = tabPane.getTabPlacement();
		if (horizontal) {
			if (tabPlacement == LEFT) {
				v = 1;
			} else if (tabPlacement == RIGHT) {
				v = 0;
			}
			String t = SyntheticaLookAndFeel.getString(
					"JYTabbedPane.tabControls.xAlignment", tabPane);
			if (t != null) {
				// An unknown name in the UI key throws IllegalArgumentException from valueOf.
				v = Alignment.valueOf(t).asFloat();
			}
		} else {
			if (tabPlacement == TOP) {
				v = 1;
			} else if (tabPlacement == BOTTOM) {
				v = 0;
			}
			 
			String t = SyntheticaLookAndFeel.getString(
					"JYTabbedPane.tabControls.yAlignment", tabPane);
			if (t != null) {
				v = Alignment.valueOf(t).asFloat();
			}
		}
		return v;
	}

	/**
	 * Updates the font style of the selected tab.<br>
	 * If {@link JYTabbedPane#getPaintSelectedTabBold()} is <code>true</code>
	 * the font style of the selected tab is switched to bold.<br>
	 * Otherwise it's switched back to the normal style.
	 * 
	 */
	public void updateTabFontStyle() {
		int tabIndex = tabPane.getSelectedIndex();
		if (tabIndex < 0 || tabIndex >= tabsPanel.getTabCount()) {
			return;
		}

		Font tabFont = tabPane.getFont();

		// Under a Synth look and feel the tab region's style font replaces the pane font.
		if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
			SynthStyle style = SynthLookAndFeel.getStyle(tabPane,
					Region.TABBED_PANE_TAB);
			tabFont = style.getFont(new SynthContext(tabPane,
					Region.TABBED_PANE_TAB, style, 0));
		}

		int fontStyle = tabsPanel.getTab(tabIndex).getComponent().getFont()
				.getStyle();
		Boolean paintAsBold = ((JYTabbedPane) tabPane)
				.getPaintSelectedTabBold();
		// True when the pane font differs from the tab font in family or size; a null pane font
		// counts as unchanged.
		boolean fontFamilyChanged = tabPane.getFont() == null ? false : !((tabPane
				.getFont().getFamily().equals(tabFont.getFamily()))
				&& (tabPane.getFont().getSize() == tabFont.getSize()));
		if (fontFamilyChanged && !paintAsBold) {
			for (int i = 0; i < tabsPanel.getTabCount(); i++) {
				JComponent comp = tabsPanel.getTab(i).getComponent();
				if (comp.getClientProperty("html") != null) {
					// Setting a different font first makes the next setFont a real change, so a
					// font property change is fired even when the final font equals the current
					// one.
					comp.setFont(tabFont.deriveFont(Font.ITALIC));
				}
				comp.setFont(tabFont);
			}
		} else if (paintAsBold && (fontStyle & Font.BOLD) != Font.BOLD) {
			for (int i = 0; i < tabsPanel.getTabCount(); i++) {
				JComponent comp = tabsPanel.getTab(i).getComponent();
				if (i == tabIndex) {
					comp.setFont(tabFont.deriveFont(Font.BOLD));
				} else {
					comp.setFont(tabFont.deriveFont(Font.PLAIN));
				}
			}
		} else if (!paintAsBold && (fontStyle & Font.BOLD) == Font.BOLD) {
			JComponent comp = tabsPanel.getTab(tabIndex).getComponent();
			comp.setFont(tabFont.deriveFont(Font.PLAIN));
		} else if (!paintAsBold) {
			for (int i = 0; i < tabsPanel.getTabCount(); i++) {
				JComponent comp = tabsPanel.getTab(i).getComponent();
				if (comp.getClientProperty("html") != null) {
					comp.setFont(tabFont.deriveFont(Font.ITALIC));
					comp.setFont(tabFont.deriveFont(Font.PLAIN));
				}
			}
		}
	}

	/**
	 * Updates the visibility of the tab close buttons.
	 * 
	 */
	public void updateTabCloseButtons() {
		ICloseButtonStrategy closeButtonStrategy = ((JYTabbedPane) tabPane)
				.getCloseButtonStrategy();
		// The strategy decides visibility for each tab separately.
		for (Tab tab : tabsPanel.getTabs()) {
			tab.getCloseButton().setVisible(
					closeButtonStrategy.isButtonVisible(
							(JYTabbedPane) tabPane, tab));
		}
	}

	void updateAllTabBorders() {
		Insets insets = getTabInsets(false);
		Insets selectedInsets = getTabInsets(true);
		int tabPlacement = tabPane.getTabPlacement();
		if (!((JYTabbedPane) tabPane).getTabRotationEnabled()
				&& tabPlacement != SwingConstants.BOTTOM) {
			tabPlacement = SwingConstants.TOP;
		}
		EmptyBorder empty = new EmptyBorder(rotateInsets(insets, tabPlacement,
				true));
		EmptyBorder emptySelected = new EmptyBorder(rotateInsets(
				selectedInsets, tabPlacement, true));

		int selectedTabIndex = tabPane.getSelectedIndex();
		for (int i = 0; i < tabsPanel.getTabCount(); i++) {
			final Tab tab = tabsPanel.getTab(i);
			tab.setBorder(i == selectedTabIndex ? emptySelected : empty);
		}
	}

	/**
	 * @return The buttonFactory.
	 */
	public IButtonFactory getButtonFactory() {
		return buttonFactory;
	}

	/**
	 * @return The tabPane.
	 */
	public JYTabbedPane getTabbedPane() {
		return (JYTabbedPane) tabPane;
	}

	/**
	 * @return The tabsPanel.
	 */
	public BasicJYTabbedPaneUI.TabsPanel getTabsPanel() {
		return tabsPanel;
	}

	/**
	 * @return the leadingTabControlsPanel
	 */
	public JPanel getLeadingTabControlsPanel() {
		return leadingTabControlsPanel;
	}

	/**
	 * @return the trailingTabControlsPanel
	 */
	public JPanel getTrailingTabControlsPanel() {
		return trailingTabControlsPanel;
	}

	/**
	 * @return the view
	 */
	public TabsPanelViewport getTabsPanelViewport() {
		return tabsPanelViewport;
	}

	/**
	 * While cropped tabs are avoided, the gap is not painted when the selected tab is the trailing
	 * tab of the view.
	 */
	public boolean isPaintContentBorderGap4SelectedTabEnabled() {
		if (avoidTrailingCroppedTabs) {
			return tabsPanelViewport.getTrailingViewTabIndex() != tabPane
					.getSelectedIndex();
		}
		return true;
	}

	/**
	 * Focus on the pane is passed on to the selected tab.
	 */
	public void focusGained(FocusEvent e) {
		int index = tabPane.getSelectedIndex();
		if (index >= 0) {
			this.tabsPanel.getTab(index).requestFocus();
		}
	}

	public void focusLost(FocusEvent e) {
	}

	@Override
	public void assureRectsCreated(int tabCount) {
		super.assureRectsCreated(tabCount);
	}

	@Override
	public Insets getContentBorderInsets(int tabPlacement) {
		return super.getContentBorderInsets(tabPlacement);
	}

	@Override
	public Insets getTabAreaInsets(int plac) {
		// The placement is ignored; the tab area insets are always those of the tab area panel.
		return getTabAreaPanelInsets();
	}

	protected Insets getTabAreaPanelInsets() {
		return new Insets(0, 0, 0, 0);
	}

	public void cancelTabEdit() {
		for (Tab tab : getTabsPanel().getTabs()) {
			JComponent comp = tab.getComponent();
			if (comp instanceof JYLabel) {
				((JYLabel) comp).stopEdit();
			}
		}
	}

}
