package de.javasoft.swing.plaf.jycombobox;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYComboBoxPainter;
import de.javasoft.swing.JYComboBox;
import de.javasoft.swing.jycombobox.IPopupComponentInitializer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.ListSelectionModel;
import javax.swing.MenuSelectionManager;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;

/**
 * A {@link JYComboBox} popup implementation that displays an arbitrary {@link JComponent}
 * as its popup.
 */
public class ComponentPopup extends BasicComboPopup implements AWTEventListener, WindowListener {

    private static final long serialVersionUID = 7196620101607920884L;

    /**
     * True only when the "java.version" property starts with "1.5."; it turns on the explicit
     * validate and repaint while dragging and the deferred refocus of the combo box after hiding.
     */
    static final boolean JAVA5 = System.getProperty("java.version").startsWith("1.5.");

    int preferredWidth;
    int preferredHeight;
    private boolean resizable;
    private boolean sizeRestorable;

    int dragStartX, dragStartY;
    Rectangle dragBounds;

    /**
     * Set just before a mouse press hides the popup and cleared on the next event-queue pass, so
     * the same press cannot reopen the popup through the combo box or its arrow button. Table cell
     * editors ignore it.
     */
    boolean openLocked;

    // currently shown popups, the topmost one last
    private static ArrayList popupList = new ArrayList();

    /**
     * super(box) calls the configure methods below, including configurePopup. An initializer on an
     * instance field would run afterwards and overwrite the values set there, so these fields must
     * stay without initializers.
     */
    public ComponentPopup(JComboBox box) {
        super(box);
    }

    /**
     * True when no custom popup component is set and the viewport shows the inherited list.
     */
    private boolean isComboListPopup() {
        if (scroller.getViewport().getView() == list) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns if this popup can be focused.
     * A list popup is not focusable, all other popup types are focusable.
     * 
     * @return <code>true</code> if this popup can be focused, <code>false</code> otherwise
     */
    final boolean isPopupFocusable() {
        // list popups are not focusable
        return !isComboListPopup();
    }

    /**
     * Sets the preferred popup width to <code>preferredWidth</code>.
     * 
     * @param preferredWidth the preferred popup width
     */
    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }

    /**
     * Sets the preferred popup height to <code>preferredHeight</code>.
     * 
     * @param preferredHeight the preferred popup height
     */
    public void setPreferredHeight(int preferredHeight) {
        this.preferredHeight = preferredHeight;
    }

    /**
     * Reconfigures the scroller to show the combo box's current popup component.
     * 
     * @param component the custom popup component (not used, the combo box is queried instead)
     */
    public void setPopupComponent(JComponent component) {
        configureScroller();
    }

    /**
     * Sets whether or not the popup can be resized by the user.
     * 
     * @param resizable whether or not the popup can be resized by the user
     */
    public void setResizable(boolean resizable) {
        this.resizable = resizable;
        // Relies on the handle that configurePopup adds under this name.
        SyntheticaLookAndFeel.findComponent("JYComboBox.ResizeHandle", this).setVisible(resizable);
    }

    /**
     * Returns <code>true</code> if this popup can be resized by the user, <code>false</code>
     * otherwise.
     * 
     * @return <code>true</code> if this popup can be resized by the user, <code>false</code>
     *         otherwise
     */
    public boolean isResizable() {
        return resizable;
    }

    /**
     * Sets whether or not the last popup size is restored if the combo box popup is being hidden and
     * re-opened again.
     * 
     * @param sizeRestorable <code>true</code> to keep the last size on every new open,
     *        <code>false</code> to recompute the default size
     */
    public void setSizeRestorable(boolean sizeRestorable) {
        this.sizeRestorable = sizeRestorable;
    }

    /**
     * Returns <code>true</code> if the last size of this popup shall be restored on each
     * re-open.
     * 
     * @return <code>true</code> if the last size of this popup shall be restored on each
     *         re-open, <code>false</code> otherwise
     */
    public boolean isSizeRestorable() {
        return sizeRestorable;
    }

