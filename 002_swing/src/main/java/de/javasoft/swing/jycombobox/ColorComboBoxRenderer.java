/*
 * List renderer for Color values that reuses a delegate renderer's label and adds a 16 by 12
 * colour swatch and the colour as text, or a UIManager message when the value is null.
 */
package de.javasoft.swing.jycombobox;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class ColorComboBoxRenderer implements ListCellRenderer {

	private ListCellRenderer defaultRenderer;
	private boolean hexadecimal, includeAlphaValue;

	/**
	 * Defaults to decimal text without alpha.
	 */
	public ColorComboBoxRenderer(ListCellRenderer defaultRenderer) {
		this(defaultRenderer, false, false);
	}
	
	public ColorComboBoxRenderer(ListCellRenderer defaultRenderer, boolean hexadecimal, boolean includeAlphaValue) {
		this.defaultRenderer = defaultRenderer;
		this.hexadecimal = hexadecimal;
		this.includeAlphaValue = includeAlphaValue;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		// The delegate must return a JLabel and the value must be a Color or null, otherwise these
		// casts fail.
		JLabel lbl = (JLabel)defaultRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Color c = (Color)value;
		lbl.setIcon(new ColorPopupPanel.ColorIcon(c, 16, 12));
		if (c == null) {
			lbl.setText(UIManager.getString("JYComboBox.colorPopup.noColor"));
		} else {
			lbl.setText(ColorPopupPanel.colorAsText(c, hexadecimal, includeAlphaValue));
		}
		return lbl;
	}
}
