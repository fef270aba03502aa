/*
 * Applies the spinner's value as the preview font's size, keeping family and style.
 */
package de.javasoft.swing.jycombobox;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SizeChangeListener implements ChangeListener {
	final FontPopupPanel panel;
	SizeChangeListener(FontPopupPanel fontPopupPanel) {
		panel = fontPopupPanel;
	}
	public void stateChanged(ChangeEvent e) {
		int size =  (Integer)((JSpinner)e.getSource()).getValue();
		// The float overload of deriveFont sets the size; the int overload would set the style
		// instead.
		panel.previewPanel.setPreviewFont(panel.previewPanel.getPreviewFont().deriveFont((float)size));		
	}
}
