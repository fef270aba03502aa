package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.ColorComboBoxEditor;
import de.javasoft.swing.jycombobox.ColorComboBoxRenderer;
import de.javasoft.swing.jycombobox.ColorPopupPanel;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.table.TableCellEditor;

/**
 * This is a combo box editor including a color chooser in the popup. You can
 * select a color either from the palette provided by the color chooser in the
 * popup or you can enter a color RGB value into the combo box editor component.
 * 
 */
public class ColorComboBoxTableCellEditor extends JYComboBoxTableCellEditor {
    
    /**
     * Constructor method that creates a combo box cell editor wrapping the 
     * specified delegate. This combo box table cell editor does not allow for
     * editing and null cell values.
     * It uses a color chooser component in the popup in order to implement
     * the selection of a color.
     * @param defaultEditor
     */
    public ColorComboBoxTableCellEditor(TableCellEditor defaultEditor){
        // Defaults: not editable, no alpha value, and null values are not accepted.
        this(defaultEditor, false, false, false);
    }
    
   /**
    * Constructor method that creates a combo box cell editor wrapping the 
    * specified delegate. This combo box editor uses a color chooser component in
    * the popup in order to implement the selection of a color.
    * @param defaultEditor
    * @param editable
    * @param includeAlphaValue
    * @param acceptNullValue
    */
    public ColorComboBoxTableCellEditor(TableCellEditor defaultEditor, boolean editable, boolean includeAlphaValue, boolean acceptNullValue){
        // The base constructor has already created editorComponent, so it can be cast and
        // configured right after this call.
        super(defaultEditor, editable, acceptNullValue);
        
        // The color text editor is installed only when editable is set. A non-editable combo shows
        // no text field.
        if (editable){
           ((JYComboBox)editorComponent).setEditor(new ColorComboBoxEditor(((JYComboBox)editorComponent).getEditor(), this, includeAlphaValue, acceptNullValue));
        }
    }
    
    /**
     * Creates a editor component.
     */
    @Override
    public JYComboBox createEditorComponent() {
        JYComboBox c = super.createEditorComponent();
        c.setPopupResizable(false);
        
        // The color chooser replaces the usual list popup. Its non-color button is hidden here.
        ColorPopupPanel popup = new ColorPopupPanel(c);
        popup.setNonColorButtonVisible(false);
        c.setPopupComponent(popup);
        // Wraps the current renderer so the look-and-feel styling stays.
        c.setRenderer(new ColorComboBoxRenderer(c.getRenderer()));
        return c;
    }
    
    /**
     * Hands the value directly to the combo instead of rebuilding a list model as the base class
     * does.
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
            // Commits the typed text before stopping. Otherwise the last keystrokes would not
            // reach getCellEditorValue.
            Component ec = ((JYComboBox)editorComponent).getEditor().getEditorComponent();
            if (ec instanceof JFormattedTextField){
                ((JFormattedTextField)ec).commitEdit();
            }
        }catch (ParseException ex){
            // Text that cannot be parsed keeps the editor open and marks the field.
            applyErrorBorder();
            return false;
        }
        // The base check still rejects empty text when null values are not accepted.
        return super.stopCellEditing(); 
    } 
   
}
