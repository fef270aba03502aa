package de.javasoft.plaf.synthetica;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Stand-in for the combo box UI of the look and feel: the plain Basic one.
 */
public class SyntheticaComboBoxUI extends BasicComboBoxUI {
}
