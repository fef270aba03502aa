package de.javasoft.swing.jycombobox;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class FontComboBoxRenderer implements ListCellRenderer {

	private ListCellRenderer defaultRenderer;

	public FontComboBoxRenderer(ListCellRenderer defaultRenderer) {
		this.defaultRenderer = defaultRenderer;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		// Assumes the default renderer returns a JLabel and that every value is a Font or null.
		JLabel lbl = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		lbl.setText(FontPopupPanel.fontAsText((Font)value));
		return lbl;
	}
}
