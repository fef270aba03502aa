package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Panel which hosts the plus component
 */
class BasicJYTabbedPaneUI$PlusComponentPanel extends JPanel {

    private static final long serialVersionUID = -9038268180426245492L;

    private JPanel croppedEdgePane;
    private JPanel gapPane;
    JPanel buttonPane;
    int plusButtonGap;
    final BasicJYTabbedPaneUI ui;

    public BasicJYTabbedPaneUI$PlusComponentPanel(BasicJYTabbedPaneUI tabbedPaneUI) {
        // the UI has to be known before super() because JPanel calls updateUI() during construction
        ui = tabbedPaneUI;
        super();
        // Children sit in one row in add order: cropped edge, gap, then the button pane.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setOpaque(false);
        croppedEdgePane = new BasicJYTabbedPaneUI$PlusComponentPanel$1(this, tabbedPaneUI, false);
        add(croppedEdgePane);
        
        gapPane = new BasicJYTabbedPaneUI$PlusComponentPanel$2(this, null);
        gapPane.putClientProperty("Synthetica.panel.paintViewportAware", false);
        add(gapPane);
        buttonPane = new JPanel(new BorderLayout());
        buttonPane.putClientProperty("Synthetica.panel.paintViewportAware", false);
        buttonPane.add(tabbedPaneUI.createPlusButton());
        // Needed here because buttonPane is still null when the super constructor runs updateUI,
        // so updateUI skips the margin then.
        updatePlusButtonMargin();
        add(buttonPane);
        
        applyComponentOrientation(tabbedPaneUI.tabPane.getComponentOrientation());
        tabbedPaneUI.updateLayout(this, 1, tabbedPaneUI.tabPane.getTabPlacement());
        updateAppearance(tabbedPaneUI.tabsPanelViewport.isViewCompletelyVisible(),
                tabbedPaneUI.tabsPanelViewport.isScrollEndReached());
    }

    void updatePlusButtonMargin() {
        Insets margin = SyntheticaLookAndFeel.getInsets("JYTabbedPane.plusButton.margin", ui.tabPane, false);
        int tabPlacement = ui.tabPane.getTabPlacement();
        // For LEFT placement the left and right margins are swapped before adaptJYTabbedPaneInsets
        // adapts them to the placement.
        if(tabPlacement == JTabbedPane.LEFT)
            margin = new Insets(margin.top, margin.right, margin.bottom, margin.left);
        EmptyBorder b = new EmptyBorder(ui.adaptJYTabbedPaneInsets(margin, tabPlacement, true));
        buttonPane.setBorder(b);
    }
    
    @Override
    public void updateUI() {
        super.updateUI();
        // Falls back to 4 when the look and feel defines no gap. The margin is only refreshed once
        // buttonPane exists.
        plusButtonGap = SyntheticaLookAndFeel.getInt("JYTabbedPane.plusButtonGap", ui.tabPane, 4);
        if(buttonPane!=null)
            updatePlusButtonMargin();
    }
    
    public void updateAppearance(boolean isViewPortCompletelyFilled,
            boolean isViewPortScrollingEndReached) {
        // The cropped edge shows only while tabs overflow the viewport and it is not scrolled to
        // the end. avoidTrailingCroppedTabs hides it always. Gap and button panes are opaque
        // exactly while it shows.
        croppedEdgePane.setVisible(ui.avoidTrailingCroppedTabs ? false : !isViewPortCompletelyFilled && !isViewPortScrollingEndReached);
        gapPane.setOpaque(croppedEdgePane.isVisible());
        buttonPane.setOpaque(croppedEdgePane.isVisible());
    }

    @Override
    public Dimension getPreferredSize() {
        // Without tabsPanel the plain preferred size is used. Otherwise the cross-axis size grows
        // to the widest (vertical) or tallest (horizontal) tab.
        Dimension pref = super.getPreferredSize();
        if(ui.tabsPanel==null)
            return pref;
        if(ui.isVerticalTabPlacement()) {
            for(Component c : ui.tabsPanel.getTabs())
                pref.width = Math.max(pref.width, c.getPreferredSize().width);
        }
        else {
            for(Component c : ui.tabsPanel.getTabs())
                pref.height = Math.max(pref.height, c.getPreferredSize().height);
        }
        return pref;
    }

    @Override
    public Dimension getMaximumSize() {
        // Maximum equals preferred, so a BoxLayout parent never stretches this panel.
        return getPreferredSize();
    }

    @Override
    public float getAlignmentX() {
        // Returns 1 for LEFT placement in left-to-right or RIGHT placement in right-to-left,
        // otherwise 0.
        int tabPlacement = ui.tabPane.getTabPlacement();
        boolean ltr = ui.tabPane.getComponentOrientation().isLeftToRight();
        return tabPlacement == JTabbedPane.LEFT && ltr || tabPlacement == JTabbedPane.RIGHT && !ltr ? 1 : 0; 
    }

    @Override
    public float getAlignmentY() {
        // Bottom-aligned for TOP placement, top-aligned otherwise.
        return ui.tabPane.getTabPlacement() == JTabbedPane.TOP ? 1 : 0; 
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // When tabs overflow, the given size is replaced by the preferred size. The panel is
        // placed after the last visible tab plus the tab gap, clamped inside the view rect.
        // Example: view x=0 and width=300, panel width 40, last tab ending at 280, gap 4 gives
        // x=min(260, 284)=260.
        if(!ui.tabsPanelViewport.isViewCompletelyVisible()) {
            int gap = ((JYTabbedPane)ui.tabPane).getTabGap();
            Rectangle cng = new Rectangle();
            // Scans from the end for the last visible tab. If none is visible, cng stays an empty
            // rectangle at 0,0.
            for (int i = ui.tabsPanel.getTabCount() - 1; i >= 0; i--) {
                Tab t = ui.tabsPanel.getTab(i);
                if(t.isVisible()) {
                    cng = t.getBounds();
                    break;
                }
            }
            width = getPreferredSize().width;
            height = getPreferredSize().height;
            Rectangle viewPortBounds = ui.tabsPanelViewport.getViewRect();
            if(ui.isVerticalTabPlacement()) {
                y = Math.min(viewPortBounds.y+viewPortBounds.height - height, cng.y+cng.height+gap);
            }
            else {
                // In right-to-left the panel goes left of the tab, but never further left than the
                // view's x.
                x = getComponentOrientation().isLeftToRight()
                        ? Math.min(viewPortBounds.x+viewPortBounds.width- width, cng.x+cng.width+gap)
                        : Math.max(viewPortBounds.x, cng.x-(width+gap));
            }
        }
        super.setBounds(x, y, width, height);
    }

}
