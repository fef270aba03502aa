/*
 * Combo box editor for Color values. Its formatter parses typed text with
 * ColorPopupPanel.parseColor and prints colours with colorAsText, with the alpha part included or
 * left out according to includeAlphaValue.
 */
package de.javasoft.swing.jycombobox;

import java.awt.Color;
import java.text.ParseException;

import javax.swing.CellEditor;
import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;

public class ColorComboBoxEditor extends AbstractComboBoxEditor {

	boolean includeAlphaValue;
	boolean acceptNullValue;

	public ColorComboBoxEditor(ComboBoxEditor dftCbEditor, CellEditor cellEditor, boolean includeAlphaValue,
			boolean acceptNullValue) {
		super(dftCbEditor, cellEditor);

		this.includeAlphaValue = includeAlphaValue;
		this.acceptNullValue = acceptNullValue;
	}

	/**
	 * The formatter is built during the super constructor, before both flags are set, but reads
	 * them only when converting, so it sees the assigned values.
	 */
	@Override
	protected JFormattedTextField.AbstractFormatter createFormatter() {
		return new JFormattedTextField.AbstractFormatter() {

			@Override
			public Object stringToValue(String string) throws ParseException {
				// With acceptNullValue, empty or null text means no colour; otherwise the text
				// goes to parseColor, whose exceptions propagate.
				if (acceptNullValue && (string == null || string.length() == 0)) return null;
				return ColorPopupPanel.parseColor(string, includeAlphaValue);
			}

			@Override
			public String valueToString(Object value) {
				if (value == null) return null;
				// The false argument selects the non-hexadecimal text form.
				return ColorPopupPanel.colorAsText((Color)value, false, includeAlphaValue);
			}
		};
	}
}
