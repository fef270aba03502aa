/*
 * Checks JYCheckBoxTree on a tree of root with children a and b, and a with a1 and a2: a check
 * cascades down a subtree and up to a parent whose children are all checked, a partly checked
 * parent draws half selected, space checks the selected node, and text clicks check only while
 * node clicks select and the tree is enabled.
 */
package de.javasoft.swing;

import static de.javasoft.swing.Events.key;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYCheckBoxTreeTest {

    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root"), a = new DefaultMutableTreeNode("a"),
            a1 = new DefaultMutableTreeNode("a1"), a2 = new DefaultMutableTreeNode("a2"), b = new DefaultMutableTreeNode("b");
    private final JYCheckBoxTree tree;

    public JYCheckBoxTreeTest() {
        root.add(a);
        root.add(b);
        a.add(a1);
        a.add(a2);
        tree = new JYCheckBoxTree(root);
        // Row 1 is a, so expanding it gives a1 and a2 rows and bounds to click.
        tree.expandRow(1);
    }

    private TreePath path(DefaultMutableTreeNode node) {
        return new TreePath(node.getPath());
    }

    private boolean checked(DefaultMutableTreeNode node) {
        return tree.getCheckBoxSelectionModel().isPathSelected(path(node));
    }

    private JYCheckBox.State drawn(DefaultMutableTreeNode node) {
        int row = tree.getRowForPath(path(node));
        // Reads the state the renderer's check box would be drawn with for the node's row.
        return ((JYCheckBox) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, false, row, false)).getState();
    }

    /**
     * Clicks the row of the node, 2 px into its check box or past it into the text, through the tree's
     * own mouse listener (the tree UI's listener needs a toolkit with a display).
     */
    private void clickNode(DefaultMutableTreeNode node, boolean onCheckBox) {
        Rectangle r = tree.getPathBounds(path(node));
        // x lands 2 px inside the check box or 4 px past its width in the text; y is the row's
        // middle.
        int x = r.x + (onCheckBox ? 2 : tree.checkBoxWidth + 4), y = r.y + r.height / 2;
        // Only the listener whose class is nested in JYCheckBoxTree gets the press and release.
        for (MouseListener l : tree.getMouseListeners())
            if (l.getClass().getEnclosingClass() == JYCheckBoxTree.class) {
                l.mousePressed(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
                l.mouseReleased(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
            }
    }

    @Test
    public void checksCascadeToSubtreeAndParents() {
        clickNode(a, true);
        assertTrue(checked(a) && checked(a1) && checked(a2));
        // Root stays unchecked while b is not checked, yet draws half selected.
        assertFalse(checked(root));
        assertEquals(JYCheckBox.State.HALF_SELECTED, drawn(root));
        assertEquals(JYCheckBox.State.SELECTED, drawn(a));

        tree.setSelectionPath(path(b));
        assertTrue(key(tree, KeyEvent.VK_SPACE, 0));
        // With a and b both checked, root becomes checked too.
        assertTrue(checked(root));

        clickNode(a1, true);
        // Unchecking a1 unchecks its ancestors a and root, leaving a2 and b checked.
        assertFalse(checked(a1) || checked(a) || checked(root));
        assertTrue(checked(a2) && checked(b));
        assertEquals(JYCheckBox.State.HALF_SELECTED, drawn(a));
        assertEquals(JYCheckBox.State.DESELECTED, drawn(a1));

        tree.clearCheckBoxSelection();
        // Clearing leaves no checked path, and root draws deselected.
        assertEquals(0, tree.getCheckBoxSelectionModel().getSelectionCount());
        assertEquals(JYCheckBox.State.DESELECTED, drawn(root));
    }

    @Test
    public void textClickChecksOnlyWhenNodeClicksSelectAndTreeIsEnabled() {
        clickNode(b, false);
        assertTrue(checked(b));
        // With node clicks off, a text click leaves b checked.
        tree.setCheckBoxSelectableByNodeClick(false);
        clickNode(b, false);
        assertTrue(checked(b));
        tree.setEnabled(false);
        // A disabled tree ignores even a check box click; enabled again, the same click unchecks
        // b.
        clickNode(b, true);
        assertTrue(checked(b));
        tree.setEnabled(true);
        clickNode(b, true);
        assertFalse(checked(b));
    }
}