    @Override
    public Dimension getPreferredSize() {
        int insetsWidth = 0, insetsHeight = 0;
        // Table cell editors skip the popup insets. show() moves the popup right by insets.left,
        // and the width here shrinks by left + right. With insets of 3 on each side, the popup
        // starts 3 px further right and is 6 px narrower.
        if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel
            && !((Boolean) SyntheticaLookAndFeel.getClientProperty("JComboBox.isTableCellEditor", comboBox, false))) {
            SynthStyle style = SynthLookAndFeel.getStyle(comboBox, Region.COMBO_BOX);
            Insets insets = (Insets) style.get(new SynthContext(comboBox, Region.COMBO_BOX, style, 0), "ComboBox.popupInsets");
            if (insets != null) {
                insetsWidth -= insets.left + insets.right;
                insetsHeight -= insets.top + insets.bottom;
            }
        }
        int popupWidth = ((JYComboBox) comboBox).getPopupWidth();
        // An explicit combo box size is forced only when sizes are not restorable. Otherwise a
        // positive stored width, such as one left by a drag, is kept. If the stored width is still
        // 0 or below, or sizes are not restorable, the width is recomputed.
        if (popupWidth > 0 && !sizeRestorable) { // popup has a preferred size
            preferredWidth = popupWidth;
        } else {
            // use the view's preferred width as default
            if (preferredWidth <= 0 || !sizeRestorable) {
                // A list popup uses BasicComboPopup's sizing. A custom component adds this popup's
                // own insets to its preferred width.
                preferredWidth = insetsWidth + (isComboListPopup()
                    ? super.getPreferredSize().width
                    : scroller.getViewport().getView().getPreferredSize().width + getInsets().left + getInsets().right);
            }
        }
        int popupHeight = ((JYComboBox) comboBox).getPopupHeight();
        if (popupHeight > 0 && !sizeRestorable) { // popup has a preferred size
            preferredHeight = popupHeight;
        } else {
            // use the view's preferred height as default
            if (preferredHeight <= 0 || !sizeRestorable) {
                preferredHeight = insetsHeight + (isComboListPopup()
                    ? super.getPreferredSize().height
                    : scroller.getViewport().getView().getPreferredSize().height + getInsets().top + getInsets().bottom);
                // consider vertical resize handle
                if (resizable && !isComboListPopup()) {
                    preferredHeight += SyntheticaLookAndFeel.findComponent("JYComboBox.ResizeHandle", this).getPreferredSize().height;
                }
            }
        }
        return new Dimension(preferredWidth, preferredHeight);
    }

    @Override
    protected void configureList() {
        list.setFont(comboBox.getFont());
        list.setCellRenderer(comboBox.getRenderer());
        list.setFocusable(false);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // -1 means the combo box has no selection.
        int selectedIndex = comboBox.getSelectedIndex();
        if (selectedIndex == -1) {
            list.clearSelection();
        } else {
            list.setSelectedIndex(selectedIndex);
            list.ensureIndexIsVisible(selectedIndex);
        }
        installListListeners();
    }

    @Override
    protected void configurePopup() {
        super.configurePopup();
        // Drops whatever super.configurePopup added. The layout becomes scroller in the center and
        // resize handle in the south. setResizable below looks up that handle, so it must run
        // after the add.
        removeAll();
        setLayout(new BorderLayout());
        add(scroller);
        add(createResizeHandle(), BorderLayout.SOUTH);
        JYComboBox comboBox = (JYComboBox) this.comboBox;
        setPreferredWidth(comboBox.getPopupWidth());
        setPreferredHeight(comboBox.getPopupHeight());
        setResizable(comboBox.isPopupResizable());
        setSizeRestorable(comboBox.isPopupSizeRestorable());
    }

    @Override
    public void show(Component component, int x, int y) {
        if (UIManager.getLookAndFeel() instanceof SynthLookAndFeel
            && !(Boolean) SyntheticaLookAndFeel.getClientProperty("JComboBox.isTableCellEditor", (JComponent) component, false)) {
            SynthStyle style = SynthLookAndFeel.getStyle((JComponent) component, Region.COMBO_BOX);
            Insets insets = (Insets) style.get(new SynthContext((JComponent) component, Region.COMBO_BOX, style, 0), "ComboBox.popupInsets");
            if (insets != null) {
                x += insets.left;
                y += insets.top;
            }
        }
        super.show(component, x, y);
    }

    protected JComponent createResizeHandle() {
        JPanel panel = new JPanel(new BorderLayout()) {

            private static final long serialVersionUID = -6512380715333168624L;

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (UIManager.getLookAndFeel() instanceof SyntheticaLookAndFeel) {
                    JYComboBoxPainter.getInstance().paintResizeHandle(comboBox, new SyntheticaState(0), g, 0, 0, getWidth(),
                        getHeight());
                } else {
                    // Fallback grip: two grey lines 2 px apart, inset 1 px on each side. With w =
                    // 100 they run from x = 1 to x = 98 at y = 2 and y = 4.
                    final int offset = 1;
                    final int yOffset = 2;
                    final int w = getWidth();
                    g.setColor(Color.LIGHT_GRAY);
                    g.drawLine(offset, yOffset, offset + w - 2 * offset - 1, yOffset);
                    g.drawLine(offset, yOffset + 2, offset + w - 2 * offset - 1, yOffset + 2);
                }
            }
        };
        // Default height is 7 px. The width of 0 does not matter because BorderLayout stretches
        // the south component.
        int resizeHandleSize = SyntheticaLookAndFeel.getInt("JYComboBox.resizeHandle.size", this.comboBox, 7);
        panel.setPreferredSize(new Dimension(0, resizeHandleSize));
        panel.setName("JYComboBox.ResizeHandle");
        panel.setOpaque(SyntheticaLookAndFeel.getBoolean("JYComboBox.resizeHandle.opaque", this.comboBox, true));
        panel.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                Point p = e.getPoint();
                SwingUtilities.convertPointToScreen(p, e.getComponent());
                dragStartX = p.x;
                dragStartY = p.y;
                // Drags are measured from these start bounds and the press point, not step by
                // step. Start 200x150, press at y = 500, drag to y = 540: the height becomes 190.
                dragBounds = getResizeTarget().getBounds();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                e.getComponent().setCursor(Cursor.getDefaultCursor());
            }
        });
        panel.addMouseMotionListener(new MouseMotionListener() {

            @Override
            public void mouseMoved(MouseEvent e) {
                Component component = e.getComponent();
                Rectangle bounds = component.getBounds();
                bounds.x = 0;
                bounds.y = 0;
                // The rightmost edgeSize pixels (default 16) form the corner. With a 200 px
                // handle, x from 184 to 199 shows the SE cursor and resizes both ways; elsewhere
                // the S cursor changes only the height.
                bounds.width -= SyntheticaLookAndFeel.getInt("JYComboBox.resizeHandle.edgeSize", comboBox, 16);
                boolean contains = bounds.contains(e.getPoint());
                component.setCursor(new Cursor(contains ? Cursor.S_RESIZE_CURSOR : Cursor.SE_RESIZE_CURSOR));
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Component component = e.getComponent();
                // The resize mode comes from the cursor that mouseMoved chose.
                boolean keepWidth = component.getCursor().getType() == Cursor.S_RESIZE_CURSOR;
                Point p = e.getPoint();
                SwingUtilities.convertPointToScreen(p, component);
                int dx = keepWidth ? 0 : p.x - dragStartX;
                int dy = p.y - dragStartY;
                Component resizeTarget = getResizeTarget();
                resizeTarget.setBounds(dragBounds.x, dragBounds.y, dragBounds.width + dx, dragBounds.height + dy);
                // Stored so that getPreferredSize can restore this size on the next open when
                // sizes are restorable.
                preferredWidth = dragBounds.width + dx;
                preferredHeight = dragBounds.height + dy;
                if (JAVA5 || !(resizeTarget instanceof Window)) {
                    // force popup to revalidate and repaint (the container of a light-weight popup
                    // is laid out by nothing else)
                    resizeTarget.validate();
                    resizeTarget.repaint();
                }
            }
        });
        return panel;
    }

    /**
     * What a drag of the resize handle resizes: the popup's own window when it is heavy weight,
     * else the container that holds the popup in the window of the combo box.
     */
    Component getResizeTarget() {
        Window window = SwingUtilities.getWindowAncestor(this);
        return window == SwingUtilities.getWindowAncestor(comboBox) ? getParent() : window;
    }

    @Override
    protected JScrollPane createScroller() {
        return new JScrollPane();
    }

    @Override
    protected void configureScroller() {
        super.configureScroller();
        // A name that is already set is kept.
        if (scroller.getName() == null) {
            scroller.setName("ComboBox.scrollPane");
        }
        JComponent popupComponent = ((JYComboBox) comboBox).getPopupComponent();
        if (popupComponent == null) {
            popupComponent = list;
        }
        // The list never scrolls horizontally; custom components may.
        scroller.setHorizontalScrollBarPolicy(popupComponent == list
            ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
            : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setViewportView(popupComponent);
        // make horizontal scrollbar not focusable
        if (popupComponent != list) {
            scroller.getHorizontalScrollBar().setFocusable(false);
        }
        scroller.setBorder(new EmptyBorder(0, 0, 0, 0));
    }

    /**
     * Closing is driven by eventDispatched and windowDeactivated, not by menu selection changes.
     */
    @Override
    public void menuSelectionChanged(boolean b) {
        // ignore selection changes
    }

    @Override
    public void setVisible(boolean b) {
        // Every show and hide goes through the handlers, which call super.setVisible themselves.
        if (b) {
            installHandler();
        } else {
            uninstallHandler();
        }
    }

    /**
     * The comparison is in screen coordinates. A popup that is not showing never counts as
     * pressed.
     */
    private boolean isPressedWithinPopup(ComponentPopup popup, MouseEvent me) {
        if (!popup.isShowing()) {
            return false;
        }
        Point popupLocation = popup.getLocationOnScreen();
        Rectangle r = new Rectangle(popupLocation.x, popupLocation.y, popup.getWidth(), popup.getHeight());
        Point pt = me.getPoint();
        SwingUtilities.convertPointToScreen(pt, me.getComponent());
        return r.contains(pt);
    }

    private void installHandler() {
        // prevent popup from being reopened while a close is still in progress
        if (openLocked && !(comboBox.getParent() instanceof JTable)) {
            return;
        }
        Component view = scroller.getViewport().getView();
        if (view instanceof IPopupComponentInitializer) {
            ((IPopupComponentInitializer) view).initializePopupComponent((JYComboBox) comboBox);
        }
        // Each open popup registers its own AWT listener, so each one sees every mouse and key
        // event. popupList decides which of them acts; a popup shown again while open is listed once.
        if (!popupList.contains(this))
            popupList.add(this);
        // listen to all mouse and key events
        Toolkit.getDefaultToolkit().addAWTEventListener(this, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
        // The owner window listener is added only when this is the only open popup.
        if (popupList.size() == 1) {
            SwingUtilities.getWindowAncestor(this.comboBox).addWindowListener(this);
        }
        super.setVisible(true);
        if (isPopupFocusable() && getResizeTarget() instanceof Window) {
            Window windowAncestor = SwingUtilities.getWindowAncestor(this);
            // Only custom-component popups in a window of their own get a focusable window; a
            // light-weight popup lies in the window of the combo box. A list popup leaves keyboard
            // focus on the combo box.
            windowAncestor.setName("###focusableSwingPopup###");
            windowAncestor.setFocusableWindowState(true);
        }
        // request focus to popup after it has been shown
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // focus the popup's default component if the popup is focusable
                Component defaultComponent = new LayoutFocusTraversalPolicy().getDefaultComponent(ComponentPopup.this);
                if (isPopupFocusable() && defaultComponent != null) {
                    defaultComponent.requestFocus();
                }
            }
        });
    }

    private void uninstallHandler() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        Window windowAncestor = SwingUtilities.getWindowAncestor(this.comboBox);
        if (windowAncestor != null) {
            windowAncestor.removeWindowListener(this);
        }
        MenuSelectionManager.defaultManager().clearSelectedPath();
        // focus taken into the popup goes back to the combo box
        if (isAncestorOf(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner())) {
            comboBox.requestFocus();
        }
        super.setVisible(false);
        // Removed only after hiding, so popupList still holds this popup while it hides.
        popupList.remove(this);
        if (JAVA5) {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // Focus goes back to the combo box only if no menu path has taken over.
                    if (isPopupFocusable() && MenuSelectionManager.defaultManager().getSelectedPath().length == 0) {
                        // request focus on combo box
                        comboBox.requestFocus();
                    }
                }
            });
        }
    }

    public void eventDispatched(AWTEvent event) {
        // ESC (and ENTER / TAB for list popups) will close the popup
        if (event.getID() == KeyEvent.KEY_PRESSED) {
            KeyEvent ke = (KeyEvent) event;
            // only the topmost popup can be closed
            if (popupList.get(popupList.size() - 1) != this) {
                return;
            }
            int keyCode = ke.getKeyCode();
            // && binds tighter than ||: ESC always closes, while ENTER and TAB close only list
            // popups.
            if (keyCode == KeyEvent.VK_ESCAPE
                || !isPopupFocusable()
                && keyCode == KeyEvent.VK_ENTER
                || !isPopupFocusable()
                && keyCode == KeyEvent.VK_TAB) {
                // ENTER hides without a cancel event; ESC and TAB report a cancel.
                if (keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_TAB) {
                    firePopupMenuCanceled();
                }
                // hide popup on escape / enter / tab (for non-focusable list popups)
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        setVisible(false);
                    }

                });
            }
        }
        // other mouse press will close popup
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            MouseEvent mouseEvent = (MouseEvent) event;
            Component component = mouseEvent.getComponent();
            // hide popup if pressed is outside popup bounds
            if (isShowing()) {
                // first check whether one of the popups were pressed in
                boolean pressedWithinPopup = false;
                // All open popups are checked, and |= does not stop early, so a press inside a
                // nested popup does not close the popups beneath it.
                for (Iterator iterator = popupList.iterator(); iterator.hasNext();) {
                    ComponentPopup p = (ComponentPopup) iterator.next();
                    pressedWithinPopup |= isPressedWithinPopup(p, mouseEvent);
                }
                if (!pressedWithinPopup) {
                    if (component == comboBox
                        || "ComboBox.arrowButton".equals(component.getName())) {
                        // In a table the press on the combo box or arrow button hides the popup
                        // later and returns early. No cancel event is fired and openLocked is not
                        // set.
                        if (comboBox.getParent() instanceof JTable) {
                            // hide popup asynchronously when the combo box is a table cell editor
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    setVisible(false);
                                }

                            });
                            return;
                        }
                    }
                    firePopupMenuCanceled();
                } else {
                    // only the topmost popup can be closed
                    if (popupList.get(popupList.size() - 1) != this) {
                        return;
                    }
                    // In the topmost popup, a press inside a custom component is ignored. A press
                    // outside it, in a lower popup, closes it. In a list popup, a press on the
                    // list commits and closes, while a press on its scrollbar or viewport is
                    // ignored.
                    if (!isPressedWithinPopup
                                    (this, mouseEvent)
                                    || isComboListPopup()) {
                        if (isComboListPopup()) {
                            // check if component is descending from ourself
                            if (SwingUtilities.isDescendingFrom(component, this)) {
                                // ignore mouse press over scrollbar or viewport
                                if (component != list) {
                                    return;
                                } else {
                                    // update combo box selection on list press
                                    comboBox.setSelectedIndex(list.getSelectedIndex());
                                }
                            }
                        }
                    } else {
                        // ignore press within this popup
                        return;
                    }
                }
            }
            // hide popup
            openLocked = true;
            setVisible(false);
            // unlock asynchronously
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // Cleared only after the events queued by the closing press have been handled.
                    openLocked = false;
                }
            });
        }
    }

    public void windowOpened(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    /**
     * The popup hides whenever a window it listens to loses activation.
     */
    public void windowDeactivated(WindowEvent event) {
        setVisible(false);
    }

}
