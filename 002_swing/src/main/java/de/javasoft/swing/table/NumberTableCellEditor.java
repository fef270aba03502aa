/*
 * Edits numbers in a right-aligned formatted text field; createFormatter builds the formatter, and
 * NumberTableCellRenderer uses the same method so shown and typed numbers follow one format.
 */
package de.javasoft.swing.table;

import java.text.NumberFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.NumberFormatter;

/**
 * Edits a number of the given class (Integer, Long, Float, Double); the edited value has that
 * class too.
 */
public class NumberTableCellEditor extends FormattedTableCellEditor {

	public NumberTableCellEditor(TableCellEditor parentEditor, Class type, int minimumFractionDigits,
			int maximumFractionDigits) {
		super(parentEditor, createFormatter(type, minimumFractionDigits, maximumFractionDigits));
		((JTextField)editorComponent).setHorizontalAlignment(JTextField.RIGHT);
	}

	/**
	 * Uses the default locale's number format; setValueClass makes parsed text come back as the
	 * given class. With minimum and maximum 2, 3.5 shows as "3.50" in an English locale; a maximum
	 * below the minimum also lowers the minimum.
	 */
	static JFormattedTextField.AbstractFormatter createFormatter(Class type, int minimumFractionDigits,
			int maximumFractionDigits) {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMinimumFractionDigits(minimumFractionDigits);
		format.setMaximumFractionDigits(maximumFractionDigits);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(type);
		return formatter;
	}
}
