/*
 * A popup menu whose menu items and separators live in an inner panel inside a JScrollPane, so
 * that only "visibleElements" entries are shown at once (20 by default from the Synthetica
 * defaults) and the rest scroll. The add methods send MenuElements and JSeparators into
 * menuElementPanel; any other component goes to the popup itself. The scroller's preferred height
 * is the sum of the first visibleElements entries, and the panel's border keeps scrollBarGap free
 * on the scrollbar side. When the popup is shown, the selection path is set to popup then panel.
 * KeyHandler then follows the MenuSelectionManager, takes key input on the invoker's root pane and
 * scrolls the selected item into view. Style property changes read the UI defaults again.
 */
package de.javasoft.swing;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.UIValue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Scrollable;
import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 *
 * Popup menu whose menu elements are placed in a scrollable panel.<br><br>
 * Menu elements and separators passed to the 'add' methods are added to the
 * JPanel which the JScrollBar is connected to. The panel is accessible via
 * getMenuElementPanel.<br><br>
 */
public class JYPopupMenu extends JPopupMenu implements IUIPropertySupport, PropertyChangeListener {

    private static final long serialVersionUID = -7295789498551615230L;

    /**
     * Implements MenuElement so the selection path can pass through the panel to its items.
     * getSubElements returns only the children that are MenuElements, which leaves out separators.
     */
    class MenuElementPanel extends JPanel implements MenuElement, Scrollable {

        private static final long serialVersionUID = -555457288677345702L;

        public MenuElementPanel() {
            super();
            setName("JYPopupMenu.MenuElementPanel");
            setOpaque(false);
            setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
            // maintain the empty space for the JScrollBar
            setBorder(new AbstractBorder() {

                private static final long serialVersionUID = 7553579405198284896L;

                /* (non-Javadoc)
                 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component)
                 */
                @Override
                public Insets getBorderInsets(Component c) {
                    Insets insets = new Insets(0, 0, 0, 0);
                    // This field initializer runs before the constructor assigns scroller, so a
                    // border queried that early reserves no space.
                    if (scroller == null) {
                        return insets;
                    }
                    // E.g. 25 entries with visibleElements 20 reserve scrollBarGap (2 by default)
                    // on the right for left-to-right menus and on the left otherwise.
                    if (((Container) c).getComponentCount() > getVisibleElements()) {
                        if (getComponentOrientation().isLeftToRight()) {
                            insets.right = scrollBarGap;
                        } else {
                            insets.left = scrollBarGap;
                        }
                    }
                    return insets;
                }
            });
        }

        public Component getComponent() {
            return this;
        }

        public MenuElement[] getSubElements() {
            ArrayList<MenuElement> list = new ArrayList<MenuElement>();
            for (Component comp : getComponents()) {
                if (!(comp instanceof MenuElement)) {
                    continue;
                }
                list.add((MenuElement) comp);
            }
            return list.toArray(new MenuElement[0]);
        }

        public void menuSelectionChanged(boolean isIncluded) {
        }

        public void processKeyEvent(KeyEvent e, MenuElement[] path,
                MenuSelectionManager manager) {
        }

        public void processMouseEvent(MouseEvent e, MenuElement[] path,
                MenuSelectionManager manager) {
            // Hides the popup when the event's modifiers share any bit with this mask.
            if ((e.getModifiers() & 0x1f9) > 0) {
                JYPopupMenu.this.setVisible(false);
            }
        }

        public Dimension getPreferredScrollableViewportSize() {
            return null;
        }

        public int getScrollableBlockIncrement(Rectangle visibleRect,
                int orientation, int direction) {
            // A block scroll moves as far as a unit scroll: one entry.
            return getScrollableUnitIncrement(visibleRect, orientation, direction);
        }

        public boolean getScrollableTracksViewportHeight() {
            return false;
        }

        public boolean getScrollableTracksViewportWidth() {
            return false;
        }

        public int getScrollableUnitIncrement(Rectangle visibleRect,
                int orientation, int direction) {
            // Picks the first child, in order, that lies wholly above the visible area when
            // scrolling up or wholly below it when scrolling down, and scrolls by its height; the
            // result is 16 pixels when there is none. E.g. 20px entries with the view at y=40
            // scrolling up pick child 0 and return 20.
            int index = -1;
            for (int i = 0; i < getComponentCount(); i++) {
                Rectangle r = getComponent(i).getBounds();
                if (direction < 0 && r.y + r.height <= visibleRect.y
                        || direction > 0
                        && r.y >= visibleRect.y + visibleRect.height) {
                    index = i;
                    break;
                }
            }
            return index < 0 ? 16 : getComponent(index).getHeight();
        }
    }
    JScrollPane scroller;
    /**
     * Field initializers run before the constructor body, so the panel exists when the scroller
     * wraps it.
     */
    JYPopupMenu.MenuElementPanel menuElementPanel = new MenuElementPanel();
    private UIValue visibleElements;
    /**
     * Pixels kept free for the scrollbar, read from the UI defaults with a default of 2.
     */
    int scrollBarGap;

