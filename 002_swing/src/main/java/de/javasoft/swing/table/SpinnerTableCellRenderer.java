/*
 * Renders a SpinnerModel by giving it to a spinner, whose editor shows the model's current value.
 */
package de.javasoft.swing.table;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a SpinnerModel as a spinner.
 */
public class SpinnerTableCellRenderer extends AbstractTableCellRenderer<JSpinner> {

	public SpinnerTableCellRenderer(TableCellRenderer parentRenderer) {
		super(parentRenderer);
	}

	@Override
	protected JSpinner createRendererComponent() {
		return new JSpinner();
	}

	@Override
	protected void setValue(JSpinner rendererComponent, Object value) {
		// Another class fails the cast.
		rendererComponent.setModel((SpinnerModel)value);
	}
}
