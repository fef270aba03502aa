/*
 * Header UI that keeps the editable table header behavior it inherits but installs an auto-filter
 * delegate by default, built from the header and its renderer pane.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableHeaderUIDelegate;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicAutoFilterTableHeaderUI extends BasicEditableTableHeaderUI {
    public static ComponentUI createUI(JComponent c) {
        return new BasicAutoFilterTableHeaderUI();
    }

    @Override
    protected TableHeaderUIDelegate createDefaultDelegate() {
        return new BasicAutoFilterTableHeaderUIDelegate(header, rendererPane);
    }
}
