package de.javasoft.swing.table;

import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Edits a value as text in a formatted text field; text its formatter cannot parse keeps the edit
 * open with an error border.
 */
public class FormattedTableCellEditor extends AbstractTableCellEditor {

	public FormattedTableCellEditor(TableCellEditor parentEditor, JFormattedTextField.AbstractFormatter formatter) {
		super(parentEditor, false);
		((JFormattedTextField)editorComponent).setFormatterFactory(new DefaultFormatterFactory(formatter));
		// Enter goes on to the table, whose binding ends the edit through stopCellEditing
		editorComponent.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
	}

	@Override
	public JComponent createEditorComponent() {
		return new JFormattedTextField();
	}

	@Override
	public void setCellEditorValue(Object value) {
		((JFormattedTextField)editorComponent).setValue(value);
	}

	public Object getCellEditorValue() {
		return ((JFormattedTextField)editorComponent).getValue();
	}

	@Override
	public boolean stopCellEditing() {
		try {
			((JFormattedTextField)editorComponent).commitEdit();
		} catch (ParseException ex) {
			applyErrorBorder();
			return false;
		}
		return super.stopCellEditing();
	}
}
