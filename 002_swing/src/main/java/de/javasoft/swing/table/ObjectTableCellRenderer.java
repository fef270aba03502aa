package de.javasoft.swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders each cell with the renderer added for the cell, else for the class of its value (or a
 * superclass), else with the default renderer.
 */
public class ObjectTableCellRenderer implements TableCellRenderer {

	private final CellDelegates<TableCellRenderer> renderers;

	public ObjectTableCellRenderer(TableCellRenderer defaultRenderer) {
		renderers = new CellDelegates<TableCellRenderer>(defaultRenderer);
	}

	public void addRenderer(Class type, TableCellRenderer renderer) {
		renderers.put(type, renderer);
	}

	public void removeRenderer(Class type) {
		renderers.remove(type);
	}

	public TableCellRenderer getRenderer(Class type) {
		return renderers.get(type);
	}

	/**
	 * Row and column are those of the model.
	 */
	public void addRenderer(int row, int column, TableCellRenderer renderer) {
		renderers.put(row, column, renderer);
	}

	public void removeRenderer(int row, int column) {
		renderers.remove(row, column);
	}

	public TableCellRenderer getRenderer(int row, int column) {
		return renderers.get(row, column);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		return renderers.choose(table, value, row, column).getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
	}
}
