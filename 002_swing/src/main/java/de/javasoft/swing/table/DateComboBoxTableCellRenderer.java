package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.DatePopupPanel;

import javax.swing.table.TableCellRenderer;

/**
 * This is the corresponding table cell renderer class for the
 * {@link DateComboBoxTableCellEditor}: a combo box that shows the date of the cell as text.
 */
public class DateComboBoxTableCellRenderer extends JYComboBoxTableCellRenderer {

    public DateComboBoxTableCellRenderer(TableCellRenderer defaultRenderer) {
        super(defaultRenderer);
    }

    @Override
    protected JYComboBox createRendererComponent() {
        final JYComboBox c = super.createRendererComponent();
        c.setRenderer(DatePopupPanel.createRenderer(c.getRenderer()));
        return c;
    }

    /**
     * The date is not one of the list items, so it is given to the combo as its item.
     */
    @Override
    protected void setValue(JYComboBox rendererComponent, Object value) {
        rendererComponent.setItem(value);
    }
}
