/*
 * Drives a JYTabbedPane shown in a real frame: it drags tabs, edits a title, opens the popup and
 * scrolls with animation. Each test builds its frame through shown, and the @After method disposes
 * that frame. Mouse events go straight to the tab labels, and the queue is pumped after each one,
 * so whatever an event queues runs before the next event. Drag results are read as title orders,
 * and editing is checked through the text field that appears in the layered pane. Scrolling is
 * checked by pumping until the viewport reaches a tab's x.
 */
package de.javasoft.swing;

import static de.javasoft.swing.JYTabbedPaneTest.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * What needs a shown window: dragging tabs, editing titles, the popup and the scroll animation.
 */
@RunWith(OnEventDispatchThread.class)
public class JYTabbedPaneDisplayTest {

    /**
     * Set only by shown; dispose expects every test to have called shown first.
     */
    private JFrame frame;

    /**
     * The 300 ms pump gives the frame time to show and lay out before any tab bounds are read.
     */
    private JYTabbedPane shown(int tabs, int width) throws Exception {
        JYTabbedPane pane = pane(tabs);
        frame = new JFrame();
        frame.add(pane);
        frame.setBounds(0, 0, width, 150);
        frame.setVisible(true);
        OnEventDispatchThread.pump(300);
        return pane;
    }

    @After
    public void dispose() throws Exception {
        frame.dispose();
    }

    /**
     * A mouse event on the label of tab i (where the pointer lands), at the point dx into the tab; what it queues
     * runs before the next event, as between a user's clicks.
     */
    private static void onTab(JYTabbedPane pane, int id, int i, int dx, int clicks) throws Exception {
        Component label = pane.getTabLabelAt(i);
        Rectangle r = pane.getBoundsAt(i);
        // The point is computed in pane coordinates, dx into the tab at mid-height, then converted
        // into the label's own coordinates.
        Point p = SwingUtilities.convertPoint(pane, r.x + dx, r.y + r.height / 2, label);
        // Only drag events carry BUTTON1_DOWN_MASK, so they read as moves with the button held;
        // the other ids carry no modifiers.
        label.dispatchEvent(new MouseEvent(label, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, clicks, false,
                MouseEvent.BUTTON1));
        OnEventDispatchThread.pump(0);
    }

