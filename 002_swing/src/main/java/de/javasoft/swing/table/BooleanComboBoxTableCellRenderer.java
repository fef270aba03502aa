/*
 * Builds the display-only counterpart to the Boolean combo editor: the inherited combo box is
 * filled with Boolean.TRUE then Boolean.FALSE, the reverse of the editor's order, and its list
 * renderer is wrapped to show True or False. The delegate renders each entry first, so look and
 * colors come from it and only the text is overwritten.
 */
package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

public class BooleanComboBoxTableCellRenderer
		extends JYComboBoxTableCellRenderer {
	public BooleanComboBoxTableCellRenderer(final TableCellRenderer parentRenderer) {
		super(parentRenderer);
	}

	
	protected JYComboBox createRendererComponent() {
		final JYComboBox rendererComponent = super.createRendererComponent();
		rendererComponent.addItem(Boolean.TRUE);
		rendererComponent.addItem(Boolean.FALSE);
		
		final ListCellRenderer renderer = rendererComponent.getRenderer();
		rendererComponent.setRenderer(
			new ListCellRenderer() {
				public Component getListCellRendererComponent(
						final JList list, Object value, final int index, final boolean isSelected,
						final boolean cellHasFocus) {
					// The cast requires the delegate to return a JLabel.
					final JLabel displayComponent = (JLabel)renderer.getListCellRendererComponent(
						list, value, index, isSelected, cellHasFocus);
					if (((Boolean)value).booleanValue()) {
						displayComponent.setText("True");
					}
					else {
						displayComponent.setText("False");						
					}
					return displayComponent;
				}
			});
		
		return rendererComponent;
	}
}
