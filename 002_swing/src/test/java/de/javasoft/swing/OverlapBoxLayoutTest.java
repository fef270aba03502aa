/*
 * Checks that the overlapping box layout places only JPanel children, pulls neighbours together by
 * a negative overlap, mirrors the line for right-to-left orientation and honours alignment on both
 * axes. JUnit makes a new instance for each test, so every test starts from the fixture built in
 * the constructor.
 */
package de.javasoft.swing;

import static org.junit.Assert.*;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class OverlapBoxLayoutTest {

    private final JPanel panel = new JPanel();
    private final OverlapBoxLayout layout = new OverlapBoxLayout(panel, OverlapBoxLayout.Axis.LINE, JPanel.class);
    private final JPanel a = box(40, 20), b = box(30, 10);
    private final JLabel rejected = new JLabel("not a panel");

    public OverlapBoxLayoutTest() {
        panel.setLayout(layout);
        panel.add(a);
        panel.add(rejected);
        panel.add(b);
        // With an overlap of -5, b starts 5 pixels inside a. The preferred width is 40 + 30 - 5 =
        // 65 and the height is the taller 20.
        layout.setOverlapSize(-5);
    }

    private static JPanel box(int w, int h) {
        JPanel p = new JPanel();
        p.setMinimumSize(new Dimension(w, h));
        p.setPreferredSize(new Dimension(w, h));
        p.setMaximumSize(new Dimension(w, h));
        return p;
    }

    private void lay(int w, int h, ComponentOrientation orientation) {
        panel.setComponentOrientation(orientation);
        layout.invalidateLayout(panel);
        panel.setSize(w, h);
        panel.doLayout();
    }

    @Test
    public void lineAxisOverlapsAlignsAndMirrorsRightToLeft() {
        assertEquals(new Dimension(65, 20), panel.getPreferredSize());
        lay(100, 20, ComponentOrientation.LEFT_TO_RIGHT);
        assertEquals(new Rectangle(0, 0, 40, 20), a.getBounds());
        // b is 10 high in a 20 high row, so it is centred at y 5. The label gets no bounds because
        // only JPanel children are laid out.
        assertEquals(new Rectangle(35, 5, 30, 10), b.getBounds());
        assertEquals(new Rectangle(), rejected.getBounds());
        lay(100, 20, ComponentOrientation.RIGHT_TO_LEFT);
        // Mirrored, a ends at the right edge at 100 - 40 = 60, and b starts 5 inside it at 60 + 5
        // - 30 = 35.
        assertEquals(new Rectangle(60, 0, 40, 20), a.getBounds());
        assertEquals(new Rectangle(35, 5, 30, 10), b.getBounds());

        layout.setHorizontalAlignment(SwingConstants.CENTER);
        lay(100, 20, ComponentOrientation.LEFT_TO_RIGHT);
        // Centring 65 in 100 leaves 35, halved down to 17, so a is at 17 and b at 17 + 35 = 52.
        // Mirrored, a is at 100 - 17 - 40 = 43 and b at 43 + 5 - 30 = 18.
        assertEquals(17, a.getX());
        assertEquals(52, b.getX());
        lay(100, 20, ComponentOrientation.RIGHT_TO_LEFT);
        assertEquals(43, a.getX());
        assertEquals(18, b.getX());
    }

    @Test
    public void pageAxisStacksWithOverlapFromTheBottom() {
        layout.setAxis(OverlapBoxLayout.Axis.PAGE);
        layout.setVerticalAlignment(SwingConstants.BOTTOM);
        lay(40, 50, ComponentOrientation.RIGHT_TO_LEFT);
        assertEquals(new Dimension(40, 25), layout.preferredLayoutSize(panel));
        // Stacked, the boxes are 20 + 10 - 5 = 25 high. Bottom alignment in 50 starts a at 25 and
        // b at 40, so b ends at 50, and b is centred across at x 5 even right to left.
        assertEquals(new Rectangle(0, 25, 40, 20), a.getBounds());
        assertEquals(new Rectangle(5, 40, 30, 10), b.getBounds());
    }
}
