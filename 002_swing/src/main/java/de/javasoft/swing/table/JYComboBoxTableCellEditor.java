package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor used to edit cell values for the
 * {@link de.javasoft.swing.JYComboBox}component. Cell values are either single
 * values or instances of {@link javax.swing.ComboBoxModel} or instances of any
 * subclass which overwrites the <code>clone</code>-method accordingly. If cell
 * values are single values then this value is selected in the combo box of the
 * cell. This editor also applies an error border of the editable combo box of
 * cell editing is stopped but the combo box's value is <code>null</code>.
 * 
 */
public class JYComboBoxTableCellEditor extends AbstractTableCellEditor {
	public JYComboBoxTableCellEditor(final TableCellEditor parentEditor) {
		this(parentEditor, false, false);
	}

	public JYComboBoxTableCellEditor(final TableCellEditor parentEditor, final boolean editable,
			final boolean acceptNullValue) {
		super(parentEditor, acceptNullValue);
		((JYComboBox)editorComponent).setEditable(editable);
	}

	public JYComboBox createEditorComponent() {
		// editor display
		final JYComboBox component = new JYComboBox();
		component.setPopupResizable(true);
		component.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
		
		// editor behavior
		component.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		// Any action, such as picking an item, ends the edit at once.
		component.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				stopCellEditing();
			}
		});
		return component;
	}

	public Component getTableCellEditorComponent(final JTable table, final Object value,
			final boolean isSelected, final int row, final int column) {
		final Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
		
		// Deferred until the table has added and shown the editor; a focus request before that has
		// no effect.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (((JYComboBox)editorComponent).isEditable()) {
					((JYComboBox)editorComponent).getEditor().getEditorComponent().requestFocusInWindow();
				}
				else {
					((JYComboBox)editorComponent).requestFocusInWindow();
				}
			}});
		return component;
	}
	

	public void setCellEditorValue(final Object value) {
		// Decides whether getCellEditorValue returns the whole model or only the selected item.
		modelDriven = value instanceof ComboBoxModel;
		
		ComboBoxModel editorValue = null;
		if (!modelDriven) {
			// Copies the current items into a fresh model and selects the value. The list stays
			// the same and only the selection follows the cell.
			editorValue = new DefaultComboBoxModel();
			final ComboBoxModel editorComponentModel = ((JYComboBox)editorComponent).getModel();
			for (int i = 0; i < editorComponentModel.getSize(); i++) {
				((DefaultComboBoxModel)editorValue).addElement(editorComponentModel.getElementAt(i));
			}
			editorValue.setSelectedItem(value);
		}
		else {
			final ComboBoxModel cellEditorModel = (ComboBoxModel)value;
			// Edits go to a copy, so the cell's model changes only when the value is read back.
			// Non-Cloneable models need a public no-arg constructor and must be
			// DefaultComboBoxModel subclasses.
			if (!(cellEditorModel instanceof Cloneable)) {
				try {
					editorValue = ((DefaultComboBoxModel)cellEditorModel.getClass().getConstructor().newInstance());
				}
				catch (Exception ex) {
					throw new RuntimeException(ex);
				}
				for (int i = 0; i < cellEditorModel.getSize(); i++) {
					((DefaultComboBoxModel)editorValue).addElement(
						cellEditorModel.getElementAt(i));
				}
				editorValue.setSelectedItem(cellEditorModel.getSelectedItem());
			}
			else {
				try {
					// Called reflectively because Object.clone is protected; any failure is
					// rethrown unchecked.
					editorValue = (ComboBoxModel)cellEditorModel.getClass().getMethod("clone").invoke(
						cellEditorModel);
				}
				catch (Exception ex) {
					throw new RuntimeException(ex);
				}
			}
		}
		((JYComboBox)editorComponent).setModel(editorValue);
	}

	public Object getCellEditorValue() {
		if (modelDriven) { return ((JYComboBox)editorComponent).getModel(); }
		return ((JYComboBox)editorComponent).getSelectedItem();
	}

	public boolean stopCellEditing() {
		if (editorComponent != null) {
			final String text = ((JTextField)((JYComboBox)editorComponent).getEditor()
				.getEditorComponent()).getText();
			// Empty text on an editable box without acceptNullValue keeps the edit open with an
			// error border.
			if (((JYComboBox)editorComponent).isEditable() && !acceptNullValue
					&& (text == null || text.length() == 0)) {
				applyErrorBorder();
				return false;
			}
		}
		
		fireEditingStopped();
		return true;
	}
}
