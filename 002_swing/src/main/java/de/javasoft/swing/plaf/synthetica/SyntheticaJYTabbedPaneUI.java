/*
 * Styles a JYTabbedPane from the Synth styles of the tabbed pane, tab and tab area regions.
 * createUI hands each component a UI instance kept in a weakly held map. installDefaults and
 * updateTabbedPaneBorder set an empty border sized from the pane style's insets, and
 * installDefaults also takes the bold-selected-tab flag from the look and feel. The remaining
 * overrides answer the basic UI's questions about tab text colour, tab insets and tab area insets
 * from those styles and from optional Synthetica insets keys.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;

import java.awt.Color;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.ColorType;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

public class SyntheticaJYTabbedPaneUI extends BasicJYTabbedPaneUI {

	public static ComponentUI createUI(JComponent c) {
		// Unnamed components get the name "JYTabbedPane", which must be in place before any style
		// lookup that goes by the component's name.
		if (c.getName() == null) {
			c.setName("JYTabbedPane");
		}
		ComponentUI ui;
		// Each component has one UI instance, held weakly, and a new one is made once the old one
		// has been collected or is of another class.
		WeakReference uiWR = (WeakReference) uis.get(c);
		ui = uiWR == null ? null : (ComponentUI) uiWR.get();
		// An exact class check makes a fresh instance when the cached one is of a subclass or
		// another UI type, and the new one replaces the map entry.
		if (ui == null || ui.getClass() != SyntheticaJYTabbedPaneUI.class) {
			ui = new SyntheticaJYTabbedPaneUI();
			uis.put(c, new WeakReference(ui));

		}
		return ui;
	}

	protected void installDefaults(JComponent c) {
		super.installDefaults(c);

		JYTabbedPane aTabbedPane = (JYTabbedPane) c;
		Border border = aTabbedPane.getBorder();
		// The border is replaced only when absent or supplied by the look and feel, so a border
		// set by the application survives.
		if (border == null || border instanceof UIResource) {
			aTabbedPane.setBorder(new BorderUIResource.EmptyBorderUIResource(SynthLookAndFeel
					.getStyle(tabPane, Region.TABBED_PANE).getInsets(
							new SynthContext(tabPane, Region.TABBED_PANE,
									SynthLookAndFeel.getStyle(tabPane,
											Region.TABBED_PANE), 0), null)));
		}
		// The bold flag is overwritten only while its current value still counts as a
		// look-and-feel default, and the new value is again marked as a default.
		if (aTabbedPane.paintSelectedTabBoldIsUIResource()) {
			aTabbedPane.setPaintSelectedTabBold(SyntheticaLookAndFeel
					.getBoolean("JYTabbedPane.tab.selectedBold", c), true);
		}
	}

	/**
	 * Repeats the border logic of installDefaults, using the tabPane field instead of the passed
	 * component.
	 */
	protected void updateTabbedPaneBorder() {
		SynthStyle style = SynthLookAndFeel
				.getStyle(tabPane, Region.TABBED_PANE);
		SynthContext context = new SynthContext(tabPane, Region.TABBED_PANE,
				style, 0);
		Border border = tabPane.getBorder();
		if (border == null || border instanceof UIResource) {
			tabPane.setBorder(new BorderUIResource.EmptyBorderUIResource(style.getInsets(
					context, null)));
		}
	}

	protected Color getDefaultTabForeground(int index) {
		SynthStyle style = SynthLookAndFeel.getStyle(tabPane,
				Region.TABBED_PANE_TAB);
		final int selectedIndex = tabPane.getSelectedIndex();
		final boolean isSelected = selectedIndex == index;
		// A negative index never counts as disabled, which keeps isEnabledAt from being called
		// with it.
		final boolean isDisabled = index < 0 ? false : !tabPane
				.isEnabledAt(index);
		// Selection outranks disabled. With no tab selected, selectedIndex is -1, so asking about
		// index -1 gives SELECTED.
		int state = isSelected ? SynthConstants.SELECTED : isDisabled ? SynthConstants.DISABLED : 0;
				
		return style.getColor(new SynthContext(tabPane, Region.TABBED_PANE_TAB, style,state),
						ColorType.TEXT_FOREGROUND);
	}

	protected java.awt.Insets getTabInsets(boolean selected) {
		SynthStyle style = SynthLookAndFeel.getStyle(tabPane,
				Region.TABBED_PANE_TAB);
		Insets insets = style.getInsets(new SynthContext(tabPane,
				Region.TABBED_PANE_TAB, style, 0), null);
		// The tab style insets are widened by 2 at the top and 1 on each side. For style insets of
		// 4,6,4,6 (top, left, bottom, right), an unselected tab gets 6,7,4,7 before any extra key
		// is read.
		insets.top+=2;
		insets.left+=1;
		insets.bottom+=0;
		insets.right+=1;

		// A selected tab moves the 2 extra pixels from top to bottom, so 4,6,4,6 gives 4,7,6,7.
		if (selected) {
			insets.top-=2;
			insets.bottom+=2;
			// The key is tested with get first, so getInsets is only called when the key is set.
			if (SyntheticaLookAndFeel.get(
					"Synthetica.tabbedPane.tab.selected.text.insets", tabPane) != null) {
				Insets moreInsets = SyntheticaLookAndFeel
						.getInsets(
								"Synthetica.tabbedPane.tab.selected.text.insets",
								tabPane);
				// Only the top of the extra insets is used. It is added to the top and taken from
				// the bottom, shifting the text down while the tab height stays the same. For
				// example, an extra top of 3 turns 4,7,6,7 into 7,7,3,7.
				insets.top += moreInsets.top;
				insets.bottom -= moreInsets.top;
			}
		} else {
			if (SyntheticaLookAndFeel.get(
					"Synthetica.tabbedPane.tab.text.insets", tabPane) != null) {
				Insets moreInsets = SyntheticaLookAndFeel.getInsets(
						"Synthetica.tabbedPane.tab.text.insets", tabPane);
				insets.top += moreInsets.top;
				insets.bottom -= moreInsets.top;
			}

		}
		return insets;
	}

	/**
	 * The tab area insets come straight from the TABBED_PANE_TAB_AREA style in state 0, with
	 * nothing added.
	 */
	protected java.awt.Insets getTabAreaPanelInsets() {
		SynthStyle style = SynthLookAndFeel.getStyle(tabPane,
				Region.TABBED_PANE_TAB_AREA);
		return style.getInsets(new SynthContext(tabPane,
				Region.TABBED_PANE_TAB_AREA, style, 0), null);
	}
}
