package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.WidgetUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.icon.EmptyIcon;

public class BasicJYTabbedPaneUI$TabsPanelViewport extends JViewport {

	private static final long serialVersionUID = 3083737645685481572L;
	boolean dragging;
	Point dragStart;
	int dragStartIndex;
	int dragIndex;
	/**
	 * the tab at this index is drawn in complete at the leading border of the view
	 */
	int leadingTabIndex;
	private long lastAutoScroll;
	/**
	 * region at the border of the view for auto-scrolling
	 */
	private int autoScrollArea = 16;
	BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator mouseEventGenerator = new BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator(this);
	BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator scrollAnimator = new BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator(this);
	Point mouseWheelPosition;
	private Component oldGlassPane;
    final BasicJYTabbedPaneUI ui;

	public BasicJYTabbedPaneUI$TabsPanelViewport(final BasicJYTabbedPaneUI ui) {
			super();
	        this.ui = ui;
			setName("JYTabbedPane.TabsPanelViewport");
			setOpaque(false);
			addMouseWheelListener(new BasicJYTabbedPaneUI$TabsPanelViewport$1(this));
			addMouseListener(new BasicJYTabbedPaneUI$TabsPanelViewport$2(this));
			addMouseMotionListener(new BasicJYTabbedPaneUI$TabsPanelViewport$3(this));
		}