    public JYPopupMenu() {
        super();
        scroller = new JScrollPane(menuElementPanel) {

            private static final long serialVersionUID = -3035272695393060772L;

            @Override
            public Dimension getPreferredSize() {
                // Sums the preferred heights of the first min(n, maxElem) children and adds the
                // scrollbar width only when entries overflow. E.g. 30 entries of 22px with maxElem
                // 20 give a height of 440 plus the bar's width; 5 entries give 110 and no bar.
                int maxElem = getVisibleElements();
                int n = JYPopupMenu.this.menuElementPanel.getComponentCount();
                int height = 0;
                int w = 0;
                for (int i = Math.min(n, maxElem); i > 0; i--) {
                    height += menuElementPanel.getComponent(i - 1).getPreferredSize().height;
                }
                if (n > maxElem) {
                    w = scroller.getVerticalScrollBar().getPreferredSize().width;
                }
                return new Dimension(
                        menuElementPanel.getPreferredSize().width + w, height);
            }
        };
        scroller.setBorder(new EmptyBorder(0, 0, 0, 0));
        scroller.getViewport().setOpaque(false);
        scroller.setOpaque(false);
        scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The scroller is neither a MenuElement nor a JSeparator, so the overridden add places it
        // in the popup itself.
        add(scroller);
        keyHandler = new KeyHandler();
        addPropertyChangeListener(this);
    }

    @Override
    public JMenuItem add(JMenuItem item) {
        // The cast sends items through add(Component), which routes them into the panel.
        add((Component) item);
        return item;
    }

    @Override
    public Component add(Component comp) {
        if (comp instanceof MenuElement || comp instanceof JSeparator) {
            return menuElementPanel.add(comp);
        }
        return super.add(comp);
    }

    @Override
    public void menuSelectionChanged(boolean isIncluded) {
        super.menuSelectionChanged(isIncluded);
    }

    @Override
    public void show(Component invoker, int x, int y) {
        super.show(invoker, x, y);
    }

    @Override
    public void updateUI() {
        // updateUI already runs from the superclass constructor, before this class's field
        // initializers. visibleElements and scrollBarGap have no initializers, so the values set
        // here are kept, and getVisibleElementsUIValue creates the UIValue lazily.
        updateUIDefaults();
        super.updateUI();
    }

    private void updateUIDefaults() {
        // Overwritten only while the value is still a UIResource, so a value set through
        // setVisibleElements(Integer) survives look-and-feel changes.
        if (visibleElementsIsUIResource()) {
            setVisibleElements(SyntheticaLookAndFeel.getInt("JYPopupMenu.visibleElements", this, 20), true);
        }
        scrollBarGap = SyntheticaLookAndFeel.getInt("JYPopupMenu.scrollBarGap", this, 2);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (visible) {
            // The handler follows selection changes only while the popup is visible; hiding also
            // returns the root pane to its earlier key state.
            MenuSelectionManager.defaultManager().addChangeListener(keyHandler);
        } else {
            MenuSelectionManager.defaultManager().removeChangeListener(keyHandler);
            keyHandler.uninstall();
        }

        Component invoker = getInvoker();
        if (visible && invoker != null) {
            // A path of popup then panel starts keyboard navigation inside the panel. keyPressed
            // treats a path of length 2 as this starting state.
            MenuElement[] me = new MenuElement[2];
            me[0] = this;
            me[1] = menuElementPanel;
            MenuSelectionManager.defaultManager().setSelectedPath(me);
        }
    }

    public JPanel getMenuElementPanel() {
        return menuElementPanel;
    }

    @Override
    public void removeAll() {
        // Clears only the menu entries and keeps the scroller; removeAllFromPopup removes the
        // scroller as well.
        getMenuElementPanel().removeAll();
    }

    public void removeAllFromPopup() {
        super.removeAll();
    }

    /**
     * Sets ui property "visibleElements" to the given value
     * which is used for the PopupMenu's scrollable functionality to bind the
     * maximum height of the visible popup menu.<br>
     * Calling this method sets the property to a non-UIResource
     *
     * @param value the value
     */
    public void setVisibleElements(Integer value) {
        setVisibleElements(value, false);
    }

    /**
     * Sets ui property "visibleElements" to the given value
     * which is used for the PopupMenu's scrollable functionality to bind the
     * maximum height of the visible popup menu.
     *
     * @param value the value
     * @param isUIResource whether the property should be set to a UIResource
     */
    public void setVisibleElements(Integer value, boolean isUIResource) {
        WidgetUtils.setUIProperty(this, "visibleElements", visibleElements, getVisibleElements(),
                value, isUIResource, false, false);
    }

    /**
     * Checks whether the current value of the ui property "visibleElements"
     * is UIResource
     *
     * @return true if the ui property "visibleElements" is UIResource,
     *         otherwise false
     */
    public boolean visibleElementsIsUIResource() {
        return getVisibleElementsUIValue().isUIResource();
    }

