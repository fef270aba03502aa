/*
 * Builds a non-editable table cell editor offering only Boolean.FALSE and Boolean.TRUE, shown as
 * the words False and True. The base combo box comes from the inherited factory, and its list
 * renderer is wrapped so the delegate still draws each entry while only the text changes.
 */
package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellEditor;

public class BooleanComboBoxTableCellEditor
		extends JYComboBoxTableCellEditor {
	public BooleanComboBoxTableCellEditor(final TableCellEditor parentEditor) {
		// Neither typed input nor an empty value is accepted.
		super(parentEditor, false, false);
	}
	
	public JYComboBox createEditorComponent() {
		final JYComboBox editorComponent = super.createEditorComponent();
		editorComponent.setPopupResizable(false);
		editorComponent.addItem(Boolean.FALSE);
		editorComponent.addItem(Boolean.TRUE);
		
		// Captured before setRenderer so the wrapper delegates to the previous renderer rather
		// than to itself.
		final ListCellRenderer renderer = editorComponent.getRenderer();
		editorComponent.setRenderer(
			new ListCellRenderer() {
				public Component getListCellRendererComponent(
						final JList list, Object value, final int index, final boolean isSelected,
						final boolean cellHasFocus) {
					final JLabel displayComponent = (JLabel)renderer.getListCellRendererComponent(
						list, value, index, isSelected, cellHasFocus);
					if (((Boolean)value).booleanValue()) {
						displayComponent.setText("True");
					}
					else {
						displayComponent.setText("False");						
					}
					return displayComponent;
				}
			});
		
		return editorComponent;
	}
}
