/*
 * Header delegate that builds on the editable header delegate and opens column editors from the
 * mouse. A left click opens one when edit-on-click is on, and rollover opens one when
 * edit-on-rollover is on. Dragging a column hides the editor above the header, and on release a
 * real drag cancels the edit while a plain release restores the editor. Every method casts the
 * header to EditableTableHeader, so it must be one.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.EditableTableHeader;
import com.jidesoft.swing.ComponentUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class BasicDraggableTableHeaderListener extends BasicEditableTableHeaderUIDelegate {
    public BasicDraggableTableHeaderListener(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    /**
     * In mouseMoved, a non-null result here blocks starting an edit at that point.
     */
    private TableColumn getColumnAt(Point p) {
        return getResizingColumn(p, header.columnAtPoint(p));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Other buttons, or edit-on-click turned off, get only the inherited handling.
        if (!((EditableTableHeader) header).isEditOnClick() || !SwingUtilities.isLeftMouseButton(e)) {
            super.mouseClicked(e);
            return;
        }
        // No editor is opened while the header reports a resizing column.
        if (header.getResizingColumn() == null) {
            Point p = e.getPoint();
            int columnIndex = header.getColumnModel().getColumnIndexAtX(p.x);
            // getColumnIndexAtX gives -1 to the right of the last column, so such clicks open
            // nothing.
            if (columnIndex != -1) {
                if (((EditableTableHeader) header).editCellAt(columnIndex, e)) {
                    // replay the click on the new editor so it reacts right away
                    ComponentUtils.retargetMouseEvent(MouseEvent.MOUSE_PRESSED, e, ((EditableTableHeader) header).getEditorComponent());
                    ComponentUtils.retargetMouseEvent(MouseEvent.MOUSE_CLICKED, e, ((EditableTableHeader) header).getEditorComponent());
                    ComponentUtils.retargetMouseEvent(MouseEvent.MOUSE_RELEASED, e, ((EditableTableHeader) header).getEditorComponent());
                    // Consumed only when an editor opened, yet super.mouseClicked below still runs
                    // in every case.
                    e.consume();
                }
            }
        }
        super.mouseClicked(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        // Without an editor there is nothing to hide, and a negative Y means it was already moved
        // up.
        if (((EditableTableHeader) header).getEditorComponent() == null) {
            return;
        }
        if (((EditableTableHeader) header).getEditorComponent().getY() < 0) {
            return;
        }
        // keep the editor out of sight while a column is dragged
        ((EditableTableHeader) header).getEditorComponent().setLocation(((EditableTableHeader) header).getEditorComponent().getX(), -2 * header.getHeight());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // Any nonzero drag distance cancels the header edit; after a plain click, a hidden editor
        // returns to Y 0.
        if (header.getDraggedDistance() != 0) {
            ((EditableTableHeader) header).cancelCellEditing();
        }
        else if (((EditableTableHeader) header).getEditorComponent() != null) {
            if (((EditableTableHeader) header).getEditorComponent().getY() < 0) {
                ((EditableTableHeader) header).getEditorComponent().setLocation(((EditableTableHeader) header).getEditorComponent().getX(), 0);
            }
        }

        JTable table = header.getTable();
        if (table == null) {
            return;
        }
        // A release on the header also commits any cell edit in progress in the table.
        if (table.isEditing()) {
            header.getTable().getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        if (!((EditableTableHeader) header).isEditOnRollover()) {
            return;
        }
        int columnAt = header.columnAtPoint(e.getPoint());
        // Outside every column, an open editor is removed.
        if (columnAt != -1) {
            // Editable column away from a resize spot: keep the current editor or open one there;
            // otherwise control falls through and the editor is removed.
            if (((EditableTableHeader) header).isCellEditable(columnAt) && getColumnAt(e.getPoint()) == null) {
                if (((EditableTableHeader) header).getEditingColumn() == columnAt) {
                    return;
                } else {
                    ((EditableTableHeader) header).editCellAt(columnAt, e);
                    return;
                }
            }
        }
        else {
            if (((EditableTableHeader) header).isEditing()) {
                ((EditableTableHeader) header).removeEditor();
            }
            return;
        }
        ((EditableTableHeader) header).removeEditor();
    }
}
