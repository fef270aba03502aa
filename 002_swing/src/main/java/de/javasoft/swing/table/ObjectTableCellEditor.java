package de.javasoft.swing.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * Edits each cell with the editor added for the cell, else for the class of its value (or a
 * superclass), else with the default editor. Everything the table asks of the edit under way,
 * its listener included, goes to the editor chosen for it.
 */
public class ObjectTableCellEditor implements TableCellEditor {

	private final CellDelegates<TableCellEditor> editors;
	private TableCellEditor editor;

	public ObjectTableCellEditor(TableCellEditor defaultEditor) {
		editors = new CellDelegates<TableCellEditor>(defaultEditor);
		editor = defaultEditor;
	}

	public void addEditor(Class type, TableCellEditor editor) {
		editors.put(type, editor);
	}

	public void removeEditor(Class type) {
		editors.remove(type);
	}

	public TableCellEditor getEditor(Class type) {
		return editors.get(type);
	}

	/**
	 * Row and column are those of the model.
	 */
	public void addEditor(int row, int column, TableCellEditor editor) {
		editors.put(row, column, editor);
	}

	public void removeEditor(int row, int column) {
		editors.remove(row, column);
	}

	public TableCellEditor getEditor(int row, int column) {
		return editors.get(row, column);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		editor = editors.choose(table, value, row, column);
		return editor.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	/**
	 * A mouse event names the cell, whose editor decides. Any other start is allowed here; an
	 * editor that edits nothing then gives the table no component.
	 */
	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent && e.getSource() instanceof JTable) {
			JTable table = (JTable)e.getSource();
			Point p = ((MouseEvent)e).getPoint();
			int row = table.rowAtPoint(p);
			int column = table.columnAtPoint(p);
			return row >= 0 && column >= 0
					&& editors.choose(table, table.getValueAt(row, column), row, column).isCellEditable(e);
		}
		return true;
	}

	public Object getCellEditorValue() {
		return editor.getCellEditorValue();
	}

	public boolean shouldSelectCell(EventObject e) {
		return editor.shouldSelectCell(e);
	}

	public boolean stopCellEditing() {
		return editor.stopCellEditing();
	}

	public void cancelCellEditing() {
		editor.cancelCellEditing();
	}

	public void addCellEditorListener(CellEditorListener l) {
		editor.addCellEditorListener(l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		editor.removeCellEditorListener(l);
	}
}
