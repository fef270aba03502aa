/*
 * A SpringLayout for the popup's button row that reports the first child's preferred size as its
 * own.
 */
package de.javasoft.swing.jycombobox;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.SpringLayout;

class ButtonPanelLayout extends SpringLayout{
	final FontPopupPanel panel;
	ButtonPanelLayout(FontPopupPanel fontPopupPanel) {
		super();
		panel = fontPopupPanel;
	}
	// preferred size is taken from the first component
	@Override
	public Dimension preferredLayoutSize(Container p) {
		// The approve button is added first, so its size sets the row's preferred size.
		return p.getComponent(0).getPreferredSize();
	}
}
