/*
 * Exercises the combo box popups in a real, visible frame, so screen positions, focus, heavyweight
 * windows and modal dialogs behave as they do for a user. Each test builds a combo box and passes
 * it to shown(), which places it in a 500×500 frame and only then attaches the recording
 * listeners. Every later action runs through step(), which drains the events that action posted
 * before the next step asserts on sizes, visibility or items. The frame and the look and feel are
 * shared state of a test: dispose() closes the frame and puts Metal back after every test.
 */
package de.javasoft.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.jycombobox.ColorPopupPanel;
import de.javasoft.swing.plaf.basic.BasicJYComboBoxUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.jdesktop.swingx.JXMonthView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The popups of the combo box in a shown window.
 */
@RunWith(OnEventDispatchThread.class)
public class JYComboBoxDisplayTest {

    /**
     * Listener output in arrival order, "action" or "canceled", compared as a whole through
     * toString, for example "[canceled]".
     */
    final List<String> events = new ArrayList<String>();

    /**
     * Set by shown() and read by dispose(); it stays null if a test fails before shown() runs,
     * which dispose() allows for.
     */
    JFrame frame;

    /**
     * Lets step() take lambdas that throw checked exceptions, such as setLookAndFeel, as well as
     * ones that only assert.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Runs the step, then the events it posted. */
    static void step(final Step step) throws Exception {
        step.run();
        // The next step reads popup sizes and visibility, so the events this step queued must be
        // handled first.
        OnEventDispatchThread.pump(0);
    }

    <T extends JYComboBox> T shown(final T combo) throws Exception {
        // The frame is built, filled and made visible inside one step, so its layout and showing
        // are handled before the longer pump that follows.
        step(() -> {
            frame = new JFrame();
            frame.setLayout(new FlowLayout());
            frame.add(combo);
            frame.setBounds(0, 0, 500, 500);
            frame.setVisible(true);
        });
        OnEventDispatchThread.pump(300);
        // The listeners are attached only after the pumps, so anything fired while the frame
        // appears is never recorded and events starts empty.
        return JYComboBoxTest.listened(combo, events);
    }

    /**
     * Each UI class exposes getPopup with no common type between them, so the cast follows
     * whichever UI the current look and feel installed, with Synthetica checked first.
     */
    static BasicComboPopup popup(JYComboBox combo) {
        return combo.getUI() instanceof SyntheticaJYComboBoxUI ? ((SyntheticaJYComboBoxUI) combo.getUI()).getPopup()
                : ((BasicJYComboBoxUI) combo.getUI()).getPopup();
    }

