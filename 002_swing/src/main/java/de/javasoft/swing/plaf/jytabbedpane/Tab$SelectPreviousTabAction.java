package de.javasoft.swing.plaf.jytabbedpane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTabbedPane;

/**
 * Select the tab to the previous of this one
 *
 */
class Tab$SelectPreviousTabAction extends AbstractAction {

    private static final long serialVersionUID = 5033780496276748010L;

    @Override
    public void actionPerformed(ActionEvent e) {
        JTabbedPane pane = ((Tab) e.getSource()).getTabbedPane();
        boolean ltr = pane.getComponentOrientation().isLeftToRight();
        boolean tabPlacementVertical = (pane.getTabPlacement() == JTabbedPane.LEFT
                || pane.getTabPlacement() == JTabbedPane.RIGHT);
        // Mirror of the next-tab action: right-to-left horizontal runs call "navigateNext", and
        // vertical runs keep "navigatePrevious".
        Action previousTab = pane.getActionMap().get(
                !ltr && !tabPlacementVertical ? "navigateNext" : "navigatePrevious");
        // The event is re-sourced to the pane, keeping the original id, command, time and
        // modifiers.
        previousTab.actionPerformed(new ActionEvent(pane, e.getID(), e.getActionCommand(), e.getWhen(), e
                .getModifiers()));
    }
}