    /**
     * Returns the value the of the ui property "visibleElements"
     *
     * @return the value the of the ui property "visibleElements"
     */
    public Integer getVisibleElements() {
        return (Integer) getVisibleElementsUIValue().get();
    }

    private UIValue getVisibleElementsUIValue() {
        // Created lazily because the superclass constructor's call to updateUI reaches here before
        // any initializer could run.
        if (visibleElements == null) {
            visibleElements = new UIValue();
        }
        return visibleElements;
    }

    /* (non-Javadoc)
     * @see javax.swing.JComponent#firePropertyChange(java.lang.String, java.lang.Object, java.lang.Object)
     */
    @Override
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        super.firePropertyChange(propertyName, oldValue, newValue);
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // A style change reads visibleElements and scrollBarGap from the UI defaults again.
        if (WidgetUtils.shouldUpdateStyle(evt)) {
            updateUIDefaults();
        }
    }

    class KeyHandler extends KeyAdapter implements ChangeListener {

        /**
         * An empty path means the previous change found no selection, which is how the first
         * selection after showing is detected.
         */
        private MenuElement[] lastPath = new MenuElement[0];
        private JRootPane rootPane;
        private boolean focusTraversalKeysEnabled;

        public void uninstall() {
            if (rootPane != null) {
                rootPane.removeKeyListener(this);
                rootPane.setFocusTraversalKeysEnabled(focusTraversalKeysEnabled);
                rootPane = null;
            }
            lastPath = new MenuElement[0];
        }

        private JPopupMenu getActivePopup(MenuElement[] path) {
            for (int i = path.length - 1; i >= 0; i--) {
                MenuElement me = path[i];
                if (me instanceof JPopupMenu) {
                    return (JPopupMenu) me;
                }
            }
            return null;
        }

        public void stateChanged(ChangeEvent ev) {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            JPopupMenu activePopup = getActivePopup(path);
            if (activePopup == null || !activePopup.isFocusable()) {
                return;
            }

            // Only on the first change headed by this popup does the handler move focus to the
            // invoker's root pane and listen for keys there. It turns off focus traversal keys so
            // Tab reaches this listener and saves the old setting for uninstall.
            if (lastPath.length == 0 && path.length > 0 && path[0] == JYPopupMenu.this) {
                rootPane = SwingUtilities.getRootPane(getInvoker());
                if (rootPane != null) {
                    rootPane.requestFocus(true);
                    rootPane.addKeyListener(this);
                    focusTraversalKeysEnabled = rootPane.getFocusTraversalKeysEnabled();
                    rootPane.setFocusTraversalKeysEnabled(false);
                }
            }
            lastPath = path;
        }

        @Override
        public void keyPressed(KeyEvent e) {
            JPanel panel = JYPopupMenu.this.getMenuElementPanel();
            int n = panel.getComponentCount();
            // Selects the last JMenuItem in the panel, searching from the end, and only while the
            // path is still the two-element starting path.
            if (n == 0) {
                return;
            }
            JMenuItem menuItem = null;
            for (int i = n - 1; i >= 0; i--) {
                if (panel.getComponent(i) instanceof JMenuItem) {
                    menuItem = (JMenuItem) panel.getComponent(i);
                    break;
                }
            }
            if (menuItem == null) {
                return;
            }

            if (MenuSelectionManager.defaultManager().getSelectedPath().length == 2) {
                MenuSelectionManager.defaultManager().setSelectedPath(((BasicMenuItemUI) menuItem.getUI()).getPath());
            }
            // Deferred so the check sees the selection after the current key event has been
            // handled.
            SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        // A path of length 3 is popup, panel, item.
                        if (MenuSelectionManager.defaultManager().getSelectedPath().length == 3) {
                            JMenuItem menuItem = (JMenuItem) MenuSelectionManager.defaultManager().getSelectedPath()[2].getComponent();
                            Rectangle r = menuItem.getBounds();
                            JViewport vp = scroller.getViewport();
                            int visibleStart = vp.getViewPosition().y;
                            int visibleEnd = visibleStart + vp.getVisibleRect().height;
                            // Scrolls just far enough to show the item. E.g. a view at 100 with
                            // height 200 shows 100..300; an item at y=290 with height 22 ends at
                            // 312, giving a new position of 100+290-300+22=112. An item at y=80
                            // moves the view to 80.
                            if (r.y < visibleStart) {
                                // selected item probably at top
                                vp.setViewPosition(new Point(0, r.y));
                            } else if (r.y + r.height > visibleEnd) {
                                // probably at bottom
                                vp.setViewPosition(
                                        new Point(0, visibleStart + r.y - visibleEnd + r.height));
                            }
                        }
                    }
                });
        }
    }
    /**
     * Assigned in the constructor and used by setVisible to register and uninstall the handler.
     */
    private KeyHandler keyHandler;
}
