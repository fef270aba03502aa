/*
 * An action that flips the task pane between collapsed and expanded; the UI binds it to SPACE and
 * to the mnemonic, and its enabled state follows the pane.
 */
package de.javasoft.swing.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleCollapsedAction extends AbstractAction{
	private static final long serialVersionUID = 6975483484274221317L;
	final BasicJYTaskPaneUI ui;
	
	public ToggleCollapsedAction(BasicJYTaskPaneUI ui){
		super("toggleCollapsed");
		this.ui = ui;
	} 
	public void actionPerformed(ActionEvent e) {
		ui.taskPane.setCollapsed(!ui.taskPane.isCollapsed());
	}
	@Override
	public boolean isEnabled() {
		// Worked out on each call, so disabling the pane disables these key bindings too.
		return ui.taskPane.isEnabled();
	}
}
