package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.basic.BasicJYSearchFieldUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYSearchFieldUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYSearchFieldAddon extends AbstractComponentAddon
{
    public JYSearchFieldAddon()
    {
        super("JYSearchField");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        super.addBasicDefaults(addon, defaults);
        // The Synthetica UI under that look and feel, the basic UI under any other.
        defaults.add(JYSearchField.uiClassID, UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaJYSearchFieldUI.class.getName() : BasicJYSearchFieldUI.class.getName());
        // The tool tips of the search and delete buttons.
        WidgetUtils.addResourceBundleToDefaults("de.javasoft.swing.plaf.resources.jySearchField", defaults);
    }
}
