package de.javasoft.swing.jycombobox;

import java.text.ParseException;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;

/**
 * Edits a date as text in the format of the DatePopupPanel.
 */
public class DateComboBoxEditor extends AbstractComboBoxEditor {
	boolean acceptNullValue;

	public DateComboBoxEditor(ComboBoxEditor defaultEditor, CellEditor cellEditor, boolean acceptNullValue) {
		super(defaultEditor, cellEditor);
		this.acceptNullValue = acceptNullValue;
	}

	@Override
	protected JFormattedTextField.AbstractFormatter createFormatter() {
		return new DateFormatter(DatePopupPanel.format) {
			@Override
			public Object stringToValue(String text) throws ParseException {
				// Empty text is no date only when null values are accepted.
				if (acceptNullValue && (text == null || text.trim().length() == 0))
					return null;
				return super.stringToValue(text);
			}
		};
	}
}
