package de.javasoft.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.jycombobox.ColorPopupPanel;
import de.javasoft.swing.plaf.basic.BasicJYComboBoxUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYComboBoxUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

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

/**
 * The popups of the combo box in a shown window.
 */
public class JYComboBoxDisplayTest {

    final List<String> events = new ArrayList<String>();

    JFrame frame;

    interface Step {
        void run() throws Exception;
    }

    static void edt(final Step step) throws Exception {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        // events the step posted
        SwingUtilities.invokeAndWait(() -> { });
    }

    <T extends JYComboBox> T shown(final T combo) throws Exception {
        edt(() -> {
            frame = new JFrame();
            frame.setLayout(new FlowLayout());
            frame.add(combo);
            frame.setBounds(0, 0, 500, 500);
            frame.setVisible(true);
        });
        Thread.sleep(300);
        return JYComboBoxTest.listened(combo, events);
    }

    static BasicComboPopup popup(JYComboBox combo) {
        return combo.getUI() instanceof SyntheticaJYComboBoxUI ? ((SyntheticaJYComboBoxUI) combo.getUI()).getPopup()
                : ((BasicJYComboBoxUI) combo.getUI()).getPopup();
    }

    static void mouse(Component c, int id, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @After
    public void dispose() throws Exception {
        edt(() -> {
            if (frame != null)
                frame.dispose();
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        });
    }

    @Test
    public void popupShowsBelowResizesByItsHandleAndRestores() throws Exception {
        final JYComboBox combo = new JYComboBox();
        final JPanel view = new JPanel();
        view.setPreferredSize(new Dimension(150, 100));
        combo.setPopupComponent(view);
        combo.setPopupWidth(220);
        combo.setPopupHeight(120);
        combo.setPopupResizable(true);
        combo.setPopupSizeRestorable(true);
        shown(combo);
        final BasicComboPopup popup = popup(combo);
        final Rectangle frameBounds = frame.getBounds();
        edt(() -> combo.showPopup());
        edt(() -> {
            assertTrue(popup.isShowing() && view.isShowing());
            Point below = combo.getLocationOnScreen();
            below.y += combo.getHeight();
            assertEquals(below, popup.getLocationOnScreen());
            assertEquals(new Dimension(220, 120), popup.getSize());
            Component handle = SyntheticaLookAndFeel.findComponent("JYComboBox.ResizeHandle", popup);
            assertTrue(handle.isVisible());
            mouse(handle, MouseEvent.MOUSE_MOVED, 5, 3);
            mouse(handle, MouseEvent.MOUSE_PRESSED, 5, 3);
            mouse(handle, MouseEvent.MOUSE_DRAGGED, 5, 33);
            mouse(handle, MouseEvent.MOUSE_RELEASED, 5, 33);
        });
        edt(() -> {
            assertEquals(frameBounds, frame.getBounds());
            assertEquals(new Dimension(220, 150), popup.getSize());
            assertTrue(popup.isShowing());
            combo.closePopup();
            assertFalse(popup.isVisible());
            combo.showPopup();
        });
        edt(() -> {
            assertEquals(new Dimension(220, 150), popup.getSize());
            combo.closePopup();
            combo.setPopupSizeRestorable(false);
            combo.setPopupResizable(false);
            combo.showPopup();
        });
        edt(() -> {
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
        edt(() -> combo.showPopup());
        edt(() -> {
            assertTrue(popup.isShowing());
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });
        edt(() -> {
            assertFalse(popup.isVisible());
            assertEquals("[canceled]", events.toString());
            combo.showPopup();
        });
        edt(() -> {
            assertTrue(popup.isShowing());
            mouse(frame.getContentPane(), MouseEvent.MOUSE_PRESSED, 450, 400);
        });
        edt(() -> assertFalse(popup.isVisible()));
    }

    @Test
    public void otherColorOpensAChooserAtTheItem() throws Exception {
        final JYComboBox combo = new JYComboBox();
        final ColorPopupPanel panel = new ColorPopupPanel(combo);
        combo.setPopupComponent(panel);
        combo.setItem(Color.ORANGE);
        shown(combo);
        edt(() -> combo.showPopup());
        SwingUtilities.invokeLater(() -> JYComboBoxTest.button(panel, "ColorPopupPanel.OtherColorButton").doClick());
        JDialog dialog = null;
        for (int i = 0; i < 50 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    dialog = (JDialog) w;
        }
        assertNotNull(dialog);
        final JDialog chooserDialog = dialog;
        edt(() -> {
            assertFalse(popup(combo).isVisible());
            JColorChooser chooser = (JColorChooser) SyntheticaLookAndFeel.findComponent(JColorChooser.class,
                    chooserDialog.getContentPane());
            assertEquals(Color.ORANGE, chooser.getColor());
            chooser.setColor(Color.BLUE);
            JYComboBoxTest.button(chooserDialog.getContentPane(), UIManager.getString("ColorChooser.okText")).doClick();
        });
        edt(() -> assertEquals(Color.BLUE, combo.getItem()));
    }

    @Test
    public void aDayClickedInTheCalendarBecomesTheDate() throws Exception {
        final DateComboBox combo = new DateComboBox();
        combo.setDate(JYComboBoxTest.day(2024, Calendar.MARCH, 5));
        shown(combo);
        final Date target = JYComboBoxTest.day(2024, Calendar.MARCH, 12);
        edt(() -> combo.showPopup());
        edt(() -> {
            JXMonthView view = (JXMonthView) combo.getPopupComponent();
            assertTrue(view.isShowing());
            for (int y = 0; y < view.getHeight(); y += 2)
                for (int x = 0; x < view.getWidth(); x += 2)
                    if (target.equals(view.getDayAtLocation(x, y))) {
                        mouse(view, MouseEvent.MOUSE_PRESSED, x, y);
                        mouse(view, MouseEvent.MOUSE_RELEASED, x, y);
                        return;
                    }
            throw new AssertionError("day not shown");
        });
        edt(() -> {
            assertEquals(target, combo.getDate());
            assertFalse(popup(combo).isVisible());
            assertEquals("[action]", events.toString());
        });
    }

    @Test
    public void theStandInLookAndFeelGetsItsUIAndTheSamePopup() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaLookAndFeel());
        final JYComboBox combo = new JYComboBox();
        final ColorPopupPanel panel = new ColorPopupPanel(combo);
        combo.setPopupComponent(panel);
        assertTrue(combo.getUI() instanceof SyntheticaJYComboBoxUI);
        shown(combo);
        edt(() -> combo.showPopup());
        edt(() -> {
            assertTrue(panel.isShowing());
            JList list = (JList) SyntheticaLookAndFeel.findComponent(JList.class, panel);
            Rectangle cell = list.getCellBounds(3, 3);
            mouse(list, MouseEvent.MOUSE_MOVED, cell.x + 2, cell.y + 2);
            list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                    KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED));
        });
        edt(() -> {
            assertEquals(panel.getColors()[3], combo.getItem());
            assertFalse(popup(combo).isVisible());
        });
    }
}
