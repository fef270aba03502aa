/*
 * Tests JYTabbedPane with its basic UI without a shown window, and provides the static helpers
 * that JYTabbedPaneDisplayTest imports. pane builds numbered tabs; layout imitates a window's
 * layout passes; mouse sends events to the tabs viewport at a tab's centre; ui, tab, viewX and
 * tabX read parts of the UI. The tests cover adding, moving, removing and hiding tabs, close
 * button strategies, tab styles, sizes and placements, scroll controls and the popup, the plus
 * button, selection history, key bindings, side components and the switch to the Synthetica look
 * and feel. After each test, restore clears the UIManager keys tests set and puts back the look
 * and feel captured when the instance was made.
 */
package de.javasoft.swing;

import static org.junit.Assert.*;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane.CloseButtonStrategy;
import de.javasoft.swing.JYTabbedPane.TabControlsPosition;
import de.javasoft.swing.JYTabbedPane.TabControlsShowStrategy;
import de.javasoft.swing.JYTabbedPane.TabStyle;
import de.javasoft.swing.plaf.basic.BasicJYTabbedPaneUI;
import de.javasoft.swing.plaf.jytabbedpane.Tab;
import de.javasoft.swing.plaf.synthetica.SyntheticaJYTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(OnEventDispatchThread.class)
public class JYTabbedPaneTest {

    /**
     * JUnit creates a new instance for each test method, so this records the look and feel in
     * force before that test.
     */
    private final LookAndFeel before = UIManager.getLookAndFeel();

    @After
    public void restore() throws Exception {
        // Putting null removes the keys, so a test that set them leaves no defaults behind.
        UIManager.put("JYTabbedPane.showPlusButton", null);
        UIManager.put("JYTabbedPane.tabsPanel.avoidCroppedTabs", null);
        if (UIManager.getLookAndFeel() != before)
            UIManager.setLookAndFeel(before);
    }

    /** A pane with tabs "T0".. each holding a label page; half added before a new UI is installed. */
    public static JYTabbedPane pane(int count) {
        // Half of the tabs are added before the new UI is installed and half after, so both cases
        // are covered; for example, count 5 adds T0 and T1 before setUI and T2 to T4 after it.
        JYTabbedPane pane = new JYTabbedPane();
        for (int i = 0; i < count / 2; i++)
            pane.addTab("T" + i, new JLabel("P" + i));
        pane.setUI(new BasicJYTabbedPaneUI());
        for (int i = count / 2; i < count; i++)
            pane.addTab("T" + i, new JLabel("P" + i));
        return pane;
    }

    public static BasicJYTabbedPaneUI ui(JYTabbedPane pane) {
        // The cast holds for panes built by pane, and for Synthetica's UI only if it extends the
        // basic one, as its use in the last test requires.
        return (BasicJYTabbedPaneUI) pane.getUI();
    }

    public static Tab tab(JYTabbedPane pane, int i) {
        return ui(pane).getTabsPanel().getTab(i);
    }

    /** Lays out the pane at the given size as a shown window would, then runs what layout queued. */
    public static void layout(JYTabbedPane pane, int w, int h) {
        pane.setSize(w, h);
        // Two passes are made, each followed by a pump, so sizes changed by work the first layout
        // queued are laid out again.
        for (int pass = 0; pass < 2; pass++) {
            Events.doLayout(pane);
            OnEventDispatchThread.pump(0);
        }
    }

    /** A mouse event on the tabs viewport at the centre of tab i, as the tab forwards it there. */
    public static void mouse(JYTabbedPane pane, int id, int i, int clicks) {
        Component vp = ui(pane).getTabsPanelViewport();
        // getBoundsAt is in pane coordinates; it is converted to the viewport's coordinates so the
        // event hits the tab's centre there.
        Rectangle r = SwingUtilities.convertRectangle(pane, pane.getBoundsAt(i), vp);
        vp.dispatchEvent(new MouseEvent(vp, id, 0, 0, (int) r.getCenterX(), (int) r.getCenterY(), clicks, false,
                MouseEvent.BUTTON1));
    }

