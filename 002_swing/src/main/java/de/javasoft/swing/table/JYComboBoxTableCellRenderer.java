package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;

import javax.swing.ComboBoxModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer which displays compo box values. Cell values are either
 * single values or instances of {@link javax.swing.ComboBoxModel} or instances
 * of any subclass which overwrites the <code>clone</code>-method accordingly.
 * If cell values are single values then this value is selected in the combo box
 * of the cell. <br>
 * The best way to display the details and edit the selection value is to also
 * use an {@link AbstractTableCellEditor} to edit values of cells.
 * 
 */
public class JYComboBoxTableCellRenderer extends AbstractTableCellRenderer<JYComboBox> {
	public JYComboBoxTableCellRenderer(final TableCellRenderer parentRenderer) {
		super(parentRenderer);
	}

	protected JYComboBox createRendererComponent() {
		final JYComboBox rendererComponent = new JYComboBox();
		// No border, so the combo box fills the cell like plain text.
		rendererComponent.setBorder(new EmptyBorder(0, 0, 0, 0));
		rendererComponent.putClientProperty("Synthetica.opaque", Boolean.valueOf(false));
		return rendererComponent;
	}

	protected void setValue(final JYComboBox rendererComponent, final Object value) {
		// A model value is shown as a whole. Any other value only changes the selection, so it
		// must already be an item in the list.
		if (value instanceof ComboBoxModel) {
			rendererComponent.setModel((ComboBoxModel)value);
		}
		else {
			rendererComponent.setSelectedItem(value);
		}
	}
}
