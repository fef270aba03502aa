/*
 * Abandons font selection by asking the combo box to cancel its popup; unlike the approve action,
 * it sets no item.
 */
package de.javasoft.swing.jycombobox;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

class CancelAction extends AbstractAction {
	final FontPopupPanel panel;
	CancelAction(FontPopupPanel fontPopupPanel) {
		panel = fontPopupPanel;
		// The label and mnemonic come from UIManager keys.
		putValue(NAME, UIManager.getString("JYComboBox.fontPopup.cancel.text"));
		putValue(MNEMONIC_KEY, (int)UIManager.getString("JYComboBox.fontPopup.cancel.mnemonic").charAt(0));
	}
	public void actionPerformed(ActionEvent e) {				
		panel.comboBox.cancelPopup();
	}
}
