/*
 * Commits the popup's choice: the font now shown in the preview becomes the combo box item, then
 * the popup closes.
 */
package de.javasoft.swing.jycombobox;

import de.javasoft.swing.JYComboBox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class ApproveAction extends AbstractAction {
	final FontPopupPanel panel;
	ApproveAction(FontPopupPanel fontPopupPanel) {
		panel = fontPopupPanel;
		putValue(NAME, UIManager.getString("JYComboBox.fontPopup.approve.text"));
		// Only the first character of the configured mnemonic string is used, stored as an int.
		putValue(MNEMONIC_KEY, (int)UIManager.getString("JYComboBox.fontPopup.approve.mnemonic").charAt(0));
	}
	public void actionPerformed(ActionEvent e) {
		JYComboBox box = panel.comboBox;
		box.setItem(panel.previewPanel.getPreviewFont());				
		box.closePopup();
	}
}