    public static List<Component> find(Container c, Class<?> type) {
        List<Component> found = new ArrayList<Component>();
        // Collects every component of the given type found under c.
        SyntheticaLookAndFeel.findComponents(type, c, found);
        return found;
    }

    public static JButton named(JYTabbedPane pane, String name) {
        return (JButton) SyntheticaLookAndFeel.findComponent(name, pane);
    }

    private static List<String> titles(JYTabbedPane pane) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < pane.getTabCount(); i++) {
            // Each call also asserts that every tab label shows its model title.
            assertEquals(pane.getTitleAt(i), pane.getTabLabelAt(i).getText());
            titles.add(pane.getTitleAt(i));
        }
        return titles;
    }

    @Test
    public void tabsAreAddedInsertedMovedAndRemovedWithTheirPagesAndAttributes() throws Exception {
        JYTabbedPane pane = pane(4);
        JLabel page = new JLabel("X");
        javax.swing.Icon icon = Events.filled(8, 8, Color.RED);
        // Inserting at index 1 and then retitling index 0 gives "[A, X, T1, T2, T3]".
        pane.insertTab("X", icon, page, "tip", 1);
        // 0x80ff0000 with alpha enabled is red at alpha 0x80.
        pane.setTabBackgroundAt(new Color(0x80ff0000, true), 1);
        pane.setTitleAt(0, "A");
        pane.setIconAt(0, icon);
        assertEquals("[A, X, T1, T2, T3]", titles(pane).toString());
        assertSame(icon, pane.getTabLabelAt(0).getIcon());
        assertSame(icon, pane.getTabLabelAt(1).getIcon());
        layout(pane, 600, 200);
        assertEquals(1, pane.getTabRunCount());
        Rectangle r = pane.getBoundsAt(1);
        // indexAtLocation takes pane coordinates, the same space as getBoundsAt.
        assertEquals(1, pane.indexAtLocation(r.x + 2, r.y + 2));
        Component vp = ui(pane).getTabsPanelViewport();
        r = SwingUtilities.convertRectangle(pane, r, vp);
        // The viewport gives the tooltip for a point 2 pixels inside tab 1, in the viewport's own
        // coordinates.
        assertEquals("tip", ((javax.swing.JComponent) vp).getToolTipText(
                new MouseEvent(vp, MouseEvent.MOUSE_MOVED, 0, 0, r.x + 2, r.y + 2, 0, false)));
        // a press on a tab selects it and its page is the one shown
        mouse(pane, MouseEvent.MOUSE_PRESSED, 1, 1);
        assertEquals(1, pane.getSelectedIndex());
        layout(pane, 600, 200);
        assertTrue(page.isVisible() && page.getWidth() > 0);
        assertEquals(page.getParent(), pane.getContentPanel());
        // Of the five pages, only the selected one (index 1) is visible.
        for (int i = 0; i < 5; i++)
            assertEquals(i == 1, pane.getComponentAt(i).isVisible());

        pane.moveTab(1, 3);
        // Moving X from 1 to 3 carries its selection, background and tooltip to index 3.
        assertEquals("[A, T1, T2, X, T3]", titles(pane).toString());
        assertEquals(3, pane.getSelectedIndex());
        assertEquals(new Color(0x80ff0000, true), pane.getTabBackgroundAt(3));
        assertEquals("tip", pane.getToolTipTextAt(3));
        Component first = pane.getComponentAt(0);
        pane.removeTabAt(0);
        assertEquals("[T1, T2, X, T3]", titles(pane).toString());
        assertEquals(new Color(0x80ff0000, true), pane.getTabBackgroundAt(2));
        assertEquals(4, ui(pane).getTabsPanel().getTabCount());
        // The removed page is taken off its parent, and X's background follows it to index 2.
        assertNull(first.getParent());

        // a hidden tab takes no room; hiding the selected one selects the next
        pane.setTabVisible(2, false);
        // X was selected at index 2; once it is hidden, the next tab, T3 at index 3, becomes
        // selected.
        assertEquals(3, pane.getSelectedIndex());
        layout(pane, 600, 200);
        assertFalse(pane.isTabVisible(2));
        // Tab 3 starts exactly where tab 1 ends, so the hidden tab 2 gets no width.
        assertEquals(tab(pane, 1).getX() + tab(pane, 1).getWidth(), tab(pane, 3).getX());
    }

    @Test
    public void closeButtonsFollowTheStrategyAndCloseTheirTab() throws Exception {
        JYTabbedPane pane = pane(4);
        pane.setSelectedIndex(2);
        // Each case pairs a strategy with the indices whose close buttons should show; the lambda
        // shows buttons only on odd indices, giving [1, 3].
        Object[][] cases = { { CloseButtonStrategy.NONE, "[]" }, { CloseButtonStrategy.SELECTED_TAB, "[2]" },
                { CloseButtonStrategy.ALL_TABS, "[0, 1, 2, 3]" },
                { (de.javasoft.swing.plaf.jytabbedpane.ICloseButtonStrategy) (p, t) -> t.getTabIndex() % 2 == 1,
                        "[1, 3]" } };
        for (Object[] c : cases) {
            pane.setCloseButtonStrategy((de.javasoft.swing.plaf.jytabbedpane.ICloseButtonStrategy) c[0]);
            // Close button visibility is read after a layout at the current strategy.
            layout(pane, 600, 200);
            List<Integer> shown = new ArrayList<Integer>();
            for (int i = 0; i < 4; i++)
                if (tab(pane, i).getCloseButton().isVisible())
                    shown.add(i);
            assertEquals(c[1], shown.toString());
        }
        // tab 1 was there when the UI was installed, tab 3 came after
        tab(pane, 3).getCloseButton().doClick();
        // Tab 3 is closed first, so index 1 still names T1 when its button is clicked; T0 and T2
        // remain.
        tab(pane, 1).getCloseButton().doClick();
        assertEquals("[T0, T2]", titles(pane).toString());
    }

    private static boolean painted(Tab tab) {
        BufferedImage image = Events.paint(tab);
        // Shifting right by 24 keeps the alpha byte of the pixel 2 pixels in at mid-height; any
        // non-zero alpha counts as painted.
        return (image.getRGB(2, tab.getHeight() / 2) >>> 24) != 0;
    }

    @Test
    public void tabStylesPaintTheTabsTheyName() throws Exception {
        JYTabbedPane pane = pane(3);
        layout(pane, 600, 200);
        // Tab 0 is selected, so with this style tab 0 is painted and tab 1 is not.
        pane.setTabStyle(TabStyle.SELECTED_TAB_ONLY);
        assertTrue(painted(tab(pane, 0)));
        assertFalse(painted(tab(pane, 1)));
        pane.setTabStyle(TabStyle.TABS_ON_HOVER);
        // The pointer rests on tab 2, so the selected tab 0 and the hovered tab 2 are painted and
        // tab 1 is not.
        mouse(pane, MouseEvent.MOUSE_MOVED, 2, 0);
        assertEquals("[true, false, true]", "[" + painted(tab(pane, 0)) + ", " + painted(tab(pane, 1)) + ", "
                + painted(tab(pane, 2)) + "]");
        pane.setTabStyle(TabStyle.COMMON);
        assertTrue(painted(tab(pane, 1)));
    }

    @Test
    public void tabSizesGapsAlignmentAndPlacementsShapeTheTabArea() throws Exception {
        JYTabbedPane pane = pane(3);
        pane.setTabGap(5);
        pane.setHorizontalTabAlignment(SwingConstants.RIGHT);
        layout(pane, 600, 200);
        Tab t0 = tab(pane, 0), t1 = tab(pane, 1), t2 = tab(pane, 2);
        // With gap 5, tab 1 starts 5 pixels after the end of tab 0.
        assertEquals(t0.getX() + t0.getWidth() + 5, t1.getX());
        // Right alignment puts the last tab's right edge on the tabs panel's right edge.
        assertEquals(ui(pane).getTabsPanel().getWidth(), t2.getX() + t2.getWidth());
        pane.setMinimumTabSize(120);
        layout(pane, 600, 200);
        // A minimum of 120 widens tab 0 to 120; -1 clears the minimum again.
        assertEquals(120, t0.getWidth());
        pane.setMinimumTabSize(-1);
        pane.setMaximumTabSize(20);
        layout(pane, 600, 200);
        // A maximum of 20 narrows tab 1 to 20.
        assertEquals(20, t1.getWidth());
        pane.setMaximumTabSize(-1);
        pane.setTabGap(0);
        pane.setTabsStretchedEnabled(true);
        layout(pane, 600, 200);
        // With stretching on and no gap, the three widths add up to exactly the viewport's width.
        assertEquals(ui(pane).getTabsPanelViewport().getWidth(), t0.getWidth() + t1.getWidth() + t2.getWidth());
        assertEquals(IRotatableComponent.Rotation.NONE, ((JYLabel) pane.getTabLabelAt(0)).getRotation());

        // the tab area sits on the side the placement names, tabs run along it, turned on the sides
        Component area = ui(pane).getTabsPanelViewport().getParent();
        Component content = pane.getContentPanel();
        int[] placements = { JTabbedPane.LEFT, JTabbedPane.BOTTOM, JTabbedPane.RIGHT, JTabbedPane.TOP };
        for (int placement : placements) {
            pane.setTabPlacement(placement);
            layout(pane, 600, 300);
            boolean vertical = placement == JTabbedPane.LEFT || placement == JTabbedPane.RIGHT;
            Rectangle a = area.getBounds(), c = content.getBounds();
            // For each placement, the tab area lies wholly on that side of the content panel, with
            // no overlap.
            assertTrue(placement == JTabbedPane.LEFT ? a.x + a.width <= c.x
                    : placement == JTabbedPane.RIGHT ? c.x + c.width <= a.x
                            : placement == JTabbedPane.TOP ? a.y + a.height <= c.y : c.y + c.height <= a.y);
            // On LEFT and RIGHT the tabs stack downward at the same x; on TOP and BOTTOM they run
            // across the area.
            assertEquals(vertical, t1.getY() > t0.getY());
            assertEquals(vertical, t1.getX() == t0.getX());
            assertEquals(placement == JTabbedPane.LEFT ? IRotatableComponent.Rotation.LEFT
                    : placement == JTabbedPane.RIGHT ? IRotatableComponent.Rotation.RIGHT
                            : IRotatableComponent.Rotation.NONE, ((JYLabel) pane.getTabLabelAt(1)).getRotation());
        }
        pane.setTabPlacement(JTabbedPane.LEFT);
        // With rotation off, a label on the left side is no longer turned.
        pane.setTabRotationEnabled(false);
        assertEquals(IRotatableComponent.Rotation.NONE, ((JYLabel) pane.getTabLabelAt(1)).getRotation());
    }

    /** A pane whose seven tabs do not fit, with the scroll animation off. */
    public static JYTabbedPane narrow() throws Exception {
        // Seven tabs at width 200 overflow the view; with the animation off, each scroll lands at
        // once.
        JYTabbedPane pane = pane(7);
        pane.setTabScrollAnimationEnabled(false);
        layout(pane, 200, 100);
        return pane;
    }

    public static int viewX(JYTabbedPane pane) {
        return ui(pane).getTabsPanelViewport().getViewPosition().x;
    }

    public static int tabX(JYTabbedPane pane, int i) {
        return tab(pane, i).getX();
    }

    @Test
    public void scrollButtonsWheelAndPopupMoveTheViewByTabs() throws Exception {
        JYTabbedPane pane = narrow();
        Container controls = ui(pane).getTrailingTabControlsPanel();
        // The trailing panel holds backward at 0, forward at 1 and the popup button at 2.
        JButton backward = (JButton) controls.getComponent(0), forward = (JButton) controls.getComponent(1);
        assertTrue(controls.isVisible() && forward.isEnabled());
        // At view x 0 there is nothing to scroll back to, so backward is disabled.
        assertFalse(backward.isEnabled());
        forward.doClick();
        // One forward click moves the view to tab 1's x, a single tab.
        assertEquals(tabX(pane, 1), viewX(pane));
        layout(pane, 200, 100);
        assertTrue(backward.isEnabled());
        Events.click(forward, 1, 1, 2);
        layout(pane, 200, 100);
        // After this click the view is at its far end, the tabs panel width minus the viewport
        // width, and forward is disabled.
        assertEquals(ui(pane).getTabsPanel().getWidth() - ui(pane).getTabsPanelViewport().getWidth(),
                viewX(pane));
        assertFalse(forward.isEnabled());
        Events.click(backward, 1, 1, 2);
        // The same click on backward takes the view back to 0.
        assertEquals(0, viewX(pane));
        // the tab bounds the scrolling goes by follow the view at each layout
        layout(pane, 200, 100);
        Component vp = ui(pane).getTabsPanelViewport();
        // One wheel unit scrolls forward by one tab, like one forward click.
        vp.dispatchEvent(new MouseWheelEvent(vp, MouseEvent.MOUSE_WHEEL, 0, 0, 5, 5, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        assertEquals(tabX(pane, 1), viewX(pane));
        layout(pane, 200, 100);

        // the popup lists the tabs not wholly shown; picking one selects it and scrolls to it
        AbstractButton popup = (AbstractButton) controls.getComponent(2);
        // The popup button is enabled because some tabs are not fully shown; its items begin with
        // T0 and end with T6.
        assertTrue(popup.isEnabled());
        Component[] items = ((JYPopupMenu) ((SimpleDropDownButton) popup).getPopupMenu()).getMenuElementPanel()
                .getComponents();
        assertEquals("T0", ((JMenuItem) items[0]).getText());
        JMenuItem last = (JMenuItem) items[items.length - 1];
        assertEquals("T6", last.getText());
        last.doClick();
        assertEquals(6, pane.getSelectedIndex());
        // Picking T6 selects index 6 and scrolls the view to its far end.
        assertEquals(ui(pane).getTabsPanel().getWidth() - vp.getWidth(), viewX(pane));
    }

    @Test
    public void tabControlsFollowTheirPositionAndShowStrategy() throws Exception {
        JYTabbedPane pane = narrow();
        BasicJYTabbedPaneUI ui = ui(pane);
        // By default the controls are trailing: the trailing panel shows and the first leading
        // control is hidden.
        assertTrue(ui.getTrailingTabControlsPanel().isVisible());
        assertFalse(ui.getLeadingTabControlsPanel().getComponent(0).isVisible());
        pane.setTabControlsPosition(TabControlsPosition.LEADING);
        assertTrue(ui.getLeadingTabControlsPanel().getComponent(0).isVisible());
        assertFalse(ui.getTrailingTabControlsPanel().getComponent(1).isVisible());
        pane.setTabControlsPosition(TabControlsPosition.LEADING_TRAILING);
        // The list holds the leading panel's components, then the trailing panel's; with
        // LEADING_TRAILING only the first leading one and the last two trailing ones show.
        assertEquals("[true, false, false, false, true, true]", visible(ui));
        pane.setShowPopupButton(false);
        // Hiding the popup button turns off only the last flag.
        assertEquals("[true, false, false, false, true, false]", visible(ui));
        pane.setTabControlsShowStrategy(TabControlsShowStrategy.NEVER);
        layout(pane, 200, 100);
        // NEVER hides the controls even at 200, where the tabs do not fit.
        assertFalse(ui.getLeadingTabControlsPanel().isVisible());
        layout(pane, 900, 100);
        pane.setTabControlsShowStrategy(TabControlsShowStrategy.AS_NEEDED);
        layout(pane, 900, 100);
        // At 900 the tabs fit, so AS_NEEDED hides the controls and ALWAYS shows them.
        assertFalse(ui.getLeadingTabControlsPanel().isVisible());
        pane.setTabControlsShowStrategy(TabControlsShowStrategy.ALWAYS);
        layout(pane, 900, 100);
        assertTrue(ui.getLeadingTabControlsPanel().isVisible());
    }

    @Test
    public void theCroppedTrailingTabIsHiddenAndTakesNoPress() throws Exception {
        // Set before narrow() builds the pane, so its UI reads the key.
        UIManager.put("JYTabbedPane.tabsPanel.avoidCroppedTabs", Boolean.TRUE);
        JYTabbedPane pane = narrow();
        pane.setTabControlsPosition(TabControlsPosition.LEADING);
        layout(pane, 200, 100);
        assertTrue(tab(pane, 2).isVisible());
        // With the controls leading, tab 3 would be cut off at the trailing edge, so it is hidden.
        assertFalse(tab(pane, 3).isVisible());
        mouse(pane, MouseEvent.MOUSE_PRESSED, 1, 1);
        assertEquals(1, pane.getSelectedIndex());
        mouse(pane, MouseEvent.MOUSE_PRESSED, 3, 1);
        // A press at hidden tab 3's bounds leaves tab 1 selected.
        assertEquals(1, pane.getSelectedIndex());
    }

    private static String visible(BasicJYTabbedPaneUI ui) {
        List<Boolean> visible = new ArrayList<Boolean>();
        // Flags are gathered leading panel first, in component order.
        for (Container panel : new Container[] { ui.getLeadingTabControlsPanel(), ui.getTrailingTabControlsPanel() })
            for (Component c : panel.getComponents())
                visible.add(c.isVisible());
        return visible.toString();
    }

    @Test
    public void thePlusButtonAddsANewTabAfterTheSelectedOne() throws Exception {
        // Set before the pane is built; the setName call below installs the defaults again.
        UIManager.put("JYTabbedPane.showPlusButton", Boolean.TRUE);
        JYTabbedPane pane = pane(3);
        pane.setSelectedIndex(0);
        // a change of name installs the defaults again
        pane.setName("other");
        // The nested panel class is found by its binary name through reflection, and exactly one
        // instance must be present.
        assertEquals(1, find(pane, Class.forName(BasicJYTabbedPaneUI.class.getName() + "$PlusComponentPanel")).size());
        named(pane, "JYTabbedPane.PlusButton").doClick();
        // "New Tab" is inserted right after the selected tab 0 and is then selected.
        assertEquals("[T0, New Tab, T1, T2]", titles(pane).toString());
        assertEquals(1, pane.getSelectedIndex());
        layout(pane, 600, 200);
    }

    @Test
    public void closingTheSelectedTabSelectsTheOneSelectedBefore() {
        JYTabbedPane pane = pane(5);
        // With history on, closing the selected tab selects the one selected before it: 3, 1, 4
        // chosen, then removing T4 selects T1 and removing T1 selects T3.
        pane.setTabHistoryEnabled(true);
        pane.setSelectedIndex(3);
        pane.setSelectedIndex(1);
        pane.setSelectedIndex(4);
        pane.removeTabAt(4);
        assertEquals("T1", pane.getTitleAt(pane.getSelectedIndex()));
        pane.removeTabAt(1);
        assertEquals("T3", pane.getTitleAt(pane.getSelectedIndex()));
        // Inserting N at 0 shifts T3 to index 3, yet closing the newly selected T0 still returns
        // to T3, so the history follows tabs, not indices.
        pane.insertTab("N", null, new JLabel(), null, 0);
        pane.setSelectedIndex(1);
        pane.removeTabAt(1);
        assertEquals("T3", pane.getTitleAt(pane.getSelectedIndex()));
    }

    @Test
    public void mnemonicsAndArrowKeysSelectTabs() throws Exception {
        JYTabbedPane pane = pane(4);
        // Alt+2 selects tab 2 through its mnemonic; the key events go in through tab 0 and reach
        // the pane's bindings.
        pane.setMnemonicAt(2, KeyEvent.VK_2);
        layout(pane, 600, 200);
        Tab t0 = tab(pane, 0);
        SwingUtilities.processKeyBindings(new KeyEvent(t0, KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK,
                KeyEvent.VK_2, '2'));
        assertEquals(2, pane.getSelectedIndex());
        SwingUtilities.processKeyBindings(new KeyEvent(t0, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT,
                KeyEvent.CHAR_UNDEFINED));
        // The right arrow moves to the next index, 3; the up arrow then moves back to 2.
        assertEquals(3, pane.getSelectedIndex());
        SwingUtilities.processKeyBindings(new KeyEvent(t0, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP,
                KeyEvent.CHAR_UNDEFINED));
        assertEquals(2, pane.getSelectedIndex());
    }

    @Test
    public void leadingAndTrailingComponentsFlankTheTabs() throws Exception {
        JYTabbedPane pane = new JYTabbedPane();
        JLabel lead = new JLabel("lead"), trail = new JLabel("trail"), other = new JLabel("other");
        // The leading component is set before the UI is installed and the trailing one after it;
        // replacing other with trail detaches other.
        pane.setLeadingTabAreaComponent(lead);
        pane.setUI(new BasicJYTabbedPaneUI());
        pane.addTab("T", new JLabel());
        pane.setTrailingTabAreaComponent(other);
        pane.setTrailingTabAreaComponent(trail);
        layout(pane, 600, 200);
        Component vp = ui(pane).getTabsPanelViewport();
        // The viewport's bounds are taken into pane coordinates; lead must end at or before them
        // and trail start at or after them.
        Rectangle v = SwingUtilities.convertRectangle(vp.getParent(), vp.getBounds(), pane);
        assertTrue(SwingUtilities.convertPoint(lead, 0, 0, pane).x + lead.getWidth() <= v.x);
        assertTrue(SwingUtilities.convertPoint(trail, 0, 0, pane).x >= v.x + v.width);
        assertTrue(lead.getWidth() > 0 && trail.getWidth() > 0);
        assertNull(other.getParent());
    }

    private static String bold(JYTabbedPane pane) {
        List<Boolean> bold = new ArrayList<Boolean>();
        for (int i = 0; i < pane.getTabCount(); i++)
            bold.add(pane.getTabLabelAt(i).getFont().isBold());
        return bold.toString();
    }

    @Test
    public void theStandInLookAndFeelGivesTheSyntheticaUIThatWorksTheSame() throws Exception {
        JYTabbedPane pane = pane(3);
        pane.setCloseButtonStrategy(CloseButtonStrategy.ALL_TABS);
        // Switching the look and feel and updating the tree installs SyntheticaJYTabbedPaneUI on
        // the pane.
        UIManager.setLookAndFeel(new SyntheticaLookAndFeel());
        SwingUtilities.updateComponentTreeUI(pane);
        assertEquals(SyntheticaJYTabbedPaneUI.class, pane.getUI().getClass());
        // Only one tabs panel is left in the pane after the switch.
        assertEquals(1, find(pane, ui(pane).getTabsPanel().getClass()).size());
        pane.addTab("T3", new JLabel());
        // a tab inserted before the selected one leaves it the selected tab's insets
        pane.setSelectedIndex(1);
        pane.insertTab("N", null, new JLabel(), null, 0);
        // Inserting at 0 moves the selected tab from index 1 to index 2; the unselected tab 1 has
        // a top inset 2 larger than the selected one's.
        assertEquals(2, pane.getSelectedIndex());
        assertEquals(tab(pane, 2).getInsets().top + 2, tab(pane, 1).getInsets().top);
        pane.removeTabAt(0);
        layout(pane, 600, 200);
        // The pane is painted once before the close button's visibility is checked.
        Events.paint(pane);
        assertTrue(tab(pane, 1).getCloseButton().isVisible());
        tab(pane, 1).getCloseButton().doClick();
        // Removing N leaves T0, T1, T2, T3, and closing tab 1 removes T1.
        assertEquals("[T0, T2, T3]", titles(pane).toString());
        // the selected tab is bold when asked for, as the stand-in's fonts are plain
        pane.setPaintSelectedTabBold(true);
        mouse(pane, MouseEvent.MOUSE_PRESSED, 2, 1);
        assertEquals(2, pane.getSelectedIndex());
        layout(pane, 600, 200);
        // After the press and a layout, only the selected index 2 is bold; turning the option off
        // makes all of them plain.
        assertEquals("[false, false, true]", bold(pane));
        pane.setPaintSelectedTabBold(false);
        layout(pane, 600, 200);
        assertEquals("[false, false, false]", bold(pane));
        UIManager.setLookAndFeel(before);
        SwingUtilities.updateComponentTreeUI(pane);
        // Going back to the earlier look and feel brings back BasicJYTabbedPaneUI with all three
        // tabs.
        assertEquals(BasicJYTabbedPaneUI.class, pane.getUI().getClass());
        assertEquals(3, ui(pane).getTabsPanel().getTabCount());
    }
}
