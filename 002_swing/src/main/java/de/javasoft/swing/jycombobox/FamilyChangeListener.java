/*
 * Keeps the preview in step with the family combo by building a new font with the chosen family
 * and the current style and size.
 */
package de.javasoft.swing.jycombobox;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FamilyChangeListener implements ItemListener {
	
	final FontPopupPanel panel;
	FamilyChangeListener(FontPopupPanel fontPopupPanel) {
		panel = fontPopupPanel;
	}
	public void itemStateChanged(ItemEvent e) {
		// The deselection event for the old item is ignored, so each change updates the preview
		// once.
		if (e.getStateChange() == ItemEvent.SELECTED){
			String fontFamily = (String)e.getItem();
			Font font = panel.previewPanel.getPreviewFont();
			panel.previewPanel.setPreviewFont(new Font(fontFamily, font.getStyle(), font.getSize()));
		}		
	}
}
