/*
 * Listens to property changes on the collapsible pane and pushes each change into the UI that
 * created it. Collapse state sets the visible percentage, enabled state is copied to the title
 * pane, and the emphasized flag switches which UIManager colors are installed. Title bar, style
 * and sliding direction changes rebuild the UI through updateUI, and a title change can widen the
 * pane.
 */
package com.jidesoft.plaf.basic;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.LookAndFeel;

public class BasicCollapsiblePaneListener implements PropertyChangeListener {
    final BasicCollapsiblePaneUI ui;

    public BasicCollapsiblePaneListener(BasicCollapsiblePaneUI ui) {
        this.ui = ui;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("collapsed".equals(propertyName)) {
            // Expects a non-null Boolean new value; a collapsed pane shows its collapsed
            // percentage, an expanded one shows 100 percent.
            if (evt.getNewValue().equals(Boolean.TRUE)) {
                this.ui.setVisiblePercentage(this.ui.collapsiblePane.getCollapsedPercentage());
            } else {
                this.ui.setVisiblePercentage(100);
            }
        } else if ("enabled".equals(propertyName)) {
            if (evt.getNewValue().equals(Boolean.TRUE)) {
                this.ui.titlePane.setEnabled(true);
            } else {
                this.ui.titlePane.setEnabled(false);
            }
        } else if ("contentPane".equals(propertyName)) {
            // content pane changes need no update here
        } else if ("showTitleBar".equals(propertyName)) {
            ui.collapsiblePane.invalidate();
            ui.collapsiblePane.updateUI();
        } else if ("emphasized".equals(propertyName)) {
            // Reads the pane's current flag instead of the event value.
            if (ui.collapsiblePane.isEmphasized()) {
                LookAndFeel.installColors(ui.collapsiblePane, "CollapsiblePane.emphasizedBackground", "CollapsiblePane.emphasizedForeground");
            }
            else {
                LookAndFeel.installColors(ui.collapsiblePane, "CollapsiblePane.background", "CollapsiblePane.foreground");
            }
        } else if ("style".equals(propertyName)) {
            ui.collapsiblePane.updateUI();
        } else if ("slidingDirection".equals(propertyName)) {
            ui.collapsiblePane.updateUI();
        } else if ("title".equals(propertyName)) {
            Dimension minimumSize = ui.collapsiblePane.getMinimumSize();
            Dimension size = ui.collapsiblePane.getSize();
            // Only widens: with a minimum width of 120 and a current width of 80, the size becomes
            // 120 by the unchanged height.
            if (minimumSize.width > size.width) {
                ui.collapsiblePane.setSize(minimumSize.width, size.height);
            }
        }
    }
}
