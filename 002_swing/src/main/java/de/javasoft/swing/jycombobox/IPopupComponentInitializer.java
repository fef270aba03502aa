package de.javasoft.swing.jycombobox;

import de.javasoft.swing.JYComboBox;

/**
 * A popup component that loads its state from the combo box each time before its popup shows.
 */
public interface IPopupComponentInitializer {

	void initializePopupComponent(JYComboBox comboBox);
}
