package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYTabbedPanePainter;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * This is the panel used to draw the background for a specific tab placement.
 */
class BasicJYTabbedPaneUI$TabAreaPanel extends JPanel implements UIResource {

    private static final long serialVersionUID = 7275702352762336232L;
    final BasicJYTabbedPaneUI ui;

    public BasicJYTabbedPaneUI$TabAreaPanel(BasicJYTabbedPaneUI tabbedPaneUI) {
        ui = tabbedPaneUI;
        super(new BorderLayout());
        setName("JYTabbedPane.TabAreaPanel");
        setOpaque(false);
        setBorder(new BasicJYTabbedPaneUI$TabAreaPanel$1(this));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int tabPlacement = ui.tabPane.getTabPlacement();
        // A SynthContext is built only when the active look and feel is Synth based. Otherwise
        // getInstance receives null.
        SynthContext context = null;
        if(UIManager.getLookAndFeel() instanceof SynthLookAndFeel)
            context = new SynthContext(ui.tabPane, Region.TABBED_PANE, SynthLookAndFeel.getStyle(ui.tabPane, Region.TABBED_PANE), 0);
        // The background always fills the whole panel with a fixed state, independent of which tab
        // is selected.
        JYTabbedPanePainter.getInstance(context).paintTabbedPaneTabAreaBackground(ui.tabPane, new SyntheticaState(0), tabPlacement, 0, g, 0, 0, getWidth(), getHeight());
    }
}
