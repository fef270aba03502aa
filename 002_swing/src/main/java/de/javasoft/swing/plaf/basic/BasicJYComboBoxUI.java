/*
 * A combo box UI whose popup is a ComponentPopup rather than the standard list popup. A listener
 * added in installListeners forwards the combo box's popupComponent, popupWidth, popupHeight,
 * popupResizable and popupSizeRestorable property changes to the matching setters on that popup.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.plaf.jycombobox.ComponentPopup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A C&L Basic UI delegate for a {@link JYComboBox}
 * 
 */
public class BasicJYComboBoxUI extends BasicComboBoxUI  {

    private PropertyChangeListener propertyChangeListener;

    public static ComponentUI createUI(JComponent c) {
        return new BasicJYComboBoxUI();
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The casts of popup rely on createPopup having returned a ComponentPopup, and each new
        // value is cast to the type its setter expects.
        propertyChangeListener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String name = evt.getPropertyName();
                if ("popupComponent".equals(name)) {
                    ((ComponentPopup) popup).setPopupComponent((JComponent) evt.getNewValue());
                } else if ("popupWidth".equals(name)) {
                    ((ComponentPopup) popup).setPreferredWidth((Integer) evt.getNewValue());
                } else if ("popupHeight".equals(name)) {
                    ((ComponentPopup) popup).setPreferredHeight((Integer) evt.getNewValue());
                } else if ("popupResizable".equals(name)) {
                    ((ComponentPopup) popup).setResizable((Boolean) evt.getNewValue());
                } else if ("popupSizeRestorable".equals(name)) {
                    ((ComponentPopup) popup).setSizeRestorable((Boolean) evt.getNewValue());
                }
            }
        }; 
        comboBox.addPropertyChangeListener(propertyChangeListener);
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        // Removes the same listener instance that installListeners created.
        comboBox.removePropertyChangeListener(propertyChangeListener);
    }
    
    public BasicComboPopup getPopup() {
        // The cast assumes the popup from createPopup is a BasicComboPopup.
        return (BasicComboPopup) popup;
    }
    
    @Override
    protected ComboPopup createPopup() {
        return new ComponentPopup(comboBox);
    }

}
