/*
 * Implements one tab header of a JYTabbedPane as a JPanel. It uses an overlay layout around an
 * inner BorderLayout panel that holds the caller's component at the centre and a close button on
 * an edge chosen by placement. The tab finds its index through the parent TabsPanel and clamps its
 * size to the pane's minimum and maximum tab size. Whenever its bounds are set it records them in
 * pane coordinates as the tab rectangle. Painting goes to JYTabbedPanePainter with state flags
 * taken from the pane. Nested actions close the tab from its button and move the selection on
 * arrow keys, swapping direction for right-to-left horizontal tabs.
 */
package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYTabbedPanePainter;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

public class Tab extends JPanel implements SwingConstants {

	private static final long serialVersionUID = 5244598924076258816L;

	private BasicJYTabbedPaneUI ui;

	private BasicJYTabbedPaneUI.TabsPanel tabsPanel;
	private JPanel tabContentPanel;
	private JButton closeButton;

	/**
	 * One listener is shared by every Tab and repaints on focus changes, so the FOCUSED paint
	 * state follows the focus. It casts the event source to Tab and is only ever added to Tab
	 * instances.
	 */
	private static FocusListener repaintFocusListener = new FocusListener() {

		@Override
		public void focusLost(FocusEvent e) {
			((Tab) e.getSource()).repaint();
		}

		@Override
		public void focusGained(FocusEvent e) {
			((Tab) e.getSource()).repaint();
		}
	};

