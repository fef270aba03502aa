/*
 * Checks that installing the Synthetica look and feel gives each JY component its Synthetica UI
 * delegate and sets a search-button tooltip default. It also checks that each component paints
 * into an offscreen image without throwing. After the previous look and feel is restored, newly
 * made components must get the basic delegates again. The runner runs the test on the event
 * dispatch thread, which Swing components need.
 */
package de.javasoft.swing.plaf.synthetica;

import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.JYFormattedTextField;
import de.javasoft.swing.JYSearchField;
import de.javasoft.swing.JYTextField;
import de.javasoft.swing.OnEventDispatchThread;
import de.javasoft.swing.plaf.basic.BasicJYSearchFieldUI;
import de.javasoft.swing.plaf.basic.BasicJYTextFieldUI;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class SyntheticaJYUITest {

    /**
     * Sizes the component to its preferred height and 60 pixels past its preferred width, then
     * lays it out and paints it once; the image and graphics exist only to drive painting, and no
     * pixel is checked.
     */
    static void paint(JComponent c) {
        c.setSize(c.getPreferredSize().width + 60, c.getPreferredSize().height);
        c.doLayout();
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        c.paint(g);
        g.dispose();
    }

    @Test
    public void componentsGetTheSyntheticaUIsAndPaint() throws Exception {
        // Saving the current look and feel lets the finally block put it back, since UIManager
        // state is global and would otherwise carry over into later tests.
        LookAndFeel old = UIManager.getLookAndFeel();
        UIManager.setLookAndFeel(new SyntheticaLookAndFeel());
        try {
            JYTextField text = new JYTextField();
            JYFormattedTextField number = new JYFormattedTextField(new DecimalFormat("0.0"));
            JYSearchField search = new JYSearchField("abc");
            JYButton button = new JYButton(new AbstractAction("Button") {
                public void actionPerformed(ActionEvent e) {
                }
            });
            assertTrue(text.getUI() instanceof SyntheticaJYTextFieldUI);
            assertTrue(number.getUI() instanceof SyntheticaJYTextFieldUI);
            assertTrue(search.getUI() instanceof SyntheticaJYSearchFieldUI);
            assertTrue(button.getUI() instanceof SyntheticaJYButtonUI);
            assertEquals("Search", UIManager.get("JYSearchField.searchButton.toolTip"));
            for (JComponent c : new JComponent[] { text, number, search, button })
                paint(c);
        } finally {
            UIManager.setLookAndFeel(old);
        }
        // These checks run after the reset on purpose: components created now must fall back to
        // the basic delegates, which shows the Synthetica ones came only from the installed look
        // and feel.
        assertEquals(BasicJYSearchFieldUI.class, new JYSearchField().getUI().getClass());
        assertEquals(BasicJYTextFieldUI.class, new JYTextField().getUI().getClass());
    }
}
