/*
 * Applies the style chosen in the style combo to the preview font, keeping family and size.
 */
package de.javasoft.swing.jycombobox;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StyleChangeListener implements ItemListener {
	final FontPopupPanel panel;
	StyleChangeListener(FontPopupPanel fontPopupPanel) {
		panel = fontPopupPanel;
	}
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED){
			int fontStyle = (Integer)e.getItem();
			// The int overload of deriveFont changes only the style.
			panel.previewPanel.setPreviewFont(panel.previewPanel.getPreviewFont().deriveFont(fontStyle));
		}		
	}
}