    private static String titles(JYTabbedPane pane) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pane.getTabCount(); i++)
            b.append(pane.getTitleAt(i)).append(i < pane.getTabCount() - 1 ? " " : "");
        return b.toString();
    }

    @Test
    public void aDraggedTabMovesWhereItIsDroppedAndStaysWhenDroppedOutside() throws Exception {
        JYTabbedPane pane = shown(4, 500);
        Component glass = frame.getRootPane().getGlassPane();
        // w is the width of tab 2, so the drag below ends 3 pixels inside that tab's trailing
        // edge.
        int w = pane.getBoundsAt(2).width;
        onTab(pane, MouseEvent.MOUSE_PRESSED, 0, 5, 1);
        onTab(pane, MouseEvent.MOUSE_DRAGGED, 0, 8, 0);
        onTab(pane, MouseEvent.MOUSE_DRAGGED, 2, w - 3, 0);
        // While the drag is under way the root pane holds a different glass pane; the release puts
        // the original one back.
        assertNotSame(glass, frame.getRootPane().getGlassPane());
        onTab(pane, MouseEvent.MOUSE_RELEASED, 2, w - 3, 1);
        assertSame(glass, frame.getRootPane().getGlassPane());
        // Tab 0 dropped near the trailing edge of index 2 lands at index 2: "T0 T1 T2 T3" becomes
        // "T1 T2 T0 T3".
        assertEquals("T1 T2 T0 T3", titles(pane));
        // Lets what the drop queued run out before the next drag starts.
        OnEventDispatchThread.pump(300);
        onTab(pane, MouseEvent.MOUSE_PRESSED, 3, 5, 1);
        onTab(pane, MouseEvent.MOUSE_DRAGGED, 3, 8, 0);
        onTab(pane, MouseEvent.MOUSE_DRAGGED, 1, 5, 0);
        onTab(pane, MouseEvent.MOUSE_RELEASED, 1, 5, 1);
        // T3 at index 3, dropped 5 pixels into index 1, lands at index 1: "T1 T2 T0 T3" becomes
        // "T1 T3 T2 T0".
        assertEquals("T1 T3 T2 T0", titles(pane));
        OnEventDispatchThread.pump(300);
        // dropped below the tabs, the tab stays where it was
        onTab(pane, MouseEvent.MOUSE_PRESSED, 0, 5, 1);
        onTab(pane, MouseEvent.MOUSE_DRAGGED, 0, 8, 0);
        onTab(pane, MouseEvent.MOUSE_DRAGGED, 2, 5, 0);
        Component label = pane.getTabLabelAt(0);
        // The release is at y 90 in the label's coordinates, which is below the tab row.
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5,
                90, 1, false, MouseEvent.BUTTON1));
        assertEquals("T1 T3 T2 T0", titles(pane));
        // The tabs panel still holds four tabs after the drag that was given up.
        assertEquals(4, ui(pane).getTabsPanel().getTabCount());
    }

    @Test
    public void aDoubleClickedTitleIsEditedAndEnterRenamesTheTab() throws Exception {
        JYTabbedPane pane = shown(3, 500);
        pane.setTabsEditable(true);
        // Two press, release and click rounds, with click counts 1 and then 2, make the second
        // round a double click 12 pixels into tab 1.
        for (int click = 1; click <= 2; click++)
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                onTab(pane, id, 1, 12, click);
        OnEventDispatchThread.pump(300);
        // The edit field is looked up in the frame's layered pane; exactly one must be there.
        List<Component> editors = find(frame.getLayeredPane(), JTextField.class);
        assertEquals(1, editors.size());
        JTextField editor = (JTextField) editors.get(0);
        assertEquals("T1", editor.getText());
        editor.setText("Renamed");
        // Enter goes through the editor's key bindings, as a real key press would.
        SwingUtilities.processKeyBindings(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER,
                '\n'));
        assertEquals("T0 Renamed T2", titles(pane));
        assertEquals("Renamed", pane.getTabLabelAt(1).getText());
        // Once the new name is taken, the editor has been removed from its parent.
        assertNull(editor.getParent());
    }

    @Test
    public void thePopupButtonShowsTheHiddenTabsAndTheViewScrollsAnimated() throws Exception {
        // Eight tabs do not fit in a 250 pixel frame, so the trailing scroll controls are present.
        JYTabbedPane pane = shown(8, 250);
        // In the trailing controls panel, component 2 is the popup button and component 1 is the
        // forward button.
        JButton popup = (JButton) ui(pane).getTrailingTabControlsPanel().getComponent(2);
        Events.click(popup, 2, 2, 1);
        assertTrue(((SimpleDropDownButton) popup).getPopupMenu().isVisible());
        ((SimpleDropDownButton) popup).getPopupMenu().setVisible(false);
        // target is the x of tab 2; two forward clicks, one tab each, should scroll the view
        // there.
        int target = tab(pane, 2).getX();
        ((JButton) ui(pane).getTrailingTabControlsPanel().getComponent(1)).doClick();
        ((JButton) ui(pane).getTrailingTabControlsPanel().getComponent(1)).doClick();
        int first = viewX(pane);
        // Straight after the clicks the animated view has not yet reached the target.
        assertTrue(first < target);
        // This waits up to 40 pumps of 50 ms each and stops as soon as the view arrives.
        for (int i = 0; i < 40 && viewX(pane) != target; i++)
            OnEventDispatchThread.pump(50);
        assertEquals(target, viewX(pane));
    }
}
