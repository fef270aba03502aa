/*
 * Renders separator rows as a horizontal line across a panel; the value is ignored, so every such
 * cell looks alike.
 */
package de.javasoft.swing.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a {@link TableSeparator} as a line across the middle of the cell.
 */
public class SeparatorTableCellRenderer extends AbstractTableCellRenderer<JPanel> {

	public SeparatorTableCellRenderer(TableCellRenderer parentRenderer) {
		super(parentRenderer);
	}

	@Override
	protected JPanel createRendererComponent() {
		JPanel panel = new JPanel(new GridBagLayout());
		// Weight x 1 with HORIZONTAL fill stretches the line to the cell's width; weight y 0 and
		// CENTER keep it vertically centred.
		panel.add(new JSeparator(), new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		return panel;
	}

	/**
	 * Nothing depends on the value.
	 */
	@Override
	protected void setValue(JPanel rendererComponent, Object value) {
	}
}
