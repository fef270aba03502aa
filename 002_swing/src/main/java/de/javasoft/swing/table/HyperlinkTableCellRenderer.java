/*
 * Renders a cell's value as underlined label text by wrapping its string form in HTML, which
 * JLabel displays.
 */
package de.javasoft.swing.table;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a URL as underlined text.
 */
public class HyperlinkTableCellRenderer extends AbstractTableCellRenderer<JLabel> {

	public HyperlinkTableCellRenderer(TableCellRenderer parentRenderer) {
		super(parentRenderer);
	}

	@Override
	protected JLabel createRendererComponent() {
		return new JLabel();
	}

	@Override
	protected void setValue(JLabel rendererComponent, Object value) {
		// Null shows as empty text; a value whose toString is "x" becomes "<html><u>x</u></html>".
		rendererComponent.setText(value == null ? "" : "<html><u>" + value + "</u></html>");
	}
}
