/*
 * Maps JYTextField's UI class ID to the Synthetica or basic delegate in the SwingX addon defaults,
 * choosing by the look and feel installed at the moment the defaults are built.
 */
package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.plaf.basic.BasicJYTextFieldUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYTextFieldUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYTextFieldAddon extends AbstractComponentAddon
{
    public JYTextFieldAddon()
    {
        super("JYTextField");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        // Runs first so the base class's defaults are kept along with the UI entry.
        super.addBasicDefaults(addon, defaults);
        // The Synthetica UI under that look and feel, the basic UI under any other.
        defaults.add(JYTextField.uiClassID, UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaJYTextFieldUI.class.getName() : BasicJYTextFieldUI.class.getName());
    }
}
