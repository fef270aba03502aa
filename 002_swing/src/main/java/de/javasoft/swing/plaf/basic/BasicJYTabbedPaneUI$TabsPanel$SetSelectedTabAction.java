package de.javasoft.swing.plaf.basic;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

class BasicJYTabbedPaneUI$TabsPanel$SetSelectedTabAction extends AbstractAction {

    private static final long serialVersionUID = -40705378264240905L;
    final BasicJYTabbedPaneUI$TabsPanel tabsPanel;

    BasicJYTabbedPaneUI$TabsPanel$SetSelectedTabAction(BasicJYTabbedPaneUI$TabsPanel panel) {
        tabsPanel = panel;
        super();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String s = evt.getActionCommand();
        if ((s != null) && (s.length() > 0)) {
            // Matching is case-insensitive because both the command's first character and each
            // displayed mnemonic are upper-cased.
            char mn = s.toUpperCase().charAt(0);
            // Only JLabel components of enabled tabs can match, and the first match wins.
            for(int i=0; i<tabsPanel.getTabCount(); i++) {
                JComponent c = tabsPanel.getTab(i).getComponent();
                if(
                    (c instanceof JLabel) && 
                    new String(new char[] { (char)((JLabel) c).getDisplayedMnemonic()}).toUpperCase().charAt(0)==mn &&
                    tabsPanel.ui.tabPane.isEnabledAt(i)
                ) {
                    tabsPanel.ui.tabPane.setSelectedIndex(i);
                    tabsPanel.ui.updateTabFontStyle();
                    Rectangle vr = SwingUtilities.convertRectangle(
                        tabsPanel.ui.tabsPanelViewport.getParent(),
                        tabsPanel.ui.tabsPanelViewport.getBounds(),
                        tabsPanel.ui.tabPane);
                    // If the newly selected tab is not fully visible, it becomes the viewport's
                    // leading tab.
                    if(!vr.contains(tabsPanel.ui.rects[i]))
                        tabsPanel.ui.tabsPanelViewport.setLeadingTabIndex(i);
                    break;
                }
            }
        }
    }
}
