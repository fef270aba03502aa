/*
 * Renders a cell holding a ButtonModel with a check box that is made in createRendererComponent
 * and given the cell's model in setValue.
 */
package de.javasoft.swing.table;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a ButtonModel as a check box.
 */
public class CheckBoxTableCellRenderer extends AbstractTableCellRenderer<JCheckBox> {

	public CheckBoxTableCellRenderer(TableCellRenderer parentRenderer) {
		super(parentRenderer);
	}

	@Override
	protected JCheckBox createRendererComponent() {
		return new JCheckBox();
	}

	@Override
	protected void setValue(JCheckBox rendererComponent, Object value) {
		// The box shows the cell's own model, not a copy; another class fails the cast.
		rendererComponent.setModel((ButtonModel)value);
	}
}
