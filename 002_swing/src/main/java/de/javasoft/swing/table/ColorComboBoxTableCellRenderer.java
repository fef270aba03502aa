package de.javasoft.swing.table;

import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.ColorComboBoxRenderer;
import de.javasoft.swing.jycombobox.ColorPopupPanel;

import javax.swing.table.TableCellRenderer;

/**
 * This is the corresponding table cell renderer class for the
 * {@link ColorComboBoxTableCellEditor}. It makes use of a combo box in order to
 * display the color value of the table cell as a color swatch image (in the 
 * component editor as well as in the popup).
 * 
 */
public class ColorComboBoxTableCellRenderer extends JYComboBoxTableCellRenderer {
    
    public ColorComboBoxTableCellRenderer(TableCellRenderer defaultRenderer){
        super(defaultRenderer);
    }

    @Override
    protected JYComboBox createRendererComponent() {
        final JYComboBox c = super.createRendererComponent();
        // Unlike the editor, the non-color button of the panel stays at its default visibility
        // here.
        c.setPopupComponent(new ColorPopupPanel(c));
        c.setRenderer(new ColorComboBoxRenderer(c.getRenderer()));
        return c;
    }
    
    /**
     * The item goes straight to the combo. The base version would select it in the list model, and
     * the color combo has no list items to select from.
     */
    @Override
    protected void setValue(JYComboBox rendererComponent, Object value) {
        rendererComponent.setItem(value);
    }
    
}
