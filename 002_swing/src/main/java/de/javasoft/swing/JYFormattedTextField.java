package de.javasoft.swing;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

/**
 * A {@link JYTextField} whose text is committed to a value through a {@link Format}.
 */
public class JYFormattedTextField extends JYTextField {

	private static final long serialVersionUID = -2467164300357431587L;

	public JYFormattedTextField(Format format) {
		super();
		setFormatterFactory(createFormatterFactory(format));
	}

	/**
	 * Date and number formats get their own formatters, as JFormattedTextField gives them; any
	 * other format an InternationalFormatter.
	 */
	static DefaultFormatterFactory createFormatterFactory(Format format) {
		if (format instanceof DateFormat) {
			return new DefaultFormatterFactory(new DateFormatter((DateFormat) format));
		}
		if (format instanceof NumberFormat) {
			return new DefaultFormatterFactory(new NumberFormatter((NumberFormat) format));
		}
		return new DefaultFormatterFactory(new InternationalFormatter(format));
	}
}
