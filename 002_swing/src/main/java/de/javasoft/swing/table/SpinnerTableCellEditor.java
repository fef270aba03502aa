package de.javasoft.swing.table;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.table.TableCellEditor;

/**
 * Edits a SpinnerModel in a spinner, which changes the cell's model itself; typed text that is
 * not a valid value keeps the edit open.
 */
public class SpinnerTableCellEditor extends AbstractTableCellEditor {

	public SpinnerTableCellEditor(TableCellEditor parentEditor) {
		super(parentEditor, false);
		modelDriven = true;
	}

	@Override
	public JComponent createEditorComponent() {
		return new JSpinner();
	}

	@Override
	public void setCellEditorValue(Object value) {
		((JSpinner)editorComponent).setModel((SpinnerModel)value);
	}

	public Object getCellEditorValue() {
		return ((JSpinner)editorComponent).getModel();
	}

	@Override
	public boolean stopCellEditing() {
		try {
			((JSpinner)editorComponent).commitEdit();
		} catch (ParseException ex) {
			applyErrorBorder();
			return false;
		}
		return super.stopCellEditing();
	}
}
