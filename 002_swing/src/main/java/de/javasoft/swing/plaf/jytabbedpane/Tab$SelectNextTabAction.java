package de.javasoft.swing.plaf.jytabbedpane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTabbedPane;

/**
 * Select the tab to the next of this one
 *
 */
class Tab$SelectNextTabAction extends AbstractAction {
    private static final long serialVersionUID = -3862735253975360860L;

    @Override
    public void actionPerformed(ActionEvent e) {
        JTabbedPane pane = ((Tab) e.getSource()).getTabbedPane();
        boolean ltr = pane.getComponentOrientation().isLeftToRight();
        boolean tabPlacementVertical = (pane.getTabPlacement() == JTabbedPane.LEFT
                || pane.getTabPlacement() == JTabbedPane.RIGHT);
        // In right-to-left horizontal runs the pane's tab order runs against the screen, so this
        // action calls "navigatePrevious". Vertical runs are never mirrored.
        Action nextTab = pane.getActionMap().get(
                !ltr && !tabPlacementVertical ? "navigatePrevious" : "navigateNext");
        // The event is re-sourced to the pane, keeping the original id, command, time and
        // modifiers.
        nextTab.actionPerformed(new ActionEvent(pane, e.getID(), e.getActionCommand(), e.getWhen(), e
                .getModifiers()));
    }
}
