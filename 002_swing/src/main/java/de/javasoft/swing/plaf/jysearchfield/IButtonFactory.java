package de.javasoft.swing.plaf.jysearchfield;

import de.javasoft.swing.JYSearchField;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * Creates the buttons of a {@link JYSearchField}. The UI loads the factory named by the UI
 * default "JYSearchField.buttonFactory.className", or {@link ButtonFactory} without one.
 */
public interface IButtonFactory {

    AbstractButton createSearchButton(JYSearchField field, Action action);

    AbstractButton createSearchPopupButton(JYSearchField field, Action action);

    AbstractButton createDeleteButton(JYSearchField field, Action action);
}
