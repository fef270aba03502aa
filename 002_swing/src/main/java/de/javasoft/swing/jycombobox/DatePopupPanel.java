package de.javasoft.swing.jycombobox;

import de.javasoft.swing.JYComboBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.jdesktop.swingx.JXMonthView;

/**
 * A popup component for {@link JYComboBox} when being used as date selector: a month view that
 * opens at the date of the combo box. A day picked becomes the item of the combo box.
 */
public class DatePopupPanel extends JXMonthView implements IPopupComponentInitializer {

	JYComboBox comboBox;

	/**
	 * The same format shows a date in the renderer and parses it in the editor.
	 */
	static DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);

	public DatePopupPanel(JYComboBox cBox) {
		comboBox = cBox;
		// arrows in the header page through the months
		setTraversable(true);
		// A click on a day commits the selection, Escape in the month view cancels it.
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JXMonthView.COMMIT_KEY.equals(e.getActionCommand())) {
					comboBox.setItem(getSelectionDate());
					comboBox.closePopup();
				} else {
					comboBox.cancelPopup();
				}
			}
		});
	}

	public void initializePopupComponent(JYComboBox comboBox) {
		Date date = (Date)comboBox.getItem();
		if (date == null) {
			clearSelection();
		} else {
			setSelectionDate(date);
			ensureDateVisible(date);
		}
	}

	/**
	 * Wraps the default renderer of a combo box, which then shows each date as text.
	 */
	public static ListCellRenderer createRenderer(final ListCellRenderer defaultRenderer) {
		return new ListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				String text = value == null ? "" : format.format((Date)value);
				return defaultRenderer.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			}
		};
	}
}
