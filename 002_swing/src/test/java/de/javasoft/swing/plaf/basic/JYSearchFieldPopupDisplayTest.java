/*
 * Shows a search field with a drop-down search button in a real frame and presses the button with
 * mouse events. Without menu items nothing pops up. Once a menu is set, it opens just below the
 * button, each press fires the search action, and Alt+Down in the field opens the menu too.
 */
package de.javasoft.swing.plaf.basic;

import static org.junit.Assert.*;

import de.javasoft.swing.OnEventDispatchThread;
import de.javasoft.swing.SimpleDropDownButton;
import de.javasoft.swing.plaf.basic.JYSearchFieldTest.Field;
import de.javasoft.swing.plaf.jysearchfield.SearchActionEvent;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYSearchFieldPopupDisplayTest {

    JFrame frame;

    @After
    public void dispose() throws Exception {
        // The test makes the frame visible, so it is disposed after each test to release its
        // native window.
        frame.dispose();
    }

    static void press(SimpleDropDownButton b) {
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
        b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                0, 2, 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void searchButtonDropsThePopupMenuDown() throws Exception {
        List<SearchActionEvent.Initiator> initiators = new ArrayList<SearchActionEvent.Initiator>();
        Field f = new Field();
        f.setColumns(20);
        f.setSearchAction(new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                initiators.add(((SearchActionEvent) e).getInitiator());
            }
        });
        f.setSearchPopupButtonEnabled(true);
        frame = new JFrame();
        frame.add(f);
        frame.pack();
        // Showing the frame is needed for getLocationOnScreen below, which throws for a component
        // that is not on screen.
        frame.setVisible(true);

        SimpleDropDownButton b = (SimpleDropDownButton) f.ui().getSearchButton(f);
        press(b);
        assertFalse("no items, no popup", b.getPopupMenu().isVisible());

        JPopupMenu menu = new JPopupMenu();
        menu.add("Rule");
        f.setSearchPopupMenu(menu);
        assertSame(menu, b.getPopupMenu());
        press(b);
        assertTrue(menu.isVisible());
        assertEquals(b.getLocationOnScreen().y + b.getHeight(), menu.getLocationOnScreen().y);
        // Two presses give two events; the first fired even though no menu appeared.
        assertEquals(List.of(SearchActionEvent.Initiator.SEARCH_POPUP_BUTTON,
                SearchActionEvent.Initiator.SEARCH_POPUP_BUTTON), initiators);
        // Hidden again so that the key below has to open it.
        menu.setVisible(false);

        f.key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.ALT_DOWN_MASK);
        assertTrue(menu.isVisible());
        menu.setVisible(false);
    }
}
