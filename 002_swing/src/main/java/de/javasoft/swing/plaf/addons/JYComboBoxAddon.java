package de.javasoft.swing.plaf.addons;

import de.javasoft.swing.WidgetUtils;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYComboBoxAddon extends AbstractComponentAddon
{
    public JYComboBoxAddon()
    {
        // Registers this addon under the name "JYComboBox".
        super("JYComboBox");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        super.addBasicDefaults(addon, defaults);
        // Adds the entries of this resource bundle to the basic defaults, after the defaults added
        // by the base class.
        WidgetUtils.addResourceBundleToDefaults("de.javasoft.swing.plaf.resources.jyComboBox", defaults);
    }
}
