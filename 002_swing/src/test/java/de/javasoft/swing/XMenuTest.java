/*
 * Builds a menu bar with two menus and checks that a menu keeps its items in its own content pane
 * and slides them out in a row when its button is clicked. Opening one menu collapses the other.
 * It also checks that renaming adds the UI's property listener only once and that a wider bar
 * leaves a collapsed menu at its button width. Removals must empty the content pane without
 * replacing it, and a new menu button must take the old one's place.
 */
package de.javasoft.swing;

import static de.javasoft.swing.Events.click;
import static de.javasoft.swing.Events.doLayout;
import static de.javasoft.swing.Events.layout;
import static org.junit.Assert.*;

import de.javasoft.swing.plaf.basic.BasicXMenuUI;

import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class XMenuTest {

    @AfterClass
    public static void clearMenuPath() throws Exception {
        // The runner moves only each test's own block onto the event dispatch thread, so this
        // class-level step is sent there explicitly.
        SwingUtilities.invokeAndWait(BasicXMenuUI::dispose);
    }

    @Test
    public void menuButtonSlidesItemsOutInARowOneMenuPerBar() {
        XMenuBar bar = new XMenuBar();
        XMenu file = new XMenu("File"), edit = new XMenu("Edit");
        bar.add(file);
        bar.add(edit);
        assertTrue(file.getUI() instanceof BasicXMenuUI);
        // a new name installs the defaults again, but the UI listens once
        file.setName("a");
        file.setName("b");
        // Counts the listeners that are the UI itself; two would mean a rename installed it again.
        assertEquals(1, Arrays.stream(file.getPropertyChangeListeners()).filter(l -> l == file.getUI()).count());
        JMenuItem open = file.add("Open");
        file.addSeparator();
        JMenuItem save = file.add(new AbstractAction("Save") {
            public void actionPerformed(ActionEvent e) {
            }
        });
        JComponent items = file.getContentPane();
        // Three children: the plain item, the separator and the item made from the action.
        assertEquals(3, items.getComponentCount());
        assertTrue(items.getComponent(1) instanceof XMenuSeparator);
        assertTrue(save instanceof XMenuItem);
        assertEquals("Save", save.getText());

        assertTrue(file.isCollapsed());
        int collapsedWidth = file.getPreferredSize().width;
        click(file.getMenuButton(), 3, 3, 1);
        assertFalse(file.isCollapsed());
        // Expanded, the menu is wider than its collapsed width plus one item, so the items really
        // take room.
        assertTrue(file.getPreferredSize().width > collapsedWidth + open.getPreferredSize().width);
        layout(bar);
        assertTrue(open.getX() < save.getX() && open.getY() == save.getY());
        assertTrue(open.getWidth() > 0 && save.getWidth() > 0);

        click(edit.getMenuButton(), 3, 3, 1);
        assertTrue(file.isCollapsed());
        assertFalse(edit.isCollapsed());
        click(edit.getMenuButton(), 3, 3, 1);
        assertTrue(edit.isCollapsed());
        // a wider bar (resized as a window does it) gives the collapsed menu no more than its button
        bar.setSize(560, bar.getHeight());
        bar.invalidate();
        doLayout(bar);
        assertEquals(collapsedWidth, file.getWidth());

        file.remove(open);
        assertEquals(2, items.getComponentCount());
        file.removeAll();
        assertEquals(0, items.getComponentCount());
        assertSame(items, file.getContentPane());
        AbstractButton old = file.getMenuButton();
        file.setMenuButton(new JButton("File"));
        assertFalse(Arrays.asList(file.getComponents()).contains(old));
    }
}