    static void mouse(Component c, int id, int x, int y) {
        // Builds a single click of button 1 with no modifiers and dispatches it straight to the
        // component, so it is handled at once rather than queued.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Runs after every test; Metal is restored because one test switches to Synthetica and later
     * combo boxes must get the basic UI again.
     */
    @After
    public void dispose() throws Exception {
        step(() -> {
            if (frame != null)
                frame.dispose();
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        });
    }

    @Test
    public void popupShowsBelowResizesByItsHandleAndRestores() throws Exception {
        final JYComboBox combo = new JYComboBox();
        final JPanel view = new JPanel();
        // The view prefers 150×100, but the explicit popup width and height of 220×120 are what
        // the popup must show.
        view.setPreferredSize(new Dimension(150, 100));
        combo.setPopupComponent(view);
        combo.setPopupWidth(220);
        combo.setPopupHeight(120);
        combo.setPopupResizable(true);
        combo.setPopupSizeRestorable(true);
        shown(combo);
        final BasicComboPopup popup = popup(combo);
        final Rectangle frameBounds = frame.getBounds();
        step(() -> combo.showPopup());
        step(() -> {
            assertTrue(popup.isShowing() && view.isShowing());
            Point below = combo.getLocationOnScreen();
            below.y += combo.getHeight();
            // The popup's top-left corner sits exactly at the combo box's bottom-left corner on
            // screen.
            assertEquals(below, popup.getLocationOnScreen());
            assertEquals(new Dimension(220, 120), popup.getSize());
            Component handle = SyntheticaLookAndFeel.findComponent("JYComboBox.ResizeHandle", popup);
            assertTrue(handle.isVisible());
            mouse(handle, MouseEvent.MOUSE_MOVED, 5, 3);
            mouse(handle, MouseEvent.MOUSE_PRESSED, 5, 3);
            // Pressing at y 3 and dragging to y 33 is a 30-pixel drag downward, so the height
            // should grow from 120 to 150 while the width stays 220.
            mouse(handle, MouseEvent.MOUSE_DRAGGED, 5, 33);
            mouse(handle, MouseEvent.MOUSE_RELEASED, 5, 33);
        });
        step(() -> {
            // The drag must resize only the popup, not move or resize the frame.
            assertEquals(frameBounds, frame.getBounds());
            assertEquals(new Dimension(220, 150), popup.getSize());
            assertTrue(popup.isShowing());
            // closePopup hides the popup at once; the check below does not wait for a pump.
            combo.closePopup();
            assertFalse(popup.isVisible());
            combo.showPopup();
        });
        step(() -> {
            // With size restoring on, the reopened popup keeps the dragged 220×150 rather than the
            // configured 220×120.
            assertEquals(new Dimension(220, 150), popup.getSize());
            combo.closePopup();
            combo.setPopupSizeRestorable(false);
            combo.setPopupResizable(false);
            // With restoring and resizing both off, reopening must fall back to 220×120 and hide
            // the resize handle.
            combo.showPopup();
        });
        step(() -> {
            assertEquals(new Dimension(220, 120), popup.getSize());
            assertFalse(SyntheticaLookAndFeel.findComponent("JYComboBox.ResizeHandle", popup).isVisible());
        });
    }

    @Test
    public void escapeOrAPressOutsideClosesThePopup() throws Exception {
        final JYComboBox combo = new JYComboBox();
        final JPanel view = new JPanel();
        combo.setPopupComponent(view);
        shown(combo);
        final BasicComboPopup popup = popup(combo);
        step(() -> combo.showPopup());
        step(() -> {
            assertTrue(popup.isShowing());
            // Escape goes to the view inside the popup, not to the combo box.
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });
        step(() -> {
            assertFalse(popup.isVisible());
            // Escape cancels: exactly one "canceled" and no "action", since nothing was chosen.
            assertEquals("[canceled]", events.toString());
            combo.showPopup();
        });
        step(() -> {
            assertTrue(popup.isShowing());
            // A press at (450, 400) in the content pane lands away from the combo box in the top
            // row of the flow layout, which must close the open popup.
            mouse(frame.getContentPane(), MouseEvent.MOUSE_PRESSED, 450, 400);
        });
        step(() -> assertFalse(popup.isVisible()));
    }

    @Test
    public void otherColorOpensAChooserAtTheItem() throws Exception {
        final JYComboBox combo = new JYComboBox();
        final ColorPopupPanel panel = new ColorPopupPanel(combo);
        combo.setPopupComponent(panel);
        combo.setItem(Color.ORANGE);
        shown(combo);
        step(() -> combo.showPopup());
        // Written from the lambda below, which can only capture effectively final locals: slot 0
        // holds the popup's visibility when the chooser is up, slot 1 the chooser's starting
        // colour.
        final Object[] seen = new Object[2];
        // runs in the loop of the modal chooser
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    JDialog chooserDialog = (JDialog) w;
                    seen[0] = popup(combo).isVisible();
                    JColorChooser chooser = (JColorChooser) SyntheticaLookAndFeel.findComponent(JColorChooser.class,
                            chooserDialog.getContentPane());
                    seen[1] = chooser.getColor();
                    chooser.setColor(Color.BLUE);
                    // Pressing the localized OK button closes the dialog, which lets the blocked
                    // doClick return.
                    JYComboBoxTest.button(chooserDialog.getContentPane(), UIManager.getString("ColorChooser.okText")).doClick();
                }
        });
        JYComboBoxTest.button(panel, "ColorPopupPanel.OtherColorButton").doClick();
        // The popup had already closed before the chooser appeared, and the chooser started from
        // the current item ORANGE.
        assertEquals(false, seen[0]);
        assertEquals(Color.ORANGE, seen[1]);
        // The chosen BLUE reaches the item only after the pending events are pumped.
        step(() -> assertEquals(Color.BLUE, combo.getItem()));
    }

    @Test
    public void enterInTheFocusedColorPopupCommitsTheHoveredSwatch() throws Exception {
        // Runs once with a lightweight popup and once with a heavyweight one; the first pass's
        // frame is disposed here, and the last one by dispose().
        for (boolean lightWeight : new boolean[] {true, false}) {
            if (frame != null)
                frame.dispose();
            final JYComboBox combo = new JYComboBox();
            final ColorPopupPanel panel = new ColorPopupPanel(combo);
            combo.setPopupComponent(panel);
            combo.setLightWeightPopupEnabled(lightWeight);
            shown(combo);
            // a button ahead of the combo box, where focus would go if it left the closed popup by itself
            frame.add(new JButton("ahead"), 0);
            frame.setLayout(new FlowLayout(FlowLayout.LEFT));
            frame.validate();
            // The popup is opened by pressing the arrow button, as a user would, rather than
            // through showPopup.
            mouse(SyntheticaLookAndFeel.findComponent("ComboBox.arrowButton", combo), MouseEvent.MOUSE_PRESSED, 2, 2);
            OnEventDispatchThread.pump(300);
            // A lightweight popup lives inside the frame; a heavyweight one gets its own window.
            assertEquals(lightWeight, SwingUtilities.getWindowAncestor(panel) == frame);
            assertNotEquals("###focusableSwingPopup###", frame.getName());
            JList list = (JList) SyntheticaLookAndFeel.findComponent(JList.class, panel);
            Rectangle cell = list.getCellBounds(3, 3);
            // Hovers two pixels inside swatch 3 so that swatch becomes the one Enter commits.
            mouse(list, MouseEvent.MOUSE_MOVED, cell.x + 2, cell.y + 2);
            // the key goes where a key press goes: to the focus owner
            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            // Focus must be inside the popup panel in both popup modes, or Enter would not reach
            // it.
            assertTrue(SwingUtilities.isDescendingFrom(owner, panel));
            owner.dispatchEvent(new KeyEvent(owner, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, '\n'));
            OnEventDispatchThread.pump(300);
            assertEquals(panel.getColors()[3], combo.getItem());
            assertFalse(popup(combo).isVisible());
            // After committing swatch 3 and closing, focus goes back to the combo box, not to the
            // "ahead" button.
            assertSame(combo, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
        }
    }

    @Test
    public void aDayClickedInTheCalendarBecomesTheDate() throws Exception {
        final DateComboBox combo = new DateComboBox();
        // Starting on March 5 makes the calendar show March, the month that holds the target March
        // 12.
        combo.setDate(JYComboBoxTest.day(2024, Calendar.MARCH, 5));
        shown(combo);
        final Date target = JYComboBoxTest.day(2024, Calendar.MARCH, 12);
        step(() -> combo.showPopup());
        step(() -> {
            JXMonthView view = (JXMonthView) combo.getPopupComponent();
            assertTrue(view.isShowing());
            // Scans every second pixel in both directions and clicks at the first point the month
            // view maps to the target day; return ends the step once clicked.
            for (int y = 0; y < view.getHeight(); y += 2)
                for (int x = 0; x < view.getWidth(); x += 2)
                    if (target.equals(view.getDayAtLocation(x, y))) {
                        mouse(view, MouseEvent.MOUSE_PRESSED, x, y);
                        mouse(view, MouseEvent.MOUSE_RELEASED, x, y);
                        return;
                    }
            // Reached only if no scanned point showed the target day.
            throw new AssertionError("day not shown");
        });
        step(() -> {
            assertEquals(target, combo.getDate());
            assertFalse(popup(combo).isVisible());
            // Picking a day fires exactly one action and no cancel.
            assertEquals("[action]", events.toString());
        });
    }

    @Test
    public void theStandInLookAndFeelGetsItsUIAndTheSamePopup() throws Exception {
        // The look and feel is set before the combo box is built, so it gets the Synthetica UI
        // from the start; dispose() switches back to Metal.
        UIManager.setLookAndFeel(new SyntheticaLookAndFeel());
        final JYComboBox combo = new JYComboBox();
        final ColorPopupPanel panel = new ColorPopupPanel(combo);
        combo.setPopupComponent(panel);
        assertTrue(combo.getUI() instanceof SyntheticaJYComboBoxUI);
        shown(combo);
        step(() -> combo.showPopup());
        step(() -> {
            assertTrue(panel.isShowing());
            JList list = (JList) SyntheticaLookAndFeel.findComponent(JList.class, panel);
            Rectangle cell = list.getCellBounds(3, 3);
            mouse(list, MouseEvent.MOUSE_MOVED, cell.x + 2, cell.y + 2);
            // Here Enter goes straight to the list rather than to the focus owner, after hovering
            // swatch 3.
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
        });
        step(() -> {
            assertEquals(panel.getColors()[3], combo.getItem());
            assertFalse(popup(combo).isVisible());
        });
    }
}
