/*
 * Tests the label's rotation and its in-place editing without a display, using the Events helpers
 * to lay out, paint, click and press keys. inked() measures the box around the opaque pixels of a
 * painted label, so rotation can be checked by comparing that box before and after turning; the
 * editing test follows the editor's property events through start, commit and cancel.
 */
package de.javasoft.swing;

import static de.javasoft.swing.Events.click;
import static de.javasoft.swing.Events.key;
import static org.junit.Assert.*;

import de.javasoft.swing.IRotatableComponent.Rotation;
import de.javasoft.swing.plaf.basic.BasicJYLabelUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRootPane;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYLabelTest {

    /** The width and height of the box around the dark pixels the label paints. */
    private static Dimension inked(JYLabel label) {
        Events.layout(label);
        BufferedImage image = Events.paint(label);
        // The box starts inverted: the minimums at the image size and the maximums at -1; if no
        // pixel qualifies, the width comes out as -1 - W + 1 = -W, never positive.
        int x0 = image.getWidth(), y0 = image.getHeight(), x1 = -1, y1 = -1;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) >>> 24) > 100) {
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
        return new Dimension(x1 - x0 + 1, y1 - y0 + 1);
    }

    @Test
    public void leftAndRightRotationTurnTextAndIconAndSwapPreferredSize() {
        JYLabel label = new JYLabel("Turned text");
        assertTrue(label.getUI() instanceof BasicJYLabelUI);
        // A flat 30×4 icon next to the text keeps the unrotated ink clearly wider than it is tall.
        label.setIcon(Events.filled(30, 4, Color.BLACK));
        label.setForeground(Color.BLACK);
        Dimension size = label.getPreferredSize();
        Dimension ink = inked(label);
        assertTrue(ink.width > ink.height);
        for (Rotation rotation : new Rotation[] { Rotation.LEFT, Rotation.RIGHT }) {
            label.setRotation(rotation);
            // Turning left or right swaps the preferred width and height exactly.
            assertEquals(new Dimension(size.height, size.width), label.getPreferredSize());
            Dimension turned = inked(label);
            assertEquals(ink.height, turned.width, 1);
            // The turned ink swaps width and height within 1 and 2 pixels, which allows for
            // rounding in rotated drawing.
            assertEquals(ink.width, turned.height, 2);
        }
    }

    @Test
    public void doubleClickEditsInPlaceEnterCommitsEscapeCancels() {
        // The root pane supplies the layered pane where the editor is placed above the label.
        JRootPane root = new JRootPane();
        JYLabel label = new JYLabel("Name");
        root.getContentPane().add(label);
        label.setBounds(10, 10, 100, 20);
        final List<String> events = new ArrayList<String>();
        // Records only properties starting with "editor", as "name:old>new", for example
        // "editorCommit:Name>Other".
        label.addPropertyChangeListener(e -> {
            if (e.getPropertyName().startsWith("editor"))
                events.add(e.getPropertyName() + ":" + e.getOldValue() + ">" + e.getNewValue());
        });
        // A double click on a label that is not editable opens no editor.
        click(label, 5, 5, 2);
        assertNull(label.editor);

        label.setEditable(true);
        // On an editable label a single click is not enough; the double click below opens the
        // editor.
        click(label, 5, 5, 1);
        assertNull(label.editor);
        click(label, 5, 5, 2);
        assertSame(root.getLayeredPane(), label.editor.getParent());
        assertEquals("Name", label.editor.getText());
        // Enter on blank text is consumed but changes nothing, and the editor stays open, as the
        // next setText on it shows.
        label.editor.setText("  ");
        assertTrue(key(label.editor, KeyEvent.VK_ENTER, 0));
        assertEquals("Name", label.getText());
        label.editor.setText("Other");
        assertTrue(key(label.editor, KeyEvent.VK_ENTER, 0));
        assertEquals("Other", label.getText());
        assertNull(label.editor);
        // After the commit no component is left in the layer just above the default layer.
        assertEquals(0, root.getLayeredPane().getComponentCountInLayer(javax.swing.JLayeredPane.DEFAULT_LAYER + 1));

        click(label, 5, 5, 2);
        label.editor.setText("Dropped");
        // Escape drops the typed text and closes the editor, keeping the committed "Other".
        assertTrue(key(label.editor, KeyEvent.VK_ESCAPE, 0));
        assertEquals("Other", label.getText());
        assertNull(label.editor);
        // The blank Enter recorded nothing, the commit records old and new text and closes without
        // a separate stop, and Escape records editorStop from the text to null.
        assertEquals(List.of("editorStart:null>Name", "editorCommit:Name>Other", "editorStart:null>Other", "editorStop:Other>null"), events);
    }
}
