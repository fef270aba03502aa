package de.javasoft.swing.table;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * The editor of cells that are not edited, such as separators and links: no event starts an
 * edit, and a table that starts one anyway gets no component and stops at once.
 */
public class UneditableTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	public UneditableTableCellEditor(TableCellEditor parentEditor) {
	}

	@Override
	public boolean isCellEditable(EventObject e) {
		return false;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
			int column) {
		return null;
	}

	public Object getCellEditorValue() {
		return null;
	}
}
