/*
 * Sizes and lays out a JYTabbedPane as a BorderLayout subclass. The preferred and minimum size is
 * the largest tab content, plus the tab area depth along the placement side, plus the pane and
 * content-border insets. On each layout pass it refreshes the UI's close buttons and font style,
 * and shows or hides both tab control panels based on tab overflow and the pane's show strategy.
 * It then leaves only the selected content component visible, lets BorderLayout place the
 * children, and has the tabs panel recompute its tab rectangles.
 */
package de.javasoft.swing.plaf.jytabbedpane;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * This {@link BorderLayout} is used as layout for the <code>JYTabbedPane</code>. It extends the
 * {@link BorderLayout} to add the support for the tab area controls panels.
 * <br/><br/>
 * The <code>JYTabbedPane</code> uses the following components to build up the UI:
 * <ul>
 * <li><b>Leading Panel</b> - this is the {@link JPanel} containing the <i>Leading</i> control buttons.</li>
 * <li><b>Trailing Panel</b> - this is the {@link JPanel} containing the <i>Trailing</i> control buttons.</li>
 * <li><b>TabsPanel</b> - this is the <b>TabsPanel</b> used for the <code>JYTabbedPane</code>, it holds all tabs added to
 * the pane and acts like the <code>JTabbedPane</code>'s tab area.</li>
 * </ul>
 */
public class JYTabbedPaneLayout extends BorderLayout implements SwingConstants {

	private static final long serialVersionUID = 7748703031702632025L;
	private JTabbedPane tabPane;

	private BasicJYTabbedPaneUI ui;

	public JYTabbedPaneLayout(JTabbedPane tabPane, BasicJYTabbedPaneUI _ui) {
		super();
		this.ui = _ui;
		this.tabPane = tabPane;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		super.addLayoutComponent(comp, constraints);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return calculateSize(false);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return calculateSize(true);
	}

	/**
	 * Get the preferred or minimum size.
	 */
	protected Dimension calculateSize(boolean minimum) {
		// Takes the largest content size over all tabs and adds the tab area depth on the
		// placement axis. Example: TOP placement, contents 200x100 and 150x120, max tab height 24,
		// tab area insets top 2 and bottom 0 gives width max(200, max tab width) and height
		// 120+24+2=146, before the outer insets are added.
		int tabPlacement = this.tabPane.getTabPlacement();
		Insets insets = this.tabPane.getInsets();
		Insets contentInsets = this.ui.getContentBorderInsets(tabPlacement);
		Insets tabAreaInsets = this.ui.getTabAreaInsets(tabPlacement);

		Dimension zeroSize = new Dimension(0, 0);
		int height = 0;

		int width = 0;
		int maxWidth = 0;
		int maxHeight = 0;

		for (int i = 0; i < this.tabPane.getTabCount(); i++) {
			// A tab whose component is null, or whose size is null, adds nothing to the maximum.
			Dimension size = zeroSize;
			Component component = this.tabPane.getComponentAt(i);
			if (component != null) {
				if (minimum) {
					size = component.getMinimumSize();
				} else {
					size = component.getPreferredSize();
				}

				if (size != null) {
					maxHeight = Math.max(size.height, maxHeight);
					maxWidth = Math.max(size.width, maxWidth);
				}
			}
		}

		width += maxWidth;
		height += maxHeight;

		switch (tabPlacement) {
		case LEFT:
		case RIGHT:
			// For side placements the content must be at least as tall as the tallest tab, and the
			// tab area adds to the width.
			height = Math.max(height, this.ui.calculateMaxTabHeight(tabPlacement));
			width += this.preferredTabAreaWidth(tabPlacement, tabAreaInsets);
			break;

		case BOTTOM:
		case TOP:
		// Any placement value other than LEFT or RIGHT is sized like TOP.
		default:
			width = Math.max(width, this.ui.calculateMaxTabWidth(tabPlacement));
			height += this.preferredTabAreaHeight(tabPlacement, tabAreaInsets);
		}

		// Both the pane's own insets and the content border insets count once on each side.
		return new Dimension(width + insets.left + insets.right + contentInsets.left + contentInsets.right, height
				+ insets.bottom + insets.top + contentInsets.top + contentInsets.bottom);
	}

