package de.javasoft.swing.table;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

/**
 * The renderers or editors that an {@link ObjectTableCellRenderer} or
 * {@link ObjectTableCellEditor} hands a cell on to: one set for the cell (by model row and
 * column), else one for the class of the value or its nearest superclass, else the default.
 */
class CellDelegates<T> {

	private final Map<Class, T> typeDelegates = new HashMap<Class, T>();
	private final Map<Point, T> cellDelegates = new HashMap<Point, T>();
	private final T defaultDelegate;

	CellDelegates(T defaultDelegate) {
		this.defaultDelegate = defaultDelegate;
	}

	void put(Class type, T delegate) {
		typeDelegates.put(type, delegate);
	}

	void remove(Class type) {
		typeDelegates.remove(type);
	}

	T get(Class type) {
		return typeDelegates.get(type);
	}

	void put(int row, int column, T delegate) {
		cellDelegates.put(new Point(row, column), delegate);
	}

	void remove(int row, int column) {
		cellDelegates.remove(new Point(row, column));
	}

	T get(int row, int column) {
		return cellDelegates.get(new Point(row, column));
	}

	/**
	 * The delegate for the cell at the view row and column of the table.
	 */
	T choose(JTable table, Object value, int row, int column) {
		T delegate = get(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
		for (Class type = value == null ? null : value.getClass(); delegate == null && type != null; type = type.getSuperclass()) {
			delegate = get(type);
		}
		return delegate == null ? defaultDelegate : delegate;
	}
}
