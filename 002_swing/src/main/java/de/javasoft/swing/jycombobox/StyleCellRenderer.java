/*
 * Wraps the combo's default renderer so that style entries, stored as Font style ints, show their
 * UIManager text instead of the number.
 */
package de.javasoft.swing.jycombobox;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class StyleCellRenderer implements ListCellRenderer {
	
	private final ListCellRenderer defaultRenderer;

	final FontPopupPanel panel;

	StyleCellRenderer(FontPopupPanel fontPopupPanel, ListCellRenderer defaultRenderer) {
		panel = fontPopupPanel;
		this.defaultRenderer = defaultRenderer;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The default renderer is assumed to return a JLabel; for example, value 3 (BOLD + ITALIC)
		// shows the boldItalic text.
		JLabel label = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		label.setText(FontPopupPanel.fontStyleAsText((Integer)value));
		return label;
	}
}
