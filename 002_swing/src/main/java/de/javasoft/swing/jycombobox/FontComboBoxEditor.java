/*
 * Lets a combo box edit fonts as text: typed text becomes a Font through FontPopupPanel.parseFont
 * and a Font becomes text through fontAsText, while a null value shows as null text.
 */
package de.javasoft.swing.jycombobox;

import java.awt.Font;
import java.text.ParseException;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;

public class FontComboBoxEditor extends AbstractComboBoxEditor {
	boolean acceptNullValue;

	public FontComboBoxEditor(ComboBoxEditor defaultEditor, CellEditor cellEditor,
			boolean acceptNullValue) {
		super(defaultEditor, cellEditor);
		this.acceptNullValue = acceptNullValue;
	}

	@Override
	protected JFormattedTextField.AbstractFormatter createFormatter() {
		return new JFormattedTextField.AbstractFormatter() {
			@Override
			public Object stringToValue(String text) throws ParseException {
				// With acceptNullValue set, null or empty text clears the font instead of reaching
				// parseFont.
				if (acceptNullValue && (text == null || text.length() == 0))
					return null;
				return FontPopupPanel.parseFont(text);
			}

			@Override
			public String valueToString(Object value) {
				if (value == null)
					return null;
				return FontPopupPanel.fontAsText((Font) value);
			}
		};
	}

}
