/*
 * Checks that a switch button placed beside its text takes its on and off texts from UIManager
 * defaults and its label colours from defaults or from setters. It also checks that disabling the
 * button halves the alpha of the off colour, that the preferred width adds the text, the switch
 * and a gap, and that a selected button paints the leading half of the switch in another colour.
 * The two defaults are set before the button is built and are cleared in the finally block.
 */
package de.javasoft.swing;

import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.basic.BasicJYSwitchButtonUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYSwitchButtonTest {

    /**
     * Finds the part of the button that carries this component name; the cast assumes that part is
     * a JLabel.
     */
    private static JLabel label(JYSwitchButton b, String name) {
        return (JLabel) SyntheticaLookAndFeel.findComponent(name, b);
    }

    @Test
    public void switchBesideTextTakesTextsAndColoursFromDefaultsOrCaller() {
        // These are set before the button is constructed, so the UI installed by the constructor
        // can read them.
        UIManager.put("JYSwitchButton.switch.onText", "ON");
        UIManager.put("JYSwitchButton.switch.offText", "OFF");
        try {
            JYSwitchButton b = new JYSwitchButton("Wifi");
            assertTrue(b.getUI() instanceof BasicJYSwitchButtonUI);
            assertEquals("ON", label(b, "JYSwitchButton.OnSwitch").getText());
            assertEquals("OFF", label(b, "JYSwitchButton.OffSwitch").getText());
            assertEquals(Color.WHITE, label(b, "JYSwitchButton.OnSwitch").getForeground());
            assertEquals(Color.BLACK, label(b, "JYSwitchButton.OffSwitch").getForeground());

            b.setOnText("I");
            b.setOffForeground(Color.RED);
            // The UI is installed again here, and the label assertions below are made only after
            // that.
            b.updateUI();
            assertEquals("I", label(b, "JYSwitchButton.OnSwitch").getText());
            assertEquals(Color.RED, label(b, "JYSwitchButton.OffSwitch").getForeground());
            b.setEnabled(false);
            // Disabled, the off colour keeps the RGB of RED (255, 0, 0) but has alpha 128, about
            // half of 255.
            assertEquals(new Color(255, 0, 0, 128), label(b, "JYSwitchButton.OffSwitch").getForeground());
            b.setEnabled(true);

            Component sw = SyntheticaLookAndFeel.findComponent("JYSwitchButton.SwitchPanel", b);
            FontMetrics fm = b.getFontMetrics(b.getFont());
            Insets in = b.getInsets();
            // Expected width: left inset + width of "Wifi" + right inset + the switch's preferred
            // width + a 6 pixel gap.
            assertEquals(in.left + fm.stringWidth("Wifi") + in.right + sw.getPreferredSize().width + 6, b.getPreferredSize().width);

            Events.layout(b);
            assertEquals(in.left, sw.getX());
            // This samples one pixel inside the switch's left edge, at half the button's height,
            // which is in the switch's leading half.
            int x = in.left + 1, y = b.getHeight() / 2;
            assertEquals(Color.GRAY.getRGB(), Events.paint(b).getRGB(x, y));
            b.setSelected(true);
            BufferedImage on = Events.paint(b);
            // Once selected, the leading half paints the opaque 0xFF0088CC, while a point half the
            // switch's width further on stays gray.
            assertEquals(0xFF0088CC, on.getRGB(x, y));
            assertEquals(Color.GRAY.getRGB(), on.getRGB(x + sw.getWidth() / 2, y));
        } finally {
            // Putting null removes both defaults, even when an assertion above has failed.
            UIManager.put("JYSwitchButton.switch.onText", null);
            UIManager.put("JYSwitchButton.switch.offText", null);
        }
    }
}
