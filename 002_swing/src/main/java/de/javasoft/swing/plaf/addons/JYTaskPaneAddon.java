package de.javasoft.swing.plaf.addons;

import de.javasoft.swing.JYTaskPane;
import de.javasoft.swing.plaf.basic.BasicJYTaskPaneUI;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYTaskPaneAddon extends AbstractComponentAddon
{
    public JYTaskPaneAddon()
    {
        // Registers this addon under the name "JYTaskPane".
        super("JYTaskPane");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        super.addBasicDefaults(addon, defaults);
        // The task pane has the Basic UI under every look and feel.
        defaults.add(JYTaskPane.uiClassID, BasicJYTaskPaneUI.class.getName());
    }
}