	public Tab(JYTabbedPane tabPane, JComponent component) {
		// The pane's UI must be a BasicJYTabbedPaneUI, and ui must be assigned before
		// createCloseButton, which reaches the pane through it.
		this.ui = (BasicJYTabbedPaneUI) tabPane.getUI();
		this.tabsPanel = this.ui.getTabsPanel();

		this.setOpaque(false);
		this.setName("JYTabbedPane.Tab");
		this.setLayout(new OverlayLayout(this));

		tabContentPanel = new JPanel(new BorderLayout());
		tabContentPanel.setName("JYTabbedPane.TabContentPanel");
		tabContentPanel.setOpaque(false);

		closeButton = this.createCloseButton();
		int placement = tabPane.getTabPlacement();
		if (!tabPane.getTabRotationEnabled()) {
			// without rotation the tab content is laid out like a top tab
			placement = SwingConstants.TOP;
		}
		
		
		// By default the close button sits at the line end for TOP and BOTTOM, at the page start
		// for LEFT and at the page end for RIGHT. The reversed setting moves it to the opposite
		// edge.
		if (SyntheticaLookAndFeel.getBoolean("JYTabbedPane.tab.reversedCloseButtonPlacement", tabPane, false)) {
		    this.tabContentPanel.add(this.closeButton, placement == TOP || placement == BOTTOM ? BorderLayout.LINE_START
                        : (placement == LEFT ? BorderLayout.PAGE_END : BorderLayout.PAGE_START));
		} else {
		    this.tabContentPanel.add(this.closeButton, placement == TOP || placement == BOTTOM ? BorderLayout.LINE_END
                        : (placement == LEFT ? BorderLayout.PAGE_START : BorderLayout.PAGE_END));    
		}

		// super.add is used because this class's own add overloads all throw.
		super.add(tabContentPanel);

		if (component != null) {
			this.setComponent(component);
		}

		// Orientation is applied after the children are added, so it also reaches the close button
		// and the component.
		this.applyComponentOrientation(tabPane.getComponentOrientation());

		String selectNextTabActionKey = "selectNextTab";
		this.getActionMap().put(selectNextTabActionKey, new SelectNextTabAction());
		// These bindings go into the focused-component input map: right and down select the next
		// tab, and left and up select the previous one.
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), selectNextTabActionKey);
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), selectNextTabActionKey);

		String selectPrevTabActionKey = "selectPreviousTab";
		this.getActionMap().put(selectPrevTabActionKey, new SelectPreviousTabAction());
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), selectPrevTabActionKey);
		this.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), selectPrevTabActionKey);
		
		this.addFocusListener(repaintFocusListener);
	}

	JPanel getContentPanel() {
		return tabContentPanel;
	}

	/**
	 * @return The JYTabbedPane displaying this <code>Tab</code>
	 */
	final JYTabbedPane getTabbedPane() {
		return ui.getTabbedPane();
	}

	@SuppressWarnings("serial")
	private JButton createCloseButton() {
		// The close button fires the pane's "closeTab" action from its action map.
		Action closeAction = this.getTabbedPane().getActionMap().get("closeTab");
		JButton button = ui.getButtonFactory().createCloseTabButton(this.getTabbedPane(), this, closeAction);
		// forward mouseEntered events of the close button to the tabbed pane
		button.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				JYTabbedPane source = Tab.this.getTabbedPane();
				// Only mouseEntered is forwarded, re-sourced to the pane with converted
				// coordinates, so the pane sees the pointer even while it is over the button.
				// Exits are not forwarded.
				Point sourcePoint = SwingUtilities.convertPoint((Component) e.getSource(), e.getX(), e.getY(), source);
				MouseEvent event = new MouseEvent(source, e.getID(), e.getWhen(), e.getModifiers(), sourcePoint.x,
						sourcePoint.y, e.getClickCount(), e.isPopupTrigger(), e.getButton());
				Tab.this.getTabbedPane().dispatchEvent(event);
			}

			@Override
			public void mouseExited(MouseEvent e) {

			}
		});
		return button;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// A tab that is not inside a TabsPanel ignores bounds changes entirely.
		int idx = this.getTabIndex();
		if (idx < 0) {
			return;
		}

		final JYTabbedPane parent = this.getTabbedPane();
		super.setBounds(x, y, width, height);

		// The rectangle storage is grown to the current tab count before the rectangle at idx is
		// written.
		ui.assureRectsCreated(this.tabsPanel.getTabCount());

		// The bounds are relative to the tabs panel and are converted to pane coordinates before
		// they are stored.
		Rectangle r = SwingUtilities.convertRectangle(this.tabsPanel, this.getBounds(), parent);
		this.tabsPanel.setTabRect(idx, r.x, r.y, r.width, r.height);
	}

	/**
	 * @return The index of this tab within it's {@link JYTabbedPane}
	 */
	public int getTabIndex() {
		int idx = -1;
		if (this.getParent() == null) {
			return idx;
		}

		// The parent is taken to be a TabsPanel, which resolves the index.
		return ((BasicJYTabbedPaneUI.TabsPanel) this.getParent()).getTabIndex(this);
	}

	/**
	 * @return The selection state of this tab
	 */
	public boolean isSelected() {
		// A detached tab has index -1, so it only matches a selected index of -1.
		if (this.getTabbedPane().getSelectedIndex() == this.getTabIndex()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the enabled state of this tab. A tab is enabled, if it's parent
	 * {@link JYTabbedPane#isEnabledAt(int)} returns <code>true</code>
	 * 
	 * @return The enabled state of this tab
	 */
	public boolean isEnabled() {
		JYTabbedPane parent = this.getTabbedPane();
		int idx = this.getTabIndex();
		// An index outside the pane's range falls back to the panel's own enabled state.
		if (idx >= 0 && idx < parent.getTabCount()) {
			return parent.isEnabledAt(idx);
		}
		return super.isEnabled();
	}

	public JButton getCloseButton() {
		return closeButton;
	}

	public JComponent getComponent() {
		// The user component is whatever occupies the CENTER slot of the content panel, or null if
		// that slot is empty.
		return (JComponent) ((BorderLayout) tabContentPanel.getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	public void setComponent(JComponent component) {
		JComponent oldComponent = this.getComponent();
		if (oldComponent != null) {
			// The old component is removed first so that CENTER holds only one component.
			tabContentPanel.remove(oldComponent);
		}
		tabContentPanel.add(component, BorderLayout.CENTER);
	}

	@Override
	public float getAlignmentX() {
		JTabbedPane pane = this.getTabbedPane();
		int tabPlacement = pane.getTabPlacement();
		boolean ltr = pane.getComponentOrientation().isLeftToRight();
		// Returns 1.0 for LEFT tabs in left-to-right orientation or RIGHT tabs in right-to-left
		// orientation, and 0.0 otherwise. getAlignmentY returns 1.0 only for TOP.
		return ((tabPlacement == LEFT && ltr) || (tabPlacement == RIGHT && !ltr)) ? 1.0f : 0.0f;
	}

	@Override
	public float getAlignmentY() {
		return (this.getTabbedPane().getTabPlacement() == TOP) ? 1.0f : 0.0f;
	}

	@Override
	public Component add(Component comp, int index) {
		// Every add overload throws, so callers must use setComponent.
		throw new UnsupportedOperationException("Use Tab.setComponent(JComponent c)");
	}

	@Override
	public Component add(Component component) {
		throw new UnsupportedOperationException("Use Tab.setComponent(JComponent c)");
	}

	@Override
	public void add(Component component, Object constraints, int index) {
		throw new UnsupportedOperationException("Use Tab.setComponent(JComponent c)");
	}

	@Override
	public void add(Component component, Object constraints) {
		throw new UnsupportedOperationException("Use Tab.setComponent(JComponent c)");
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();

		JYTabbedPane pane = this.getTabbedPane();

		boolean tabPlacementHorizontal = (pane.getTabPlacement() == TOP || pane.getTabPlacement() == BOTTOM);

		int minSize = pane.getMinimumTabSize();
		int maxSize = pane.getMaximumTabSize();
		// Limits apply along the tab run axis only, and a value of 0 or less disables that limit.
		// The minimum is applied before the maximum, so the maximum wins if min > max. Example:
		// TOP placement, min 80, max 200 turns a preferred width of 50 into 80 and 260 into 200.
		if (tabPlacementHorizontal && minSize > 0 && size.width < minSize) {
			size.width = minSize;
		} else if (!tabPlacementHorizontal && minSize > 0 && size.height < minSize) {
			size.height = minSize;
		}

		if (tabPlacementHorizontal && maxSize > 0 && size.width > maxSize) {
			size.width = maxSize;
		} else if (!tabPlacementHorizontal && maxSize > 0 && size.height > maxSize) {
			size.height = maxSize;
		}
		return size;
	}

	@Override
	public Dimension getMaximumSize() {
		// Across the run axis every tab takes the largest preferred depth of all tabs, so tabs
		// line up evenly. Along the axis the size is widened only when stretching is enabled.
		Dimension size = this.getPreferredSize();
		int placement = this.getTabbedPane().getTabPlacement();
		if (placement != TOP && placement != BOTTOM) { // tabs stretched vertically
			for (Component tab : tabsPanel.getTabs()) {
				size.width = Math.max(size.width, tab.getPreferredSize().width);
			}
			if (this.getTabbedPane().getTabsStretchedEnabled()) {
				size.height = Integer.MAX_VALUE / 4; // large enough to fill the available space
			}
		} else {
			for (Component tab : tabsPanel.getTabs()) {
				size.height = Math.max(size.height, tab.getPreferredSize().height);
			}
			if (this.getTabbedPane().getTabsStretchedEnabled()) {
				size.width = Integer.MAX_VALUE / 4; // large enough to fill the available space
			}
		}
		return size;
	}

	@Override
	public Dimension getMinimumSize() {
		// The minimum equals the clamped preferred size, so a tab is never laid out smaller than
		// that.
		return this.getPreferredSize();
	}

	/**
	 * Paints the tab by means of the {@link JYTabbedPanePainter}.
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		JYTabbedPane pane = this.getTabbedPane();
		boolean ltr = pane.getComponentOrientation().isLeftToRight();
		int placement = pane.getTabPlacement();

		// mirror vertical placements for right-to-left orientation
		if (ui.isVerticalTabPlacement() && !ltr) {
			// For vertical placement in right-to-left orientation, LEFT and RIGHT are swapped
			// before painting.
			placement = placement == LEFT ? RIGHT : LEFT;
		}

		// position of the tab within the tab run as expected by the painter
		int position = -1;
		// The position code is 2 (horizontal) or 5 (vertical) for a single tab. For the first tab
		// it is 0, or 1 in right-to-left horizontal, and 3 when vertical. For the last tab it is
		// 1, or 0 in right-to-left horizontal, and 4 when vertical. Any other tab gets -1.
		if (tabsPanel.getFirstTab() == this && tabsPanel.getLastTab() == this) {
			position = ((placement == TOP || placement == BOTTOM) ? 2 : 5);
		} else if (tabsPanel.getFirstTab() == this) {
			position = ((placement == TOP || placement == BOTTOM) ? (ltr ? 0 : 1) : 3);
		} else if (tabsPanel.getLastTab() == this) {
			position = ((placement == TOP || placement == BOTTOM) ? (ltr ? 1 : 0) : 4);
		} 

		boolean styleIsRotated = SyntheticaLookAndFeel
				.getBoolean("Synthetica.tabbedPane.tab.styleIsRotated", pane);
		// When the style is already rotated, the rotation is 0. Otherwise any nonzero rotation
		// swaps width and height, so the painter gets the unrotated size, e.g. a 30x100 vertical
		// tab is painted as 100x30.
		final int rotation = styleIsRotated ? 0 : ui.placementToRotation(this,
				placement).toAngle();
		final int width = rotation == 0 ? this.getWidth() : this.getHeight();
		final int height = rotation == 0 ? this.getHeight() : this.getWidth();
		int index = this.getTabIndex();
		// The flags accumulate: disabled from the pane, selected, hover when the index equals the
		// pane's "Synthetica.MOUSE_OVER" client property, and focused.
		SyntheticaState istate = new SyntheticaState();
		if (!pane.isEnabledAt(index))
			istate.setState(SyntheticaState.State.DISABLED);
		if (index == pane.getSelectedIndex()) {
			istate.setState(SyntheticaState.State.SELECTED);
		}
		Integer mouseOverIndex = (Integer) pane.getClientProperty("Synthetica.MOUSE_OVER");
		if (mouseOverIndex != null) {
			if (index == mouseOverIndex.intValue()) {
				istate.setState(SyntheticaState.State.HOVER);
			}
		}
		if (this.hasFocus()) {
			istate.setState(SyntheticaState.State.FOCUSED);
		}

		// This is stored before the early returns, so it is set even when the tab body is not
		// painted. BOTTOM is kept, and otherwise the value is TOP when rotation is on, else the
		// placement.
		pane.putClientProperty("JTabbedPane.focusPlacement",
				placement == BOTTOM ? BOTTOM : pane.getTabRotationEnabled() ? TOP : placement);
		SynthContext context = null;
		// These styles skip only this background painting. Child components are still painted by
		// paintChildren.
		if (pane.getTabStyle() == JYTabbedPane.TabStyle.SELECTED_TAB_ONLY
				&& !istate.isSet(SyntheticaState.State.SELECTED))
			return;
		if (pane.getTabStyle() == JYTabbedPane.TabStyle.TABS_ON_HOVER
				&& (!istate.isSet(SyntheticaState.State.SELECTED)
						&& !istate.isSet(SyntheticaState.State.HOVER)))
			return;

		// A SynthContext is built only under a Synth look and feel; otherwise the painter is
		// requested with null.
		if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel) {
			context = new SynthContext(pane, Region.TABBED_PANE, SynthLookAndFeel.getStyle(pane, Region.TABBED_PANE), 0);
		}

		JYTabbedPanePainter.getInstance(context).paintTabbedPaneTab(pane, istate, index, placement,
				position, rotation, g, 0, 0, width, height);
	}

	/**
	 * Closes the {@link Tab} containing the button that fired the event.
	 *
	 */
	public static class CloseTabAction extends AbstractAction {
		private static final long serialVersionUID = -5930144793277991373L;

		public CloseTabAction() {
			this.putValue(Action.SHORT_DESCRIPTION, UIManager.get("JYTabbedPane.closeButton.toolTip"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			AbstractButton b = (AbstractButton) e.getSource();
			// The button's parent is the content panel, and that panel's parent is the Tab.
			Tab tab = (Tab) b.getParent().getParent();

			// The tab is removed by its current index.
			tab.getTabbedPane().removeTabAt(tab.getTabIndex());
		}

	}

	/**
	 * Select the tab to the next of this one
	 *
	 */
	static class SelectNextTabAction extends AbstractAction {
		private static final long serialVersionUID = -3862735253975360860L;

		@Override
		public void actionPerformed(ActionEvent e) {
			JTabbedPane pane = ((Tab) e.getSource()).getTabbedPane();
			boolean ltr = pane.getComponentOrientation().isLeftToRight();
			boolean tabPlacementVertical = (pane.getTabPlacement() == JTabbedPane.LEFT
					|| pane.getTabPlacement() == JTabbedPane.RIGHT);
			// For horizontal placement in right-to-left orientation the pane's navigation actions
			// are swapped; vertical placement is never swapped. The event is re-sourced to the
			// pane.
			Action nextTab = pane.getActionMap().get(
					!ltr && !tabPlacementVertical ? "navigatePrevious" : "navigateNext");
			nextTab.actionPerformed(new ActionEvent(pane, e.getID(), e.getActionCommand(), e.getWhen(), e
					.getModifiers()));
		}
	}

	/**
	 * Select the tab to the previous of this one
	 *
	 */
	static class SelectPreviousTabAction extends AbstractAction {

		private static final long serialVersionUID = 5033780496276748010L;

		@Override
		public void actionPerformed(ActionEvent e) {
			JTabbedPane pane = ((Tab) e.getSource()).getTabbedPane();
			boolean ltr = pane.getComponentOrientation().isLeftToRight();
			boolean tabPlacementVertical = (pane.getTabPlacement() == JTabbedPane.LEFT
					|| pane.getTabPlacement() == JTabbedPane.RIGHT);
			// This mirrors SelectNextTabAction with the two action keys exchanged.
			Action previousTab = pane.getActionMap().get(
					!ltr && !tabPlacementVertical ? "navigateNext" : "navigatePrevious");
			previousTab.actionPerformed(new ActionEvent(pane, e.getID(), e.getActionCommand(), e.getWhen(), e
					.getModifiers()));
		}
	}

}
