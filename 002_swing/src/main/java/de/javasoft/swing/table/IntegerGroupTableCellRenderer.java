package de.javasoft.swing.table;

import javax.swing.table.TableCellRenderer;

/**
 * Shows a Point, Dimension, Rectangle or Insets as its numbers, e.g. "10, 20".
 */
public class IntegerGroupTableCellRenderer extends FormattedTableCellRenderer {

	public IntegerGroupTableCellRenderer(TableCellRenderer parentRenderer) {
		super(parentRenderer, new IntegerGroupTableCellEditor.IntegerGroupFormatter(null, 0));
	}
}
