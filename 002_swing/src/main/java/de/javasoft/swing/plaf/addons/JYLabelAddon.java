package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYLabel;
import de.javasoft.swing.plaf.basic.BasicJYLabelUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYLabelUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYLabelAddon extends AbstractComponentAddon
{
    public JYLabelAddon()
    {
        // Registers this addon under the name "JYLabel".
        super("JYLabel");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        super.addBasicDefaults(addon, defaults);
        // The Synthetica UI serves while that look and feel is installed, the Basic UI otherwise.
        defaults.add(JYLabel.uiClassID, UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaJYLabelUI.class.getName() : BasicJYLabelUI.class.getName());
    }
}
