/*
 * Checks which UI delegate each custom component gets. Under the Synthetica look and feel, the
 * label, switch button and menu take Synthetica delegates and the task pane a BasicJYTaskPaneUI.
 * After a switch to Metal, the first three fall back to their basic delegates. All the components
 * are laid out and painted under both looks and feels, so an exception in either step fails the
 * test.
 */
package de.javasoft.swing;

import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.basic.BasicJYLabelUI;
import de.javasoft.swing.plaf.basic.BasicJYSwitchButtonUI;
import de.javasoft.swing.plaf.basic.BasicJYTaskPaneUI;
import de.javasoft.swing.plaf.basic.BasicXMenuUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYLabelUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYSwitchButtonUI;
import de.javasoft.swing.plaf.synthetica.SyntheticaXMenuUI;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class SyntheticaUITest {

    /**
     * Captured when JUnit makes the test instance, before the test changes the look and feel, so
     * restore can put it back and later tests run under the same one.
     */
    private final LookAndFeel before = UIManager.getLookAndFeel();

    @After
    public void restore() throws Exception {
        UIManager.setLookAndFeel(before);
    }

    private static void layOutAndPaint(JComponent... components) {
        for (JComponent c : components) {
            Events.layout(c);
            Events.paint(c);
        }
    }

    @Test
    public void componentsTakeSyntheticaUIsUnderItAndBasicOnesOtherwise() throws Exception {
        UIManager.setLookAndFeel(new SyntheticaLookAndFeel());
        JYLabel label = new JYLabel("Label");
        label.setRotation(IRotatableComponent.Rotation.LEFT);
        JYSwitchButton switchButton = new JYSwitchButton("Switch", true);
        XMenu menu = new XMenu("Menu");
        menu.add(new JMenuItem("Item"));
        menu.setCollapsed(false);
        JYTaskPane taskPane = new JYTaskPane("Tasks", null);
        taskPane.add(new JYCheckBox("Check", null, JYCheckBox.State.HALF_SELECTED));
        JYCheckBoxTree tree = new JYCheckBoxTree();
        JYPopupMenu popup = new JYPopupMenu();
        popup.add(new JMenuItem("Entry"));
        JComponent[] all = { label, switchButton, menu, taskPane, tree, popup };

        assertTrue(label.getUI() instanceof SyntheticaJYLabelUI);
        assertTrue(switchButton.getUI() instanceof SyntheticaJYSwitchButtonUI);
        assertTrue(menu.getUI() instanceof SyntheticaXMenuUI);
        assertTrue(taskPane.getUI() instanceof BasicJYTaskPaneUI);
        layOutAndPaint(all);

        UIManager.setLookAndFeel(new MetalLookAndFeel());
        // The components share no common tree, so each is updated on its own to drop its old
        // delegate and take one from the new look and feel.
        for (JComponent c : all)
            SwingUtilities.updateComponentTreeUI(c);
        assertEquals(BasicJYLabelUI.class, label.getUI().getClass());
        assertEquals(BasicJYSwitchButtonUI.class, switchButton.getUI().getClass());
        assertEquals(BasicXMenuUI.class, menu.getUI().getClass());
        layOutAndPaint(all);
    }
}
