/*
 * Maps JYTabbedPane's UI class ID to the Synthetica or basic delegate, by the look and feel
 * installed when the defaults are built, and adds the tool tip texts of the pane's buttons.
 */
package de.javasoft.swing.plaf.addons;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYTabbedPaneUI;

import javax.swing.UIManager;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.DefaultsList;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class JYTabbedPaneAddon extends AbstractComponentAddon
{
    public JYTabbedPaneAddon()
    {
        // Registers this addon under the name "JYTabbedPane".
        super("JYTabbedPane");
    }

    @Override
    protected void addBasicDefaults(LookAndFeelAddons addon, DefaultsList defaults)
    {
        super.addBasicDefaults(addon, defaults);
        // The look and feel's own UI only under that look and feel, the basic UI under any other.
        defaults.add(JYTabbedPane.uiClassID, UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel
                ? SyntheticaJYTabbedPaneUI.class.getName() : BasicJYTabbedPaneUI.class.getName());
        // Fixed English texts, added under every look and feel; unlike the search field's addon no
        // resource bundle is loaded, so they stay English whatever the locale.
        defaults.add("JYTabbedPane.closeButton.toolTip", "Close");
        defaults.add("JYTabbedPane.scrollButton.forward.toolTip", "Scroll forward");
        defaults.add("JYTabbedPane.scrollButton.backward.toolTip", "Scroll backward");
        defaults.add("JYTabbedPane.popupButton.toolTip", "Hidden tabs");
    }
}
