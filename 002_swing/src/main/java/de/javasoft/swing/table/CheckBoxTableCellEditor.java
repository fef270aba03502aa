package de.javasoft.swing.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;

/**
 * Edits a ButtonModel in a check box, which toggles the cell's model itself. A toggle ends the
 * edit.
 */
public class CheckBoxTableCellEditor extends AbstractTableCellEditor {

	public CheckBoxTableCellEditor(TableCellEditor parentEditor) {
		super(parentEditor, false);
		modelDriven = true;
	}

	@Override
	public JComponent createEditorComponent() {
		JCheckBox checkBox = new JCheckBox();
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
			}
		});
		return checkBox;
	}

	@Override
	public void setCellEditorValue(Object value) {
		((JCheckBox)editorComponent).setModel((ButtonModel)value);
	}

	public Object getCellEditorValue() {
		return ((JCheckBox)editorComponent).getModel();
	}
}
