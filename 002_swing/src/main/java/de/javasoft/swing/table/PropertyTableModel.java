package de.javasoft.swing.table;

import javax.swing.table.AbstractTableModel;

/**
 * Model of a {@link de.javasoft.swing.JYPropertyTable}: one property a row, its key and value in
 * columns 0 and 1.
 */
public abstract class PropertyTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1806345003373519372L;

	/**
	 * Sets the key and the value of the property in the row; a row past the last one appends.
	 */
	public abstract void setProperty(int row, Object key, Object value);

	/**
	 * The row of the property with the key, or -1.
	 */
	public abstract int getPropertyRow(Object key);

	public abstract void removeProperty(int row);
}
