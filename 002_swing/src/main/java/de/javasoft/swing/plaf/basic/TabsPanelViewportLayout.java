package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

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

	final TabsPanelViewport viewport;

	TabsPanelViewportLayout(TabsPanelViewport viewport) {
		this.viewport = viewport;
	}

	/**
	 * Lays out the internal view and controls the current view position. It
	 * also updates the tab rectangles and the visibility of the tabs.
	 * 
	 * @param parent
	 *            The container to lay out.
	 */
	public void layoutContainer(Container parent) {
		// The parent is the viewport. This local variable shadows the field, which is reached
		// through this.viewport.
		JViewport viewport = (JViewport) parent;
		Component view = viewport.getView();
		if (view == null) {
			return;
		}
		boolean leftToRight = this.viewport.getComponentOrientation().isLeftToRight();
		boolean vertical = this.viewport.ui.isVerticalTabPlacement();
		Dimension viewPortSize = viewport.getSize();
		Dimension viewPreferredSize = new Dimension(view.getPreferredSize());
		// The cross axis is forced to the viewport size, so only the tab axis scrolls.
		if (vertical) {
			viewPreferredSize.width = viewPortSize.width;
		} else {
			viewPreferredSize.height = viewPortSize.height;
		}
		// Clamps to 0..tabCount-1. With no tabs the result is -1.
		this.viewport.leadingTabIndex = Math.min(Math.max(0, this.viewport.leadingTabIndex), this.viewport.ui.tabPane.getTabCount() - 1);
		if (viewPortSize.width > viewPreferredSize.width || viewPortSize.height > viewPreferredSize.height) {
			this.viewport.leadingTabIndex = 0;
		}
		Point viewPosition = viewport.getViewPosition().getLocation();
		if (vertical) {
			viewPosition.x = 0;
			if (viewPortSize.height >= viewPreferredSize.height) {
				viewPosition.y = 0;
			} else if (!this.viewport.ui.avoidLeadingCroppedTabs) {
				viewPosition.y = Math.min(viewPreferredSize.height - viewPortSize.height, viewPosition.y);
			} else {
				viewPosition.y = Math.min(this.viewport.getViewPositionForLeadingTabIndex().y, viewPosition.y);
			}
		} else {
			viewPosition.y = 0;
			if (!leftToRight) {
				// In right-to-left layout the position is measured from the right end of the view.
				// With a preferred width of 500, a port width of 200, and two 80-wide tabs with
				// gap 5 before the leading tab: 500-200-170 = 130. ui.rects must be current up to
				// leadingTabIndex.
				int tabsBeforeLeadingTab = 0;
				int tabGap = ((JYTabbedPane) this.viewport.ui.tabPane).getTabGap();
				for (int i = 0; i < this.viewport.leadingTabIndex; i++) {
					tabsBeforeLeadingTab += this.viewport.ui.rects[i].width + tabGap;
				}
				if (viewPortSize.width >= viewPreferredSize.width) {
					// Gives zero or a negative value when the view fits. Line 621 resets it to 0
					// when the port is wider.
					viewPosition.x = viewPreferredSize.width - viewPortSize.width;
				} else if (!this.viewport.ui.avoidLeadingCroppedTabs) {
					viewPosition.x = Math.max(0, viewPreferredSize.width - viewPortSize.width - tabsBeforeLeadingTab);
				} else {
					viewPosition.x = Math.max(viewPreferredSize.width - viewPortSize.width - tabsBeforeLeadingTab, this.viewport
							.getViewPositionForLeadingTabIndex().x);
				}
			} else {
				if (viewPortSize.width >= viewPreferredSize.width) {
					viewPosition.x = 0;
				} else if (!this.viewport.ui.avoidLeadingCroppedTabs) {
					viewPosition.x = Math.min(viewPreferredSize.width - viewPortSize.width, viewPosition.x);
				} else {
					viewPosition.x = Math.min(this.viewport.getViewPositionForLeadingTabIndex().x, viewPosition.x);
				}
			}
		}
		if (viewPortSize.width > viewPreferredSize.width) {
			viewPosition.x = 0;
			viewPreferredSize.width = viewPortSize.width;
		}
		if (viewPortSize.height > viewPreferredSize.height) {
			viewPosition.y = 0;
			viewPreferredSize.height = viewPortSize.height;
		}
		// The position is not touched while the scroll animation runs, so the layout does not
		// fight the animation. The size is still applied.
		if (!this.viewport.scrollAnimator.isAlive()) {
			viewport.setViewPosition(viewPosition);
		}
		viewport.setViewSize(viewPreferredSize);
		// Follows setViewSize so the rectangles match the new view.
		this.viewport.ui.tabsPanel.updateTabRects();
		if (!this.viewport.isViewCompletelyVisible()) {
			this.viewport.ui.tabsPanel.leadingCroppedEdge.revalidate();
			this.viewport.ui.tabsPanel.trailingCroppedEdge.revalidate();
		}
		if (this.viewport.ui.avoidTrailingCroppedTabs) {
			int leadingViewTabIndex = this.viewport.getLeadingViewTabIndex();
			int trailingViewTabIndex = this.viewport.getTrailingViewTabIndex();
			for (int i = 0; i < this.viewport.ui.tabsPanel.getTabs().size(); i++) {
				// Visible tabs run from the leading view index up to, but excluding, the trailing
				// one. A negative trailing index means no upper bound.
				boolean tabVisible = i >= leadingViewTabIndex && (i < trailingViewTabIndex | trailingViewTabIndex < 0);
				this.viewport.ui.tabsPanel.getTab(i).setVisible(tabVisible);
			}
		}
		// Deferred so that buttons and edges read the finished layout.
		EventQueue.invokeLater(new TabsPanelViewportLayoutRunnable(this));
	}
}
