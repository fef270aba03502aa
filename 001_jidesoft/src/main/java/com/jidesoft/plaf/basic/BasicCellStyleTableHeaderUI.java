/*
 * Table header UI that hands painting and preferred-size calculation to a delegate created when
 * defaults are installed and released when they are uninstalled. A CellStyleTableHeader can name a
 * delegate class through a UIManager default, which is created by reflection; otherwise
 * createDefaultDelegate supplies the delegate, and subclasses override it. The UI also tracks a
 * rollover column and installs its own mouse handler, which receives this UI.
 */
package com.jidesoft.plaf.basic;

import java.awt.Dimension;
import java.awt.Graphics;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.utils.Platform;
import com.jidesoft.utils.ReflectionUtils;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;

public class BasicCellStyleTableHeaderUI extends BasicTableHeaderUI implements DelegateTableHeaderUI {

    public static ComponentUI createUI(JComponent component) {
        return new BasicCellStyleTableHeaderUI();
    }

    protected TableHeaderUIDelegate delegate;

    @Override
    protected void installDefaults() {
        // The delegate is created here so it exists from defaults install until uninstall; paint
        // and getPreferredSize both read it.
        delegate = createDelegate();
        super.installDefaults();
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Assumes installDefaults ran first, since a null delegate would fail here; the field is
        // cleared afterwards so the old delegate is not reused.
        delegate.uninstall();
        delegate = null;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // A delegate that is not a BasicTableHeaderUIDelegate gets no painting from this method.
        if (delegate instanceof BasicTableHeaderUIDelegate) {
            ((BasicTableHeaderUIDelegate) delegate).paint(g, c);
        }
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
        if (delegate instanceof BasicTableHeaderUIDelegate) {
            return ((BasicTableHeaderUIDelegate) delegate).getPreferredSize(c);
        }
        // Falls back to the stock BasicTableHeaderUI size when the delegate cannot compute it.
        return getPreferredSizeSuper(c);
    }

    // the header may name its own delegate class through the UIManager defaults
    private TableHeaderUIDelegate lookupDelegate() {
        // One variable is reused for the header, the UIManager value and the created object, so a
        // plain header, a missing or non-String default, or an object of the wrong type all end in
        // null.
        Object classString = header;
        if (classString instanceof CellStyleTableHeader) {
            classString = UIManager.getDefaults().get(((CellStyleTableHeader)
                    header).getUIDelegateClassID());
            if (classString instanceof String) {
                // The named class needs a constructor taking a JTableHeader and a
                // CellRendererPane, in that order.
                classString = ReflectionUtils.createInstance((String) classString, new Class[]{JTableHeader.class, CellRendererPane.class}, new Object[]{header, rendererPane});
                if (classString instanceof TableHeaderUIDelegate) {
                    return (TableHeaderUIDelegate) classString;
                }
            }
        }
        return null;
    }

    protected TableHeaderUIDelegate createDelegate() {
        TableHeaderUIDelegate customDelegate = lookupDelegate();
        if (customDelegate != null) {
            return customDelegate;
        }
        return createDefaultDelegate();
    }

    protected TableHeaderUIDelegate createDefaultDelegate() {
        return new BasicTableHeaderUIDelegate(header, rendererPane);
    }

    public TableHeaderUIDelegate getDelegate() {
        return delegate;
    }

    /**
     * Starts at -1, meaning no column is under the mouse.
     */
    private int rolloverColumn = -1;

    @Override
    public int getRolloverColumn() {
        return rolloverColumn;
    }

    public void setRolloverColumn(int c) {
        // Only a real change acts: moving from column 2 to 3 calls rolloverColumnUpdated(2, 3),
        // while setting 3 again does nothing.
        if (rolloverColumn != c) {
            int old = rolloverColumn;
            rolloverColumn = c;

            // rolloverColumnUpdated is called only when Platform reports JDK 6 or later.
            if (Platform.isJdk6Above()) {
                rolloverColumnUpdated(old, rolloverColumn);
            }
        }
    }

    @Override
    protected MouseInputListener createMouseInputListener() {
        return new BasicCellStyleTableHeaderMouseHandler(this);
    }

    /**
     * Lets the getPreferredSize fallback reach the superclass version without calling its own
     * override.
     */
    private Dimension getPreferredSizeSuper(JComponent c) {
        return super.getPreferredSize(c);
    }

}
