/*
 * Draws a collapsible menu as a button that expands or collapses its content when chosen, and ties
 * it into Swing's menu selection when it sits in a menu bar. The menu button is a JButton whose
 * model reports the pressed, armed and selected state of the menu's own model. Mouse events on the
 * button are passed on to its parent, so the menu's mouse handler drives both. Choosing a menu
 * runs the selectMenu action: it collapses any expanded sibling menus, toggles this one and may
 * store a selection path in the static menuPath. A class-wide change listener on the default
 * MenuSelectionManager uses that path to restore or extend the selection. Focus moving to another
 * window clears the selection. Property changes on the menu are copied onto the button.
 */
package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.XMenu;
import de.javasoft.swing.XMenuBar;
import de.javasoft.swing.plaf.XMenuUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.SwingXUtilities;

public class BasicXMenuUI extends XMenuUI implements PropertyChangeListener {

    protected XMenu xMenu;
    protected AbstractButton menuButton;
    private MouseAdapter mouseHandler;
    /**
     * Shared by every instance: the menu-bar path [bar, menu] that setSelectedPath last stored. It
     * stays null until then and after dispose.
     */
    static MenuElement[] menuPath;
    private static ChangeListener menuChangeListener;

    static {
        final MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        FocusManager.getCurrentManager().addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        // A change of focused window clears any open menu selection.
                        if ("focusedWindow".equals(evt.getPropertyName())) {
                            manager.clearSelectedPath();
                        }
                    }
                });

        // Restores the stored menu path when the selection gets cleared or reduced to a menu bar item
        menuChangeListener = new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (manager.getSelectedPath().length == 0 && menuPath != null) {
                    manager.setSelectedPath(menuPath);
                } else if (manager.getSelectedPath().length == 1 && menuPath != null) {
                    MenuElement menu = manager.getSelectedPath()[0];
                    if (menu instanceof Component) {
                        XMenuBar parent = (XMenuBar) SwingUtilities
                                .getAncestorOfClass(XMenuBar.class, (Component) menu);
                        if (parent != null) {
                            MenuElement[] path = new MenuElement[menuPath.length + 1];
                            for (int i = 0; i < menuPath.length; i++) {
                                path[i] = menuPath[i];
                            }
                            path[path.length - 1] = menu;
                            manager.setSelectedPath(path);
                        }
                    }
                }
            }
        };
        manager.addChangeListener(menuChangeListener);
    }

    /**
     * Creates a new UI for the passed in component.
     * 
     * @param x
     * @return
     */
    public static ComponentUI createUI(JComponent x) {
        return new BasicXMenuUI();
    }

    /**
     * Installs the Look and Feel for the XMenu
     * 
     * @param c
     */
    @Override
    public void installUI(JComponent c) {
        xMenu = (XMenu) c;
        // A menu layout that is already a BorderLayout is kept; any other one is replaced.
        if (!(xMenu.getMenuLayout() instanceof BorderLayout)) {
            xMenu.setMenuLayout(new BorderLayout());
        }
        super.installUI(c);
        installDefaults(c);
        installListeners(c);
        installKeyboardActions();
    }

    /**
     * Uninstalls the UI
     */
    @Override
    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        uninstallDefaults(c);
        uninstallListeners(c);
        uninstallKeyboardActions();
    }

    /**
     * Sets defaults
     * 
     * @param c
     */
    protected void installDefaults(JComponent c) {

        // Registered on every run, so the action map always holds a selectMenu action bound to
        // this UI.
        xMenu.getActionMap().put("selectMenu", new SelectMenuAction());

        xMenu.setBorderPainted(true);

        // Only a null border or a look-and-feel border is replaced, so a border set by the
        // application survives style updates.
        if (xMenu.getBorder() == null || xMenu.getBorder() instanceof UIResource) {
            Insets insets = SyntheticaLookAndFeel.getInsets("XMenu.insets", xMenu, false);
            xMenu.setBorder(WidgetUtils.createOrientationAwareEmptyBorder(insets, true));
        }

        // The button is built once. On later runs the existing one is refreshed through updateUI,
        // which re-reads its font, foreground and insets from the menu.
        if (xMenu.getMenuButton() == null) {
            menuButton = createMenuButton();
            xMenu.setMenuButton(menuButton);
        } else {
            menuButton = xMenu.getMenuButton();
            menuButton.updateUI();
        }

        // Reads the animation flag from the look and feel, defaulting to on, only while the
        // application has not set it.
        if (xMenu.animationEnabledIsUIResource()) {
            xMenu.setAnimationEnabled(Boolean.valueOf(SyntheticaLookAndFeel.getBoolean(
                    "XMenu.animation.enabled", xMenu, true)), true);
        }
    }

    /**
     * Uninstalls the defaults
     */
    protected void uninstallDefaults(JComponent c) {
        // Undoes the property listener added in installListeners; the mouse handler is removed in
        // uninstallListeners.
        xMenu.removePropertyChangeListener(this);
    }

    protected void installListeners(JComponent c) {
        // Registered here, once: installDefaults runs again on every style update.
        xMenu.addPropertyChangeListener(this);
        c.addMouseListener(getMouseHandler());
    }

    protected void uninstallListeners(JComponent c) {
        c.removeMouseListener(getMouseHandler());
    }

    protected void installKeyboardActions() {
    }

    protected void uninstallKeyboardActions() {
    }

    public static void dispose() {
        final MenuSelectionManager manager = MenuSelectionManager.defaultManager();
        manager.removeChangeListener(menuChangeListener);
        manager.clearSelectedPath();
        menuPath = null;
    }

    /**
     * Gets the MouseHandler
     */
    private MouseAdapter getMouseHandler() {
        // Lazy creation makes installListeners and uninstallListeners add and remove the same
        // handler instance.
        if (mouseHandler == null) {
            mouseHandler = createMouseHandler();
        }
        return mouseHandler;
    }

    /**
     * Creates a MouseHandler
     * 
     * @return a MouseHandler
     */
    protected MouseAdapter createMouseHandler() {
        // Also stores the handler in the field, so createMouseHandler and getMouseHandler share
        // one instance.
        mouseHandler = new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                if (isMouseSensitive()) {
                    xMenu.getModel().setRollover(true);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Rollover follows the mouse only when the menu is mouse-sensitive, but leaving
                // always clears armed and pressed so the button cannot stay drawn as pushed.
                if (isMouseSensitive()) {
                    xMenu.getModel().setRollover(false);
                }
                xMenu.getModel().setArmed(false);
                xMenu.getModel().setPressed(false);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A click on the menu opens or closes it only when it is mouse-sensitive;
                // otherwise the button's own click handler does that.
                if (isMouseSensitive())
                    selectMenu(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Press and release set the menu model, and the button's model reads these states
                // back, so the button is drawn pressed as well.
                xMenu.getModel().setArmed(true);
                xMenu.getModel().setPressed(true);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                xMenu.getModel().setArmed(false);
                xMenu.getModel().setPressed(false);
            }
        };
        return mouseHandler;
    }

    /**
     * Creates the menu button
     * 
     * @return a menu button
     */
    protected AbstractButton createMenuButton() {
        AbstractButton result = new JButton(xMenu.getText()) {
            @Override
            protected void paintComponent(Graphics g) {
                // Paints the look-and-feel background, using the menu's selected state, before the
                // button's text and icon.
                paintButtonBackground(xMenu, xMenu.isSelected(), g, 0, 0, getWidth(),
                        getHeight());
                super.paintComponent(g);
            }

            @Override
            public boolean hasFocus() {
                // The button never reports focus, so it never shows a focus indicator.
                return false;
            }

            @Override
            public void updateUI() {
                // Re-reads the menu's foreground and font and the button insets from the look and
                // feel, falling back to 4 on each side, whenever the button's UI is updated.
                super.updateUI();
                setForeground(xMenu.getForeground());
                setFont(xMenu.getFont());
                setBorder(WidgetUtils.createOrientationAwareEmptyBorder(SyntheticaLookAndFeel
                        .getInsets("XMenu.menuButton.insets", xMenu, new Insets(4, 4, 4,
                                4)), true));
            }
        };

        result.setName("XMenu.menuButton");
        // The getters read the menu's model, so whatever a setter stores in this model is ignored
        // when the button is drawn.
        result.setModel(new DefaultButtonModel() {
            @Override
            public boolean isPressed() {
                return xMenu.getModel().isPressed();
            }

            @Override
            public boolean isArmed() {
                return xMenu.getModel().isArmed();
            }

            @Override
            public boolean isSelected() {
                return xMenu.getModel().isSelected();
            }
        });

        result.setFocusable(false);
        result.setMnemonic(xMenu.getMnemonic());
        // Marks the button non-opaque for Synthetica, so what paintButtonBackground draws is all
        // that appears behind it.
        result.putClientProperty("Synthetica.opaque", false);

        // Forward the button's mouse events to its parent
        MouseAdapter handler = new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                dispatchMouseEvent(e);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                dispatchMouseEvent(e);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                dispatchMouseEvent(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A mouse-sensitive menu receives the click and selects itself. Otherwise the
                // button selects the menu directly and clears armed and pressed, which the
                // forwarded press had set.
                if (isMouseSensitive())
                    dispatchMouseEvent(e);
                else {
                    selectMenu(e);
                    xMenu.getModel().setArmed(false);
                    xMenu.getModel().setPressed(false);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                dispatchMouseEvent(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                dispatchMouseEvent(e);
            }

            // Converts the event into the parent's coordinates before dispatching it, then
            // repaints the menu so the mirrored state shows.
            private void dispatchMouseEvent(MouseEvent e) {
                Container parent = e.getComponent().getParent();
                MouseEvent parentEvent = SwingUtilities.convertMouseEvent(e
                        .getComponent(), e, parent);
                parent.dispatchEvent(parentEvent);
                xMenu.repaint();
            }
        };
        result.addMouseListener(handler);
        result.addMouseMotionListener(handler);

        // Return result
        return result;
    }

    /**
     * @return Indicates if the menu button is sensitive to the mouse
     */
    protected boolean isMouseSensitive() {
        // Look-and-feel flag, off unless the look and feel sets it.
        return SyntheticaLookAndFeel.getBoolean("XMenu.mouseSensitive", xMenu, false);
    }

    /**
     * Fires the SelectMenuAction only for a left click on an enabled source
     * 
     * @param e
     */
    final void selectMenu(MouseEvent e) {
        // Only a left click on an enabled source runs the action. actionPerformed is called
        // directly here, so the action's isEnabled is not consulted.
        if (((AbstractButton) e.getSource()).isEnabled() && e.getButton() == MouseEvent.BUTTON1) {
            Action action = xMenu.getActionMap().get("selectMenu");
            action.actionPerformed(new ActionEvent(xMenu, ActionEvent.ACTION_PERFORMED,
                    ""));
        }
    }

    /**
     * Renders the UI
     * 
     * @param g
     */
    @Override
    public synchronized void paint(Graphics g, JComponent c) {
        // The background is drawn first so the superclass paint draws on top of it.
        paintBackground(c, g, 0, 0, c.getWidth(), c.getHeight());
        super.paint(g, c);
    }

    /**
     * As wide as the button and the slid-out items, as a top-level menu in a menu bar: a box
     * layout does not stretch the menu, and a collapsed menu shows its button alone
     */
    @Override
    public Dimension getMaximumSize(JComponent c) {
        return new Dimension(c.getPreferredSize().width, Short.MAX_VALUE);
    }

    /**
     * Fills the background
     */
    protected void paintBackground(JComponent c, Graphics g, int x, int y, int w, int h) {
    }

    /**
     * Fills the background of the content pane
     */
    protected void paintContentPaneBackground(JComponent c, Graphics g, int x, int y,
            int w, int h) {
    }

    /**
     * Fills the background of the menu button
     */
    protected void paintButtonBackground(JComponent c, boolean selected, Graphics g,
            int x, int y, int w, int h) {
    }

    /**
     * Handles the Property Changes.
     * 
     * @param e
     */
    public void propertyChange(PropertyChangeEvent e) {

        JComponent source = (JComponent) e.getSource();
        String propertyName = e.getPropertyName();
        if (WidgetUtils.shouldUpdateStyle(e)) {
            installDefaults(source);
        }
        // A new mnemonic also refreshes the key binding for the selectMenu action; the new value
        // must be an Integer.
        if ("mnemonic".equals(propertyName)) {
            SwingXUtilities.updateMnemonicBinding(xMenu, "selectMenu");
            menuButton.setMnemonic(((Integer) e.getNewValue()).intValue());
        } else if ("text".equals(propertyName)) {
            menuButton.setText(e.getNewValue() + "");
        } else if ("foreground".equals(propertyName)) {
            menuButton.setForeground((Color) e.getNewValue());
        } else if ("font".equals(propertyName)) {
            Font font = (Font) e.getNewValue();
            // deriveFont with the same style gives a plain Font copy, so the button's font is not
            // a UIResource font.
            menuButton.setFont(font == null ? null : font.deriveFont(font.getStyle()));
        } else if ("icon".equals(propertyName)) {
            menuButton.setIcon((Icon) e.getNewValue());
        } else if ("enabled".equals(propertyName)) {
            menuButton.setEnabled((Boolean) e.getNewValue());
        }

    }

    /**
     * Returns a content pane border
     */
    public Border createContentPaneBorder() {
        return new ContentPaneBorder();
    }

    /**
     * The border of the content pane
     * 
     */
    class ContentPaneBorder implements Border {
        /**
         * Read once when the border is built, with all-zero insets as the fallback.
         */
        private Insets insets;

        ContentPaneBorder() {
            insets = SyntheticaLookAndFeel.getInsets("XMenu.contentPane.insets", xMenu,
                    new Insets(0, 0, 0, 0));
        }

        public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            // The whole border area is filled by the menu's content-pane painting hook.
            paintContentPaneBackground(xMenu, g, x, y, w, h);
        }

        public Insets getBorderInsets(Component c) {
            boolean ltr = c.getComponentOrientation().isLeftToRight();
            Insets insets = new Insets(this.insets.top, 0, this.insets.bottom, 0);
            // Left and right swap for right-to-left menus. Example: insets top 1, left 2, bottom
            // 3, right 4 give left 2 and right 4 left to right, and left 4 and right 2 right to
            // left.
            insets.left = ltr ? this.insets.left : this.insets.right;
            insets.right = ltr ? this.insets.right : this.insets.left;
            return insets;
        }

        public boolean isBorderOpaque() {
            return false;
        }
    }

    class SelectMenuAction extends AbstractAction {

        public SelectMenuAction() {
            super("selectMenu");
        }

        public void actionPerformed(ActionEvent e) {
            // Collapses every other expanded XMenu with the same parent, so at most one sibling
            // stays open after this action.
            for (Component child : xMenu.getParent().getComponents()) {
                if (child instanceof XMenu && child != xMenu
                        && !((XMenu) child).isCollapsed()) {
                    ((XMenu) child).setCollapsed(true);
                }
            }
            // Toggling happens after the siblings are collapsed, so choosing an open menu closes
            // it.
            xMenu.setCollapsed(!xMenu.isCollapsed());
            setSelectedPath();
        }

        private void setSelectedPath() {
            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            // A path is stored and selected only while the menu is unselected and sits directly in
            // a JMenuBar; other parents leave menuPath unchanged.
            if (!xMenu.isSelected()) {
                Container parent = xMenu.getParent();
                if (parent != null && parent instanceof JMenuBar) {
                    menuPath = new MenuElement[] { (MenuElement) parent, xMenu };
                    manager.setSelectedPath(menuPath);
                }
            }
        }

        @Override
        public boolean isEnabled() {
            // Key bindings can only fire the action while the menu is enabled.
            return xMenu.isEnabled();
        }
    }
}
