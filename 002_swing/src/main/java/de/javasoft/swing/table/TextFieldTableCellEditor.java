package de.javasoft.swing.table;

import javax.swing.table.TableCellEditor;
import javax.swing.text.DefaultFormatter;

/**
 * Edits a String in a text field.
 */
public class TextFieldTableCellEditor extends FormattedTableCellEditor {

	public TextFieldTableCellEditor(TableCellEditor parentEditor) {
		super(parentEditor, createFormatter());
	}

	private static DefaultFormatter createFormatter() {
		DefaultFormatter formatter = new DefaultFormatter();
		// typed text is inserted, not written over the text
		formatter.setOverwriteMode(false);
		return formatter;
	}
}
