package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYLabel;
import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.OverlapBoxLayout;
import de.javasoft.swing.WidgetUtils;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Keeps the UI's tab components, controls and layout in step with property changes fired by the
 * JYTabbedPane.
 */
class BasicJYTabbedPaneUI$6 implements PropertyChangeListener 
{
	final BasicJYTabbedPaneUI	 ui;

	BasicJYTabbedPaneUI$6(final BasicJYTabbedPaneUI ui)
	{
		this.ui = ui;
	}

	@Override
    public void propertyChange(final PropertyChangeEvent evt)
	{
		final JYTabbedPane pane = (JYTabbedPane)evt.getSource();
		final String property = evt.getPropertyName();

		// The style refresh runs for any property and is independent of the branches below.
		if (WidgetUtils.shouldUpdateStyle(evt))
    	{
    		ui.installDefaults( pane );
    	}

		if ("insertTab".equals(property))
    	{
			ui.cancelTabEdit();

			final int tabCount = ui.tabPane.getTabCount();
			// Rect storage is sized to the new tab count before the tab is added at the index
			// carried by the event.
			ui.assureRectsCreated(tabCount);

			final int index = (Integer) evt.getNewValue();     

			ui.addTab(pane, index);
    	}
    	else if("removeTab".equals(property))
    	{
    		ui.cancelTabEdit();

    		final int index = (Integer) evt.getNewValue();

    		// The event's new value is the removed index; borders of the remaining tabs are
    		// refreshed afterwards.
    		ui.tabsPanel.removeTab(index);

    		ui.updateAllTabBorders();
    	}
    	else if("title".equals(property))
    	{
    		final int index = (Integer) evt.getNewValue();

    		// Only label children take the new title; other tab components are left untouched.
    		final Tab tabComponent = ui.tabsPanel.getTab(index);
    		final JComponent child = tabComponent.getComponent();
    		if(child instanceof JLabel)
    		{
    		    ((JLabel)child).setText(pane.getTitleAt(index));
    		}
    	}
    	else if("icon".equals(property))
    	{
    		final int index = (Integer) evt.getNewValue();

    		final Tab tabComponent = ui.tabsPanel.getTab(index);
    		final JComponent child = tabComponent.getComponent();
    		if(child instanceof JLabel)
    		{
    		    ((JLabel)child).setIcon(ui.getIconForTab(index));
    		}
    	}
    	else if("toolTipText".equals(property))
    	{
    		ui.tabsPanelViewport.setToolTipText(""); // Delegate to update the tool tip text
    	}
    	else if("tabPlacement".equals(property))
    	{
    		final int oldPlacement = (Integer)evt.getOldValue();
    		final int newPlacement = (Integer)evt.getNewValue();

    		ui.updateAllTabBorders();
    		
    		// The pane goes from old to new placement, while with rotation off each tab gets the
    		// placements in reverse order.
    		ui.updateLayout(pane, oldPlacement, newPlacement);
    		if(!pane.getTabRotationEnabled())
    		{
    			for(final Tab tab : (List<Tab>) ui.tabsPanel.getTabs())
    			{
    				ui.updateLayout(tab, newPlacement, oldPlacement);
    			}
    			ui.updateAllTabBorders();
    		}
    		ui.trailingTabControlsPanel.revalidate();
    		ui.leadingTabControlsPanel.revalidate();
    		if(ui.tabsPanel.getShowPlusButton())
    		{
    			ui.tabsPanel.plusComponentPanel.updatePlusButtonMargin();
    			ui.tabsPanel.plusComponentPanel.revalidate();
    		}
    	}
    	else if("indexForTabComponent".equals(property))
    	{
    		final int index = (Integer) evt.getNewValue();
    		// A tab is only rebuilt when a custom component is actually set at that index.
    		if(pane.getTabComponentAt(index) != null)
    		{
    			ui.addTab(pane, index);
    		}
    	}
    	else if ("leadingTabAreaComponent".equals(property))
  	    {
    		final Component prev = (Component) evt.getOldValue();
  	    	if (prev != null)
  	    	{
  	    		// The previous component is removed before the new one is added, so swapping never
  	    		// leaves both in the panel.
  	    		ui.leadingTabsPanel.remove(prev);
  	    	}
  	    	
    		final JComponent st = (JComponent) evt.getNewValue();
		    if (st != null)
		    {
		        ui.leadingTabsPanel.add( st );
		        // A new area component is laid out from TOP to the current placement.
		        ui.updateLayout( st, JTabbedPane.TOP, 
		        				ui.tabPane.getTabPlacement() );
		    }
	        // update view
		    ui.tabsPanel.revalidate();
		    ui.tabsPanel.repaint();			    
	    }
    	else if ("trailingTabAreaComponent".equals(property))
  	    {
    		final Component prev = (Component) evt.getOldValue();
  	    	if (prev != null)
  	    	{
  	    		ui.trailingTabsPanel.remove(prev);
  	    	}
  	    	
    		final JComponent st = (JComponent) evt.getNewValue();
		    if (st != null)
		    {
		        ui.trailingTabsPanel.add( st );
		        ui.updateLayout( st, JTabbedPane.TOP, 
		        				ui.tabPane.getTabPlacement() );
		    }
	        // update view
		    ui.tabsPanel.revalidate();
		    ui.tabsPanel.repaint();			    
	    }
    	else if ("componentOrientation".equals(property))
  	    {
    		// tab borders depend on the component orientation
    		ui.updateAllTabBorders();
    		if(ui.tabsPanel.getShowPlusButton())
    		{
    			ui.tabsPanel.plusComponentPanel.updatePlusButtonMargin();
    		}
    	}
    	else if ("paintSelectedTabBold".equals(property))
    	{
    		// nothing to do
    	}
    	else if ("tabGap".equals(property))
    	{
    	    // The tabs panel is expected to use OverlapBoxLayout; the tab gap becomes its overlap
    	    // size.
    	    final OverlapBoxLayout tabsPanelLayout = (OverlapBoxLayout) ui.tabsPanel.getLayout();
    	    tabsPanelLayout.setOverlapSize( (Integer) evt.getNewValue());
    	    ui.tabsPanel.revalidate();
    	    ui.tabsPanel.repaint();
    	}
    	else if ("horizontalTabAlignment".equals(property))
    	{
    	    final OverlapBoxLayout tabsPanelLayout = (OverlapBoxLayout) ui.tabsPanel.getLayout();
    	    tabsPanelLayout.setHorizontalAlignment( (Integer) evt.getNewValue());
    	    ui.tabsPanel.revalidate();
    	    ui.tabsPanel.repaint();
    	}
    	else if ("verticalTabAlignment".equals(property))
    	{
    	    final OverlapBoxLayout tabsPanelLayout = (OverlapBoxLayout) ui.tabsPanel.getLayout();
    	    tabsPanelLayout.setVerticalAlignment( (Integer) evt.getNewValue());
    	    ui.tabsPanel.revalidate();
    	    ui.tabsPanel.repaint();
    	}
    	else if ("tabControlsPosition".equals(property) 
    			|| "showScrollButtons".equals(property)
    			|| "showPopupButton".equals(property))
    	{
    	    // All three properties rebuild the controls from the pane's current values, not from
    	    // the event.
    	    ui.updateTabControls(pane.getTabControlsPosition(), pane.getShowScrollButtons(), pane.getShowPopupButton());
    	    ui.tabsPanel.revalidate();
    	    ui.tabsPanel.repaint();
    	}
    	else if ("minimumTabSize".equals(property) || "maximumTabSize".equals(property))
    	{
    	    ui.tabsPanel.revalidate();
    	    ui.tabsPanel.repaint();
    	}
    	else if ("tabsStretchedEnabled".equals(property))
    	{
    	    ui.tabsPanel.revalidate();
    	    ui.tabsPanel.repaint();
    	}
    	else if ("tabRotationEnabled".equals(property))
    	{
    		ui.updateAllTabBorders();
    		// A null old value counts as rotation enabled.
    		final boolean oldEnabled = (evt.getOldValue() == null)? true : (Boolean)evt.getOldValue();
    		final boolean newEnabled = (Boolean)evt.getNewValue();
    		
    		// With rotation off, tab content is laid out as if the placement were TOP.
    		final int oldAlign = oldEnabled? pane.getTabPlacement() : JTabbedPane.TOP;
    		final int newAlign = newEnabled? pane.getTabPlacement() : JTabbedPane.TOP;
    		// The plus panel is realigned through its button pane; every other child is treated as
    		// a Container.
    		for(final Component comp : ui.tabsPanel.getComponents())
    		{
    			if(comp instanceof BasicJYTabbedPaneUI$PlusComponentPanel)
    			{
    				ui.updateLayout(((BasicJYTabbedPaneUI$PlusComponentPanel)comp).buttonPane, 
    							oldAlign, newAlign);
    			}
    			else
    			{
    				ui.updateLayout((Container)comp, oldAlign, newAlign);
    			}			
    		}
    		ui.tabsPanel.revalidate();
    		ui.tabsPanel.repaint();
    	}
    	else if("tabsEditable".equals(property))
    	{
    		final boolean editable = (Boolean)evt.getNewValue();
    		// Only JYLabel tab components can be switched between editable and read-only.
    		for(final Tab tab : (List<Tab>) ui.tabsPanel.getTabs())
    		{
    			final Component comp = tab.getComponent();
    			if(comp instanceof JYLabel)
    			{
    				((JYLabel)comp).setEditable(editable);
    			}
    		}
    	}
    	else if("showPlusButton".equals(property))
    	{
    		ui.tabsPanel.setShowPlusButton((Boolean)evt.getNewValue());
    		ui.tabsPanel.revalidate();
    		ui.tabsPanel.repaint();
    	}
    	else if("tabControlsShowStrategy".equals(property))
    	{
    	    // nothing to do
    	}
    	else if("closeButtonStrategy".equals(property))
    	{
    	    // nothing to do
    	}
    	else if("mnemonicAt" == property)
   		{
   			// nothing to do
        }
        else if("displayedMnemonicIndexAt" == property)
        {   
        	pane.repaint();
        }
  	}
}
