/*
 * Drives a task pane through real input and checks the collapsed state after each gesture. A click
 * on the arrow button, a click on the title pane, the space key on the title and the Alt mnemonic
 * each flip the state once. Title clicks are ignored once the title pane is made insensitive to
 * the mouse, and arrow clicks are ignored on a disabled pane. A second test adds an action and
 * expects a hyperlink in the content pane that runs it.
 */
package de.javasoft.swing;

import static de.javasoft.swing.Events.click;
import static de.javasoft.swing.Events.key;
import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.basic.BasicJYTaskPaneUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdesktop.swingx.JXHyperlink;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYTaskPaneTest {

    @Test
    public void arrowTitleSpaceAndMnemonicToggleTheContentOnce() {
        JYTaskPane pane = new JYTaskPane("Tasks", null);
        assertTrue(pane.getUI() instanceof BasicJYTaskPaneUI);
        assertEquals("Tasks", ((JLabel) SyntheticaLookAndFeel.findComponent("JYTaskPane.titleLabel", pane)).getText());
        // a new name installs the defaults again; each gesture must still toggle once
        pane.setName("pane");
        pane.setName("renamed");
        // The content pane's name is built from a fixed prefix and the pane's current name, so it
        // follows the rename.
        assertEquals("JYTaskPane.contentPane.renamed", pane.getContentPane().getName());
        Component arrow = SyntheticaLookAndFeel.findComponent("JYTaskPane.arrowButton", pane);
        JComponent title = pane.getTitlePane();

        assertFalse(pane.isCollapsed());
        // The pane starts expanded. A listener installed twice would flip twice per click and
        // leave it expanded, so each toggle below also checks the two renames above.
        click(arrow, 2, 2, 1);
        assertTrue(pane.isCollapsed());
        click(title, 5, 5, 1);
        assertFalse(pane.isCollapsed());
        assertTrue(key(title, KeyEvent.VK_SPACE, 0));
        assertTrue(pane.isCollapsed());
        pane.setMnemonic(KeyEvent.VK_T);
        assertTrue(key(pane, KeyEvent.VK_T, InputEvent.ALT_DOWN_MASK));
        assertFalse(pane.isCollapsed());

        pane.setTitlePaneMouseSensitive(false);
        click(title, 5, 5, 1);
        assertFalse(pane.isCollapsed());
        pane.setEnabled(false);
        click(arrow, 2, 2, 1);
        assertFalse(pane.isCollapsed());
    }

    @Test
    public void addedActionsBecomeLinksInTheContentPane() {
        JYTaskPane pane = new JYTaskPane();
        // A one-element array lets the anonymous action record the call, since it could not assign
        // a captured local boolean.
        final boolean[] ran = { false };
        Action open = new AbstractAction("Open") {
            public void actionPerformed(ActionEvent e) {
                ran[0] = true;
            }
        };
        Component link = pane.add(open);
        assertTrue(link instanceof JXHyperlink);
        assertSame(pane.getContentPane(), link.getParent());
        ((JXHyperlink) link).doClick(0);
        assertTrue(ran[0]);
        pane.removeAll();
        assertEquals(0, pane.getContentPane().getComponentCount());
    }
}
