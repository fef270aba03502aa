package de.javasoft.swing.table;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * A table cell renderer that shows the value in a component of its own, in the colours and font
 * the parent renderer gives the cell.
 *
 * @param <T> the type of the renderer component
 */
public abstract class AbstractTableCellRenderer<T extends JComponent> implements TableCellRenderer {

	protected TableCellRenderer parentRenderer;
	protected T rendererComponent;

	public AbstractTableCellRenderer(TableCellRenderer parentRenderer) {
		this.parentRenderer = parentRenderer;
		rendererComponent = createRendererComponent();
		// the cell background (e.g. of a selected row) is painted by the component itself
		rendererComponent.setOpaque(true);
	}

	protected abstract T createRendererComponent();

	protected abstract void setValue(T rendererComponent, Object value);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component parent = parentRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		rendererComponent.setForeground(parent.getForeground());
		rendererComponent.setBackground(parent.getBackground());
		rendererComponent.setFont(parent.getFont());
		setValue(rendererComponent, value);
		return rendererComponent;
	}
}
