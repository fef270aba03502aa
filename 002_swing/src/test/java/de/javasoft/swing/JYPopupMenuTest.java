/*
 * Checks that menu items go into a scrolled panel inside the popup menu while other components sit
 * beside it, and that the scroller's preferred size follows the visible element count, growing by
 * a scroll bar width only while the items exceed it.
 */
package de.javasoft.swing;

import static org.junit.Assert.*;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYPopupMenuTest {

    @Test
    public void itemsGoIntoScrolledPanelCappedAtVisibleElements() {
        JYPopupMenu menu = new JYPopupMenu();
        // The visible element count defaults to 20.
        assertEquals(20, (int) menu.getVisibleElements());
        menu.setVisibleElements(5);
        for (int i = 0; i < 11; i++)
            menu.add(new JMenuItem("Item " + i));
        menu.add(new JSeparator());
        menu.add(new JLabel("outside"));
        // The 11 items and the separator go into the scrolled panel; the label is added to the
        // menu itself, next to the scroller.
        assertEquals(12, menu.getMenuElementPanel().getComponentCount());
        assertEquals(2, menu.getComponentCount());
        assertSame(menu.scroller, menu.getComponent(0));

        int row = menu.getMenuElementPanel().getComponent(0).getPreferredSize().height;
        int bar = menu.scroller.getVerticalScrollBar().getPreferredSize().width;
        Dimension d = menu.scroller.getPreferredSize();
        // With 12 entries and a cap of 5, the scroller is 5 rows high.
        assertEquals(5 * row, d.height);
        assertEquals(menu.getMenuElementPanel().getPreferredSize().width + bar, d.width);
        // While the entries need scrolling, the panel has a right inset of 2 and the scroller adds
        // the scroll bar's width.
        assertEquals(2, menu.getMenuElementPanel().getInsets().right);

        menu.removeAll();
        assertEquals(0, menu.getMenuElementPanel().getComponentCount());
        // removeAll empties the panel but keeps the scroller as the menu's first child.
        assertSame(menu.scroller, menu.getComponent(0));
        menu.add(new JMenuItem("One"));
        d = menu.scroller.getPreferredSize();
        assertEquals(row, d.height);
        assertEquals(menu.getMenuElementPanel().getPreferredSize().width, d.width);
        // One item needs no scrolling: one row high, no scroll bar width and no right inset.
        assertEquals(0, menu.getMenuElementPanel().getInsets().right);
    }
}
