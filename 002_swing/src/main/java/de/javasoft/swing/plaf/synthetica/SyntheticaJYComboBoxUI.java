/*
 * Gives a Synthetica combo box a ComponentPopup in place of the basic list popup and keeps it in
 * step with the combo box's client-style properties. createPopup supplies the popup, and a
 * property listener added in installListeners forwards changes to "popupComponent", "popupWidth",
 * "popupHeight", "popupResizable" and "popupSizeRestorable" onto it.
 */
package de.javasoft.swing.plaf.synthetica;

import de.javasoft.plaf.synthetica.SyntheticaComboBoxUI;
import de.javasoft.swing.plaf.jycombobox.ComponentPopup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class SyntheticaJYComboBoxUI extends SyntheticaComboBoxUI {

	public static ComponentUI createUI(JComponent c) {
		return new SyntheticaJYComboBoxUI();
	}
	
	private PropertyChangeListener propertyChangeListener;
    
    /**
     * The listener casts popup to ComponentPopup, which holds because createPopup builds one; each
     * new value must also be of the cast type (JComponent, Integer or Boolean), or the cast throws
     * ClassCastException.
     */
    protected void installListeners() {
    	super.installListeners();
    	
    	propertyChangeListener = new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if ("popupComponent".equals(propertyName)) 
				{
					((ComponentPopup)popup).setPopupComponent((JComponent)evt.getNewValue());
				} else if ("popupWidth".equals(propertyName)) 
				{
					((ComponentPopup)popup).setPreferredWidth((Integer)evt.getNewValue());
				} else if ("popupHeight".equals(propertyName)) 
				{
					((ComponentPopup)popup).setPreferredHeight((Integer)evt.getNewValue());
				} else if ("popupResizable".equals(propertyName)) 
				{
					((ComponentPopup)popup).setResizable((Boolean)evt.getNewValue());
				} else if ("popupSizeRestorable".equals(propertyName)) 
				{
					((ComponentPopup)popup).setSizeRestorable((Boolean)evt.getNewValue());
				}
			}
		};
    	// Only the five named properties are acted on; any other property change falls through
    	// untouched.
    	comboBox.addPropertyChangeListener(propertyChangeListener);
    }
	
	protected void uninstallListeners() {
		super.uninstallListeners();
		// Removes the same listener instance stored by installListeners, so the two calls must
		// stay paired.
		comboBox.removePropertyChangeListener(propertyChangeListener);
	}
	
	/**
	 * Exposes the popup as a BasicComboPopup, which a ComponentPopup must be for this cast to
	 * succeed.
	 */
	public BasicComboPopup getPopup() {
		return (BasicComboPopup) popup;
	}
	
    protected ComboPopup createPopup() {
    	return new ComponentPopup(comboBox);
    }
   
}
