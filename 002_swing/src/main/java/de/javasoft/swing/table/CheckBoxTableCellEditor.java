package de.javasoft.swing.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;

/**
 * Edits the selection of a ButtonModel in a check box; a toggle ends the edit. The check box
 * keeps a toggle model of its own (a DefaultButtonModel does not toggle when clicked), and the
 * cell's model takes its selection when the value is read back.
 */
public class CheckBoxTableCellEditor extends AbstractTableCellEditor {

	private ButtonModel model;

	public CheckBoxTableCellEditor(TableCellEditor parentEditor) {
		super(parentEditor, false);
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
		model = (ButtonModel)value;
		((JCheckBox)editorComponent).setSelected(model.isSelected());
	}

	public Object getCellEditorValue() {
		model.setSelected(((JCheckBox)editorComponent).isSelected());
		return model;
	}
}
