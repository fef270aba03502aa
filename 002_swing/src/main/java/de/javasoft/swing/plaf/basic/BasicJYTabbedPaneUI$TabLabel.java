package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYLabel;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.Color;
import java.awt.Component;

import javax.swing.plaf.ColorUIResource;

/**
 * Label showing the title of a tab; mouse events are forwarded to the tabs viewport.
 */
class BasicJYTabbedPaneUI$TabLabel extends JYLabel {


    private static final long serialVersionUID = 695466598960280638L;
    final BasicJYTabbedPaneUI ui;
    
    /**
     * Constructor creates tab label with a mouse handler
     */
    public BasicJYTabbedPaneUI$TabLabel(BasicJYTabbedPaneUI tabbedPaneUI) {
        // isEnabled and getForeground read ui, so it is set before super() in case the superclass
        // constructor calls them.
        ui = tabbedPaneUI;
        super();
        // One handler instance serves the button, motion and wheel listeners.
        BasicJYTabbedPaneUI$TabLabelMouseHandler mh = new BasicJYTabbedPaneUI$TabLabelMouseHandler(tabbedPaneUI);
        addMouseListener(mh);
        addMouseMotionListener(mh);
        addMouseWheelListener(mh);
    }
 
    @Override
    public boolean isEditable() {
        if(isEnabled() && super.isEditable()) {
            return true;
        }
        return false;
    }
    
    @Override
    public void commitEdit() {
        // The edited text becomes the tab title before editing stops.
        ui.tabPane.setTitleAt(getTabIndex(), editor.getText());
        stopEdit();
    }
    
    @Override
    public boolean isEnabled() {
        int tabIndex = getTabIndex();
        // An index outside the tab range, such as -1 for a detached label, falls back to the
        // label's own enabled state.
        return tabIndex < 0 || tabIndex >= ui.tabPane.getTabCount() ? super.isEnabled() : ui.tabPane.isEnabledAt(tabIndex);
    }
    
    /* (non-Javadoc)
     * @see de.javasoft.swing.JYLabel#getForeground()
     */
    @Override
    public Color getForeground() {
        int tabIndex = getTabIndex();
        Color defaultfg = ui.getDefaultTabForeground(tabIndex);
        Color fg = tabIndex == -1 ? null : ui.tabPane.getForegroundAt(tabIndex);
        // A missing or UIResource per-tab color yields the default, so only colors set explicitly
        // on the tab are used.
        return fg == null || fg instanceof ColorUIResource ? defaultfg : fg;
    }

    private int getTabIndex() {
        int tabIndex = -1;
        Component p = getParent();
        // The label is expected two levels below its Tab, and the grandparent is cast to Tab. The
        // result is -1 when it is not attached that deep.
        if(p!=null && p.getParent()!=null)
            tabIndex = ((Tab)getParent().getParent()).getTabIndex();
        return tabIndex;
    }

}
