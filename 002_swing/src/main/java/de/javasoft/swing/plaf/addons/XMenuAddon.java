package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.XMenu;
import de.javasoft.swing.plaf.basic.BasicXMenuUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaXMenuUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class XMenuAddon extends AbstractComponentAddon
{
    public XMenuAddon()
    {
        // Registers this addon under the name "XMenu".
        super("XMenu");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        super.addBasicDefaults(addon, defaults);
        // The Synthetica UI serves while that look and feel is installed, the Basic UI otherwise.
        defaults.add(XMenu.uiClassID, UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaXMenuUI.class.getName() : BasicXMenuUI.class.getName());
    }
}
