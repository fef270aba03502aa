package de.javasoft.swing.table;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a number right-aligned with the given range of fraction digits.
 */
public class NumberTableCellRenderer extends FormattedTableCellRenderer {

	public NumberTableCellRenderer(TableCellRenderer parentRenderer, Class type, int minimumFractionDigits,
			int maximumFractionDigits) {
		super(parentRenderer, NumberTableCellEditor.createFormatter(type, minimumFractionDigits, maximumFractionDigits));
		rendererComponent.setHorizontalAlignment(JLabel.RIGHT);
	}
}
