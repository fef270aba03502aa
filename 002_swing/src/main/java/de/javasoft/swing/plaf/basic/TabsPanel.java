package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.OverlapBoxLayout;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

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
	 * Holds only the Tab children, in tab order. The cropped edges and the plus panel are children
	 * too, so component indices differ from tab indices.
	 */
	private ArrayList tabs;
	CroppedEdge leadingCroppedEdge;
	CroppedEdge trailingCroppedEdge;
	PlusComponentPanel plusComponentPanel;
	final BasicJYTabbedPaneUI ui;

	/**
	 * Constructs a new {@link TabsPanel} with the given {@link BasicJYTabbedPaneUI}.
	 * 
	 * @param ui
	 *            The {@link BasicJYTabbedPaneUI}.
	 */
	public TabsPanel(BasicJYTabbedPaneUI ui) {
		super();
		this.ui = ui;
		setName("JYTabbedPane.TabsPanel");
		int direction = ui.tabPane.getTabPlacement();
		TabsPanelOverlapHandler overlapHandler = new TabsPanelOverlapHandler(this);
		// Tabs run along a row for TOP and BOTTOM placement, and along a column for LEFT and
		// RIGHT.
		OverlapBoxLayout layout = new TabsPanelOverlapLayout(this, this,
				(direction == SwingConstants.TOP || direction == SwingConstants.BOTTOM) ? OverlapBoxLayout.Axis.LINE
						: OverlapBoxLayout.Axis.PAGE, JComponent.class, overlapHandler);
		Integer overlapSize = ((JYTabbedPane) ui.tabPane).getTabGap();
		// A null tab gap is treated as no overlap.
		layout.setOverlapSize(overlapSize == null ? 0 : overlapSize);
		setLayout(layout);
		tabs = new ArrayList();
		leadingCroppedEdge = new CroppedEdge(ui, true);
		leadingCroppedEdge.setName("JYTabbedPane.LeadingCroppedEdge");
		// super.add is required because add(Component) here rejects everything. The two edges keep
		// z-order 0 and 1, above all tabs, which is why tab z-orders start at 2.
		super.add(leadingCroppedEdge);
		setComponentZOrder(leadingCroppedEdge, 0);
		trailingCroppedEdge = new CroppedEdge(ui, false);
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
		if (showPlusButton) {
			plusComponentPanel = new PlusComponentPanel(ui);
			// Added through super.add, so it never enters the tab list.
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
		// Only the Tab overloads may add children, so the tab list and the children stay in step.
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
		if (index < 0) {
			tabs.add(tab);
		} else {
			tabs.add(index, tab);
		}
		// The requested index is also passed to the layout as the constraint. An index of -1 makes
		// Container append.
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
		// Removing from both keeps the list and the children in step.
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
		// Cleared after the loop, because changing the list while iterating it would throw
		// ConcurrentModificationException.
		tabs.clear();
	}

	/**
	 * Returns a list containing all {@link Tab}s.
	 * 
	 * @return A list containing all {@link Tab}s.
	 */
	public List getTabs() {
		// This is the live list, not a copy. Changing it does not add or remove children.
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
		// An out-of-range index, including any index on an empty panel, yields null. So
		// getFirstTab and getLastTab return null when there are no tabs.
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
		// Must run before the loop, which writes ui.rects for every tab index.
		ui.assureRectsCreated(getTabCount());
		for (int i = 0; i < getTabCount(); i++) {
			Tab tab = getTab(i);
			// Rectangles are stored relative to the tab pane, not to this scrolled panel.
			Point p = SwingUtilities.convertPoint(tab, 0, 0, ui.tabPane);
			setTabRect(i, p.x, p.y, tab.getWidth(), tab.getHeight());
		}
	}

	/**
	 * Sets the bounds of a tab rectangle.
	 * 
	 * @param tabIndex
	 *            The index in <code>ui.rects</code>.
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
		// The existing rectangle is changed in place, so the entry must already exist.
		Rectangle tabRect = ui.rects[tabIndex];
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
		// Because tabs overlap, Swing must paint every child in z-order instead of assuming that
		// none overlap.
		return false;
	}

	/**
	 * Paints the children after updating their z-order, so that the selected
	 * tab is painted on top.
	 */
	protected void paintChildren(Graphics g) {
		// Z-order 0 is painted last, that is, on top. Below the two edges the tabs start at 2.
		// With a plus button away from the scroll end, the plus panel takes 2 and the tabs start
		// at 3. At the scroll end the plus panel moves to the bottom.
		boolean scrollEndReached = ui.tabsPanelViewport.isScrollEndReached();
		int selectedIndex = ui.tabPane.getSelectedIndex();
		// With no selection (-1) the z-order is left unchanged.
		if (selectedIndex >= 0) {
			if (!getShowPlusButton()) {
				ui.tabsPanel.updateZOrder(2, selectedIndex);
			} else {
				ui.tabsPanel.updateZOrder(scrollEndReached ? 2 : 3, selectedIndex);
				ui.tabsPanel.setComponentZOrder(plusComponentPanel, scrollEndReached ? (ui.tabsPanel.getComponentCount() - 1) : 2);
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
		// The selected tab gets zIndex, the top among tabs. Others get zIndex+i+1 before it and
		// zIndex+i after it. With 4 tabs, zIndex 2 and tab 2 selected, that gives 3, 4, 2, 5. When
		// the flag below is false, the unselected ones are mirrored by size+2*zIndex-index, giving
		// 5, 4, 2, 3. Either way the values cover zIndex..zIndex+size-1, which stays within the
		// child count.
		int tabPlacement = ui.tabPane.getTabPlacement();
		boolean tabPlacementIsLeft = tabPlacement == SwingConstants.LEFT;
		boolean tabPlacementIsRight = tabPlacement == SwingConstants.RIGHT;
		boolean componentOrientationIsLeftToRight = ui.tabPane.getComponentOrientation().isLeftToRight();
		boolean overlapInverse = ((JYTabbedPane) ui.tabPane).getOverlapTabsInvers();
		for (int i = 0; i < tabs.size(); i++) {
			Component tab = (Component) tabs.get(i);
			int index = zIndex;
			if (i < selectedIndex) {
				index += (i + 1);
			} else if (i > selectedIndex) {
				index += i;
			}
			// True for LEFT placement, or for TOP and BOTTOM placement in right-to-left
			// orientation. getOverlapTabsInvers flips it.
			boolean leftToRight = (tabPlacementIsLeft || (!tabPlacementIsRight && !componentOrientationIsLeftToRight));
			if (overlapInverse) {
				leftToRight = !leftToRight;
			}
			if (i != selectedIndex && leftToRight == false) {
				index = tabs.size() + zIndex * 2 - index;
			}
			setComponentZOrder(tab, index);
		}
	}

	final Action createMnemonicAction() {
		return new SetSelectedTabAction(this);
	}

	final Action createScrollTabIndexToVisibleAction() {
		return new ScrollTabIndexToVisibleAction(this);
	}

	final Action createAddTabAction() {
		return new AddTabAction(this);
	}

}
