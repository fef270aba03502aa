package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYSwitchButton;
import de.javasoft.swing.plaf.basic.BasicJYSwitchButtonUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYSwitchButtonUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYSwitchButtonAddon extends AbstractComponentAddon
{
    public JYSwitchButtonAddon()
    {
        // Registers this addon under the name "JYSwitchButton".
        super("JYSwitchButton");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        super.addBasicDefaults(addon, defaults);
        // The Synthetica UI serves while that look and feel is installed, the Basic UI otherwise.
        defaults.add(JYSwitchButton.uiClassID, UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaJYSwitchButtonUI.class.getName() : BasicJYSwitchButtonUI.class.getName());
    }
}
