/*
 * Renders a JYTabbedPane with real Swing components instead of base-class painting: every tab
 * becomes a Tab component in a TabsPanel, which a TabsPanelViewport scrolls between leading and
 * trailing panels holding scroll and popup buttons plus optional area components, all grouped in a
 * TabAreaPanel placed beside the pane's content panel. installUI builds this tree once per UI,
 * then reads look-and-feel settings and installs listeners whose property and change handlers keep
 * Tab components, borders, fonts and layouts in step with the pane. After each viewport layout,
 * updateTabRects copies the Tab bounds into the base class's rects array, which hit tests,
 * scrolling, drag and drop and the popup menus read, so they rely on a prior layout. A change of
 * tab placement rewires BorderLayout regions and box axes recursively through the tab area.
 * Dragging, auto-scrolling and animated scrolling run small daemon threads that post their steps
 * to the event queue.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYTabbedPanePainter;
import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;
import de.javasoft.swing.IRotatableComponent;
import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.JYLabel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.OverlapBoxLayout;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.JYTabbedPaneUI;
import de.javasoft.swing.plaf.jytabbedpane.ButtonFactory;
import de.javasoft.swing.plaf.jytabbedpane.IButtonFactory;
import de.javasoft.swing.plaf.jytabbedpane.ICloseButtonStrategy;
import de.javasoft.swing.plaf.jytabbedpane.JYTabbedPaneLayout;
import de.javasoft.swing.plaf.jytabbedpane.Tab;
import de.javasoft.synthetica.addons.SyntheticaAddonsUtilities;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.ViewportLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.text.View;

import org.jdesktop.swingx.icon.EmptyIcon;

public class BasicJYTabbedPaneUI extends JYTabbedPaneUI implements
		FocusListener {

	/**
	 * True only on a 1.5 runtime; addTab then skips JTabbedPane.getTabComponentAt, a method that
	 * exists only from Java 6 on, and every tab gets a plain label.
	 */
	private static final boolean JAVA5 = System.getProperty("java.version")
			.startsWith("1.5.");

	/**
	 * Root of the component tree this UI adds to the pane: leadingTabsPanel, tabsPanelViewport
	 * (showing tabsPanel) and trailingTabsPanel, laid out with BorderLayout regions that follow
	 * the tab placement.
	 */
	private BasicJYTabbedPaneUI.TabAreaPanel tabAreaPanel;
	JPanel leadingTabsPanel;
	JPanel trailingTabsPanel;
	/**
	 * Each controls panel holds exactly three buttons in a fixed order: index 0 scrolls backward,
	 * 1 scrolls forward, 2 opens the popup; getScrollButton, getPopupButton, updateTabControls and
	 * updatePopupItems address them by these indexes.
	 */
	JPanel leadingTabControlsPanel;
	JPanel trailingTabControlsPanel;
	BasicJYTabbedPaneUI.TabsPanelViewport tabsPanelViewport;
	BasicJYTabbedPaneUI.TabsPanel tabsPanel;
	private IButtonFactory buttonFactory;
	/**
	 * Pixels reserved in a tab label's border for the close button, default 6; the side depends on
	 * placement, orientation and reversedCloseButtonPlacement.
	 */
	int closeButtonGap;
	/**
	 * When true, the close-button gap moves to the label's leading side (left in left-to-right for
	 * TOP and BOTTOM, bottom for LEFT, top for RIGHT).
	 */
	boolean reversedCloseButtonPlacement;

	/**
	 * Thickness in pixels of the cropped-edge strips drawn where tabs run past the visible area;
	 * when it is 0 the layout runnable never changes their visibility, so they stay hidden.
	 */
	int croppedEdgeSize;
	/**
	 * Colors handed to the painter for the cropped edges; installDefaults falls back to
	 * Panel.background and a translucent black when the keys are missing.
	 */
	Color croppedEdgeBackground;
	Color croppedEdgeForeground;

	/**
	 * Both flags come from one look-and-feel key; when set, tabs cut by the viewport edges are
	 * hidden, the view snaps to tab boundaries and the cropped edges are not shown.
	 */
	boolean avoidTrailingCroppedTabs;
	boolean avoidLeadingCroppedTabs;

	/**
	 * Milliseconds between auto-scroll steps while a tab is dragged near an edge; also the sleep
	 * interval of MouseEventGenerator. Default 250.
	 */
	int tabAutoScrollDelay;

	/**
	 * When true, popup menu items for tabs without an icon get an empty icon so their text lines
	 * up with items that have one.
	 */
	boolean forcePopupMenuIconSpace;

	@Override
	public void update(Graphics g, JComponent c) {
		super.update(g, c);
	}

	/**
	 * Maps each component to a WeakReference of its UI; being a WeakHashMap, entries disappear
	 * once the component is no longer reachable.
	 */
	protected static WeakHashMap uis = new WeakHashMap();

	public static ComponentUI createUI(JComponent c) {
		if (c.getName() == null) {
			c.setName("JYTabbedPane");
		}
		// One UI per component, reused while still reachable and of this class. The value is a
		// WeakReference because the UI holds the tabbed pane strongly; a strong value would keep
		// the weak key alive forever.
		WeakReference r = (WeakReference) uis.get(c);
		ComponentUI ui = r == null ? null : (ComponentUI) r.get();
		if (ui == null || ui.getClass() != BasicJYTabbedPaneUI.class) {
			ui = new BasicJYTabbedPaneUI();
			uis.put(c, new WeakReference(ui));
		}
		return ui;
	}

	@Override
	public void installUI(JComponent c) {
		// tabPane must be set first: createLayoutManager, installComponents and every install step
		// below read it.
		tabPane = (JTabbedPane) c;
		// Components are only built by a UI that has none yet, so a second install does not add a
		// second set of panels; the tab area of a UI installed before is dropped.
		if (tabsPanel == null) {
			for (Component k : c.getComponents())
				if (k instanceof TabAreaPanel)
					c.remove(k);
			// The pane's layout is replaced only together with building components, so a reinstall
			// of a UI that already built them keeps the JYTabbedPaneLayout it set before.
			c.setLayout(createLayoutManager());
			installComponents();
		}
		// These no-argument base-class steps install the base defaults, listeners and key
		// bindings; the base listeners include those returned by createChangeListener and
		// createPropertyChangeListener below.
		installDefaults();
		installListeners();
		installKeyboardActions();
		// installDefaults(c) uses tabsPanel, so installComponents must have run before it for this
		// or an earlier install.
		installDefaults(c);
		installListeners(c);
		updateTabbedPaneBorder();
		updateAllTabBorders();
		// Reapplies the pane's orientation so the freshly added panels and tabs take it on as
		// well.
		c.applyComponentOrientation(c.getComponentOrientation()); 
	}

	@Override
	public void uninstallUI(JComponent c) {
		// uninstallComponents does nothing, so the tab area stays in the pane and tabsPanel stays
		// set; a later installUI on this same UI skips rebuilding and reuses them.
		uninstallKeyboardActions();
		uninstallListeners();
		uninstallDefaults();
		uninstallComponents();
		// Cleared before the component-based steps, which therefore get the component passed in
		// rather than reading tabPane.
		tabPane = null;
		uninstallDefaults(c);
		uninstallListeners(c);
	}

	/**
	 * Reads look-and-feel values into the pane and into this UI's fields; also run again from the
	 * property listener when WidgetUtils.shouldUpdateStyle reports a style change.
	 */
	protected void installDefaults(JComponent c) {
		JYTabbedPane tpane = (JYTabbedPane) c;

		// The base class's tab area insets are zeroed; spacing around the tab area comes from
		// TabAreaPanel's border, built from getTabAreaPanelInsets.
		tabAreaInsets = new Insets(0, 0, 0, 0);

		// Lets the content panel pick up the current look and feel together with the pane.
		tpane.getContentPanel().updateUI();

		// SynthLook&Feel specific attributes
		if (tpane.paintSelectedTabBoldIsUIResource()) {
			// Here and in every block below, a pane property is set only when its matching
			// ...IsUIResource() check returns true, so values the application set stay untouched;
			// each setter gets true as second argument.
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
			// Enum-valued settings are stored by constant name; a missing key falls back to a
			// default name, and a name that is not a constant makes valueOf throw
			// IllegalArgumentException.
			String value = SyntheticaLookAndFeel.getString(
					"JYTabbedPane.closeButtonStrategy", c);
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
			// A missing key yields true here, while a key that is present is read with getBoolean,
			// so the default differs from that getBoolean call's own result.
			String key = "JYTabbedPane.tabScrollAnimationEnabled";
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
			// -1 when the key is missing, for both minimum and maximum tab size.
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

		// These three settings live in this UI rather than in the pane and are reread on every
		// call, so a look-and-feel change updates them.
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
		// Missing cropped-edge background falls back to the general panel background.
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
		// One key drives both leading and trailing avoidance.
		avoidTrailingCroppedTabs = SyntheticaLookAndFeel.getBoolean(
				"JYTabbedPane.tabsPanel.avoidCroppedTabs", c);
		avoidLeadingCroppedTabs = avoidTrailingCroppedTabs;

		((OverlapBoxLayout) this.tabsPanel.getLayout())
				.setSpaceForInvisibleComponentsRetained(avoidTrailingCroppedTabs);
	}

	/**
	 * Registers the actions the pane's tabs and buttons look up by name: "addTab" is read by
	 * createPlusButton, "setSelectedTabIndex" expects a mnemonic character as action command and
	 * "scrollTabIndexToVisible" a tab index as a decimal string.
	 */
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
	 * A class named under "JYTabbedPane.buttonFactory.className" replaces the default
	 * ButtonFactory; it is created through its no-argument constructor, and any failure there is
	 * rethrown as a RuntimeException, which aborts installUI.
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
		// The factory must exist before any button is created below.
		this.installButtonFactory();

		// Panels are built for the current placement; later placement changes are handled by
		// updateLayout instead of rebuilding.
		int tabPlacement = tabPane.getTabPlacement();

		this.trailingTabControlsPanel = new JPanel();
		// Horizontal placements lay controls out in a row.
		this.trailingTabControlsPanel
				.setLayout(new BoxLayout(this.trailingTabControlsPanel,
						((tabPlacement == TOP) || (tabPlacement == BOTTOM) ? BoxLayout.LINE_AXIS
								: BoxLayout.PAGE_AXIS)));
		trailingTabControlsPanel
				.setOpaque(SyntheticaLookAndFeel.getBoolean(
						"JYTabbedPane.tabControlsPanel.opaque", tabPane, true));
		// The add order fixes the indexes other methods rely on: 0 backward, 1 forward, 2 popup.
		trailingTabControlsPanel.add(createScrollBackwardButton());
		trailingTabControlsPanel.add(createScrollForwardButton());
		trailingTabControlsPanel.add(createPopupButton());
		// Starts hidden; updateTabControls only sets the visibility of the three buttons inside.
		trailingTabControlsPanel.setVisible(false);

		this.trailingTabsPanel = new JPanel(new BorderLayout());
		this.trailingTabsPanel.setName("JYTabbedPane.TrailingTabsPanel");
		this.trailingTabsPanel.setOpaque(false);
		// getBLConstraints maps a TOP-based region to the current placement; for LEFT,
		// BEFORE_LINE_BEGINS becomes BEFORE_FIRST_LINE, so the controls sit above the area
		// component.
		this.trailingTabsPanel.add(this.trailingTabControlsPanel,
				this.getBLConstraints(TOP, tabPlacement,
						BorderLayout.BEFORE_LINE_BEGINS));

		// An area component set before install is placed now; later changes arrive as
		// "trailingTabAreaComponent" property events.
		JComponent comp = ((JYTabbedPane) tabPane)
				.getTrailingTabAreaComponent();
		if (comp != null) {
			this.trailingTabsPanel.add(comp);
		}

		this.leadingTabControlsPanel = new JPanel();
		this.leadingTabControlsPanel
				.setLayout(new BoxLayout(this.leadingTabControlsPanel,
						((tabPlacement == TOP) || (tabPlacement == BOTTOM) ? BoxLayout.LINE_AXIS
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
				this.getBLConstraints(TOP, tabPlacement,
						BorderLayout.AFTER_LINE_ENDS));

		comp = ((JYTabbedPane) tabPane).getLeadingTabAreaComponent();
		if (comp != null) {
			this.leadingTabsPanel.add(comp);
		}

		// TabsPanel must exist before the viewport view is set; its constructor reads the tab
		// placement and tab gap from tabPane.
		this.tabsPanel = new TabsPanel();
		this.tabsPanelViewport = new TabsPanelViewport();
		this.tabsPanelViewport.setView(this.tabsPanel);

		// For TOP the leading panel goes west and the trailing panel east of the viewport; for
		// LEFT they move to north and south.
		this.tabAreaPanel = new TabAreaPanel();
		this.tabAreaPanel.add(this.leadingTabsPanel, this.getBLConstraints(
				TOP, tabPlacement, BorderLayout.BEFORE_LINE_BEGINS));
		this.tabAreaPanel.add(this.tabsPanelViewport);
		this.tabAreaPanel.add(this.trailingTabsPanel, this.getBLConstraints(
					TOP, tabPlacement, BorderLayout.AFTER_LINE_ENDS));
		// The tab area itself lands at BEFORE_FIRST_LINE for TOP, AFTER_LAST_LINE for BOTTOM,
		// BEFORE_LINE_BEGINS for LEFT and AFTER_LINE_ENDS for RIGHT.
		tabPane.add(this.tabAreaPanel, this.getBLConstraints(TOP, tabPlacement,
					BorderLayout.BEFORE_FIRST_LINE));
		tabPane.add(((JYTabbedPane) tabPane).getContentPanel(), BorderLayout.CENTER);

		// Last, because addTab puts Tab components into tabsPanel; after the actions, which the
		// close buttons and the plus button read.
		installActions(tabPane);
		// TabLabel mouse handlers store tabsPanelViewport when they are created, so labels must be
		// made after the viewport exists.
		installTabs(tabPane);
	}

	protected void updateTabbedPaneBorder() {

	}

	@Override
	protected void uninstallComponents() {

	}

	/**
	 * The base class's painting hooks do nothing here; the tab area background and cropped edges
	 * are painted by TabAreaPanel and CroppedEdge components.
	 */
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

	/**
	 * For LEFT and RIGHT the icon is drawn turned a quarter turn about its centre, after a shift
	 * on both axes that makes up for the width and height trading places.
	 */
	@Override
	protected void paintIcon(Graphics g, int tabPlacement, int tabIndex,
			Icon icon, Rectangle iconRect, boolean isSelected) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			Graphics2D g2 = (Graphics2D) g;
			int angle = tabPlacement == LEFT ? -90 : 90;
			// Integer division: an icon rect 20 wide and 10 high gives a shift of 5, negated for
			// LEFT.
			double shiftX = tabPlacement == LEFT ? -(iconRect.width - iconRect.height) / 2
					: (iconRect.width - iconRect.height) / 2;
			double shiftY = shiftX;
			g2.translate(shiftX, shiftY);
			g2.rotate(Math.toRadians(angle), iconRect.x + iconRect.width / 2,
 iconRect.y
					+ iconRect.height / 2);
			super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
			// Undoes the rotation and then the shift in reverse order, leaving the Graphics
			// transform as it was.
			g2.rotate(-Math.toRadians(angle), iconRect.x + iconRect.width / 2,
 iconRect.y
					+ iconRect.height / 2);
			g2.translate(-shiftX, -shiftY);
		} else {
			super.paintIcon(g, tabPlacement, tabIndex, icon, iconRect, isSelected);
		}
	}

	/**
	 * Paints nothing itself; it only publishes, as the client property
	 * "JTabbedPane.visibleSelectedTabRect", the part of the selected tab that lies inside the
	 * visible tab area.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		int tabPlacement = tabPane.getTabPlacement();
		if (isVerticalTabPlacement()
				&& !tabPane.getComponentOrientation().isLeftToRight()) {
			tabPlacement = (tabPlacement == LEFT) ? RIGHT : LEFT;
		}

		// The viewport bounds converted into tab pane coordinates, the same space the rects array
		// uses.
		Rectangle viewRect = SwingUtilities.convertRectangle(tabsPanelViewport
				.getParent(), tabsPanelViewport.getBounds(), tabPane);
		if (this.tabsPanel.getShowPlusButton()) {
			// modify visible rect so that it doesn't hit the plus button
			this.tabsPanelViewport.calculatePlusButtonAwareViewRect(viewRect);
		}

		int selectedIndex = tabPane.getSelectedIndex();
		// The intersection clips a partly scrolled-out selected tab; null is stored when nothing
		// is selected or the rects array does not yet cover the selection.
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

	/**
	 * The button comes from the button factory; the action scrolls one tab forward and its tooltip
	 * text is taken from UIManager.
	 */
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
			// Both clicks of a double click also fire the action, so the view first moves a step
			// and then jumps; setLeadingTabIndex clamps the index and returns early when the end
			// is already reached.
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

	/**
	 * Mirror of createScrollForwardButton; a double click jumps to the first tab.
	 */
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

	/**
	 * Reads the "addTab" action from the pane's action map, so installActions must have run before
	 * any PlusComponentPanel is built.
	 */
	protected JButton createPlusButton() {
		Action a = getTabbedPane().getActionMap().get("addTab");
		return buttonFactory.createPlusButton((JYTabbedPane) tabPane, a);
	}

	protected JButton createPopupButton() {
		return buttonFactory.createPopupButton((JYTabbedPane) tabPane);
	}

	/**
	 * Returns the leading panel's button when visible, otherwise the trailing one; with
	 * LEADING_TRAILING the backward button is found in the leading panel and the forward button in
	 * the trailing panel.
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

	/**
	 * For LEFT and RIGHT the base class's width and height calculations are swapped, so vertical
	 * tab areas are measured like horizontal ones.
	 */
	@Override
	protected int calculateTabAreaWidth(int tabPlacement, int tabRunCount,
			int maxTabHeight) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
			return super.calculateTabAreaHeight(tabPlacement, runCount, maxTabHeight);
		}

		return super.calculateTabAreaWidth(tabPlacement, tabRunCount,
				maxTabHeight);
	}

	@Override
	protected int calculateTabAreaHeight(int tabPlacement, int tabRunCount,
			int maxTabWidth) {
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

	/**
	 * Tab sizes come from the Tab component's preferred size, with width and height swapped for
	 * vertical placements; tabIndex must be below the TabsPanel's tab count, as getTab returns
	 * null otherwise.
	 */
	@Override
	protected int calculateTabWidth(int tabPlacement, int tabIndex,
			FontMetrics metrics) {
		if ((tabPlacement == LEFT) || (tabPlacement == RIGHT)) {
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

	/**
	 * No HTML view is kept per tab; tab text is rendered by the tab components themselves.
	 */
	@Override
	protected View getTextViewForTab(int tabIndex) {
		return null;
	}

	/**
	 * Falls back to the "Label.font" default when the pane has no font.
	 */
	@Override
	protected FontMetrics getFontMetrics() {
		Font font = tabPane.getFont();
		if (font == null) {
			font = UIManager.getFont("Label.font");
		}

		return tabPane.getFontMetrics(font);
	}

	@Override
	protected void selectNextTab(int current) {
		// Wraps around: with 5 tabs and current index 4, the next index is 0.
		int nextTabIndex = current >= (tabsPanel.getTabCount() - 1) ? 0
				: current + 1;

		// scroll to make sure that the next tab is visible
		Rectangle viewRect = SwingUtilities.convertRectangle(tabsPanelViewport
				.getParent(), tabsPanelViewport.getBounds(), tabPane);
		// When the target is not fully visible, a wrap jumps straight to the first tab, otherwise
		// the view moves forward by one tab; the base class then does the selection.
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
		// Wraps the other way: index 0 with 5 tabs gives 4, and since 4 is above 0 the view jumps
		// straight to tab 4.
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
		// An invalid tabs panel is laid out at once and rects refreshed, so callers get current
		// bounds even before the next layout pass.
		if (!tabsPanel.isValid()) {
			tabsPanel.validate();
			tabsPanel.updateTabRects();
		}

		// Indexes past the rects array give an empty rectangle rather than an exception.
		return i < rects.length ? getTabBounds(i, new Rectangle()) : new Rectangle();
	}

	/**
	 * The tabs form one run. Unlike the base class, this needs no layout of the base class's kind.
	 */
	@Override
	public int getTabRunCount(JTabbedPane pane) {
		return tabsPanel.getTabCount() > 0 ? 1 : 0;
	}

	@Override
	public int tabForCoordinate(JTabbedPane pane, int x, int y) {
		// Called only for its side effect of validating the tabs panel and refreshing rects before
		// the search.
		getTabBounds(pane, 0);
		// Linear search in tab pane coordinates; where rects overlap, the lowest index wins, and
		// -1 means no tab is hit.
		for (int i = 0; i < pane.getTabCount() && i < rects.length; i++) {
			if (rects[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The hovered tab is also published as "Synthetica.MOUSE_OVER", which the tabs are painted by.
	 */
	@Override
	protected void setRolloverTab(int index) {
		// Comparing first avoids a client property change and a full repaint on each mouse move
		// within the same tab.
		if (index != getRolloverTab()) {
			super.setRolloverTab(index);
			tabPane.putClientProperty("Synthetica.MOUSE_OVER", index);
			tabPane.repaint();
		}
	}

	/**
	 * Runs on selection changes: open title edits end, borders are redone because the selected tab
	 * uses its own insets, focus follows the selection only when the pane already has focus, and
	 * fonts are updated for bold selection.
	 */
	@Override
	protected ChangeListener createChangeListener() {
		return new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e)
			{
				cancelTabEdit();
				updateAllTabBorders();

				final JYTabbedPane pane = (JYTabbedPane)e.getSource();
				final int selectedIndex = pane.getSelectedIndex();
				// getTab returns null when the tabs panel does not yet hold the selected index,
				// for example while a tab is being inserted.
				if (pane.hasFocus() && selectedIndex >=0 && pane.isEnabledAt(selectedIndex) && tabsPanel.getTab(selectedIndex) != null)
				{
					//we only want to request focus on a tab if we currently have focus.
					tabsPanel.getTab(selectedIndex).requestFocus();
				}
				tabPane.revalidate();
				updateTabFontStyle();
				tabPane.repaint();
			}
		};
	}

	@Override
	protected PropertyChangeListener createPropertyChangeListener() {
		return new PropertyChangeListener() {
			@Override
			public void propertyChange(final PropertyChangeEvent evt)
			{
				final JYTabbedPane pane = (JYTabbedPane)evt.getSource();
				final String property = evt.getPropertyName();

				// A style change reloads all look-and-feel defaults before the property itself is
				// handled.
				if (WidgetUtils.shouldUpdateStyle(evt))
				{
					installDefaults( pane );
				}

				if ("insertTab".equals(property))
				{
					cancelTabEdit();

					final int tabCount = tabPane.getTabCount();
					// Grows the base rects array to the new count before the Tab is added, since
					// layout writes a rect for every Tab.
					assureRectsCreated(tabCount);

					final int index = (Integer) evt.getNewValue();

					addTab(pane, index);
					// the selection moved on with the tabs after the new one
					updateAllTabBorders();
				}
				else if("removeTab".equals(property))
				{
					cancelTabEdit();

					final int index = (Integer) evt.getNewValue();

					// The event's new value carries the removed index; the matching Tab leaves
					// both the tab list and the panel.
					tabsPanel.removeTab(index);

					updateAllTabBorders();
				}
				else if("title".equals(property))
				{
					final int index = (Integer) evt.getNewValue();

					// Only plain label tabs are updated; a custom tab component is left to show
					// its own title and icon.
					final Tab tabComponent = tabsPanel.getTab(index);
					final JComponent child = tabComponent.getComponent();
					if(child instanceof JLabel)
					{
						((JLabel)child).setText(pane.getTitleAt(index));
					}
				}
				else if("icon".equals(property))
				{
					final int index = (Integer) evt.getNewValue();

					final Tab tabComponent = tabsPanel.getTab(index);
					final JComponent child = tabComponent.getComponent();
					if(child instanceof JLabel)
					{
						((JLabel)child).setIcon(getIconForTab(index));
					}
				}
				else if("toolTipText".equals(property))
				{
					// Any non-null text registers the viewport with Swing's tooltip manager; the
					// text actually shown comes from the viewport's getToolTipText(MouseEvent)
					// override.
					tabsPanelViewport.setToolTipText(""); // Delegate to update the tool tip text
				}
				else if("tabPlacement".equals(property))
				{
					final int oldPlacement = (Integer)evt.getOldValue();
					final int newPlacement = (Integer)evt.getNewValue();

					updateAllTabBorders();

					// Rearranges every container in the pane from the old to the new placement,
					// skipping the content panel.
					updateLayout(pane, oldPlacement, newPlacement);
					// Without tab rotation the change is applied to each Tab in reverse, so tab
					// contents keep the arrangement they had before the placement change.
					if(!pane.getTabRotationEnabled())
					{
						for(final Tab tab : tabsPanel.getTabs())
						{
							updateLayout(tab, newPlacement, oldPlacement);
						}
						updateAllTabBorders();
					}
					trailingTabControlsPanel.revalidate();
					leadingTabControlsPanel.revalidate();
					if(tabsPanel.getShowPlusButton())
					{
						tabsPanel.plusComponentPanel.updatePlusButtonMargin();
						tabsPanel.plusComponentPanel.revalidate();
					}
					tabPane.revalidate();
					tabPane.repaint();
				}
				else if("indexForTabComponent".equals(property))
				{
					// A custom tab component set for an index replaces that index's Tab; addTab
					// removes the old one first.
					final int index = (Integer) evt.getNewValue();
					if(pane.getTabComponentAt(index) != null)
					{
						addTab(pane, index);
					}
				}
				else if ("leadingTabAreaComponent".equals(property))
				{
					// The old area component is removed by reference; the new one is built for TOP
					// and rearranged from TOP to the current placement.
					final Component prev = (Component) evt.getOldValue();
					if (prev != null)
					{
						leadingTabsPanel.remove(prev);
					}

					final JComponent areaComponent = (JComponent) evt.getNewValue();
					if (areaComponent != null)
					{
						leadingTabsPanel.add( areaComponent );
						updateLayout( areaComponent, JTabbedPane.TOP,
										tabPane.getTabPlacement() );
					}
					// update view
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("trailingTabAreaComponent".equals(property))
				{
					final Component prev = (Component) evt.getOldValue();
					if (prev != null)
					{
						trailingTabsPanel.remove(prev);
					}

					final JComponent areaComponent = (JComponent) evt.getNewValue();
					if (areaComponent != null)
					{
						trailingTabsPanel.add( areaComponent );
						updateLayout( areaComponent, JTabbedPane.TOP,
										tabPane.getTabPlacement() );
					}
					// update view
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("componentOrientation".equals(property))
				{
					// tab borders depend on the component orientation
					updateAllTabBorders();
					if(tabsPanel.getShowPlusButton())
					{
						tabsPanel.plusComponentPanel.updatePlusButtonMargin();
					}
					tabPane.revalidate();
					tabPane.repaint();
				}
				else if ("font".equals(property))
				{
					updateTabFontStyle();
					tabPane.revalidate();
					tabPane.repaint();
				}
				else if ("paintSelectedTabBold".equals(property))
				{
					// nothing to do
				}
				else if ("tabGap".equals(property))
				{
					// The tab gap is applied as the overlap size of the tabs panel layout.
					final OverlapBoxLayout tabsPanelLayout = (OverlapBoxLayout) tabsPanel.getLayout();
					tabsPanelLayout.setOverlapSize( (Integer) evt.getNewValue());
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("horizontalTabAlignment".equals(property))
				{
					final OverlapBoxLayout tabsPanelLayout = (OverlapBoxLayout) tabsPanel.getLayout();
					tabsPanelLayout.setHorizontalAlignment( (Integer) evt.getNewValue());
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("verticalTabAlignment".equals(property))
				{
					final OverlapBoxLayout tabsPanelLayout = (OverlapBoxLayout) tabsPanel.getLayout();
					tabsPanelLayout.setVerticalAlignment( (Integer) evt.getNewValue());
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("tabControlsPosition".equals(property)
						|| "showScrollButtons".equals(property)
						|| "showPopupButton".equals(property))
				{
					// All three properties are read back from the pane, so one handler serves any
					// of the three changes.
					updateTabControls(pane.getTabControlsPosition(), pane.getShowScrollButtons(), pane.getShowPopupButton());
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("minimumTabSize".equals(property) || "maximumTabSize".equals(property))
				{
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("tabsStretchedEnabled".equals(property))
				{
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if ("tabRotationEnabled".equals(property))
				{
					updateAllTabBorders();
					// A missing old value counts as rotation enabled.
					final boolean oldEnabled = (evt.getOldValue() == null)? true : (Boolean)evt.getOldValue();
					final boolean newEnabled = (Boolean)evt.getNewValue();

					// Rotation off is treated as TOP; for example, with LEFT placement and
					// rotation being switched off, every child goes from LEFT to TOP arrangement.
					final int oldAlign = oldEnabled? pane.getTabPlacement() : JTabbedPane.TOP;
					final int newAlign = newEnabled? pane.getTabPlacement() : JTabbedPane.TOP;
					for(final Component comp : tabsPanel.getComponents())
					{
						if(comp instanceof PlusComponentPanel)
						{
							// For the plus panel only its button pane is rearranged, as the
							// panel's own box layout keeps following the placement.
							updateLayout(((PlusComponentPanel)comp).buttonPane,
										oldAlign, newAlign);
						}
						else
						{
							updateLayout((Container)comp, oldAlign, newAlign);
						}
					}
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if("tabsEditable".equals(property))
				{
					final boolean editable = (Boolean)evt.getNewValue();
					for(final Tab tab : tabsPanel.getTabs())
					{
						final Component comp = tab.getComponent();
						if(comp instanceof JYLabel)
						{
							((JYLabel)comp).setEditable(editable);
						}
					}
				}
				else if("showPlusButton".equals(property))
				{
					tabsPanel.setShowPlusButton((Boolean)evt.getNewValue());
					tabsPanel.revalidate();
					tabsPanel.repaint();
				}
				else if("tabControlsShowStrategy".equals(property))
				{
					// nothing to do
				}
				else if("closeButtonStrategy".equals(property))
				{
					// nothing to do
				}
				else if("mnemonicAt" == property)
				{
					// nothing to do
				}
				else if("displayedMnemonicIndexAt" == property)
				{
					pane.repaint();
				}
			}
		};
	}

	final void updateTabControls(final JYTabbedPane.TabControlsPosition position,
			final Boolean showScrollButtons, final Boolean showPopupButton) {
		// Any null argument leaves all buttons as they are.
		if ((position == null) || (showScrollButtons == null)
				|| (showPopupButton == null)) {
			return;
		}

		// LEADING and TRAILING put all visible buttons on one side and hide the other side's
		// three.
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

		// Splits the buttons: backward on the leading side, forward and popup on the trailing
		// side.
		case LEADING_TRAILING:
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

	/**
	 * Builds the Tab for the pane's tab at index and inserts it at that position in the tabs
	 * panel, used both for installing and for "insertTab" events.
	 */
	final void addTab(JTabbedPane pane, int index) {

		// On 1.5 no custom tab component is looked up, so a label is always made.
		JComponent tabComponent = JAVA5 ? null : (JComponent) pane.getTabComponentAt(index);

		// A custom component for an index that already has a Tab means the component was swapped;
		// the old Tab is removed and a new one is inserted at the same index.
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
			// An invisible border whose insets reserve room for the close button; insets are
			// computed on every call, so they follow placement, orientation and close-button
			// visibility without replacing the border.
			label.setBorder(new Border()
			{
				@Override
				public Insets getBorderInsets(final Component c)
				{
					// Empty border that leaves room for the tab's close button.

					final Insets r = new Insets(0,0,0,0);

					// Check if tab close button is visible
					final Container parent = c.getParent();
					// The label's parent is a container inside the Tab, so the grandparent is the
					// Tab; without a parent no Tab is known and the gap is reserved.
					final Tab tab = (parent == null)? null: (Tab)parent.getParent();
					if (tab != null && !tab.getCloseButton().isVisible()) {
						return r;
					}

					// Without tab rotation, LEFT and RIGHT are treated as TOP; BOTTOM keeps its
					// value.
					int placement = tabPane.getTabPlacement();
					if(!((JYTabbedPane)tabPane).getTabRotationEnabled() && placement != JTabbedPane.BOTTOM)
					{
						placement = JTabbedPane.TOP;
					}

					// Example for the default placement: TOP, left-to-right, closeButtonGap 6
					// gives insets (0, 0, 0, 6); reversed placement gives (0, 6, 0, 0).
					if(reversedCloseButtonPlacement)
					{
						if(placement == JTabbedPane.LEFT)
						{
							r.bottom = closeButtonGap;
						}
						else if(placement == JTabbedPane.RIGHT)
						{
							r.top = closeButtonGap;
						}
						else // TOP, BOTTOM
						{
							if(c.getComponentOrientation().isLeftToRight())
							{
								r.left = closeButtonGap;
							}
							else
							{
								r.right = closeButtonGap;
							}
						}
					}
					else
					{
						if(placement == JTabbedPane.LEFT)
						{
							r.top = closeButtonGap;
						}
						else if(placement == JTabbedPane.RIGHT)
						{
							r.bottom = closeButtonGap;
						}
						else // TOP, BOTTOM
						{
							if(c.getComponentOrientation().isLeftToRight())
							{
								r.right = closeButtonGap;
							}
							else
							{
								r.left = closeButtonGap;
							}
						}
					}
					return r;
				}

				@Override
				public boolean isBorderOpaque()
				{
					return false;
				}

				@Override
				public void paintBorder(final Component c, final Graphics g, final int x,
						final int y, final int width, final int height)
				{
					// empty
				}
			});
			// Title, icon and mnemonic are copied from the pane; later changes to the first two
			// arrive as "title" and "icon" events.
			label.setText(pane.getTitleAt(index));
			label.setIcon(getIconForTab(index));

			label.setDisplayedMnemonic(tabPane.getMnemonicAt(index));

			tabComponent = label;
		}

		// After insertion the Tab's border is set from the selection state, since a new Tab has
		// none.
		Tab newTab = new Tab((JYTabbedPane) tabPane, tabComponent);
		tabsPanel.add(newTab, index);
		setTabBorder(index);

		// Rotatable tab components are turned to match the placement; with rotation disabled
		// placementToRotation gives NONE for components inside a Tab.
		if (tabComponent instanceof IRotatableComponent) {
			((IRotatableComponent) tabComponent)
					.setRotation(placementToRotation(tabComponent, pane
							.getTabPlacement()));
		}

		// The new tab takes part in bold-selected styling right away.
		updateTabFontStyle();

	}

	protected JLabel createTabLabel() {
		return new TabLabel();
	}

	/**
	 * Used by TabLabel whenever the pane has no per-tab foreground or only a UI resource color.
	 */
	protected Color getDefaultTabForeground(int index) {
		return Color.BLACK;
	}

	/**
	 * Gives one Tab the selected or unselected insets, turned for the placement in the same way as
	 * updateAllTabBorders.
	 */
	private void setTabBorder(int tabIndex) {
		boolean selected = tabIndex == tabPane.getSelectedIndex();
		int tabPlacement = tabPane.getTabPlacement();
		if (!((JYTabbedPane) tabPane).getTabRotationEnabled()
				&& tabPlacement != SwingConstants.BOTTOM) {
			tabPlacement = SwingConstants.TOP;
		}
		tabsPanel.getTab(tabIndex).setBorder(new EmptyBorder(adaptJYTabbedPaneInsets(getTabInsets(selected),
				tabPlacement, true)));
	}

	/**
	 * TOP-based insets (3, 10, 2, 10), the same for selected and unselected tabs here;
	 * adaptJYTabbedPaneInsets turns them for the placement.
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
	 * BOTTOM, (10,2,10,3) for RIGHT and (10,3,10,2) for LEFT in left-to-right. With
	 * considerOrientation false the left-to-right mapping is always used.
	 */
	private Insets adaptJYTabbedPaneInsets(Insets geometry, int tabPlacement,
			boolean considerOrientation) {
		Insets ret = null;
		boolean ltr = considerOrientation ? tabPane.getComponentOrientation().isLeftToRight()
				: true;

		// TOP in right-to-left only swaps left and right.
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
			// TOP in left-to-right, or any other placement value, returns the argument itself.
			ret = geometry;
		}

		return ret;
	}

	/**
	 * Depth-first: children are rearranged before their container, then rotatable components get
	 * their rotation and toolbars their orientation; the content panel and everything in it are
	 * skipped, so page content is never rearranged.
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
			// Placements are 1 TOP, 2 LEFT, 3 BOTTOM, 4 RIGHT, so the difference runs from -3 to
			// 3; -1 and 3 are a clockwise quarter turn, 1 and -3 counterclockwise, ±2 a half turn.
			int rotation = tabPlacement - oldPlacement;

			// Only the parent container has rotated positions for the toolbar
			boolean toolBarParent = (c == tabAreaPanel)
					|| (c == leadingTabsPanel)
					|| (c == trailingTabsPanel);

			// BorderLayouts are kept mirrored for BOTTOM, and for LEFT in the three tab area
			// panels; the old mirroring is undone first, then rotated, then the new mirroring
			// applied.
			if ((oldPlacement == BOTTOM)
					|| ((oldPlacement == LEFT) && toolBarParent)) {
				reflection = 1;
			}

			// Process the reflection
			if (reflection != 0) {
				// Example for tabAreaPanel from TOP to LEFT: no reflection to undo; a
				// counterclockwise turn moves the leading panel from BEFORE_LINE_BEGINS to
				// AFTER_LAST_LINE and the trailing panel to BEFORE_FIRST_LINE; the LEFT reflection
				// then swaps them, leaving leading on top, as getBLConstraints gives.
				flipBorderLayout(bl, oldPlacement == BOTTOM);
			}

			// Process the rotation; Math.abs is required here to handle valid,
			// but negative rotations like -1 (LEFT to TOP)
			if (rotation != 0) {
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
			// A BoxLayout's axis cannot be changed, so a new one with the other axis replaces it
			// when the placement switches between horizontal and vertical.
			if (oldHoriz != nowHoriz) {
				int axis = ((BoxLayout) lm).getAxis();
				int newAxis = axis == BoxLayout.LINE_AXIS ? BoxLayout.PAGE_AXIS
						: axis == BoxLayout.PAGE_AXIS ? BoxLayout.LINE_AXIS
								: axis == BoxLayout.X_AXIS ? BoxLayout.Y_AXIS
										: BoxLayout.X_AXIS;
				c.setLayout(new BoxLayout(c, newAxis));
			}
		} else if (lm instanceof OverlapBoxLayout) {
			// OverlapBoxLayout takes its axis directly from the new placement, whatever the old
			// one was.
			boolean horizontal = (tabPlacement == TOP)
					|| (tabPlacement == BOTTOM);
			OverlapBoxLayout.Axis axis = horizontal ? OverlapBoxLayout.Axis.LINE
					: OverlapBoxLayout.Axis.PAGE;
			((OverlapBoxLayout) lm).setAxis(axis);
		}
	}

	/**
	 * Rotates the components of four regions by one quarter through pairwise swaps;
	 * counterclockwise, components move from top to left, left to bottom, bottom to right and
	 * right to top; CENTER is untouched.
	 */
	private void rotateBorderLayout(BorderLayout bl, boolean clockwise) {
		String[] regions = { BorderLayout.BEFORE_FIRST_LINE,
				clockwise ? BorderLayout.AFTER_LINE_ENDS : BorderLayout.BEFORE_LINE_BEGINS,
				BorderLayout.AFTER_LAST_LINE,
				clockwise ? BorderLayout.BEFORE_LINE_BEGINS : BorderLayout.AFTER_LINE_ENDS };
		// Swaps run from the last pair down to the first, which carries each component exactly one
		// step around the ring.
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
	 * Swaps the components of two opposite regions: left and right when reflectH is true,
	 * otherwise top and bottom; an empty region simply receives the other's component.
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
	 * 1, LEFT 2, BOTTOM 3, RIGHT 4). Each row reads {from placement, placement, suggested region,
	 * result}. With fromPlacement TOP and placement TOP, no row matches, so the suggestion comes back
	 * unchanged. With LEFT, BEFORE_FIRST_LINE becomes BEFORE_LINE_BEGINS.
	 */
	private String getBLConstraints(int fromPlacement, int placement,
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

		// BOTTOM as source is handled as TOP unless the target is TOP; from BOTTOM to TOP, the
		// reverse test of row {1, 3, 1, 2} maps AFTER_LAST_LINE back to BEFORE_FIRST_LINE.
		if ((fromPlacement == BOTTOM) && (placement != TOP)) {
			fromPlacement = TOP;
		}

		int mappedRegion = NONE;
		// Any suggestion other than the first three region names, CENTER included, is handled as
		// AFTER.
		int sug = suggestion.equals(BorderLayout.BEFORE_FIRST_LINE) ? FIRST
				: suggestion.equals(BorderLayout.AFTER_LAST_LINE) ? LAST
						: suggestion.equals(BorderLayout.BEFORE_LINE_BEGINS) ? BEFORE
								: AFTER;
		// The first matching row, forward or reversed, decides; with no match the suggestion is
		// returned as it was.
		for (int i = 0; i < pairs.length; i++) {

			if (fromPlacement == pairs[i][0] && placement == pairs[i][1]
					&& sug == pairs[i][2]) {
				mappedRegion = pairs[i][3];
				break;
			}
			// The reverse test reads a row backwards, from result to suggestion. It can only match
			// when fromPlacement equals a row's second column (2, 3 or 4), never for fromPlacement
			// 1.
			if (placement == pairs[i][0] && fromPlacement == pairs[i][1]
					&& sug == pairs[i][3]) {
				mappedRegion = pairs[i][2];
				break;
			}
		}

		String ret = suggestion;
		switch (mappedRegion) {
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

	/**
	 * With tab rotation disabled, components inside a Tab or inside the plus panel, and calls with
	 * no component, get no rotation, while other components still follow the placement.
	 */
	public IRotatableComponent.Rotation placementToRotation(Container c,
			int tabPlacement) {
		boolean tabRotationEnabled = ((JYTabbedPane) tabPane)
				.getTabRotationEnabled();
		boolean isInTab = ((c instanceof Tab) || 
				SwingUtilities.getAncestorOfClass(Tab.class, c) != null);
		boolean isInPlusTab = SwingUtilities.getAncestorOfClass(
				BasicJYTabbedPaneUI.PlusComponentPanel.class, c) != null;
		if (!tabRotationEnabled && ((c == null) || isInTab || isInPlusTab)) {
			return Rotation.NONE; // not rotatable
		}

		// LEFT maps to Rotation.LEFT, RIGHT to Rotation.RIGHT, TOP and BOTTOM to NONE.
		return (tabPlacement == TOP) || (tabPlacement == BOTTOM) ? Rotation.NONE
				: (tabPlacement == LEFT) ? Rotation.LEFT : Rotation.RIGHT;
	}

	/**
	 * Repaints the one-pixel line between the selected tab and the content panel, spanning the
	 * content panel's other dimension; example: TOP with the selected tab at y 0 and height 24
	 * repaints the row y = 24.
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

		// LEFT and RIGHT were swapped above for right-to-left vertical tabs, so the line is placed
		// on the side the tabs actually occupy.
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

	/**
	 * Alignment of the tab controls along an axis: 0.5 by default, 1 or 0 toward the content for
	 * the matching placements, overridable by a key holding TOP_LEFT, CENTER or BOTTOM_RIGHT.
	 */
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
			// Any other key value makes Alignment.valueOf throw IllegalArgumentException.
			if (t != null) {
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
		// Nothing happens without a selection or while the tabs panel does not yet hold the
		// selected index.
		if (tabIndex < 0 || tabIndex >= tabsPanel.getTabCount()) {
			return;
		}

		Font tabFont = tabPane.getFont();

		// Under a Synth look and feel the tab font comes from the tab region's style rather than
		// from the pane.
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
		// Counts as changed when the pane font's family or size differs from the tab font; false
		// when the pane has no font.
		boolean fontFamilyChanged = tabPane.getFont() == null ? false : !((tabPane
				.getFont().getFamily().equals(tabFont.getFamily()))
				&& (tabPane.getFont().getSize() == tabFont.getSize()));
		// The branches compare the selected tab's current style with the wanted one; example:
		// selection moves from bold tab A to plain tab B, so B is not bold and the bold branch
		// sets B bold and every other tab, A included, plain.
		if (fontFamilyChanged && !paintAsBold) {
			for (int i = 0; i < tabsPanel.getTabCount(); i++) {
				JComponent comp = tabsPanel.getTab(i).getComponent();
				if (comp.getClientProperty("html") != null) {
					comp.setFont(tabFont.deriveFont(Font.ITALIC));
				}
				comp.setFont(tabFont);
			}
		} else if (paintAsBold && (fontStyle & Font.BOLD) != Font.BOLD) {
			// Bold mode rewrites every tab, not only the selected one, so the previously selected
			// tab loses its bold style.
			for (int i = 0; i < tabsPanel.getTabCount(); i++) {
				JComponent comp = tabsPanel.getTab(i).getComponent();
				if (i == tabIndex) {
					comp.setFont(tabFont.deriveFont(Font.BOLD));
				} else {
					comp.setFont(tabFont.deriveFont(Font.PLAIN));
				}
			}
		} else if (!paintAsBold && (fontStyle & Font.BOLD) == Font.BOLD) {
			// Bold mode off while the selected tab is still bold: only that tab goes back to
			// plain.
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
		for (Tab tab : tabsPanel.getTabs()) {
			tab.getCloseButton().setVisible(
					closeButtonStrategy.isButtonVisible(
							(JYTabbedPane) tabPane, tab));
		}
	}

	/**
	 * Two borders are built once per call and shared between tabs: the selected insets for the
	 * selected index, the other insets for the rest.
	 */
	void updateAllTabBorders() {
		Insets insets = getTabInsets(false);
		Insets selectedInsets = getTabInsets(true);
		int tabPlacement = tabPane.getTabPlacement();
		if (!((JYTabbedPane) tabPane).getTabRotationEnabled()
				&& tabPlacement != SwingConstants.BOTTOM) {
			tabPlacement = SwingConstants.TOP;
		}
		EmptyBorder empty = new EmptyBorder(adaptJYTabbedPaneInsets(insets, tabPlacement,
				true));
		EmptyBorder emptySelected = new EmptyBorder(adaptJYTabbedPaneInsets(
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
	 * In trailing-avoid mode no gap is drawn when the selected tab is the one at the trailing
	 * edge, as that tab is hidden by the viewport layout.
	 */
	public boolean isPaintContentBorderGap4SelectedTabEnabled() {
		if (avoidTrailingCroppedTabs) {
			return tabsPanelViewport.getTrailingViewTabIndex() != tabPane
					.getSelectedIndex();
		}
		return true;
	}

	/**
	 * Focus given to the pane moves on to the selected Tab component.
	 */
	public void focusGained(FocusEvent e) {
		int index = tabPane.getSelectedIndex();
		if (index >= 0) {
			this.tabsPanel.getTab(index).requestFocus();
		}
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * These overrides only widen base-class methods to public so other classes can call them.
	 */
	@Override
	public void assureRectsCreated(int tabCount) {
		super.assureRectsCreated(tabCount);
	}

	@Override
	public Insets getContentBorderInsets(int tabPlacement) {
		return super.getContentBorderInsets(tabPlacement);
	}

	/**
	 * The placement is ignored; insets come from getTabAreaPanelInsets, zero here.
	 */
	@Override
	public Insets getTabAreaInsets(int tabPlacement) {
		return getTabAreaPanelInsets();
	}

	protected Insets getTabAreaPanelInsets() {
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Ends editing in every label tab; run before tabs are added, removed, reselected or scrolled,
	 * so no title editor stays open over a tab that moves.
	 */
	public void cancelTabEdit() {
		for (Tab tab : getTabsPanel().getTabs()) {
			JComponent comp = tab.getComponent();
			if (comp instanceof JYLabel) {
				((JYLabel) comp).stopEdit();
			}
		}
	}

	/**
	 * Names accepted by the tabControls alignment keys and their float values for Swing alignment.
	 */
	enum Alignment
	{
		TOP_LEFT(0),
		CENTER(.5f),
		BOTTOM_RIGHT(1);

		private float alignment;

		private Alignment(final float alignment)
		{
			this.alignment = alignment;
		}

		public float asFloat()
		{
			return this.alignment;
		}
	}

	/**
	 * A strip drawn at a viewport edge where tabs continue; it stays hidden until the viewport
	 * layout runnable shows it, is left out of the overlap layout by TabsPanelOverlapHandler and
	 * positions itself in setBounds.
	 */
	class CroppedEdge extends JPanel
	{
		private static final long	serialVersionUID	= 5416935823810362916L;
		private boolean leading;

		public CroppedEdge(final boolean leading)
		{
			super();
			this.leading = leading;
			setVisible(false);
			setOpaque(false);
			setLayout(null);
			setFocusable(false); // Shouldn't get involved in tabbing management!
		}

		@Override
		public Dimension getPreferredSize()
		{
			return new Dimension(0,0);
		}

		public int getCroppedEdgeSize()
		{
			return croppedEdgeSize;
		}

		/**
		 * croppedEdgeSize along the scroll axis, and across it the first tab's maximum size, or 0
		 * without tabs.
		 */
		@Override
		public Dimension getMaximumSize()
		{
			final int size = getCroppedEdgeSize();
			final int placement = tabPane.getTabPlacement();
			if(placement == BasicJYTabbedPaneUI.LEFT || placement == BasicJYTabbedPaneUI.RIGHT)
			{
				return new Dimension((tabsPanel.getTabCount() == 0)? 0 : tabsPanel.getFirstTab().getMaximumSize().width, size);
			}
			else
			{
				return new Dimension(size, (tabsPanel.getTabCount() == 0)? 0 : tabsPanel.getFirstTab().getMaximumSize().height);
			}
		}

		@Override
		public Dimension getMinimumSize()
		{
			return getMaximumSize();
		}

		/**
		 * Ignores the size and mostly the position the layout passes in and pins the strip to the
		 * visible view rect instead.
		 */
		@Override
		public void setBounds(final int x, final int y, int w, int h)
		{
			int nx = x;
			int ny = y;

			final Dimension size = getMaximumSize();
			w = size.width;
			h = size.height;

			// The view rect is in tabs panel coordinates, the same space as this strip's bounds.
			final Rectangle vBounds = tabsPanelViewport.getViewRect();

			final int placement = tabPane.getTabPlacement();

			final boolean ltr = getComponentOrientation().isLeftToRight();

			if (isVerticalTabPlacement())
			{
				if ((placement == BasicJYTabbedPaneUI.LEFT && ltr)||
					(placement == BasicJYTabbedPaneUI.RIGHT && !ltr))
				{
					nx = tabsPanel.getWidth() - w;
				}
				ny = leading ? vBounds.y : vBounds.y + vBounds.height - h;
			}
			else
			{
				// Leading in left-to-right, or trailing in right-to-left, sits at the view rect's
				// left edge, otherwise at its right edge; example: view rect x 40 width 200, size
				// 3, gives 40 and 237.
				nx = (leading && ltr) || (!leading && !ltr) ? vBounds.x : vBounds.x + vBounds.width - w;
				if (placement == BasicJYTabbedPaneUI.TOP)
				{
					// For TOP the strip is aligned with the bottom of the tabs panel, next to the
					// content; other horizontal placements keep the given y.
					ny = tabsPanel.getHeight() - h;
				}
			}
			setBounds_(nx, ny, w, h);
		}

		/**
		 * Lets subclasses place the strip with their own rules without this class's setBounds
		 * recomputing it.
		 */
		protected void setBounds_(final int x, final int y, final int width, final int height) {
			super.setBounds(x, y, width, height);
		}

		@Override
		public float getAlignmentX()
		{
			if(getTabbedPane().getTabPlacement() == JTabbedPane.LEFT)
			{
				return 1.0f;
			}
			else
			{
				return 0f;
			}
		}

		@Override
		public float getAlignmentY()
		{
			if(getTabbedPane().getTabPlacement() == JTabbedPane.TOP)
			{
				return 1.0f;
			}
			else
			{
				return 0f;
			}
		}

		/**
		 * The painter is looked up with a Synth context only under a Synth look and feel,
		 * otherwise with null.
		 */
		@Override
		protected void paintComponent(final Graphics g)
		{
			super.paintComponent(g);
			SynthContext ctx = null;
			if(UIManager.getLookAndFeel() instanceof SynthLookAndFeel)
			{
				ctx = new SynthContext(tabPane, Region.TABBED_PANE,
						SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE), 0);
			}
			final JYTabbedPanePainter painter = JYTabbedPanePainter.getInstance(ctx);
			painter.paintCroppedEdge(tabPane, new SyntheticaState(), tabPane.getTabPlacement(), leading, g,
					0, 0, getWidth(), getHeight(), croppedEdgeBackground, croppedEdgeForeground);
		}
	}

	/**
	 * Panel which hosts the plus component
	 */
	class PlusComponentPanel extends JPanel {

		private static final long serialVersionUID = -9038268180426245492L;

		/**
		 * Laid out in a row, turned for vertical placements at the end of the constructor: cropped
		 * edge, gap, then the pane holding the plus button.
		 */
		private JPanel croppedEdgePane;
		private JPanel gapPane;
		JPanel buttonPane;
		int plusButtonGap;

		public PlusComponentPanel() {
			// the UI, as the enclosing instance, is known before super(), which matters because
			// JPanel calls updateUI() during construction
			super();
			setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
			setOpaque(false);
			// This edge variant is only repositioned while the tabs overflow; when they all fit it
			// keeps the bounds the box layout gives it.
			croppedEdgePane = new CroppedEdge(false)
			{
				private static final long	serialVersionUID	= -5943710616103001376L;

				@Override
				public Dimension getPreferredSize()
				{
					return new Dimension(croppedEdgeSize, croppedEdgeSize);
				}

				@Override
				public void setBounds(final int x, final int y, int width, int height)
				{
					int nx = x;
					int ny = y;
					// It takes its maximum size and hugs the side of the plus panel next to the
					// content, mirroring CroppedEdge for TOP, LEFT and RIGHT.
					if(!tabsPanelViewport.isViewCompletelyVisible())
					{
						width = getMaximumSize().width;
						height = getMaximumSize().height;
						final int placement = tabPane.getTabPlacement();
						final boolean ltr = getComponentOrientation().isLeftToRight();
						if(isVerticalTabPlacement())
						{
							nx = (placement == BasicJYTabbedPaneUI.LEFT && ltr) || (placement == BasicJYTabbedPaneUI.RIGHT && !ltr)?
										getParent().getWidth() - width : 0;
						}
						else
						{
							ny = (placement == BasicJYTabbedPaneUI.TOP)? getParent().getHeight() - height : 0;
						}
					}
					this.setBounds_(nx, ny, width, height);
				}
			};
			add(croppedEdgePane);

			// An empty panel of plusButtonGap pixels along the scroll axis between the edge and
			// the button.
			gapPane = new JPanel(null)
			{
				private static final long	serialVersionUID	= 478728021825728313L;

				@Override
				public Dimension getPreferredSize()
				{
					return isVerticalTabPlacement()? new Dimension(0, plusButtonGap) :
							new Dimension(plusButtonGap, 0);
				}

				@Override
				public Dimension getMinimumSize()
				{
					return getPreferredSize();
				}
			};
			// The same client property is set on the button pane; both are read by the Synthetica
			// look and feel.
			gapPane.putClientProperty("Synthetica.panel.paintViewportAware", false);
			add(gapPane);
			buttonPane = new JPanel(new BorderLayout());
			buttonPane.putClientProperty("Synthetica.panel.paintViewportAware", false);
			buttonPane.add(createPlusButton());
			updatePlusButtonMargin();
			add(buttonPane);

			applyComponentOrientation(tabPane.getComponentOrientation());
			// Built for TOP, then rearranged to the current placement like the area components.
			updateLayout(this, JTabbedPane.TOP, tabPane.getTabPlacement());
			// Starts with the appearance matching the current scroll state; later the viewport
			// layout runnable updates it.
			updateAppearance(tabsPanelViewport.isViewCompletelyVisible(),
					tabsPanelViewport.isScrollEndReached());
		}

		/**
		 * Border of the button pane from the "JYTabbedPane.plusButton.margin" insets, turned for
		 * the placement; for LEFT, left and right are swapped before adaptJYTabbedPaneInsets turns
		 * them.
		 */
		void updatePlusButtonMargin() {
			Insets margin = SyntheticaLookAndFeel.getInsets("JYTabbedPane.plusButton.margin", tabPane, false);
			int tabPlacement = tabPane.getTabPlacement();
			if(tabPlacement == JTabbedPane.LEFT)
				margin = new Insets(margin.top, margin.right, margin.bottom, margin.left);
			buttonPane.setBorder(new EmptyBorder(adaptJYTabbedPaneInsets(margin, tabPlacement, true)));
		}

		@Override
		public void updateUI() {
			super.updateUI();
			plusButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.plusButtonGap", tabPane, 4);
			// buttonPane is still null when updateUI runs during JPanel's constructor; the
			// constructor applies the margin itself later.
			if(buttonPane!=null)
				updatePlusButtonMargin();
		}

		public void updateAppearance(boolean isViewPortCompletelyFilled,
				boolean isViewPortScrollingEndReached) {
			// The edge shows only while tabs overflow and the scroll end is not reached, and never
			// in trailing-avoid mode.
			croppedEdgePane.setVisible(avoidTrailingCroppedTabs ? false : !isViewPortCompletelyFilled && !isViewPortScrollingEndReached);
			// The gap and button panes paint their background exactly while the edge is shown,
			// when tabs can lie under the plus panel.
			gapPane.setOpaque(croppedEdgePane.isVisible());
			buttonPane.setOpaque(croppedEdgePane.isVisible());
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension pref = super.getPreferredSize();
			if(tabsPanel==null)
				return pref;
			// Across the scroll axis the panel is at least as large as the largest tab's preferred
			// size, so it matches the tab row; before tabsPanel is set only the panel's own size
			// counts.
			if(isVerticalTabPlacement()) {
				for(Component c : tabsPanel.getTabs())
					pref.width = Math.max(pref.width, c.getPreferredSize().width);
			}
			else {
				for(Component c : tabsPanel.getTabs())
					pref.height = Math.max(pref.height, c.getPreferredSize().height);
			}
			return pref;
		}

		@Override
		public Dimension getMaximumSize() {
			return getPreferredSize();
		}

		/**
		 * Same alignment rule as CroppedEdge, pushing the panel toward the content side.
		 */
		@Override
		public float getAlignmentX() {
			int tabPlacement = tabPane.getTabPlacement();
			boolean ltr = tabPane.getComponentOrientation().isLeftToRight();
			return tabPlacement == JTabbedPane.LEFT && ltr || tabPlacement == JTabbedPane.RIGHT && !ltr ? 1 : 0;
		}

		@Override
		public float getAlignmentY() {
			return tabPane.getTabPlacement() == JTabbedPane.TOP ? 1 : 0;
		}

		/**
		 * While tabs overflow, the panel sits just after the last visible tab, but never past the
		 * viewport's trailing edge; when all tabs fit the layout's bounds are kept.
		 */
		@Override
		public void setBounds(int x, int y, int width, int height) {
			if(!tabsPanelViewport.isViewCompletelyVisible()) {
				int gap = ((JYTabbedPane)tabPane).getTabGap();
				Rectangle lastVisibleTabBounds = new Rectangle();
				// Scans from the end for the last visible tab. If none is visible, lastVisibleTabBounds
				// stays an empty rectangle at 0,0.
				for (int i = tabsPanel.getTabCount() - 1; i >= 0; i--) {
					Tab t = tabsPanel.getTab(i);
					if(t.isVisible()) {
						lastVisibleTabBounds = t.getBounds();
						break;
					}
				}
				width = getPreferredSize().width;
				height = getPreferredSize().height;
				Rectangle viewPortBounds = tabsPanelViewport.getViewRect();
				if(isVerticalTabPlacement()) {
					y = Math.min(viewPortBounds.y+viewPortBounds.height - height, lastVisibleTabBounds.y+lastVisibleTabBounds.height+gap);
				}
				else {
					// Example, left-to-right: view rect x 0 width 300, panel width 30, last
					// visible tab ending at 250, gap 2: min(270, 252) = 252. Right-to-left mirrors
					// this with max against the view's left edge.
					x = getComponentOrientation().isLeftToRight()
							? Math.min(viewPortBounds.x+viewPortBounds.width- width, lastVisibleTabBounds.x+lastVisibleTabBounds.width+gap)
							: Math.max(viewPortBounds.x, lastVisibleTabBounds.x-(width+gap));
				}
			}
			super.setBounds(x, y, width, height);
		}

	}

	/**
	 * This is the panel used to draw the background for a specific tab placement.
	 */
	class TabAreaPanel extends JPanel implements UIResource {

		private static final long serialVersionUID = 7275702352762336232L;

		public TabAreaPanel() {
			super(new BorderLayout());
			setName("JYTabbedPane.TabAreaPanel");
			setOpaque(false);
			setBorder(new Border() {
				@Override
				public Insets getBorderInsets(Component c) {
					// Zero by default; subclasses supply TOP-based insets through
					// getTabAreaPanelInsets and they are turned for the placement.
					return adaptJYTabbedPaneInsets(getTabAreaPanelInsets(),
							tabPane.getTabPlacement(), true);
				}

				@Override
				public boolean isBorderOpaque() {
					return false;
				}

				@Override
				public void paintBorder(Component c, Graphics g, int x, int y, int width,
						int height) {
				}
			});
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			int tabPlacement = tabPane.getTabPlacement();
			SynthContext context = null;
			if(UIManager.getLookAndFeel() instanceof SynthLookAndFeel)
				context = new SynthContext(tabPane, Region.TABBED_PANE, SynthLookAndFeel.getStyle(tabPane, Region.TABBED_PANE), 0);
			// The tab area background is drawn by the JYTabbedPanePainter, with a Synth context
			// only under a Synth look and feel.
			JYTabbedPanePainter.getInstance(context).paintTabbedPaneTabAreaBackground(tabPane, new SyntheticaState(0), tabPlacement, 0, g, 0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * Label showing the title of a tab; mouse events are forwarded to the tabs viewport.
	 */
	class TabLabel extends JYLabel {


		private static final long serialVersionUID = 695466598960280638L;

		/**
		 * Constructor creates tab label with a mouse handler
		 */
		public TabLabel() {
			// isEnabled and getForeground read the UI; as the enclosing instance it is set before
			// super() in case the superclass constructor calls them.
			super();
			// One handler serves all three listener kinds and forwards events to the viewport, so
			// pressing, dragging and wheel turns on a label act like those on the tab area.
			TabLabelMouseHandler mh = new TabLabelMouseHandler();
			addMouseListener(mh);
			addMouseMotionListener(mh);
			addMouseWheelListener(mh);
		}

		/**
		 * A disabled tab cannot be edited even when the label is editable.
		 */
		@Override
		public boolean isEditable() {
			if(isEnabled() && super.isEditable()) {
				return true;
			}
			return false;
		}

		@Override
		public void commitEdit() {
			// The edited text goes to the pane; the resulting "title" event then writes it back
			// into this label.
			tabPane.setTitleAt(getTabIndex(), editor.getText());
			stopEdit();
		}

		@Override
		public boolean isEnabled() {
			int tabIndex = getTabIndex();
			// Follows the pane's enabled state for this tab; outside a Tab, or with a stale index,
			// the label's own state counts.
			return tabIndex < 0 || tabIndex >= tabPane.getTabCount() ? super.isEnabled() : tabPane.isEnabledAt(tabIndex);
		}

		/* (non-Javadoc)
		 * @see de.javasoft.swing.JYLabel#getForeground()
		 */
		@Override
		public Color getForeground() {
			int tabIndex = getTabIndex();
			Color defaultfg = getDefaultTabForeground(tabIndex);
			Color fg = tabIndex == -1 ? null : tabPane.getForegroundAt(tabIndex);
			// A per-tab foreground set by the application wins; none or a UI resource color gives
			// getDefaultTabForeground, black here.
			return fg == null || fg instanceof ColorUIResource ? defaultfg : fg;
		}

		private int getTabIndex() {
			int tabIndex = -1;
			Component p = getParent();
			// Reads the index from the Tab two levels up; -1 while the label is not inside one.
			if(p!=null && p.getParent()!=null)
				tabIndex = ((Tab)getParent().getParent()).getTabIndex();
			return tabIndex;
		}

	}

	/* package */class TabLabelMouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener {

		/**
		 * Set from tabsPanelViewport when the handler is built, so a label created before the
		 * viewport would have no target.
		 */
		private Component target;

		TabLabelMouseHandler() {
			target = tabsPanelViewport;
		}

		/**
		 * Converts the event into the viewport's coordinate space and dispatches it there, where
		 * the viewport listeners handle it.
		 */
		private void dispatchMouseEvent(MouseEvent e) {
			target.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, target));
		}

		private void dispatchMouseWheelEvent(MouseWheelEvent e) {
			target.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, target));
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			dispatchMouseEvent(e);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			dispatchMouseEvent(e);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			dispatchMouseEvent(e);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			dispatchMouseEvent(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			dispatchMouseEvent(e);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			dispatchMouseEvent(e);
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			dispatchMouseEvent(e);
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			dispatchMouseWheelEvent(e);
		}

	}

	/**
	 * A panel which holds all {@link Tab}s of the {@link JYTabbedPane}. The
	 * {@link TabsPanel} will configure the layout manager for the {@link Tab}s and
	 * manage the {@link JYTabbedPane}s left cropped tab, right cropped tab and the
	 * plus component. Moreover it is used to provide handy Z-Order-Management, like
	 * bringing a tab to the foreground.
	 */
	public class TabsPanel extends JPanel {

		/**
		 * Generated serial version ID.
		 */
		private static final long serialVersionUID = -5953802488838816461L;

		/**
		 * Tabs in tab-index order; the panel's child order also contains the cropped edges and
		 * plus panel and is changed by updateZOrder, so tab indexes always come from this list.
		 */
		private ArrayList tabs;
		/**
		 * Created once with the panel and kept as children at all times; only their visibility
		 * changes.
		 */
		CroppedEdge leadingCroppedEdge;
		CroppedEdge trailingCroppedEdge;
		/**
		 * Non-null exactly while the plus button is shown; getShowPlusButton reads the flag from
		 * this field.
		 */
		PlusComponentPanel plusComponentPanel;

		/**
		 * Constructs a new {@link TabsPanel} for the enclosing {@link BasicJYTabbedPaneUI}.
		 */
		public TabsPanel() {
			super();
			setName("JYTabbedPane.TabsPanel");
			int direction = tabPane.getTabPlacement();
			// Together with the filter this layout arranges the tabs and plus panel along the
			// placement's axis, overlapped by the tab gap, while leaving the cropped edges out.
			TabsPanelOverlapHandler overlapHandler = new TabsPanelOverlapHandler();
			OverlapBoxLayout layout = new TabsPanelOverlapLayout(this,
					(direction == SwingConstants.TOP || direction == SwingConstants.BOTTOM) ? OverlapBoxLayout.Axis.LINE
							: OverlapBoxLayout.Axis.PAGE, JComponent.class, overlapHandler);
			Integer overlapSize = ((JYTabbedPane) tabPane).getTabGap();
			layout.setOverlapSize(overlapSize == null ? 0 : overlapSize);
			setLayout(layout);
			tabs = new ArrayList();
			// Edges are added through super.add, since this class's add(Component) throws; z-order
			// 0 and 1 put them above all later children, as Swing paints lower z-order on top.
			leadingCroppedEdge = new CroppedEdge(true);
			leadingCroppedEdge.setName("JYTabbedPane.LeadingCroppedEdge");
			super.add(leadingCroppedEdge);
			setComponentZOrder(leadingCroppedEdge, 0);
			trailingCroppedEdge = new CroppedEdge(false);
			trailingCroppedEdge.setName("JYTabbedPane.TrailingCroppedEdge");
			super.add(trailingCroppedEdge);
			setComponentZOrder(trailingCroppedEdge, 1);
			setOpaque(false);
		}

		/**
		 * Specifies the <code>showPlusButton</code> property. If set to
		 * <code>true</code> a plus button will be shown.
		 *
		 * @param showPlusButton
		 *            If <code>true</code> a plus button will be displayed.
		 */
		void setShowPlusButton(boolean showPlusButton) {
			// Repeated calls with the current value do nothing, so a second plus panel is never
			// added.
			if (showPlusButton == getShowPlusButton()) {
				return;
			}
			// A new PlusComponentPanel builds its plus button from the "addTab" action and appends
			// itself after the tabs.
			if (showPlusButton) {
				plusComponentPanel = new PlusComponentPanel();
				super.add(plusComponentPanel);
			} else {
				if (plusComponentPanel != null) {
					super.remove(plusComponentPanel);
				}
				plusComponentPanel = null;
			}
		}

		/**
		 * Returns the <code>showPlusButton</code> property.
		 *
		 * @return <code>true</code> if a plus button will be displayed.
		 */
		public boolean getShowPlusButton() {
			if (plusComponentPanel != null) {
				return true;
			}
			return false;
		}

		/**
		 * Use {@link #add(Tab)}.
		 *
		 * @throws UnsupportedOperationException
		 *             Don't call this method.
		 * @see #add(Tab)
		 */
		public Component add(Component tab) {
			// Plain components are rejected so every child besides the edges and plus panel is a
			// Tab also held in the tab list.
			throw new UnsupportedOperationException("Use method #add(Tab tab)");
		}

		/**
		 * Adds a {@link Tab} at the end of the {@link TabsPanel}.
		 *
		 * @param tab
		 *            The {@link Tab} to add, must not be <code>null</code>.
		 * @return The {@link Tab} added.
		 */
		public Tab add(Tab tab) {
			return add(tab, -1);
		}

		/**
		 * Use {@link #add(Tab, int)}.
		 *
		 * @throws UnsupportedOperationException
		 *             Don't call this method.
		 * @see #add(Tab, int)
		 */
		public Component add(Component tab, int index) {
			throw new UnsupportedOperationException("Use method #add(Tab tab, int index)");
		}

		/**
		 * Adds a {@link Tab} at the specified index the {@link TabsPanel}.
		 *
		 * @param tab
		 *            The {@link Tab} to add, must not be <code>null</code>.
		 * @param index
		 *            The index, use negative numbers to add at the end.
		 * @return The {@link Tab} added.
		 */
		public Tab add(Tab tab, int index) {
			// A negative index appends to the list; otherwise the tab is inserted and later ones
			// shift, and an index above the size throws IndexOutOfBoundsException.
			if (index < 0) {
				tabs.add(tab);
			} else {
				tabs.add(index, tab);
			}
			// The Integer is passed as layout constraint along with the child index.
			super.add(tab, Integer.valueOf(index), index);
			return tab;
		}

		/**
		 * Removes the {@link Tab} from the {@link TabsPanel} and from the
		 * {@link ArrayList} containing all {@link Tab}s.
		 *
		 * @param tab
		 *            The {@link Tab} to remove.
		 */
		public void remove(Tab tab) {
			tabs.remove(tab);
			super.remove(tab);
		}

		/**
		 * Removes the {@link Tab} at the specified index.
		 *
		 * @param index
		 *            The index.
		 */
		public void removeTab(int index) {
			// Throws IndexOutOfBoundsException for an index outside the tab list.
			Tab tab = (Tab) tabs.get(index);
			tabs.remove(index);
			super.remove(tab);
		}

		/**
		 * Removes all {@link Tab}s.
		 */
		public void removeAllTabs() {
			for (Tab tab : (ArrayList<Tab>) tabs) {
				super.remove(tab);
			}
			tabs.clear();
		}

		/**
		 * Returns a list containing all {@link Tab}s.
		 *
		 * @return A list containing all {@link Tab}s.
		 */
		public List<Tab> getTabs() {
			// Returns the internal list itself, not a copy.
			return tabs;
		}

		/**
		 * Returns the {@link Tab} at the specified index.
		 *
		 * @param index
		 *            The index from which to retrieve the {@link Tab}.
		 * @return The {@link Tab} at the specified index.
		 */
		public Tab getTab(int index) {
			// Out-of-range indexes give null instead of an exception.
			if (index >= 0 && index < tabs.size()) {
				return (Tab) tabs.get(index);
			}
			return null;
		}

		/**
		 * Returns the index at which the specified {@link Tab} is located.
		 *
		 * @param tab
		 *            The tab for which to find the index.
		 * @return The index or -1 if tab could not be found.
		 */
		public int getTabIndex(Tab tab) {
			return tabs.indexOf(tab);
		}

		/**
		 * Returns the number of {@link Tab}s.
		 *
		 * @return The number of {@link Tab}s.
		 */
		public int getTabCount() {
			return tabs.size();
		}

		/**
		 * Applies the current bounds of the {@link Tab}s, relative to the tab pane,
		 * to the tab rectangles of the UI.
		 */
		public void updateTabRects() {
			// Must run before the loop, which writes rects for every tab index.
			assureRectsCreated(getTabCount());
			for (int i = 0; i < getTabCount(); i++) {
				Tab tab = getTab(i);
				Point p = SwingUtilities.convertPoint(tab, 0, 0, tabPane);
				setTabRect(i, p.x, p.y, tab.getWidth(), tab.getHeight());
			}
		}

		/**
		 * Sets the bounds of a tab rectangle.
		 *
		 * @param tabIndex
		 *            The index in <code>rects</code>.
		 * @param x
		 *            The new tab rectangle x position.
		 * @param y
		 *            The new tab rectangle y position.
		 * @param width
		 *            The new tab rectangle width.
		 * @param height
		 *            The new tab rectangle height.
		 */
		public void setTabRect(int tabIndex, int x, int y, int width, int height) {
			// Overwrites the Rectangle already in rects; assureRectsCreated must have made room
			// for tabIndex.
			Rectangle tabRect = rects[tabIndex];
			tabRect.x = x;
			tabRect.y = y;
			tabRect.width = width;
			tabRect.height = height;
		}

		/**
		 * Returns the first {@link Tab}.
		 *
		 * @return The first {@link Tab}.
		 */
		public Tab getFirstTab() {
			return getTab(0);
		}

		/**
		 * Returns the last {@link Tab}.
		 *
		 * @return The last {@link Tab}.
		 */
		public Tab getLastTab() {
			return getTab(getTabCount() - 1);
		}

		/**
		 * The {@link TabsPanel} needs to be non-optimized (return false). Tabs might
		 * overlap and need to be drawn separately.
		 */
		public boolean isOptimizedDrawingEnabled() {
			return false;
		}

		/**
		 * Paints the children after updating their z-order, so that the selected
		 * tab is painted on top.
		 */
		protected void paintChildren(Graphics g) {
			// Z-order is recomputed before every paint, so the selected tab is drawn above the
			// others.
			boolean scrollEndReached = tabsPanelViewport.isScrollEndReached();
			int selectedIndex = tabPane.getSelectedIndex();
			if (selectedIndex >= 0) {
				// Without a plus panel the selected tab goes right below the two edges at index 2.
				if (!getShowPlusButton()) {
					tabsPanel.updateZOrder(2, selectedIndex);
				} else {
					// With a plus panel, before the scroll end it takes index 2 above the selected
					// tab, which moves to 3; at the scroll end it goes to the last index, under
					// everything.
					tabsPanel.updateZOrder(scrollEndReached ? 2 : 3, selectedIndex);
					tabsPanel.setComponentZOrder(plusComponentPanel, scrollEndReached ? (tabsPanel.getComponentCount() - 1) : 2);
				}
			}
			super.paintChildren(g);
		}

		/**
		 * Updates all {@link Tab}s's z-order, so the selected {@link Tab} will be
		 * left on top.
		 *
		 * @param zIndex
		 *            The z-index to set the selected {@link Tab}.
		 * @param selectedIndex
		 *            The selected {@link Tab}'s index.
		 */
		public void updateZOrder(int zIndex, int selectedIndex) {
			// Sets one z-order per tab: the selected tab gets zIndex, the others follow behind it,
			// mirrored when leftToRight is false.
			int tabPlacement = tabPane.getTabPlacement();
			boolean tabPlacementIsLeft = tabPlacement == SwingConstants.LEFT;
			boolean tabPlacementIsRight = tabPlacement == SwingConstants.RIGHT;
			boolean componentOrientationIsLeftToRight = tabPane.getComponentOrientation().isLeftToRight();
			boolean overlapInverse = ((JYTabbedPane) tabPane).getOverlapTabsInvers();
			for (int i = 0; i < tabs.size(); i++) {
				Component tab = (Component) tabs.get(i);
				// Example with four tabs, tab 1 selected and zIndex 2: the loop asks for 3, 2, 4,
				// 5 for tabs 0 to 3 when leftToRight is true, and for 5, 2, 4, 3 after mirroring.
				int index = zIndex;
				if (i < selectedIndex) {
					index += (i + 1);
				} else if (i > selectedIndex) {
					index += i;
				}
				// True for LEFT placement and for right-to-left TOP or BOTTOM;
				// getOverlapTabsInvers flips it.
				boolean leftToRight = (tabPlacementIsLeft || (!tabPlacementIsRight && !componentOrientationIsLeftToRight));
				if (overlapInverse) {
					leftToRight = !leftToRight;
				}
				// Mirroring maps index to tabs.size() + 2 * zIndex - index, reversing the order of
				// the unselected tabs.
				if (i != selectedIndex && leftToRight == false) {
					index = tabs.size() + zIndex * 2 - index;
				}
				setComponentZOrder(tab, index);
			}
		}

		final Action createMnemonicAction() {
			return new SetSelectedTabAction();
		}

		final Action createScrollTabIndexToVisibleAction() {
			return new ScrollTabIndexToVisibleAction();
		}

		final Action createAddTabAction() {
			return new AddTabAction();
		}

		static class TabsPanelOverlapHandler extends OverlapBoxLayout.ComponentFilter {
			@Override
			public boolean accept(Component component, Class constraint,
					Object childLayout) {
				// Rejects CroppedEdge components from the overlap layout, since they place
				// themselves in setBounds.
				return !(component instanceof CroppedEdge);
			}
		}

		class TabsPanelOverlapLayout extends OverlapBoxLayout {

			TabsPanelOverlapLayout(Container target, OverlapBoxLayout.Axis axis, Class align,
					OverlapBoxLayout.ComponentFilter filter) {
				super(target, axis, align, filter);
			}

			@Override
			public void layoutContainer(Container target) {
				super.layoutContainer(target);
				// After each layout the one-pixel gap under the selected tab is repainted, since
				// the tab may have moved.
				repaintContentBorderGap();
			}
		}

		class SetSelectedTabAction extends AbstractAction {

			private static final long serialVersionUID = -40705378264240905L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				String s = evt.getActionCommand();
				if ((s != null) && (s.length() > 0)) {
					// Only the first character counts, compared in upper case with each label's
					// displayed mnemonic; example: command "f" matches mnemonic 'F'.
					char mn = s.toUpperCase().charAt(0);
					for(int i=0; i<getTabCount(); i++) {
						JComponent c = getTab(i).getComponent();
						// Tabs with a custom component and disabled tabs are skipped; the first
						// match is selected and scrolled into view when not fully visible.
						if(
							(c instanceof JLabel) &&
							new String(new char[] { (char)((JLabel) c).getDisplayedMnemonic()}).toUpperCase().charAt(0)==mn &&
							tabPane.isEnabledAt(i)
						) {
							tabPane.setSelectedIndex(i);
							updateTabFontStyle();
							Rectangle vr = SwingUtilities.convertRectangle(
								tabsPanelViewport.getParent(),
								tabsPanelViewport.getBounds(),
								tabPane);
							if(!vr.contains(rects[i]))
								tabsPanelViewport.setLeadingTabIndex(i);
							break;
						}
					}
				}
			}
		}

		class ScrollTabIndexToVisibleAction extends AbstractAction {
			private static final long serialVersionUID = -4206367017205908279L;

			@Override
			public void actionPerformed(ActionEvent evt) {
				String s = evt.getActionCommand();
				if ((s != null) && (s.length() > 0)) {
					// The command must be a decimal tab index; other text makes Integer.parseInt
					// throw NumberFormatException.
					int tabIndex = Integer.parseInt(s);
					Rectangle vr = SwingUtilities.convertRectangle(
							tabsPanelViewport.getParent(),
							tabsPanelViewport.getBounds(),
							tabPane);
					if (tabIndex < rects.length
							&& !vr.contains(rects[tabIndex]))
						tabsPanelViewport.setLeadingTabIndex(tabIndex);
				}
			}
		}

		class AddTabAction extends AbstractAction {

			private static final long serialVersionUID = 4096240284894333199L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Adds a tab titled "New Tab" without content, then moves it right after the
				// selected tab and selects it.
				JYTabbedPane pane = getTabbedPane();
				pane.addTab("New Tab", null);
				if(pane.getTabCount()>1) {
					// Example: three tabs with tab 0 selected: the new tab at index 3 moves to 1
					// and becomes selected.
					int newIndex = pane.getSelectedIndex()+1;
					pane.moveTab(pane.getTabCount()-1, newIndex);
					pane.setSelectedIndex(newIndex);
				}
			}

		}
	}

	public class TabsPanelViewport extends JViewport {

		private static final long serialVersionUID = 3083737645685481572L;
		/**
		 * True between the first drag over a tab and the mouse release; while true the glass pane
		 * shows the dragged tab.
		 */
		boolean dragging;
		/**
		 * Pointer position in viewport coordinates at drag start; DragGlassPane offsets the tab
		 * image by the pointer's distance from it.
		 */
		Point dragStart;
		int dragStartIndex;
		/**
		 * Tab under the pointer during a drag, -1 off the tabs; reset to -1 after a drop.
		 */
		int dragIndex;
		/**
		 * the tab at this index is drawn in complete at the leading border of the view
		 */
		int leadingTabIndex;
		/**
		 * Event time of the last auto-scroll step, compared with tabAutoScrollDelay to pace
		 * scrolling.
		 */
		private long lastAutoScroll;
		/**
		 * region at the border of the view for auto-scrolling
		 */
		private int autoScrollArea = 16;
		MouseEventGenerator mouseEventGenerator = new MouseEventGenerator();
		ScrollAnimator scrollAnimator = new ScrollAnimator();
		/**
		 * Last wheel position, cleared on mouse move and enter; the scroll animator uses it to
		 * update the hovered tab while the view moves under a resting pointer.
		 */
		Point mouseWheelPosition;
		/**
		 * Glass pane replaced during a drag, restored by enableDragging(false).
		 */
		private Component oldGlassPane;

		public TabsPanelViewport() {
			super();
			setName("JYTabbedPane.TabsPanelViewport");
			setOpaque(false);
			addMouseWheelListener(new TabsPanelViewportMouseWheelListener());
			addMouseListener(new TabsPanelViewportMouseListener());
			addMouseMotionListener(new TabsPanelViewportMouseMotionListener());
		}

		/**
		 * Re-targets viewport events to the tab pane, where the base class's mouse handling does
		 * selection and rollover.
		 */
		final void dispatchMouseEvent(MouseEvent me) {
			Point d = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), tabPane);
			Point v = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), this);
			// In trailing-avoid mode events over the hidden trailing tab are dropped.
			if (avoidTrailingCroppedTabs && mousePos2TabIndex(v.x, v.y) == getTrailingViewTabIndex()) {
				// events on the cropped trailing tab are discarded
				return;
			}
			// The copy keeps id, time, modifiers, click count and popup flag, with coordinates in
			// the tab pane's space.
			MouseEvent me2 = new MouseEvent(tabPane, me.getID(), me.getWhen(),
					me.getModifiers(), d.x, d.y, me.getClickCount(), me.isPopupTrigger());
			tabPane.dispatchEvent(me2);
		}

		/**
		 * Hit test in view coordinates: the viewport point and each rect are converted to the
		 * view, first match wins, -1 for none.
		 */
		final int mousePos2TabIndex(int x, int y) {
			Point mp = SwingUtilities.convertPoint(tabsPanelViewport, x, y, getView());
			for (int i = 0; i < rects.length; i++) {
				if (SwingUtilities.convertRectangle(tabPane, rects[i], getView()).contains(mp)) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Drop index for a drag: the tab under the pointer, moved by one when the pointer is in
		 * the half facing away from the drag direction, -1 when off the tabs.
		 */
		final int mousePos2DragStopIndex(int x, int y) {
			Point mp = SwingUtilities.convertPoint(tabsPanelViewport, x, y, getView());
			boolean ltr = tabPane.getComponentOrientation().isLeftToRight();
			boolean vertical = isVerticalTabPlacement();
			int delta = dragIndex - dragStartIndex;
			for (int i = 0; i < rects.length; i++) {
				Rectangle rect = SwingUtilities.convertRectangle(tabPane, rects[i], getView());
				if (rect.contains(mp)) {
					if (vertical) {
						rect.height = rect.height / 2;
					} else {
						rect.width = rect.width / 2;
					}
					// Halving keeps the top or left half; in right-to-left horizontal tabs the
					// leading half is the right one, hence the negation.
					boolean inLeadingHalf = !ltr && !vertical ? !rect.contains(mp) : rect.contains(mp);
					// Example: dragging right (delta > 0) with the pointer in the leading half of
					// tab 3 gives 2; dragging left with the pointer in the trailing half of tab 1
					// gives 2.
					if (delta < 0 && !inLeadingHalf) {
						return i + 1;
					} else if (delta > 0 && inLeadingHalf) {
						return i - 1;
					}
					return i;
				}
			}
			return -1;
		}

		final void doDrag(MouseEvent me) {
			// A synthetic event generator left running from an earlier drag stops once dragging
			// has ended.
			if (!dragging && mouseEventGenerator.isAlive()) {
				mouseEventGenerator.stop();
			}
			JRootPane rp = getRootPane();
			Component gp = rp.getGlassPane();
			if (dragging) {
				// The cursor shows whether a drop is possible here, and the glass pane redraws the
				// tab image at the pointer.
				if (gp instanceof DragGlassPane) {
					if (mousePos2DragStopIndex(me.getX(), me.getY()) >= 0) {
						rp.setCursor(WidgetUtils.getDragCursor());
					} else {
						rp.setCursor(WidgetUtils.getStopCursor());
					}
					((DragGlassPane) gp).update(me.getPoint());
				}
				// Hover follows the dragged-over tab, but only while a hover value is already set.
				if (tabPane.getClientProperty("Synthetica.MOUSE_OVER") != null
						&& dragIndex != (Integer) tabPane.getClientProperty("Synthetica.MOUSE_OVER")) {
					tabPane.putClientProperty("Synthetica.MOUSE_OVER", dragIndex);
					me.getComponent().repaint();
				}
				// auto-scroll
				Rectangle autoScrollAreaBefore = SwingUtilities.convertRectangle(getParent(), getBounds(), tabPane);
				Rectangle autoScrollAreaAfter = new Rectangle(autoScrollAreaBefore);
				if (isVerticalTabPlacement()) {
					autoScrollAreaBefore.y += autoScrollAreaBefore.height - autoScrollArea;
					autoScrollAreaBefore.height = autoScrollArea * 2;

					autoScrollAreaAfter.y += -autoScrollArea;
					autoScrollAreaAfter.height = autoScrollArea * 2;
				} else {
					autoScrollAreaBefore.x += autoScrollAreaBefore.width - autoScrollArea;
					autoScrollAreaBefore.width = autoScrollArea * 2;

					autoScrollAreaAfter.x += -autoScrollArea;
					autoScrollAreaAfter.width = autoScrollArea * 2;
					if (!tabPane.getComponentOrientation().isLeftToRight()) {
						Rectangle temp = autoScrollAreaBefore;
						autoScrollAreaBefore = autoScrollAreaAfter;
						autoScrollAreaAfter = temp;
					}
				}
				// The generator keeps posting events at the latest position, so scrolling
				// continues while the pointer rests in a zone.
				mouseEventGenerator.updateMousePosition(me.getX(), me.getY());
				long currentTimeMillis = me.getWhen();
				// Steps are paced by event time: at most one per tabAutoScrollDelay, and leaving
				// the zones stops the generator.
				if (currentTimeMillis - lastAutoScroll > tabAutoScrollDelay) {
					Point p = SwingUtilities.convertPoint(this, me.getPoint(), tabPane);
					if (autoScrollAreaBefore.contains(p) && !isScrollEndReached()) {
						scrollForward();
						if (!mouseEventGenerator.isAlive()) {
							mouseEventGenerator.start(me);
						}
					} else if (autoScrollAreaAfter.contains(p) && !isScrollStartReached()) {
						scrollBackward();
						if (!mouseEventGenerator.isAlive()) {
							mouseEventGenerator.start(me);
						}
					} else {
						mouseEventGenerator.stop();
					}
					lastAutoScroll = currentTimeMillis;
				}
			} else if (!dragging && dragIndex != dragStartIndex && dragIndex >= 0) {
				int dropIndex = mousePos2DragStopIndex(me.getX(), me.getY());
				if (dropIndex >= 0) {
					((JYTabbedPane) tabPane).moveTab(dragStartIndex, dropIndex);
				}
				dragIndex = -1;
			}
		}

		final void enableDragging(boolean b) {
			JRootPane rp = getRootPane();
			if (b) {
				dragging = true;
				// The glass pane is swapped before any drag painting; DragGlassPane reads
				// dragStartIndex while being built, so that index must already be set.
				oldGlassPane = rp.getGlassPane();
				rp.setGlassPane(new DragGlassPane());
			} else if (dragging) {
				dragging = false;
				// Only a DragGlassPane still installed is replaced; the cursor and saved reference
				// are reset either way.
				if (rp.getGlassPane() instanceof DragGlassPane) {
					rp.getGlassPane().setVisible(false);
					rp.setGlassPane(oldGlassPane);
				}
				rp.setCursor(null);
				oldGlassPane = null;
			}
		}

		/**
		 * Tooltip text for the tab under the pointer, or null off the tabs.
		 */
		@Override
		public String getToolTipText(MouseEvent me) {
			String result = null;
			Point p = SwingUtilities.convertPoint(tabsPanelViewport, me.getPoint(), tabPane);
			int tabIndex = tabForCoordinate(tabPane, p.x, p.y);
			if (tabIndex >= 0 && tabIndex < tabPane.getTabCount()) {
				result = tabPane.getToolTipTextAt(tabIndex);
			}
			return result;
		}

		/**
		 * Scrolls the view by one tab towards the end of the view.
		 */
		public void scrollForward() {
			setLeadingTabIndex(leadingTabIndex + 1);
		}

		/**
		 * Scrolls the view by one tab towards the beginning of the view.
		 */
		public void scrollBackward() {
			setLeadingTabIndex(leadingTabIndex - 1);
		}

		/**
		 * Sets the {@code leadingTabIndex}. {@code leadingTabIndex} is set to range of <code>[0 .. tabPane.getTabCount()-1]</code>.
		 * The {@code leadingTabIndex} is the tab that is stationarily drawn at the beginning of the view.
		 * @param leadingTabIndex the new leading tab index
		 */
		final void setLeadingTabIndex(int leadingTabIndex) {
			// Moving to a higher index counts as forward; an equal index counts as backward.
			final boolean fwd = leadingTabIndex > this.leadingTabIndex;
			// Nothing changes when every tab fits or the view already sits at the end it would
			// move toward; editing is cancelled only when scrolling happens.
			if (isViewCompletelyVisible() || fwd && isScrollEndReached() || !fwd && isScrollStartReached()) {
				return;
			}
			cancelTabEdit();
			// Clamped to the tab range; example: with 10 tabs, scrolling forward from 9 stays at
			// 9.
			this.leadingTabIndex = Math.min(Math.max(0, leadingTabIndex), tabPane.getTabCount() - 1);
			Point newViewPos = getViewPositionForLeadingTabIndex();
			// With animation the target is handed to ScrollAnimator, whose thread is started if
			// not running; otherwise the view jumps at once.
			if (((JYTabbedPane) tabPane).getTabScrollAnimationEnabled()) {
				scrollAnimator.updateEndPosition(newViewPos.x, newViewPos.y);
				if (!scrollAnimator.isAlive()) {
					scrollAnimator.start();
				}
			} else {
				setViewPosition(newViewPos);
			}
			// While animating, each animation step revalidates on its own.
			if (!scrollAnimator.isAlive()) {
				revalidate();
			}
		}

		/**
		 * Returns the new view position for {@code leadingTabIndex}.
		 * @return the new position of the view for {@code leadingTabIndex}
		 * @see #setLeadingTabIndex(int)
		 */
		final Point getViewPositionForLeadingTabIndex() {
			// View position that puts the leading tab at the viewport's leading edge, clamped to
			// the scrollable range.
			final int w = getWidth();
			final int h = getHeight();
			Rectangle leadingTab = SwingUtilities.convertRectangle(tabPane, rects[leadingTabIndex], getView());
			// True only for horizontal placements in right-to-left orientation.
			boolean horizontalRightToLeft = (isVerticalTabPlacement() ? false : true)
					& (tabPane.getComponentOrientation().isLeftToRight() ? false : true);
			int maxX = getView().getPreferredSize().width - w;
			int maxY = getView().getPreferredSize().height - getHeight();
			int tabGap = ((JYTabbedPane) tabPane).getTabGap();
			// In avoid mode the scroll limit becomes the start of the last group of tabs that fits
			// completely, so no tab is left cut at the end.
			if (avoidLeadingCroppedTabs) {
				if (!isVerticalTabPlacement()) {
					int cumulatedWidth = tabsPanel.getShowPlusButton()
							? tabsPanel.plusComponentPanel.getWidth() + tabGap : 0;
					// Example, horizontal left-to-right, six 100-pixel tabs, gap 0, viewport 250:
					// sums from the end reach 300 at tab 3, so maxX becomes tab 4's x, 400.
					for (int i = rects.length - 1; i >= 0; i--) {
						cumulatedWidth += (rects[i].width + (cumulatedWidth > 0 ? tabGap : 0));
						if (cumulatedWidth > w && i + 1 < rects.length) {
							Rectangle vr = rects[i + 1];
							vr = SwingUtilities.convertRectangle(tabPane, vr, getView());
							maxX = horizontalRightToLeft ? -w + vr.x + vr.width : vr.x;
							break;
						}
					}
				} else {
					int cumulatedHeight = tabsPanel.getShowPlusButton()
							? tabsPanel.plusComponentPanel.getHeight() + tabGap : 0;
					for (int i = rects.length - 1; i >= 0; i--) {
						cumulatedHeight += (rects[i].height + (cumulatedHeight > 0 ? tabGap : 0));
						if (cumulatedHeight > h && i + 1 < rects.length) {
							Rectangle vr = rects[i + 1];
							vr = SwingUtilities.convertRectangle(tabPane, vr, getView());
							maxY = vr.y;
							break;
						}
					}
				}
			}
			// Right-to-left in avoid mode aligns the leading tab's right edge with the viewport's
			// right edge, bounded by maxX.
			if (avoidLeadingCroppedTabs && horizontalRightToLeft) {
				leadingTab.x = Math.max(maxX, -w + leadingTab.x + leadingTab.width);
			} else {
				// Otherwise the tab's left edge, or its right edge in right-to-left, goes to the
				// leading side, clamped between 0 and maxX.
				leadingTab.x
						= Math.max(0, Math.min(maxX, getComponentOrientation().isLeftToRight() ? leadingTab.x
								: leadingTab.x - w + leadingTab.width));
			}
			leadingTab.y = Math.max(0, Math.min(maxY, leadingTab.y));
			// Only the coordinate along the scroll axis is replaced; the other one stays at the
			// current view position.
			Point p = getViewPosition().getLocation();
			if (!isVerticalTabPlacement()) {
				p.x = leadingTab.x;
			} else {
				p.y = leadingTab.y;
			}
			return p;
		}

		/**
		 * Updates the {@link #leadingTabIndex} from the current view position.
		 */
		final void updateLeadingTabIndex() {
			// Recomputes the leading tab from where the view actually is, for example after
			// animation or a layout clamp.
			boolean ltr = getComponentOrientation().isLeftToRight();
			Point vp = getViewPosition();
			for (int i = 0; i < rects.length; i++) {
				Rectangle tabRect = rects[i];
				tabRect = SwingUtilities.convertRectangle(tabPane, tabRect, getView());
				if (isVerticalTabPlacement()) {
					if (tabRect.contains(tabRect.x, vp.y)) {
						// The tab containing the view's leading coordinate leads when it starts
						// exactly there, otherwise the next one; example: tabs at 0, 100, 200 and
						// view x 150 give 2.
						leadingTabIndex = tabRect.y == vp.y ? i : Math.min(rects.length, i + 1);
						break;
					}
				} else if (ltr) {
					if (tabRect.contains(vp.x, tabRect.y)) {
						leadingTabIndex = tabRect.x == vp.x ? i : Math.min(rects.length, i + 1);
						break;
					}
				} else {
					// In right-to-left the view's rightmost pixel is the leading coordinate.
					int rightBound = vp.x + getSize().width - 1;
					if (tabRect.contains(rightBound, tabRect.y)) {
						leadingTabIndex = tabRect.x + tabRect.width - 1 == rightBound
								? i : Math.min(rects.length, i + 1);
						break;
					}
				}
			}
		}

		@Override
		protected LayoutManager createLayoutManager() {
			return new TabsPanelViewportLayout();
		}

		final boolean isScrollEndReached() {
			final Dimension view = getViewSize();
			final Rectangle rect = getViewRect();
			boolean result = false;
			if (isVerticalTabPlacement()) {
				// Exact equality: the view rect's far edge meets the view size; in right-to-left
				// horizontal tabs the end is x 0.
				result = rect.y == view.height - rect.height;
			} else if (getComponentOrientation().isLeftToRight()) {
				result = rect.x == view.width - rect.width;
			} else {
				result = rect.x == 0;
			}
			return result;
		}

		/**
		 * Mirror of isScrollEndReached: y 0, x 0, or in right-to-left the rightmost position.
		 */
		final boolean isScrollStartReached() {
			final Dimension d = getViewSize();
			final Rectangle rect = getViewRect();
			boolean result = false;
			if (isVerticalTabPlacement()) {
				result = rect.y == 0;
			} else if (getComponentOrientation().isLeftToRight()) {
				result = rect.x == 0;
			} else {
				result = rect.x == d.width - rect.width;
			}
			return result;
		}

		/**
		 * True when the viewport is at least as large as the view along the scroll axis.
		 */
		final boolean isViewCompletelyVisible() {
			final Dimension d = getViewSize();
			final Rectangle rect = getViewRect();
			return isVerticalTabPlacement() ? rect.height >= d.height : rect.width >= d.width;
		}

		/**
		 * Returns the index of the tab at the trailing edge of the view rect, or -1.<br>(Also considers plus button panel)
		 * @return the trailing tab index
		 */
		final int getTrailingViewTabIndex() {
			// The view rect is shortened by the plus panel first, so a tab covered by it counts as
			// cut.
			Rectangle vr = getViewRect();
			boolean ltr = tabPane.getComponentOrientation().isLeftToRight();
			boolean vertical = isVerticalTabPlacement();
			int tabGap = ((JYTabbedPane) tabPane).getTabGap();
			if (tabsPanel.getShowPlusButton()) {
				calculatePlusButtonAwareViewRect(vr, ltr, vertical, tabGap);
			}
			for (int i = 0; i < rects.length; i++) {
				Rectangle r = rects[i];
				// Rects are converted into viewport coordinates, whose origin is the viewport's
				// top-left corner, and extended by the tab gap so the gap belongs to the tab
				// before it.
				r = SwingUtilities.convertRectangle(tabPane, r, this);
				if (vertical) {
					r.height += tabGap;
					if (r.contains(r.x, vr.height + tabGap - 1)) {
						return i;
					}
				} else {
					r.width += tabGap;
					// In right-to-left the trailing edge is on the left, just past the plus panel
					// when one is shown.
					if (r.contains(ltr ? vr.width + tabGap - 1 : (tabsPanel.getShowPlusButton() ? tabsPanel.plusComponentPanel.getWidth() : 0), r.y)) {
						return i;
					}
				}
			}
			return -1;
		}

		/**
		 * The tab covering the viewport's leading pixel, gap included, or -1.
		 */
		final int getLeadingViewTabIndex() {
			Rectangle vr = getViewRect();
			boolean ltr = tabPane.getComponentOrientation().isLeftToRight();
			boolean vertical = isVerticalTabPlacement();
			int tabGap = getTabbedPane().getTabGap();
			if (tabsPanel.getShowPlusButton()) {
				calculatePlusButtonAwareViewRect(vr, ltr, vertical, tabGap);
			}
			for (int i = 0; i < rects.length; i++) {
				Rectangle r = rects[i];
				r = SwingUtilities.convertRectangle(tabPane, r, this);
				if (vertical) {
					r.height += tabGap;
					if (r.contains(r.x, 0)) {
						return i;
					}
				} else {
					r.width += tabGap;
					if (r.contains(ltr ? 0 : vr.width + tabGap - 1, r.y)) {
						return i;
					}
				}
			}
			return -1;
		}

		/**
		 * Rebuilds both popup menus with one item per tab not fully inside the visible, plus-aware
		 * tab area; leading and trailing items share one action.
		 */
		final void updatePopupItems() {
			Rectangle vr = SwingUtilities.convertRectangle(tabsPanelViewport.getParent(),
					tabsPanelViewport.getBounds(), tabPane);
			if (tabsPanel.getShowPlusButton()) {
				calculatePlusButtonAwareViewRect(vr);
			}
			// The popup button must be a SimpleDropDownButton, or this cast fails.
			final JPopupMenu leadingPopupMenu
					= ((SimpleDropDownButton) leadingTabControlsPanel.getComponents()[2]).getPopupMenu();
			leadingPopupMenu.removeAll();
			final JPopupMenu trailingPopupMenu
					= ((SimpleDropDownButton) trailingTabControlsPanel.getComponents()[2]).getPopupMenu();
			trailingPopupMenu.removeAll();
			for (int i = 0; i < rects.length; i++) {
				if (vr.contains(rects[i])) {
					continue;
				}
				// Stops at the first rect index the pane has no tab for.
				if(i >= tabPane.getTabCount()) {
					return;
				}
				Icon icon = tabPane.getIconAt(i);
				if(forcePopupMenuIconSpace && icon == null) {
					// An empty icon stands in for a missing one, so the space is kept.
					icon = new EmptyIcon(16, 4);
				}
				// The icon is scaled to at most 16 by 16 and the item is enabled like its tab.
				Action a = new SelectTabByMenuItemAction(
						i, tabPane.getTitleAt(i), icon);
				a.setEnabled(tabPane.isEnabledAt(i));
				JMenuItem leadingMenuItem = new JMenuItem(a);
				leadingMenuItem.setComponentOrientation(tabPane.getComponentOrientation());
				leadingPopupMenu.add(leadingMenuItem);
				JMenuItem trailingMenuItem = new JMenuItem(a);
				trailingMenuItem.setComponentOrientation(tabPane.getComponentOrientation());
				trailingPopupMenu.add(trailingMenuItem);
			}
		}

		/**
		 * Shrinks the rect by the plus panel and the tab gap; example: x 0 width 300, panel 30,
		 * gap 2 gives width 268, and in right-to-left also x 32.
		 */
		private void calculatePlusButtonAwareViewRect(final Rectangle vr,
				final boolean ltr, final boolean vertical, final int tabGap) {
			if (vertical) {
				vr.height -= (tabsPanel.plusComponentPanel.getHeight() + tabGap);
			} else {
				vr.x += ltr ? 0 : (tabsPanel.plusComponentPanel.getWidth() + tabGap);
				vr.width -= (tabsPanel.plusComponentPanel.getWidth() + tabGap);
			}
		}

		public void calculatePlusButtonAwareViewRect(final Rectangle vr) {
			int tabGap = ((JYTabbedPane) tabPane).getTabGap();
			calculatePlusButtonAwareViewRect(vr, getComponentOrientation().isLeftToRight(),
					isVerticalTabPlacement(), tabGap);
		}

		/**
		 * The {@link ViewportLayout} for the {@link TabsPanelViewport}, in addition it
		 * puts some other components in order after laying out the view.
		 *
		 * @see ViewportLayout
		 */
		class TabsPanelViewportLayout extends ViewportLayout {

			/**
			 * Generated serial version ID.
			 */
			private static final long serialVersionUID = 6666117029720189745L;

			/**
			 * Lays out the internal view and controls the current view position. It
			 * also updates the tab rectangles and the visibility of the tabs.
			 *
			 * @param parent
			 *            The container to lay out.
			 */
			public void layoutContainer(Container parent) {
				// The parent is the enclosing viewport, seen here as a plain JViewport.
				JViewport viewport = (JViewport) parent;
				// Without a view there is nothing to place.
				Component view = viewport.getView();
				if (view == null) {
					return;
				}
				boolean leftToRight = getComponentOrientation().isLeftToRight();
				boolean vertical = isVerticalTabPlacement();
				Dimension viewPortSize = viewport.getSize();
				// The view keeps its preferred size along the scroll axis and takes the viewport's
				// size across it.
				Dimension viewPreferredSize = new Dimension(view.getPreferredSize());
				if (vertical) {
					viewPreferredSize.width = viewPortSize.width;
				} else {
					viewPreferredSize.height = viewPortSize.height;
				}
				leadingTabIndex = Math.min(Math.max(0, leadingTabIndex), tabPane.getTabCount() - 1);
				// When everything fits, scrolling restarts at the first tab.
				if (viewPortSize.width > viewPreferredSize.width || viewPortSize.height > viewPreferredSize.height) {
					leadingTabIndex = 0;
				}
				// The current position is kept where possible and only clamped, so relayouts do
				// not jump the view.
				Point viewPosition = viewport.getViewPosition().getLocation();
				if (vertical) {
					viewPosition.x = 0;
					if (viewPortSize.height >= viewPreferredSize.height) {
						viewPosition.y = 0;
					} else if (!avoidLeadingCroppedTabs) {
						viewPosition.y = Math.min(viewPreferredSize.height - viewPortSize.height, viewPosition.y);
					} else {
						viewPosition.y = Math.min(getViewPositionForLeadingTabIndex().y, viewPosition.y);
					}
				} else {
					viewPosition.y = 0;
					if (!leftToRight) {
						// Sums widths and gaps of the tabs before the leading one, for
						// right-to-left positioning.
						int tabsBeforeLeadingTab = 0;
						int tabGap = ((JYTabbedPane) tabPane).getTabGap();
						for (int i = 0; i < leadingTabIndex; i++) {
							tabsBeforeLeadingTab += rects[i].width + tabGap;
						}
						if (viewPortSize.width >= viewPreferredSize.width) {
							// Gives zero or a negative value when the view fits. The check after this block
							// resets it to 0 when the port is wider.
							viewPosition.x = viewPreferredSize.width - viewPortSize.width;
						} else if (!avoidLeadingCroppedTabs) {
							// Right-to-left: the view moves so the leading tab's right edge meets
							// the viewport's right edge; example: view 600, viewport 250, two
							// 100-pixel tabs before it, gap 0: x = 150.
							viewPosition.x = Math.max(0, viewPreferredSize.width - viewPortSize.width - tabsBeforeLeadingTab);
						} else {
							viewPosition.x = Math.max(viewPreferredSize.width - viewPortSize.width - tabsBeforeLeadingTab, getViewPositionForLeadingTabIndex().x);
						}
					} else {
						// Left-to-right: 0 when all fits, else the current x clamped to the
						// scrollable range or, in avoid mode, to the leading tab's position.
						if (viewPortSize.width >= viewPreferredSize.width) {
							viewPosition.x = 0;
						} else if (!avoidLeadingCroppedTabs) {
							viewPosition.x = Math.min(viewPreferredSize.width - viewPortSize.width, viewPosition.x);
						} else {
							viewPosition.x = Math.min(getViewPositionForLeadingTabIndex().x, viewPosition.x);
						}
					}
				}
				// A viewport larger than the view stretches the view to fill it and resets the
				// position.
				if (viewPortSize.width > viewPreferredSize.width) {
					viewPosition.x = 0;
					viewPreferredSize.width = viewPortSize.width;
				}
				if (viewPortSize.height > viewPreferredSize.height) {
					viewPosition.y = 0;
					viewPreferredSize.height = viewPortSize.height;
				}
				// While animation runs, the animator owns the position and only the size is set
				// here.
				if (!scrollAnimator.isAlive()) {
					viewport.setViewPosition(viewPosition);
				}
				viewport.setViewSize(viewPreferredSize);
				// Tab rects are refreshed right after the view is placed, so hit tests see the new
				// bounds.
				tabsPanel.updateTabRects();
				if (!isViewCompletelyVisible()) {
					tabsPanel.leadingCroppedEdge.revalidate();
					tabsPanel.trailingCroppedEdge.revalidate();
				}
				if (avoidTrailingCroppedTabs) {
					int leadingViewTabIndex = getLeadingViewTabIndex();
					int trailingViewTabIndex = getTrailingViewTabIndex();
					for (int i = 0; i < tabsPanel.getTabs().size(); i++) {
						// Avoid mode shows only tabs from the leading index up to, not including,
						// the trailing one; with no trailing tab, all from the leading one on.
						boolean tabVisible = i >= leadingViewTabIndex && (i < trailingViewTabIndex | trailingViewTabIndex < 0);
						tabsPanel.getTab(i).setVisible(tabVisible);
					}
				}
				// Buttons, popup items and edges are updated on a later event so they read the
				// finished layout and their changes do not run inside this layout pass.
				EventQueue.invokeLater(new TabsPanelViewportLayoutRunnable());
			}
		}

		/**
		 * This runnable is used to update the scroll buttons, the popup button, the
		 * cropped edges and the plus component after the view of the tabs panel
		 * viewport is laid out.
		 */
		class TabsPanelViewportLayoutRunnable implements Runnable {

			public void run() {
				// Runs first, as the button states below depend on leadingTabIndex.
				updateLeadingTabIndex();
				updatePopupItems();
				boolean viewCompletelyVisible = isViewCompletelyVisible();
				JButton trailingButton = getScrollButton(true);
				if (!avoidTrailingCroppedTabs) {
					// Forward is disabled at the end, when all fits, or when the last tab already
					// leads.
					trailingButton.setEnabled(!(isScrollEndReached() | viewCompletelyVisible | leadingTabIndex == (tabPane.getTabCount() - 1)));
				} else {
					// In trailing-avoid mode forward stays enabled while some tab covers the
					// trailing edge.
					trailingButton.setEnabled(getTrailingViewTabIndex() != -1);
				}
				// A disabled button that has focus passes it to the next component.
				if (!trailingButton.isEnabled() && trailingButton.hasFocus()) {
					FocusManager.getCurrentManager().focusNextComponent();
				}
				JButton leadingButton = getScrollButton(false);
				if (!avoidLeadingCroppedTabs) {
					leadingButton.setEnabled(leadingTabIndex != 0);
				} else {
					// In avoid mode backward stays enabled while a tab after the first covers the
					// leading edge.
					leadingButton.setEnabled(getLeadingViewTabIndex() > 0);
				}
				if (!leadingButton.isEnabled() && leadingButton.hasFocus()) {
					FocusManager.getCurrentManager().focusNextComponent();
				}
				// The popup is useful only when tabs overflow.
				getPopupButton().setEnabled(!viewCompletelyVisible);
				// Edges show only where tabs continue past that side and avoid mode is off; the
				// trailing edge is also hidden when a plus panel is shown, as that panel has its
				// own edge.
				if (croppedEdgeSize > 0) {
					tabsPanel.leadingCroppedEdge.setVisible(!viewCompletelyVisible && !isScrollStartReached() && !avoidLeadingCroppedTabs);
					tabsPanel.trailingCroppedEdge.setVisible(!viewCompletelyVisible && !isScrollEndReached() && !avoidTrailingCroppedTabs
							&& !tabsPanel.getShowPlusButton());
				}
				if (tabsPanel.getShowPlusButton()) {
					tabsPanel.plusComponentPanel.updateAppearance(viewCompletelyVisible, isScrollEndReached());
				}
			}

		}

		/**
		 * Forwards mouse events of the {@link TabsPanel} inside the
		 * {@link TabsPanelViewport}. The mouse wheel position gets reset when the
		 * mouse enters, and dragging is ended when the mouse is released.
		 */
		class TabsPanelViewportMouseListener implements MouseListener {

			public void mouseClicked(MouseEvent e) {
				dispatchMouseEvent(e);
			}

			public void mouseEntered(MouseEvent e) {
				mouseWheelPosition = null;
				dispatchMouseEvent(e);
			}

			public void mouseExited(MouseEvent e) {
				dispatchMouseEvent(e);
			}

			public void mousePressed(MouseEvent e) {
				dispatchMouseEvent(e);
			}

			public void mouseReleased(MouseEvent e) {
				// Ending the drag first makes doDrag see dragging as false and perform the drop.
				if (((JYTabbedPane) tabPane).getTabReorderByDraggingEnabled()) {
					enableDragging(false);
					doDrag(e);
				}
				dispatchMouseEvent(e);
			}

		}

		/**
		 * Handles mouse drag and mouse move inside the {@link TabsPanel} inside the
		 * {@link TabsPanelViewport}. If tab reordering by dragging is enabled, this
		 * class also starts dragging.
		 */
		class TabsPanelViewportMouseMotionListener implements MouseMotionListener {

			public void mouseDragged(MouseEvent e) {
				if (((JYTabbedPane) tabPane).getTabReorderByDraggingEnabled()) {
					// The tab under the pointer is tracked on every drag event; the first one over
					// a tab starts the drag.
					dragIndex = mousePos2TabIndex(e.getX(), e.getY());
					if (!dragging && dragIndex >= 0) {
						dragStartIndex = Math.max(0, dragIndex);
						dragStart = e.getPoint().getLocation();
						enableDragging(true);
					}
					doDrag(e);
				}
				dispatchMouseEvent(e);
			}

			/**
			 * Moving the mouse clears the wheel position, so the animator stops using it for
			 * hover.
			 */
			public void mouseMoved(MouseEvent e) {
				mouseWheelPosition = null;
				dispatchMouseEvent(e);
			}

		}

		/**
		 * Handles mouse wheel movements on the {@link TabsPanel} inside the
		 * {@link TabsPanelViewport}. The mouse wheel position gets stored and the
		 * viewport is scrolled forward or backward.
		 */
		class TabsPanelViewportMouseWheelListener implements MouseWheelListener {

			public void mouseWheelMoved(MouseWheelEvent e) {
				mouseWheelPosition = e.getPoint();
				// Positive rotation scrolls forward; wheel events are not passed on to the tab
				// pane.
				if (e.getWheelRotation() > 0) {
					scrollForward();
				} else {
					scrollBackward();
				}
			}

		}

		class DragGlassPane extends JPanel {

			private static final long serialVersionUID = -344140311958471859L;

			/**
			 * Pointer position in viewport coordinates, set by update.
			 */
			private int x;
			private int y;
			private Rectangle draggingTabRectangle;
			private BufferedImage draggingTab;
			private Icon dragArrowIcon;

			public DragGlassPane() {
				super();
				setOpaque(false);
				// Bounds of the dragged tab in root pane coordinates, taken when the drag starts.
				draggingTabRectangle = SwingUtilities.convertRectangle(tabPane, rects[dragStartIndex],
						getRootPane());
				draggingTab = new BufferedImage(draggingTabRectangle.width, draggingTabRectangle.height, BufferedImage.TYPE_INT_ARGB);
				Tab tab = tabsPanel.getTab(dragStartIndex);
				Graphics2D g2d = draggingTab.createGraphics();
				// The tab is printed into the image at 75 percent opacity.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
				tab.print(g2d);
				g2d.dispose();
				int tabPlacement = tabPane.getTabPlacement();
				// The arrow icon key ends in up, down, left or right by placement; without such an
				// icon the fallback painter is used.
				dragArrowIcon = SyntheticaLookAndFeel.loadIcon("JYTabbedPane.dragArrowIcon."
						+ (tabPlacement == SwingConstants.TOP ? "up" : tabPlacement == SwingConstants.BOTTOM ? "down" : tabPlacement == SwingConstants.LEFT ? "left" : "right"), tabPane);
				if (dragArrowIcon == null) {
					dragArrowIcon = new FallbackDragArrowIcon();
				}
			}

			public void update(Point p) {
				x = p.x;
				y = p.y;
				setVisible(true);
				// Kept the size of the root pane so the image can be drawn anywhere in the window.
				if (!getSize().equals(getRootPane().getSize())) {
					setSize(getRootPane().getSize());
				}
				repaint();
			}

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.setColor(new Color(0x20FF0000, true));
				// The image moves by the pointer's distance from the drag start; example: tab at x
				// 40, drag started at 60, pointer at 90: image at x 70.
				g.drawImage(draggingTab, draggingTabRectangle.x - dragStart.x + x,
						draggingTabRectangle.y - dragStart.y + y, null);
				Rectangle bounds = calcDragArrowBounds();
				if (bounds != null) {
					dragArrowIcon.paintIcon(null, g, bounds.x, bounds.y);
				}
			}

			private Rectangle calcDragArrowBounds() {
				// No arrow when the pointer is not over a tab.
				int dragStopIndex = mousePos2DragStopIndex(x, y);
				if (dragStopIndex < 0) {
					return null;
				}
				Rectangle r = SwingUtilities.convertRectangle(tabPane, rects[dragStopIndex], this);
				boolean leftToRight = tabPane.getComponentOrientation().isLeftToRight();
				boolean vertical = isVerticalTabPlacement();
				int dragDirection = dragIndex - dragStartIndex;
				Rectangle leadingHalf = new Rectangle(r);
				if (vertical) {
					leadingHalf.height /= 2;
				} else {
					leadingHalf.width /= 2;
				}
				// The pointer is converted from viewport coordinates to compare with the drop
				// tab's leading half.
				boolean pointerInLeadingHalf = leadingHalf.contains(SwingUtilities.convertPoint(tabsPanelViewport, x, y, this));
				// The arrow goes to the drop tab's far edge when the pointer is in the trailing
				// half and the drag direction points that way; otherwise it stays at the leading
				// edge.
				if (vertical && dragDirection >= 0 && !pointerInLeadingHalf) {
					r.y += r.height;
				} else if ((leftToRight && dragDirection >= 0 && !pointerInLeadingHalf) || (!leftToRight && dragDirection <= 0 && !pointerInLeadingHalf)) {
					r.x += r.width;
				}
				int w = dragArrowIcon.getIconWidth();
				int h = dragArrowIcon.getIconHeight();
				// The icon is centred on that edge and set just outside the tab toward the
				// content: below for TOP, above for BOTTOM, right for LEFT, left for RIGHT;
				// example TOP: edge at x 300, tab height 24, 20-pixel icon: x 290, y 24.
				if (vertical) {
					r.x += tabPane.getTabPlacement() == SwingConstants.LEFT ? r.width : -w;
					r.y -= h / 2;
				} else {
					r.x -= w / 2;
					r.y += tabPane.getTabPlacement() == SwingConstants.TOP ? r.height : -h;
				}
				r.width = w;
				r.height = h;
				return r;
			}

		}

		/**
		* The icon to show during the tab detaching in order to visualize the
		* insertion position
		*
		*/
		class FallbackDragArrowIcon extends SyntheticaBasicIconPainter{

			/**
			 * A 20 by 20 icon drawn by paint2D.
			 */
			public FallbackDragArrowIcon() {
				super(null, 20, 20);
			}

			@Override
			public void paint2D(SynthContext context, Graphics2D g, float x,
					float y, float w, float h) {
				// A filled and outlined circle inset by 2 pixels, then an upward arrow inside it.
				float off0 = 2;
				float off1 = 2;
				// the painting ignores x and y and always starts at the fixed offsets
				Ellipse2D dot = new Ellipse2D.Float(off0, off1, w - 2 * off0,
						h - 2 * off1);
				g.setPaint(new Color(0xAAE0E0E0, true));
				g.fill(dot);
				g.setPaint(new Color(0xCC808080, true));
				g.draw(dot);
				int tabPlacement = tabPane.getTabPlacement();
				if (tabPlacement != SwingConstants.TOP){
					// The arrow is turned about the centre: 90 degrees for RIGHT, 180 for BOTTOM,
					// 270 for LEFT, none for TOP.
					int a = 90;
					if (tabPlacement == SwingConstants.BOTTOM)
						a += 90;
					else if (tabPlacement == SwingConstants.LEFT)
						a += 180;
					AffineTransform oldAt = g.getTransform();
					AffineTransform newAt = new AffineTransform(oldAt);
					newAt.rotate(Math.toRadians(a), w / 2, h / 2);
					g.setTransform(newAt);
				}
				g.setPaint(new Color(0xE0404040, true));
				// For a 20 by 20 icon the arrow's box is x 5, y 5, 10 wide and 9 high.
				Shape arrow = createArrowUpShape(off0 + 3, off1 + 3, w
						- 2 * off0 - 4 - 2, h - 2 * off1 - 4 - 3);
				g.fill(arrow);
				g.draw(arrow);
			}

			/**
			 * Returns a Shape that represents a arrow up given the coordinates of a
			 * bounding box.
			 */
			private Shape createArrowUpShape(float x, float y, float w, float h) {
				// Arrow tip at top centre, shoulders at half height, and a stem 2 pixels in from
				// each side; a 10 by 10 box at 0,0 gives (5,0), (10,5), (8,5), (8,10), (2,10),
				// (2,5), (0,5).
				GeneralPath p = new GeneralPath();
				p.moveTo(x + w / 2, y + 0);
				p.lineTo(x + w, y + h / 2);
				p.lineTo(x + w - 2, y + h / 2);
				p.lineTo(x + w - 2, y + h);
				p.lineTo(x + 2, y + h);
				p.lineTo(x + 2, y + h / 2);
				p.lineTo(x + 0, y + h / 2);
				p.closePath();
				return p;
			}
		}

		/**
		* Class to generate multiple MouseEvent if the mouse cursor remains over a
		* scroll-button for a longer time
		*
		*/class MouseEventGenerator{

			/**
			 * The worker thread; null until the first start.
			 */
			private Thread t;
			int x, y;

			public void updateMousePosition(int x, int y){
				this.x = x;
				this.y = y;
			}

			public boolean isAlive(){
				if (t != null && t.isAlive())
					return true;
				return false;
			}

			/**
			 * Every tabAutoScrollDelay milliseconds posts a copy of the starting event at the
			 * latest position to the viewport; a drag event's id is kept, so the viewport's motion
			 * listener runs doDrag again.
			 */
			public void start(final MouseEvent evt){
				/*
				 * Schedules the mouse event runnables until interrupted
				 */
				t = new Thread(){
					@Override
					public void run() {
						while(!isInterrupted()){
							try {
								sleep(tabAutoScrollDelay);
								/*
								 * Runnable class to send a mouse event inside the dispatch queue
								 */
								EventQueue.invokeLater(new Runnable(){
									public void run() {
										/*
										 * Send some MouseMoved events because the TabPane will scroll as long
										 * as the mouse cursor is over the scroll-button
										 */
										long when = System.currentTimeMillis();
										MouseEvent moved = new MouseEvent(evt.getComponent(), evt.getID(), when, evt.getModifiers(),
												x, y, evt.getClickCount(), evt.isPopupTrigger());
										tabsPanelViewport.dispatchEvent(moved);
									}
								});
							} catch (InterruptedException ex) {
								// Sleep clears the interrupt flag when it throws, so it is set
								// again here to end the loop.
								interrupt();
							}
						}
					}
				};
				// A daemon thread, so it never keeps the application alive.
				t.setDaemon(true);
				t.start();
			}

			/**
			 * Interrupting makes the loop end after the current step.
			 */
			public void stop(){
				if (t != null)
					t.interrupt();
			}
		}

		/**
		* Class to animate the scrolling over a short time
		*
		*/class ScrollAnimator{

			private Thread t;
			int x, y;

			public void updateEndPosition(int x, int y){
				this.x = x;
				this.y = y;
			}

			public boolean isAlive(){
				if (t != null && t.isAlive())
					return true;
				return false;
			}

			/**
			 * Every 25 milliseconds posts a step on the event thread that moves the view toward
			 * the end position set by updateEndPosition.
			 */
			public void start(){
				/*
				 * Schedules a scroll step every 25 ms until interrupted
				 */
				t = new Thread(){
					@Override
					public void run() {
						while(!isInterrupted()){
							try {
								sleep(25L);
								/*
								 * Runnable that moves the view one step towards the end position
								 */
								EventQueue.invokeLater(new Runnable(){
									public void run() {
										ScrollAnimator animator = ScrollAnimator.this;
										TabsPanelViewport viewport = TabsPanelViewport.this;
										BasicJYTabbedPaneUI ui = BasicJYTabbedPaneUI.this;
										boolean horizontal = !ui.isVerticalTabPlacement();
										boolean leftToRight = ui.tabsPanelViewport.getComponentOrientation()
												.isLeftToRight();
										boolean horizontalRightToLeft = (horizontal && !leftToRight);
										Point currentPosition = ui.tabsPanelViewport.getViewPosition()
												.getLocation();

										// True when the target lies at or before the current
										// position on both axes, that is, scrolling toward the
										// start in left-to-right.
										boolean isMin = animator.x <= currentPosition.x && animator.y <= currentPosition.y;
										// scrolling towards the end, mirrored for right-to-left horizontal tabs
										boolean forward = horizontalRightToLeft ^ !isMin;

										// Half of the remaining distance along the scroll axis.
										int delta;
										if (horizontal)
											delta = (animator.x - currentPosition.x) / 2;
										else
											delta = (animator.y - currentPosition.y) / 2;

										// interrupt() here is the animator thread's, so the loop
										// ends at its next check: when the target is reached or
										// the view stands at the edge it moves toward.
										if (delta == 0 ||
												(!forward && viewport.isScrollStartReached()) ||
														(forward && viewport.isScrollEndReached()))
											interrupt();
										else{
											// The last pixel is not halved but jumped; example
											// from 0 to 200: 100, 150, 175, 188, 194, 197, then
											// 200.
											if (delta == 1 || delta == -1)
												delta = 0;
											Point newPosition;
											// The new position is the target minus the remaining
											// half, so each step covers half the distance left.
											if (horizontal)
												newPosition = new Point(animator.x - delta, animator.y);
											else
												newPosition = new Point(animator.x, animator.y - delta);

											ui.tabsPanelViewport.setViewPosition(newPosition);
											int tabIndex = (viewport.mouseWheelPosition == null) ? -1 :
												ui.tabsPanelViewport.mousePos2TabIndex(
													viewport.mouseWheelPosition.x,
													viewport.mouseWheelPosition.y);
											// The hovered tab follows the wheel position under the
											// moving view, unless the drag generator is running.
											if (!viewport.mouseEventGenerator.isAlive())
												ui.tabPane.putClientProperty("Synthetica.MOUSE_OVER", tabIndex);
											ui.tabsPanelViewport.revalidate();
											ui.tabsPanelViewport.repaint();
										}
									}
								});
							} catch (InterruptedException ex) {
								interrupt();
							}
						}
						// Once the loop ends, the viewport is validated on the event dispatch thread if the scroll
						// steps left it invalid.
						EventQueue.invokeLater(new Runnable(){
							public void run() {
								if (!tabsPanelViewport.isValid())
									tabsPanelViewport.validate();
							}
						});
					}
				};
				t.setDaemon(true);
				t.start();
			}

			public void stop(){
				if (t != null)
					t.interrupt();
			}
		}

		/**
		* The action to select the tab on menu item click
		*/
		class SelectTabByMenuItemAction extends AbstractAction{

			private static final long serialVersionUID = -6549076595331184802L;
			private int tabIndex;

			/**
			 * The title becomes the item text; icons larger than 16 pixels are scaled down to 16
			 * by 16.
			 */
			public SelectTabByMenuItemAction(int tabIndex, String title, Icon icon) {
				super();
				this.tabIndex = tabIndex;
				putValue(NAME, title);
				putValue(SMALL_ICON, scaleIcon(icon));
			}

			public void actionPerformed(ActionEvent evt) {
				tabPane.setSelectedIndex(tabIndex);
				updateTabFontStyle();
				// Brings the chosen tab to the leading edge; nothing moves when all tabs fit.
				setLeadingTabIndex(tabIndex);
			}

			private Icon scaleIcon(Icon icon){
				if (icon == null)
					return (null);
				int size = 16;
				if (icon.getIconWidth() > size || icon.getIconHeight() > size)
					icon = SyntheticaAddonsUtilities.resizeIcon(icon, size, size);
				return (icon);
			}
		}
	}

}
