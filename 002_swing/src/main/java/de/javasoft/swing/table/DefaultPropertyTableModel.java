/*
 * Holds properties as two parallel lists, so row i pairs the key at index i with the value at
 * index i, and the row count follows the key list. setProperty and addProperty pass values through
 * setValueAt, key first and then value; only the value write announces a new row, so that order
 * must be kept. Only the value column is editable from the table.
 */
package de.javasoft.swing.table;

import java.util.ArrayList;

import javax.swing.UIManager;

/**
 * Default property table model. This model manages properties as key/value
 * pairs in two columns. This model doesn't check for redundant keys.
 * 
 */
public class DefaultPropertyTableModel extends PropertyTableModel {
	private static final long serialVersionUID = 92589018500656650L;
	private ArrayList keyList = new ArrayList();
	private ArrayList valueList = new ArrayList();

	public DefaultPropertyTableModel() {
		super();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1)
			return true;
		else
			return false;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return Object.class;
	}

	public String getColumnName(int column) {
		if (column == 0)
			return UIManager.getString("JYPropertyTable.key.text");
		else
			return UIManager.getString("JYPropertyTable.value.text");
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		int rows = valueList.size();
		if (columnIndex == 0) {
			if (rowIndex < keyList.size()) {
				keyList.remove(rowIndex);
				keyList.add(rowIndex, value);
			} else {
				// An index at or past the end appends at the end, so row 5 on a two-row list lands
				// at index 2.
				keyList.add(value);
			}
		} else {
			if (rowIndex < valueList.size()) {
				valueList.remove(rowIndex);
				valueList.add(rowIndex, value);
			} else {
				valueList.add(value);
			}
		}
		// An appended value completes a new row; the key appended before it reports nothing.
		if (valueList.size() > rows)
			fireTableRowsInserted(rows, rows);
		else if (rowIndex < valueList.size())
			fireTableCellUpdated(rowIndex, columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0)
			return keyList.get(rowIndex);
		else
			return valueList.get(rowIndex);
	}

	public int getRowCount() {
		return keyList.size();
	}

	public int getColumnCount() {
		return 2;
	}

	/**
	 * Example with two rows: the key write grows keyList to 3 with no event, then the value write
	 * grows valueList to 3 and fires rowsInserted(2, 2).
	 */
	public void setProperty(int row, Object key, Object value) {
		setValueAt(key, row, 0);
		setValueAt(value, row, 1);
	}

	public Object getPropertyKey(int row) {
		return getValueAt(row, 0);
	}

	public Object getPropertyValue(int row) {
		return getValueAt(row, 1);
	}

	public void removeProperty(int row) {
		keyList.remove(row);
		valueList.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void addProperty(Object key, Object value) {
		setProperty(getRowCount(), key, value);
	}

	public void removeProperty(Object key) {
		// A missing key gives -1, which makes the list removal throw IndexOutOfBoundsException.
		removeProperty(getPropertyRow(key));
	}

	public int getPropertyRow(Object key) {
		return keyList.indexOf(key);
	}
}
