package de.javasoft.swing.table;

/**
 * Key and value of a separator row in a {@link de.javasoft.swing.JYPropertyTable}: its class
 * selects the separator renderer and an editor that edits nothing.
 */
public class TableSeparator {

	@Override
	public String toString() {
		return "";
	}
}