	protected int preferredTabAreaHeight(int tabPlacement, Insets tabAreaInsets) {
		return this.ui.calculateMaxTabHeight(tabPlacement) + tabAreaInsets.top + tabAreaInsets.bottom;
	}

	protected int preferredTabAreaWidth(int tabPlacement, Insets tabAreaInsets) {
		return this.ui.calculateMaxTabWidth(tabPlacement) + tabAreaInsets.top + tabAreaInsets.bottom;
	}

	private void updateControlsPanelVisibility() {
		final BasicJYTabbedPaneUI.TabsPanel tabsPanel = this.ui.getTabsPanel();
		final BasicJYTabbedPaneUI.TabsPanelViewport tabsViewport = this.ui.getTabsPanelViewport();
		final JPanel leadingControlsPanel = this.ui.getLeadingTabControlsPanel();
		final JPanel trailingControlsPanel = this.ui.getTrailingTabControlsPanel();

		// The control panels take space away from the viewport, so when they are visible their
		// extents are added back to get the full space the tabs could use.
		final int controlsWidth = leadingControlsPanel.getWidth() + trailingControlsPanel.getWidth();
		final int controlsHeight = leadingControlsPanel.getHeight() + trailingControlsPanel.getHeight();
		final boolean controlPanelVisible = leadingControlsPanel.isVisible()
				| trailingControlsPanel.isVisible();

		boolean showControlsPanel = false;
		boolean verticalPlacement = this.tabPane.getTabPlacement() == LEFT
				|| this.tabPane.getTabPlacement() == RIGHT;
		int tabsPanelSize = verticalPlacement ? tabsPanel.getPreferredSize().height : tabsPanel
				.getPreferredSize().width;

		int viewportSize = verticalPlacement ? tabsViewport.getSize().height
				+ (controlPanelVisible ? controlsHeight : 0) : tabsViewport.getSize().width
				+ (controlPanelVisible ? controlsWidth : 0);

		// The automatic case shows the controls only on overflow. Example: tabs preferring 500
		// wide, a viewport of 380 and visible controls of 60 give 440 < 500, so the controls are
		// shown. ALWAYS and NEVER override this result.
		showControlsPanel = viewportSize < tabsPanelSize;
		switch (((JYTabbedPane) this.tabPane).getTabControlsShowStrategy()) {
		case ALWAYS:
			showControlsPanel = true;
			break;
		case NEVER:
			showControlsPanel = false;
			break;
		default:
			break;
		}

		leadingControlsPanel.setVisible(showControlsPanel);
		trailingControlsPanel.setVisible(showControlsPanel);
	}

	@Override
	public void layoutContainer(Container target) {
		// These run before the overflow check, which reads the tabs panel's preferred size.
		this.ui.updateTabCloseButtons();
		this.ui.updateTabFontStyle();

		final BasicJYTabbedPaneUI.TabsPanel tabsPanel = this.ui.getTabsPanel();

		// Visibility is decided before super.layoutContainer, because BorderLayout skips invisible
		// children when it assigns space.
		this.updateControlsPanelVisibility();

		int tpSelIdx = this.tabPane.getSelectedIndex();
		// With no selection (-1) the content components keep their current visibility.
		if (tpSelIdx >= 0) {
			Component selectedComponent = this.tabPane.getComponentAt(tpSelIdx);
			// setVisible is called only when the state differs, so the selected component is shown
			// and every other one is hidden.
			for (Component c : ((JYTabbedPane) this.tabPane).getContentPanel().getComponents()) {
				if (selectedComponent == c && !c.isVisible()) {
					c.setVisible(true);
				} else if (selectedComponent != c && c.isVisible()) {
					c.setVisible(false);
				}
			}
		}

		super.layoutContainer(target);
		// Tab rectangles are rebuilt after BorderLayout has given the tabs panel its final bounds.
		tabsPanel.updateTabRects();
	}
}
