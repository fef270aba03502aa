/*
 * Base for combo box editors that edit through a JFormattedTextField, with a formatter supplied by
 * the subclass, and that pass Enter and Escape on to an optional CellEditor. The constructor
 * replaces BasicComboBoxEditor's editor field with this field.
 */
package de.javasoft.swing.jycombobox;

import java.awt.event.KeyEvent;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.DefaultFormatterFactory;

public abstract class AbstractComboBoxEditor extends BasicComboBoxEditor {

	CellEditor cellEditor;

	public AbstractComboBoxEditor(ComboBoxEditor dftCbEditor, CellEditor cellEditor) {
		this.cellEditor = cellEditor;
		// createFormatter is called here, during construction, before any subclass field has been
		// assigned.
		this.editor = createComboBoxEditorComponent();
	}

	protected JTextField createComboBoxEditorComponent() {
		JFormattedTextField tf = new JFormattedTextField() {
			@Override
			protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
				boolean processed = super.processKeyBinding(ks, e, condition, pressed);
				CellEditor ce = cellEditor;
				if (ce != null) {
					// Identity comparison works because KeyStroke.getKeyStroke returns shared
					// instances. Enter commits through the cell editor only if the field itself
					// handled the key.
					if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0)) {
						// commit (delegate to cellEditor)
						if (isEnabled() && processed) ce.stopCellEditing();
					}
					// Returning false reports a handled Escape as unhandled, so bindings of
					// enclosing components still receive it.
					if (ks == KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)) {
						// cancel and close (delegate to cellEditor)
						if (isEnabled() && processed) return false;
					}
				}
				return processed;
			}
		};
		tf.setFormatterFactory(new DefaultFormatterFactory(createFormatter()));
		tf.setName("ComboBox.textField");
		return tf;
	}

	public void setItem(Object item) {
		((JFormattedTextField)editor).setValue(item);
	}

	public Object getItem() {
		// Returns the last committed value, not the text currently typed.
		return ((JFormattedTextField)editor).getValue();
	}

	protected abstract JFormattedTextField.AbstractFormatter createFormatter();
}
