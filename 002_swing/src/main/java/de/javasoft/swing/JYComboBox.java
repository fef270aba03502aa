package de.javasoft.swing;

import de.javasoft.swing.plaf.addons.JYComboBoxAddon;
import de.javasoft.swing.plaf.basic.BasicJYComboBoxUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYComboBoxUI;
import de.javasoft.synthetica.addons.SyntheticaAddons;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.plaf.LookAndFeelAddons;

/**
 * Combo box whose popup shows any component (a colour palette, a font chooser, a calendar)
 * instead of the list, optionally resizable by the user. Its UI installs a ComponentPopup, which
 * reads the popup properties through the getters below.
 */
public class JYComboBox extends JComboBox {

	private static final long serialVersionUID = 2939176516437458531L;

	public static final String uiClassID = "JYComboBoxUI";

	static {
		// Maps uiClassID to the UI class and adds the popup texts to the defaults.
		SyntheticaAddons.contribute(new JYComboBoxAddon());
	}

	// JComboBox's constructor builds the UI, and the popup reads these, before they could be
	// initialized here: they keep no initializer.
	private JComponent popupComponent;
	private boolean popupResizable;
	private boolean popupSizeRestorable;
	private int popupWidth;
	private int popupHeight;

	public JYComboBox() {
		super();
	}

	public JYComboBox(Object[] items) {
		super(items);
	}

	@Override
	public String getUIClassID() {
		return uiClassID;
	}

	@Override
	public void updateUI() {
		setUI((ComboBoxUI) LookAndFeelAddons.getUI(this, ComboBoxUI.class));
	}

	/**
	 * Selects the item in the model even when it is not one of the list's items and the combo is
	 * not editable, which JComboBox.setSelectedItem refuses. A changed selection fires the
	 * combo's action.
	 */
	public void setItem(Object item) {
		getModel().setSelectedItem(item);
	}

	/**
	 * The editor's value when editable, else the selected item.
	 */
	public Object getItem() {
		return isEditable() ? getEditor().getItem() : getSelectedItem();
	}

	/**
	 * Hides the popup. hidePopup() leaves a ComponentPopup open, because it ignores menu selection
	 * changes, so the popup is hidden itself.
	 */
	public void closePopup() {
		ComponentUI ui = getUI();
		if (ui instanceof BasicJYComboBoxUI) {
			((BasicJYComboBoxUI) ui).getPopup().setVisible(false);
		} else if (ui instanceof SyntheticaJYComboBoxUI) {
			((SyntheticaJYComboBoxUI) ui).getPopup().setVisible(false);
		}
	}

	public void cancelPopup() {
		firePopupMenuCanceled();
		closePopup();
	}

	public JComponent getPopupComponent() {
		return popupComponent;
	}

	/**
	 * The popup shows this component instead of the list; null shows the list.
	 */
	public void setPopupComponent(JComponent popupComponent) {
		JComponent old = this.popupComponent;
		this.popupComponent = popupComponent;
		firePropertyChange("popupComponent", old, popupComponent);
	}

	public boolean isPopupResizable() {
		return popupResizable;
	}

	public void setPopupResizable(boolean popupResizable) {
		boolean old = this.popupResizable;
		this.popupResizable = popupResizable;
		firePropertyChange("popupResizable", old, popupResizable);
	}

	public boolean isPopupSizeRestorable() {
		return popupSizeRestorable;
	}

	/**
	 * True opens the popup again at the size it was last given by its resize handle.
	 */
	public void setPopupSizeRestorable(boolean popupSizeRestorable) {
		boolean old = this.popupSizeRestorable;
		this.popupSizeRestorable = popupSizeRestorable;
		firePropertyChange("popupSizeRestorable", old, popupSizeRestorable);
	}

	public int getPopupWidth() {
		return popupWidth;
	}

	/**
	 * The popup's width; 0 or less takes the popup component's preferred width.
	 */
	public void setPopupWidth(int popupWidth) {
		int old = this.popupWidth;
		this.popupWidth = popupWidth;
		firePropertyChange("popupWidth", old, popupWidth);
	}

	public int getPopupHeight() {
		return popupHeight;
	}

	public void setPopupHeight(int popupHeight) {
		int old = this.popupHeight;
		this.popupHeight = popupHeight;
		firePropertyChange("popupHeight", old, popupHeight);
	}
}
