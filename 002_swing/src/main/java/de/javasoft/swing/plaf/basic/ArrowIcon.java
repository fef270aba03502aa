/*
 * Paints the title arrow. It uses the task pane's collapsed or expanded icon when one is set;
 * otherwise it asks the UI to draw a vector arrow in a 16×16 box. The hover flag adds the HOVER
 * state only while the pane is enabled.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class ArrowIcon implements Icon{
	final BasicJYTaskPaneUI ui;
	private boolean hover;
	
	public ArrowIcon(BasicJYTaskPaneUI ui, boolean hover) {
		this.ui = ui;
		this.hover = hover;
	}
	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Icon icon = getArrowIcon();
		if(icon == null){
			SyntheticaState state =new SyntheticaState(hover && ui.taskPane.isEnabled() ? SyntheticaState.State.HOVER.toInt() : 0);
			ui.paintArrowIcon(g,state, ui.taskPane.isSpecial(), 
					!ui.taskPane.isCollapsed(), x, y ,getIconWidth(), getIconHeight());
		} else icon.paintIcon(c, g, x, y);
	}
	
	public int getIconWidth() {
		Icon icon = getArrowIcon();
		// The 16 is the box paintArrowIcon receives; at 16×16 the chevrons start at (8, 6).
		return icon==null?16:icon.getIconWidth();
	}
	public int getIconHeight() {
		Icon icon = getArrowIcon();
		return icon==null?16:icon.getIconHeight();
	}
	
	private Icon getArrowIcon(){
		// Read on each call, so size and painting follow the current collapsed state without
		// rebuilding the icon.
		return ui.taskPane.isCollapsed() ? ui.taskPane.getCollapsedIcon() : ui.taskPane.getExpandedIcon();
	}
}
