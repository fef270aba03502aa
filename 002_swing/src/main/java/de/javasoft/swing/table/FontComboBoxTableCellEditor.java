package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.FontComboBoxEditor;
import de.javasoft.swing.jycombobox.FontComboBoxRenderer;
import de.javasoft.swing.jycombobox.FontPopupPanel;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/**
 * This is a combo box font editor including a font chooser in the popup. You can
 * select a font either from the font-list provided by the font chooser in the
 * popup or you can enter a font name into the combo box editor component.
 * 
 */
public class FontComboBoxTableCellEditor extends JYComboBoxTableCellEditor {
    
    /**
     * Constructor method that creates a combo box cell editor wrapping the 
     * specified delegate. This combo box table cell editor does not allow for
     * editing and null cell values.
     * It uses a font chooser component in the popup in order to implement
     * the selection of a font.
     * @param defaultEditor
     */
    public FontComboBoxTableCellEditor(TableCellEditor defaultEditor){
        // Defaults: not editable and null values are not accepted.
        this(defaultEditor, false, false);
    }
    
   /**
    * Constructor method that creates a combo box cell editor wrapping the 
    * specified delegate. This combo box editor uses a font chooser component in
    * the popup in order to implement the selection of a font.
    * @param defaultEditor
    * @param editable
    * @param acceptNullValue
    */
    public FontComboBoxTableCellEditor(TableCellEditor defaultEditor, boolean editable, boolean acceptNullValue){
        // editorComponent is already created by the base constructor, so the cast on the following
        // lines works.
        super(defaultEditor, editable, acceptNullValue);
        
        // The font text editor is only needed when the combo shows a text field.
        if (editable){
           ((JYComboBox)editorComponent).setEditor(new FontComboBoxEditor(((JYComboBox)editorComponent).getEditor(), this, acceptNullValue));
        }
    }
    
    /**
     * Creates a editor component.
     */
    @Override
    public JYComboBox createEditorComponent() {
        JYComboBox c = super.createEditorComponent();
        // The font popup may be resized. The color popup is fixed.
        c.setPopupResizable(true);
        
        c.setPopupComponent(new FontPopupPanel(c));
        // Wraps the current renderer so that look-and-feel styling is kept.
        c.setRenderer(new FontComboBoxRenderer(c.getRenderer()));
        return c;
    }
    
    /**
     * Passes the value directly to the combo, bypassing the model copy in the base class.
     */
    @Override
    public void setCellEditorValue(Object value) {
        ((JYComboBox)editorComponent).setItem(value);
    }

    @Override
    public Object getCellEditorValue() {
        return ((JYComboBox)editorComponent).getItem();
    }
    
    @Override
    public boolean stopCellEditing() {
        try{
            // Commits the typed font name first so getCellEditorValue sees it.
            Component ec = ((JYComboBox)editorComponent).getEditor().getEditorComponent();
            if (ec instanceof JFormattedTextField){
                ((JFormattedTextField)ec).commitEdit();
            }
        }catch (ParseException ex){
            // An unparseable name keeps editing active and shows the error border.
            applyErrorBorder();
            return false;
        }
        // The base check still refuses empty text when null values are not accepted.
        return super.stopCellEditing(); 
    } 
   
}
