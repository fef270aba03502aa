/*
 * Table UI that keeps the navigable table behavior, supplies a cell-span delegate, and sends all
 * table painting to that delegate.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.plaf.TableUIDelegate;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicCellSpanTableUI extends BasicNavigableTableUI {
    public static ComponentUI createUI(JComponent component) {
        return new BasicCellSpanTableUI();
    }


    @Override
    protected TableUIDelegate createCellSpanDelegate() {
        return new BasicCellSpanTableUIDelegate(table, rendererPane);
    }


    /**
     * The cast relies on tableDelegate holding a BasicCellSpanTableUIDelegate; any other delegate
     * type would make painting throw ClassCastException.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        ((BasicCellSpanTableUIDelegate) tableDelegate).paint(g, c);
    }
}
