/*
 * Registers defaults for the JYComboBox component with SwingX look-and-feel addons: the UI
 * delegate class name, keyed by the component's UI class ID, plus entries from a resource bundle.
 */
package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.basic.BasicJYComboBoxUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYComboBoxUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYComboBoxAddon extends AbstractComponentAddon
{
    public JYComboBoxAddon()
    {
        // Addon name passed to the SwingX base class.
        super("JYComboBox");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        // Keeps whatever basic defaults the base class contributes before this component's own are
        // added.
        super.addBasicDefaults(addon, defaults);
        // Every look and feel lands here; the UI follows the one that is set.
        defaults.add(JYComboBox.uiClassID, (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaJYComboBoxUI.class : BasicJYComboBoxUI.class).getName());
        // Adds the bundle's entries to the same defaults list.
        WidgetUtils.addResourceBundleToDefaults("de.javasoft.swing.plaf.resources.jyComboBox", defaults);
    }
}
