package de.javasoft.swing.plaf.basic;

import javax.swing.FocusManager;
import javax.swing.JButton;

/**
 * This runnable is used to update the scroll buttons, the popup button, the
 * cropped edges and the plus component after the view of the tabs panel
 * viewport is laid out.
 */
class TabsPanelViewportLayoutRunnable implements Runnable {

	final TabsPanelViewportLayout layout;

	TabsPanelViewportLayoutRunnable(TabsPanelViewportLayout layout) {
		this.layout = layout;
	}

	/**
	 * Runs after the current layout pass, on the event dispatch thread.
	 */
	public void run() {
		layout.viewport.updateLeadingTabIndex();
		layout.viewport.updatePopupItems();
		boolean viewCompletelyVisible = layout.viewport.isViewCompletelyVisible();
		JButton trailingButton = layout.viewport.ui.getScrollButton(true);
		if (!layout.viewport.ui.avoidTrailingCroppedTabs) {
			// Disabled at the scroll end, when everything fits, or when the leading tab is the
			// last one. The non-short-circuit | evaluates all three conditions.
			trailingButton.setEnabled(!(layout.viewport.isScrollEndReached() | viewCompletelyVisible | layout.viewport.leadingTabIndex == (layout.viewport.ui.tabPane.getTabCount() - 1)));
		} else {
			// -1 means there is no trailing tab left to scroll to.
			trailingButton.setEnabled(layout.viewport.getTrailingViewTabIndex() != -1);
		}
		// Moves focus away from a button that has just been disabled.
		if (!trailingButton.isEnabled() && trailingButton.hasFocus()) {
			FocusManager.getCurrentManager().focusNextComponent();
		}
		JButton leadingButton = layout.viewport.ui.getScrollButton(false);
		if (!layout.viewport.ui.avoidLeadingCroppedTabs) {
			leadingButton.setEnabled(layout.viewport.leadingTabIndex != 0);
		} else {
			leadingButton.setEnabled(layout.viewport.getLeadingViewTabIndex() > 0);
		}
		if (!leadingButton.isEnabled() && leadingButton.hasFocus()) {
			FocusManager.getCurrentManager().focusNextComponent();
		}
		layout.viewport.ui.getPopupButton().setEnabled(!viewCompletelyVisible);
		// Edges are only toggled when they have a size. The trailing edge also stays hidden while
		// the plus button is shown.
		if (layout.viewport.ui.croppedEdgeSize > 0) {
			layout.viewport.ui.tabsPanel.leadingCroppedEdge.setVisible(!viewCompletelyVisible && !layout.viewport.isScrollStartReached() && !layout.viewport.ui.avoidLeadingCroppedTabs);
			layout.viewport.ui.tabsPanel.trailingCroppedEdge.setVisible(!viewCompletelyVisible && !layout.viewport.isScrollEndReached() && !layout.viewport.ui.avoidTrailingCroppedTabs
					&& !layout.viewport.ui.tabsPanel.getShowPlusButton());
		}
		if (layout.viewport.ui.tabsPanel.getShowPlusButton()) {
			layout.viewport.ui.tabsPanel.plusComponentPanel.updateAppearance(viewCompletelyVisible, layout.viewport.isScrollEndReached());
		}
	}

}
