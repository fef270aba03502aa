package de.javasoft.swing.plaf.jytabbedpane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.UIManager;

/**
 * Closes the {@link Tab} containing the button that fired the event.
 *
 */
public class Tab$CloseTabAction extends AbstractAction {
    private static final long serialVersionUID = -5930144793277991373L;

    public Tab$CloseTabAction() {
        this.putValue(Action.SHORT_DESCRIPTION, UIManager.get("JYTabbedPane.closeButton.toolTip"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The button must sit in the tab's content panel, whose parent is the Tab; otherwise the
        // cast fails. The tab is removed at its current index.
        AbstractButton b = (AbstractButton) e.getSource();
        Tab tab = (Tab) b.getParent().getParent();

        tab.getTabbedPane().removeTabAt(tab.getTabIndex());
    }

}
