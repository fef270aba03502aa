package de.javasoft.swing.table;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a value as the text its formatter gives it, the same formatter its editor parses with.
 */
public class FormattedTableCellRenderer extends AbstractTableCellRenderer<JLabel> {

	private final JFormattedTextField.AbstractFormatter formatter;

	public FormattedTableCellRenderer(TableCellRenderer parentRenderer, JFormattedTextField.AbstractFormatter formatter) {
		super(parentRenderer);
		this.formatter = formatter;
	}

	@Override
	protected JLabel createRendererComponent() {
		return new JLabel();
	}

	@Override
	protected void setValue(JLabel rendererComponent, Object value) {
		try {
			rendererComponent.setText(formatter.valueToString(value));
		} catch (ParseException e) {
			rendererComponent.setText(String.valueOf(value));
		}
	}
}
