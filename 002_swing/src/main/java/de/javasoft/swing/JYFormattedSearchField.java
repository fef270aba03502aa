package de.javasoft.swing;

import java.text.Format;

/**
 * A {@link JYSearchField} whose text is committed to a value, through a {@link Format} or through
 * a formatter for the class of its initial value.
 */
public class JYFormattedSearchField extends JYSearchField {

	private static final long serialVersionUID = 5526803186146315712L;

	public JYFormattedSearchField(Format format) {
		super();
		setFormatterFactory(JYFormattedTextField.createFormatterFactory(format));
	}

	/**
	 * The initial value also chooses the formatter, as in JFormattedTextField(Object).
	 */
	public JYFormattedSearchField(Object value) {
		super();
		setValue(value);
	}
}
