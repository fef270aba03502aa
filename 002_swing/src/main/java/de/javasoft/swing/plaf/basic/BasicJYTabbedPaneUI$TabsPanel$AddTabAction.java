package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BasicJYTabbedPaneUI$TabsPanel$AddTabAction extends AbstractAction {

    private static final long serialVersionUID = 4096240284894333199L;
    final BasicJYTabbedPaneUI$TabsPanel tabsPanel;
    
    BasicJYTabbedPaneUI$TabsPanel$AddTabAction(BasicJYTabbedPaneUI$TabsPanel panel) {
        tabsPanel = panel;
        super();
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        JYTabbedPane tab = tabsPanel.ui.getTabbedPane();
        tab.addTab("New Tab", null);
        // The new tab is appended, then moved right after the selected tab and selected. Example:
        // with 5 tabs and tab 1 selected, it moves from index 5 to 2.
        if(tab.getTabCount()>1) {
            int newIndex = tab.getSelectedIndex()+1;
            tab.moveTab(tab.getTabCount()-1, newIndex);
            tab.setSelectedIndex(newIndex);
        }
    }

}
