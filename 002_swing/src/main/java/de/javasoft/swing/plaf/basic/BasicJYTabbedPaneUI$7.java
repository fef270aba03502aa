package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTabbedPane;
import javax.swing.border.Border;

/**
 * Non-painting border that only reserves room on one side for the tab's close button.
 */
class BasicJYTabbedPaneUI$7 implements Border
{
	final BasicJYTabbedPaneUI	 ui;

	BasicJYTabbedPaneUI$7(final BasicJYTabbedPaneUI ui)
	{
		this.ui = ui;
	}

	@Override
	public Insets getBorderInsets(final Component c) 
	{
		// Empty border that leaves room for the tab's close button.

		final Insets r = new Insets(0,0,0,0);

		// Check if tab close button is visible
		final Container parent = c.getParent();
		// The bordered component is expected two levels below its Tab; with no parent the room is
		// still reserved.
		final Tab tab = (parent == null)? null: (Tab)parent.getParent();
		if (tab != null && !tab.getCloseButton().isVisible()) {
			return r;
		}

		int placement = ui.tabPane.getTabPlacement();
		// Without rotation, LEFT and RIGHT are treated as TOP; BOTTOM is kept.
		if(!((JYTabbedPane)ui.tabPane).getTabRotationEnabled() && placement != JTabbedPane.BOTTOM) 
		{
			placement = JTabbedPane.TOP;
		}
		
		// The reversed setting swaps the reserved side; for TOP and BOTTOM, right-to-left
		// orientation flips it again.
		if(ui.reversedCloseButtonPlacement)
		{
			if(placement == JTabbedPane.LEFT) 
			{
				r.bottom = ui.closeButtonGap;
			}
			else if(placement == JTabbedPane.RIGHT) 
			{
				r.top = ui.closeButtonGap;
			}
			else // TOP, BOTTOM
			{ 
				if(c.getComponentOrientation().isLeftToRight())
				{
					r.left = ui.closeButtonGap;
				}
				else
				{
					r.right = ui.closeButtonGap;
				}
			}
		}
		else
		{
			if(placement == JTabbedPane.LEFT) 
			{
				r.top = ui.closeButtonGap;
			}
			else if(placement == JTabbedPane.RIGHT) 
			{
				r.bottom = ui.closeButtonGap;
			}
			else // TOP, BOTTOM
			{ 
				if(c.getComponentOrientation().isLeftToRight())
				{
					r.right = ui.closeButtonGap;
				}
				else
				{
					r.left = ui.closeButtonGap;
				}
			}
		}
		return r;
	}

	@Override
	public boolean isBorderOpaque() 
	{
		return false;
	}

	@Override
	public void paintBorder(final Component c, final Graphics g, final int x,
			final int y, final int width, final int height)
	{
		// empty
	}

			}
