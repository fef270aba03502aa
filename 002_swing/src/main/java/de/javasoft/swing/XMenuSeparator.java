package de.javasoft.swing;

import javax.swing.JSeparator;

/**
 * A separator between the items of an XMenu; XMenu uses a vertical one, as its items stand in a row.
 */
public class XMenuSeparator extends JSeparator {

	private static final long serialVersionUID = 6016624800722542291L;

	public XMenuSeparator(int orientation) {
		super(orientation);
	}
}