	final void dispatchMouseEvent(MouseEvent me) {
		Point d = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), ui.tabPane);
		// With avoidTrailingCroppedTabs, events over the partly visible trailing tab never reach
		// the tab pane.
		if (ui.avoidTrailingCroppedTabs && mousePos2TabIndex(d.x, d.y) == getTrailingViewTabIndex()) {
			// events on the cropped trailing tab are discarded
			return;
		}
		// Re-issued on the tab pane in its own coordinates, so its listeners see tab pane
		// positions.
		MouseEvent me2 = new MouseEvent(ui.tabPane, me.getID(), me.getWhen(),
				me.getModifiers(), d.x, d.y, me.getClickCount(), me.isPopupTrigger());
		ui.tabPane.dispatchEvent(me2);
	}

	final int mousePos2TabIndex(int x, int y) {
		Point mp = SwingUtilities.convertPoint(ui.tabsPanelViewport, x, y, getView());
		for (int i = 0; i < ui.rects.length; i++) {
			if (SwingUtilities.convertRectangle(ui.tabPane, ui.rects[i], getView()).contains(mp)) {
				return i;
			}
		}
		return -1;
	}

	final int mousePos2DragStopIndex(int x, int y) {
		Point mp = SwingUtilities.convertPoint(ui.tabsPanelViewport, x, y, getView());
		boolean ltr = ui.tabPane.getComponentOrientation().isLeftToRight();
		boolean vertical = ui.isVerticalTabPlacement();
		int delta = dragIndex - dragStartIndex;
		for (int i = 0; i < ui.rects.length; i++) {
			Rectangle rect = SwingUtilities.convertRectangle(ui.tabPane, ui.rects[i], getView());
			if (rect.contains(mp)) {
				if (vertical) {
					rect.height = rect.height / 2;
				} else {
					rect.width = rect.width / 2;
				}
				// The rect is cut to its leading half, so the test asks whether the pointer is in
				// the first half of the tab in reading order. Horizontal right-to-left reads from
				// the right, so the result is inverted there. A backward drag (delta < 0) over a
				// trailing half drops after tab i; a forward drag over a leading half drops before
				// it.
				boolean flat = !ltr && !vertical ? !rect.contains(mp) : rect.contains(mp);
				if (delta < 0 && !flat) {
					return i + 1;
				} else if (delta > 0 && flat) {
					return i - 1;
				}
				return i;
			}
		}
		return -1;
	}

	final void doDrag(MouseEvent me) {
		if (!dragging && mouseEventGenerator.isAlive()) {
			mouseEventGenerator.stop();
		}
		JRootPane rp = getRootPane();
		Component gp = rp.getGlassPane();
		if (dragging) {
			if (gp instanceof BasicJYTabbedPaneUI$TabsPanelViewport$DragGlassPane) {
				if (mousePos2DragStopIndex(me.getX(), me.getY()) >= 0) {
					rp.setCursor(WidgetUtils.getDragCursor());
				} else {
					rp.setCursor(WidgetUtils.getStopCursor());
				}
				((BasicJYTabbedPaneUI$TabsPanelViewport$DragGlassPane) gp).update(me.getPoint());
			}
			// Keeps the mouse-over property on the tab being dragged so the hover highlight
			// follows the drag.
			if (ui.tabPane.getClientProperty("Synthetica.MOUSE_OVER") != null
					&& dragIndex != (Integer) ui.tabPane.getClientProperty("Synthetica.MOUSE_OVER")) {
				ui.tabPane.putClientProperty("Synthetica.MOUSE_OVER", dragIndex);
				me.getComponent().repaint();
			}
			// auto-scroll
			Rectangle autoScrollAreaBefore = SwingUtilities.convertRectangle(getParent(), getBounds(), ui.tabPane);
			Rectangle autoScrollAreaAfter = new Rectangle(autoScrollAreaBefore);
			if (ui.isVerticalTabPlacement()) {
				autoScrollAreaBefore.y += autoScrollAreaBefore.height - autoScrollArea;
				autoScrollAreaBefore.height = autoScrollArea * 2;

				autoScrollAreaAfter.y += -autoScrollArea;
				autoScrollAreaAfter.height = autoScrollArea * 2;
			} else {
				autoScrollAreaBefore.x += autoScrollAreaBefore.width - autoScrollArea;
				autoScrollAreaBefore.width = autoScrollArea * 2;

				autoScrollAreaAfter.x += -autoScrollArea;
				autoScrollAreaAfter.width = autoScrollArea * 2;
				// In right-to-left order, scrolling forward moves the view to the left, so the two
				// zones trade places.
				if (!ui.tabPane.getComponentOrientation().isLeftToRight()) {
					Rectangle temp = autoScrollAreaBefore;
					autoScrollAreaBefore = autoScrollAreaAfter;
					autoScrollAreaAfter = temp;
				}
			}
			mouseEventGenerator.updateMousePosition(me.getX(), me.getY());
			long currentTimeMillis = me.getWhen();
			// Throttled by event timestamps, so the view scrolls at most one tab per
			// tabAutoScrollDelay milliseconds.
			if (currentTimeMillis - lastAutoScroll > ui.tabAutoScrollDelay) {
				Point p = SwingUtilities.convertPoint(this, me.getPoint(), ui.tabPane);
				if (autoScrollAreaBefore.contains(p) && !isScrollEndReached()) {
					scrollForward();
					// The generator is started once per stay in a zone. It is stopped below as
					// soon as the pointer is in neither zone, or the view cannot scroll further
					// that way.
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
			int t = mousePos2DragStopIndex(me.getX(), me.getY());
			((JYTabbedPane) ui.tabPane).moveTab(dragStartIndex, t);
			dragIndex = -1;
		}
	}

	final void enableDragging(boolean b) {
		JRootPane rp = getRootPane();
		if (b) {
			dragging = true;
			// The previous glass pane is kept so it can be restored when dragging ends.
			oldGlassPane = rp.getGlassPane();
			rp.setGlassPane(new BasicJYTabbedPaneUI$TabsPanelViewport$DragGlassPane(this));
		} else if (dragging) {
			dragging = false;
			// The old glass pane is put back only if the drag glass pane is still installed.
			if (rp.getGlassPane() instanceof BasicJYTabbedPaneUI$TabsPanelViewport$DragGlassPane) {
				rp.getGlassPane().setVisible(false);
				rp.setGlassPane(oldGlassPane);
			}
			// A null cursor makes the root pane use its parent's cursor again.
			rp.setCursor(null);
			oldGlassPane = null;
		}
	}

	@Override
	public String getToolTipText(MouseEvent me) {
		String result = null;
		Point p = SwingUtilities.convertPoint(ui.tabsPanelViewport, me.getPoint(), ui.tabPane);
		int tabIndex = ui.tabForCoordinate(ui.tabPane, p.x, p.y);
		// Any index outside the tab range gives no tooltip (null).
		if (tabIndex >= 0 && tabIndex < ui.tabPane.getTabCount()) {
			result = ui.tabPane.getToolTipTextAt(tabIndex);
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
	 * Sets the {@code leadingTabIndex}. {@code leadingTabIndex} is set to range of <code>[0 .. ui.tabPane.getTabCount()-1]</code>.
	 * The {@code leadingTabIndex} is the tab that is stationarily drawn at the beginning of the view.
	 * @param leadingTabIndex the new leading tab index
	 */
	final void setLeadingTabIndex(int leadingTabIndex) {
		final boolean fwd = leadingTabIndex > this.leadingTabIndex;
		// Nothing changes when there is nothing to scroll or the view is already at the end in the
		// requested direction, so leadingTabIndex keeps its old value.
		if (isViewCompletelyVisible() || fwd && isScrollEndReached() || !fwd && isScrollStartReached()) {
			return;
		}
		ui.cancelTabEdit();
		// Clamped to [0, tab count - 1].
		this.leadingTabIndex = Math.min(Math.max(0, leadingTabIndex), ui.tabPane.getTabCount() - 1);
		Point newViewPos = getViewPositionForLeadingTabIndex();
		if (((JYTabbedPane) ui.tabPane).getTabScrollAnimationEnabled()) {
			scrollAnimator.updateEndPosition(newViewPos.x, newViewPos.y);
			if (!scrollAnimator.isAlive()) {
				scrollAnimator.start();
			}
		} else {
			setViewPosition(newViewPos);
		}
		// While the animator runs, no revalidate is issued from here.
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
		final int w = getWidth();
		final int h = getHeight();
		Rectangle leadingTab = SwingUtilities.convertRectangle(ui.tabPane, ui.rects[leadingTabIndex], getView());
		boolean flatTabsSupport = (ui.isVerticalTabPlacement() ? false : true)
				& (ui.tabPane.getComponentOrientation().isLeftToRight() ? false : true);
		int maxX = getView().getPreferredSize().width - w;
		int maxY = getView().getPreferredSize().height - getHeight();
		int tabGap = ((JYTabbedPane) ui.tabPane).getTabGap();
		if (ui.avoidLeadingCroppedTabs) {
			if (!ui.isVerticalTabPlacement()) {
				int cumulatedWidth = ui.tabsPanel.getShowPlusButton()
						? ui.tabsPanel.plusComponentPanel.getWidth() + tabGap : 0;
				for (int i = ui.rects.length - 1; i >= 0; i--) {
					cumulatedWidth += (ui.rects[i].width + (cumulatedWidth > 0 ? tabGap : 0));
					// Walks from the last tab, summing widths, gaps and the plus panel, until they
					// no longer fit. The tab after the overflowing one is then the first that
					// shows in full together with all tabs behind it, and its x caps the scroll.
					// Example: w=250, four tabs of width 100, gap 2, no plus button: sums are 100,
					// 202, 304; at i=1 the sum exceeds 250, so maxX becomes tab 2's x.
					if (cumulatedWidth > w && i + 1 < ui.rects.length) {
						Rectangle vr = ui.rects[i + 1];
						vr = SwingUtilities.convertRectangle(ui.tabPane, vr, getView());
						maxX = flatTabsSupport ? -w + vr.x + vr.width : vr.x;
						break;
					}
				}
			} else {
				int cumulatedHeight = ui.tabsPanel.getShowPlusButton()
						? ui.tabsPanel.plusComponentPanel.getHeight() + tabGap : 0;
				for (int i = ui.rects.length - 1; i >= 0; i--) {
					cumulatedHeight += (ui.rects[i].height + (cumulatedHeight > 0 ? tabGap : 0));
					if (cumulatedHeight > h && i + 1 < ui.rects.length) {
						Rectangle vr = ui.rects[i + 1];
						vr = SwingUtilities.convertRectangle(ui.tabPane, vr, getView());
						maxY = vr.y;
						break;
					}
				}
			}
		}
		if (ui.avoidLeadingCroppedTabs && flatTabsSupport) {
			// Right-to-left horizontal: the leading tab's right edge is aligned with the
			// viewport's right edge, and maxX acts as a lower bound.
			leadingTab.x = Math.max(maxX, -w + leadingTab.x + leadingTab.width);
		} else {
			// Otherwise the position is clamped to [0, maxX]. In right-to-left order the tab's
			// right edge is aligned with the viewport's right edge.
			leadingTab.x
					= Math.max(0, Math.min(maxX, getComponentOrientation().isLeftToRight() ? leadingTab.x
							: leadingTab.x - w + leadingTab.width));
		}
		leadingTab.y = Math.max(0, Math.min(maxY, leadingTab.y));
		// Copy of the current position; only the scrolling axis is replaced.
		Point p = getViewPosition().getLocation();
		if (!ui.isVerticalTabPlacement()) {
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
		boolean ltr = getComponentOrientation().isLeftToRight();
		Point vp = getViewPosition();
		for (int i = 0; i < ui.rects.length; i++) {
			Rectangle leadingShapeRectangle = ui.rects[i];
			leadingShapeRectangle = SwingUtilities.convertRectangle(ui.tabPane, leadingShapeRectangle, getView());
			if (ui.isVerticalTabPlacement()) {
				if (leadingShapeRectangle.contains(leadingShapeRectangle.x, vp.y)) {
					// A tab that starts exactly at the view edge is the leading tab. If it is only
					// partly visible, the next tab is used.
					leadingTabIndex = leadingShapeRectangle.y == vp.y ? i : Math.min(ui.rects.length, i + 1);
					break;
				}
			} else if (ltr) {
				if (leadingShapeRectangle.contains(vp.x, leadingShapeRectangle.y)) {
					leadingTabIndex = leadingShapeRectangle.x == vp.x ? i : Math.min(ui.rects.length, i + 1);
					break;
				}
			} else {
				int rightBound = vp.x + getSize().width - 1;
				if (leadingShapeRectangle.contains(rightBound, leadingShapeRectangle.y)) {
					leadingTabIndex = leadingShapeRectangle.x + leadingShapeRectangle.width - 1 == rightBound
							? i : Math.min(ui.rects.length, i + 1);
					break;
				}
			}
		}
	}

	@Override
	protected LayoutManager createLayoutManager() {
		return new BasicJYTabbedPaneUI$TabsPanelViewport$4(this);
	}

	final boolean isScrollEndReached() {
		final Dimension view = getViewSize();
		final Rectangle rect = getViewRect();
		boolean result = false;
		if (ui.isVerticalTabPlacement()) {
			result = rect.y == view.height - rect.height;
		} else if (getComponentOrientation().isLeftToRight()) {
			result = rect.x == view.width - rect.width;
		} else {
			// In right-to-left order the forward end is at x=0. Exact equality is required.
			result = rect.x == 0;
		}
		return result;
	}

	final boolean isScrollStartReached() {
		final Dimension d = getViewSize();
		final Rectangle rect = getViewRect();
		boolean result = false;
		if (ui.isVerticalTabPlacement()) {
			result = rect.y == 0;
		} else if (getComponentOrientation().isLeftToRight()) {
			result = rect.x == 0;
		} else {
			// In right-to-left order the start is the rightmost view position.
			result = rect.x == d.width - rect.width;
		}
		return result;
	}

	final boolean isViewCompletelyVisible() {
		final Dimension d = getViewSize();
		final Rectangle rect = getViewRect();
		return ui.isVerticalTabPlacement() ? rect.height >= d.height : rect.width >= d.width;
	}

	/**
	 * Returns the index of the tab at the trailing edge of the view rect, or -1.<br>(Also considers plus button panel)
	 * @return the trailing tab index
	 */
	final int getTrailingViewTabIndex() {
		Rectangle vr = getViewRect();
		boolean ltr = ui.tabPane.getComponentOrientation().isLeftToRight();
		boolean vertical = ui.isVerticalTabPlacement();
		int tabGap = ((JYTabbedPane) ui.tabPane).getTabGap();
		if (ui.tabsPanel.getShowPlusButton()) {
			calculatePlusButtonAwareViewRect(vr, ltr, vertical, tabGap);
		}
		for (int i = 0; i < ui.rects.length; i++) {
			Rectangle r = ui.rects[i];
			r = SwingUtilities.convertRectangle(ui.tabPane, r, this);
			if (vertical) {
				// Each tab is widened by the gap, so a probe point in the gap after a tab still
				// counts as that tab.
				r.height += tabGap;
				if (r.contains(r.x, vr.height + tabGap - 1)) {
					return i;
				}
			} else {
				r.width += tabGap;
				// In right-to-left order the trailing edge is at the left, just past the plus
				// panel.
				if (r.contains(ltr ? vr.width + tabGap - 1 : (ui.tabsPanel.getShowPlusButton() ? ui.tabsPanel.plusComponentPanel.getWidth() : 0), r.y)) {
					return i;
				}
			}
		}
		return -1;
	}

	final int getLeadingViewTabIndex() {
		Rectangle vr = getViewRect();
		boolean ltr = ui.tabPane.getComponentOrientation().isLeftToRight();
		boolean vertical = ui.isVerticalTabPlacement();
		int tabGap = ui.getTabbedPane().getTabGap();
		if (ui.tabsPanel.getShowPlusButton()) {
			calculatePlusButtonAwareViewRect(vr, ltr, vertical, tabGap);
		}
		for (int i = 0; i < ui.rects.length; i++) {
			Rectangle r = ui.rects[i];
			r = SwingUtilities.convertRectangle(ui.tabPane, r, this);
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

	final void updatePopupItems() {
		Rectangle vr = SwingUtilities.convertRectangle(ui.tabsPanelViewport.getParent(),
				ui.tabsPanelViewport.getBounds(), ui.tabPane);
		if (ui.tabsPanel.getShowPlusButton()) {
			calculatePlusButtonAwareViewRect(vr);
		}
		final JPopupMenu leadingPopupMenu
				= ((SimpleDropDownButton) ui.leadingTabControlsPanel.getComponents()[2]).getPopupMenu();
		leadingPopupMenu.removeAll();
		final JPopupMenu trailingPopupMenu
				= ((SimpleDropDownButton) ui.trailingTabControlsPanel.getComponents()[2]).getPopupMenu();
		trailingPopupMenu.removeAll();
		for (int i = 0; i < ui.rects.length; i++) {
			// Only tabs not fully inside the visible area are listed in the menus.
			if (vr.contains(ui.rects[i])) {
				continue;
			}
			// Stops if there are more rectangles than tabs.
			if(i >= ui.tabPane.getTabCount()) {
				return;
			}
			Icon icon = ui.tabPane.getIconAt(i);
			if(ui.forcePopupMenuIconSpace) {
				// An empty icon replaces the tab's own icon.
				icon = new EmptyIcon(16, 4);
			}
			// One action is shared by the leading and trailing menu items, so both have the same
			// enabled state.
			Action a = new BasicJYTabbedPaneUI$TabsPanelViewport$SelectTabByMenuItemAction(this,
					i, ui.tabPane.getTitleAt(i), icon);
			a.setEnabled(ui.tabPane.isEnabledAt(i));
			JMenuItem leadingMenuItem = new JMenuItem(a);
			leadingMenuItem.setComponentOrientation(ui.tabPane.getComponentOrientation());
			leadingPopupMenu.add(leadingMenuItem);
			JMenuItem trailingMenuItem = new JMenuItem(a);
			trailingMenuItem.setComponentOrientation(ui.tabPane.getComponentOrientation());
			trailingPopupMenu.add(trailingMenuItem);
		}
	}

	private void calculatePlusButtonAwareViewRect(final Rectangle vr,
			final boolean ltr, final boolean vertical, final int tabGap) {
		if (vertical) {
			// Mutates vr. It is shrunk by the plus panel plus one gap along the tab axis.
			vr.height -= (ui.tabsPanel.plusComponentPanel.getHeight() + tabGap);
		} else {
			// In right-to-left horizontal layout the plus panel sits at the left, so the rect also
			// starts later.
			vr.x += ltr ? 0 : (ui.tabsPanel.plusComponentPanel.getWidth() + tabGap);
			vr.width -= (ui.tabsPanel.plusComponentPanel.getWidth() + tabGap);
		}
	}

	public void calculatePlusButtonAwareViewRect(final Rectangle vr) {
		int tabGap = ((JYTabbedPane) ui.tabPane).getTabGap();
		calculatePlusButtonAwareViewRect(vr, getComponentOrientation().isLeftToRight(),
				ui.isVerticalTabPlacement(), tabGap);
	}
	}
