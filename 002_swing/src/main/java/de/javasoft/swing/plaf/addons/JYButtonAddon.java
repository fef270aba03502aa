/*
 * Maps JYButton's UI class ID to a delegate class name in the SwingX addon defaults, picking the
 * Synthetica or basic delegate by the look and feel installed when the defaults are built, not
 * when a button is created.
 */
package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.plaf.basic.BasicJYButtonUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYButtonUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYButtonAddon extends AbstractComponentAddon
{
    public JYButtonAddon()
    {
        super("JYButton");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        // Keeps the base class's defaults ahead of the UI entry.
        super.addBasicDefaults(addon, defaults);
        // The Synthetica UI under that look and feel, the basic UI under any other.
        defaults.add(JYButton.uiClassID, UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaJYButtonUI.class.getName() : BasicJYButtonUI.class.getName());
    }
}
