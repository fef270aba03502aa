/*
 * Checks JYCheckBox's three states: the order in which clicks cycle them, plain toggling once
 * state interaction is off, how half selected borrows a translucent selected icon unless its own
 * is set, and that half selected paints differently from selected under SyntheticaLookAndFeel.
 */
package de.javasoft.swing;

import static de.javasoft.swing.JYCheckBox.State.*;
import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYCheckBox.State;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYCheckBoxTest {

    @Test
    public void clickCyclesThreeStatesOrTogglesWithoutStateInteraction() {
        final JYCheckBox box = new JYCheckBox("Box");
        final List<State> seen = new ArrayList<State>();
        // Records the state each click leaves.
        box.addActionListener(e -> seen.add(box.getState()));
        for (int i = 0; i < 4; i++)
            box.doClick(0);
        // Four clicks go selected, half selected, deselected, and back to selected.
        assertEquals(Arrays.asList(SELECTED, HALF_SELECTED, DESELECTED, SELECTED), seen);

        box.setState(HALF_SELECTED);
        // Half selected counts as selected for isSelected.
        assertTrue(box.isSelected());
        // Without state interaction a click only toggles, so half selected goes to deselected,
        // then selected.
        box.setStateInteractive(false);
        box.doClick(0);
        assertEquals(DESELECTED, box.getState());
        box.doClick(0);
        assertEquals(SELECTED, box.getState());
    }

    @Test
    public void halfSelectedIconIsTranslucentSelectedIconUnlessOneIsSet() {
        // The selected icon comes from this default, an 8x8 red image; the finally block clears it
        // so other tests don't see it.
        UIManager.put("Synthetica.checkBox.selected.image", Events.filled(8, 8, Color.RED));
        try {
            JYCheckBox box = new JYCheckBox("Box", null, HALF_SELECTED);
            Icon half = box.getSelectedIcon();
            // In half selected state the half-selected icon serves as the selected icon.
            assertSame(box.getHalfSelectedIcon(), half);
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
            Graphics2D ig = image.createGraphics();
            half.paintIcon(box, ig, 0, 0);
            ig.dispose();
            // The red colour survives while alpha is about half: 128 of 255, within 1.
            assertEquals(0xFF0000, image.getRGB(4, 4) & 0xFFFFFF);
            assertEquals(128, image.getRGB(4, 4) >>> 24, 1);

            Icon own = Events.filled(3, 3, Color.BLUE);
            box.setHalfSelectedIcon(own);
            box.updateUI();
            // A half-selected icon set by hand is used as it is after the UI update; once
            // selected, the selected icon is null again.
            assertSame(own, box.getSelectedIcon());
            box.setState(SELECTED);
            assertNull(box.getSelectedIcon());
        } finally {
            UIManager.put("Synthetica.checkBox.selected.image", null);
        }
    }

    @Test
    public void halfSelectedPaintsUnlikeSelectedUnderTheStandIn() throws Exception {
        LookAndFeel before = UIManager.getLookAndFeel();
        UIManager.setLookAndFeel(new SyntheticaLookAndFeel());
        try {
            JYCheckBox box = new JYCheckBox("", null, SELECTED);
            // Gives the box its preferred size and layout so both paints cover the same area.
            Events.layout(box);
            BufferedImage selected = Events.paint(box);
            box.setState(HALF_SELECTED);
            BufferedImage half = Events.paint(box);
            int w = box.getWidth(), h = box.getHeight();
            // Only a difference in pixels is checked, not its kind.
            assertFalse(Arrays.equals(selected.getRGB(0, 0, w, h, null, 0, w), half.getRGB(0, 0, w, h, null, 0, w)));
        } finally {
            UIManager.setLookAndFeel(before);
        }
    }
}
