package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.FontComboBoxRenderer;
import de.javasoft.swing.jycombobox.FontPopupPanel;

import javax.swing.table.TableCellRenderer;

/**
 * This is the corresponding table cell renderer class for the
 * {@link FontComboBoxTableCellEditor}. It makes use of a combo box in order to
 * display the font value of the table cell. The font name will be renderer in
 * the component editor as well as in the popup in the corresponding font (if
 * possible on the client).
 * 
 */
public class FontComboBoxTableCellRenderer extends JYComboBoxTableCellRenderer {
    
    public FontComboBoxTableCellRenderer(TableCellRenderer defaultRenderer){
        super(defaultRenderer);
    }

    @Override
    protected JYComboBox createRendererComponent() {
        final JYComboBox c = super.createRendererComponent();
        // Font chooser panel instead of a list popup, matching the editor.
        c.setPopupComponent(new FontPopupPanel(c));
        c.setRenderer(new FontComboBoxRenderer(c.getRenderer()));
        return c;
    }
    
    /**
     * The value is given to the combo as its item, because the font combo has no list items to
     * select.
     */
    @Override
    protected void setValue(JYComboBox rendererComponent, Object value) {
        rendererComponent.setItem(value);
    }
    
}
