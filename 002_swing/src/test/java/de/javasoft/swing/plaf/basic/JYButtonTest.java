/*
 * Paints buttons into images and reads the pixels back. A rotated button must swap its preferred
 * width and height and turn its text, and the background must differ between normal, hover and
 * pressed states. A button icon must call its fallback painter once per new state, and not at all
 * once the look and feel has an icon under its key.
 */
package de.javasoft.swing.plaf.basic;

import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.JYButton;
import de.javasoft.swing.JYButtonIcon;
import de.javasoft.swing.OnEventDispatchThread;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthContext;

import org.jdesktop.swingx.icon.EmptyIcon;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYButtonTest {

    static JYButton button(String text) {
        return new JYButton(new AbstractAction(text) {
            public void actionPerformed(ActionEvent e) {
            }
        });
    }

    static BufferedImage paint(JComponent c) {
        // A BufferedImage cannot be 0 pixels wide or high, so callers give the component a size
        // first.
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }

    /** The bounds of the pixels painted at all. */
    static Rectangle inked(BufferedImage img) {
        // Stays null if no pixel has a non-zero alpha. Otherwise each painted pixel widens the
        // union, with the alpha taken from the top byte of the ARGB value.
        Rectangle r = null;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) >>> 24) != 0)
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
        return r;
    }

    @Test
    public void rotatedButtonTurnsItsContentAndSize() {
        JYButton b = button("Rotated text");
        assertTrue(b.getUI() instanceof BasicJYButtonUI);
        // With the content area unfilled, mostly the text is inked, so the inked bounds measure
        // the text rather than a filled background.
        b.setContentAreaFilled(false);
        Dimension flat = b.getPreferredSize();
        assertTrue(flat.width > flat.height);
        b.setSize(flat);
        Rectangle flatInk = inked(paint(b));
        assertTrue(flatInk.width > flatInk.height);

        for (Rotation rotation : new Rotation[] { Rotation.RIGHT, Rotation.LEFT }) {
            b.setRotation(rotation);
            // Turned either way, the preferred size swaps its sides; for example, 100 by 20
            // becomes 20 by 100.
            assertEquals(new Dimension(flat.height, flat.width), b.getPreferredSize());
            b.setSize(b.getPreferredSize());
            Rectangle ink = inked(paint(b));
            // The ink must be taller than wide and longer than half the flat text, so the text is
            // turned rather than squeezed.
            assertTrue(rotation + " " + ink, ink.height > ink.width && ink.height > flatInk.width / 2);
            assertTrue(new Rectangle(b.getSize()).contains(ink));
        }
    }

    @Test
    public void backgroundShowsPressedAndHover() {
        JYButton b = button("State");
        b.setSize(b.getPreferredSize());
        int normal = paint(b).getRGB(2, 2);
        b.getModel().setRollover(true);
        int hover = paint(b).getRGB(2, 2);
        // Armed and pressed are set together, as a mouse press sets both on the model.
        b.getModel().setArmed(true);
        b.getModel().setPressed(true);
        int pressed = paint(b).getRGB(2, 2);
        assertNotEquals(normal, hover);
        assertNotEquals(hover, pressed);
        assertNotEquals(normal, pressed);
    }

    @Test
    public void buttonIconDrawsTheFallbackOncePerStateUnlessTheLookAndFeelHasOne() {
        JYButton b = button("Icon");
        List<String> drawn = new ArrayList<String>();
        JYButtonIcon icon = new JYButtonIcon(b, "JYButtonTest.icon", 8, 8) {
            @Override
            public void paintFallback2DIcon(SynthContext context, SyntheticaState state, Graphics2D g2, float x, float y, float w, float h) {
                String s = "";
                for (SyntheticaState.State flag : SyntheticaState.State.values())
                    s += state.isSet(flag) ? flag + " " : "";
                drawn.add(s.trim());
                g2.fillRect(0, 0, 8, 8);
            }
        };
        BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        // The icon is painted twice in the same state. The second call adds no entry, which is why
        // five paints leave four entries.
        icon.paintIcon(b, g, 4, 4);
        icon.paintIcon(b, g, 4, 4);
        b.getModel().setRollover(true);
        icon.paintIcon(b, g, 4, 4);
        b.getModel().setArmed(true);
        b.getModel().setPressed(true);
        icon.paintIcon(b, g, 4, 4);
        b.getModel().setPressed(false);
        b.getModel().setRollover(false);
        b.getModel().setSelected(true);
        b.setEnabled(false);
        icon.paintIcon(b, g, 4, 4);
        assertEquals(List.of("", "HOVER", "PRESSED HOVER", "DISABLED SELECTED"), drawn);
        // The fallback fills 0,0 to 8,8, yet the ink lies at 4,4, so what it draws ends up at the
        // position passed to paintIcon.
        assertEquals(new Rectangle(4, 4, 8, 8), inked(img));

        UIManager.put("JYButtonTest.icon", new EmptyIcon(8, 8));
        try {
            // Enabling again gives a state not drawn before, so a fifth entry would appear if the
            // fallback were used instead of the icon under the key.
            b.setEnabled(true);
            icon.paintIcon(b, g, 4, 4);
            assertEquals(4, drawn.size());
        } finally {
            UIManager.put("JYButtonTest.icon", null);
        }
        g.dispose();
    }
}
