package de.javasoft.swing;

import de.javasoft.swing.jycombobox.DateComboBoxEditor;
import de.javasoft.swing.jycombobox.DatePopupPanel;

import java.util.Date;

/**
 * A {@link JYComboBox} for a date, or none: a month view in the popup and, when editable, a date
 * typed as text. A change of the date, also by {@link #setDate(Date)}, fires the combo's action.
 */
public class DateComboBox extends JYComboBox {

	private static final long serialVersionUID = -2408771350532591642L;

	public DateComboBox() {
		super();
		setPopupComponent(new DatePopupPanel(this));
		setRenderer(DatePopupPanel.createRenderer(getRenderer()));
		setEditor(new DateComboBoxEditor(getEditor(), null, true));
		// The list is empty, so a date of today gives the combo its width.
		setPrototypeDisplayValue(new Date());
	}

	public void setDate(Date date) {
		setItem(date);
	}

	public Date getDate() {
		return (Date)getItem();
	}
}
