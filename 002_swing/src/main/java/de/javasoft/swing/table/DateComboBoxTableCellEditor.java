package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.DateComboBoxEditor;
import de.javasoft.swing.jycombobox.DatePopupPanel;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/**
 * A combo box date editor with a month view in the popup; when editable, a date can also be typed.
 * The base class keeps the date as the selected item of a model without list items.
 */
public class DateComboBoxTableCellEditor extends JYComboBoxTableCellEditor {

    public DateComboBoxTableCellEditor(TableCellEditor defaultEditor, boolean editable, boolean acceptNullValue) {
        super(defaultEditor, editable, acceptNullValue);
        if (editable) {
            JYComboBox c = (JYComboBox)editorComponent;
            c.setEditor(new DateComboBoxEditor(c.getEditor(), this, acceptNullValue));
        }
    }

    @Override
    public JYComboBox createEditorComponent() {
        JYComboBox c = super.createEditorComponent();
        c.setPopupResizable(false);
        c.setPopupComponent(new DatePopupPanel(c));
        c.setRenderer(DatePopupPanel.createRenderer(c.getRenderer()));
        return c;
    }

    /**
     * The typed date when editable, else the selected one.
     */
    @Override
    public Object getCellEditorValue() {
        return ((JYComboBox)editorComponent).getItem();
    }

    /**
     * Typed text becomes the edited date before the edit stops; text that is no date keeps the
     * edit open.
     */
    @Override
    public boolean stopCellEditing() {
        JYComboBox c = (JYComboBox)editorComponent;
        if (c.isEditable()) {
            try {
                ((JFormattedTextField)c.getEditor().getEditorComponent()).commitEdit();
            } catch (ParseException ex) {
                applyErrorBorder();
                return false;
            }
        }
        return super.stopCellEditing();
    }
}
