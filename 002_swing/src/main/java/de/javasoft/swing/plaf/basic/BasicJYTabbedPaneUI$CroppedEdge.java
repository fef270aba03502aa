package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaState;
import de.javasoft.plaf.synthetica.painter.JYTabbedPanePainter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Panel that paints a cropped edge at the leading or trailing end of the visible tab area; it
 * starts hidden.
 */
class BasicJYTabbedPaneUI$CroppedEdge extends JPanel
{
	final BasicJYTabbedPaneUI	 ui;
	private static final long	serialVersionUID	= 5416935823810362916L;
	private boolean leading;

	public BasicJYTabbedPaneUI$CroppedEdge(final BasicJYTabbedPaneUI ui, final boolean leading)
	{
		super();
		this.ui = ui;
		this.leading = leading;
		setVisible(false);
		setOpaque(false);
		setLayout(null);
		setFocusable(false); // Shouldn't get involved in tabbing management!
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Zero preferred size keeps it out of preferred layout sums; minimum and maximum carry the
		// real size.
		return new Dimension(0,0);
	}

	public int getCroppedEdgeSize()
	{
		return ui.croppedEdgeSize;
	}

	@Override
	public Dimension getMaximumSize()
	{
		final int size = getCroppedEdgeSize();
		final int placement = ui.tabPane.getTabPlacement();
		if(placement == BasicJYTabbedPaneUI.LEFT || placement == BasicJYTabbedPaneUI.RIGHT)
		{
			// Vertical placement: first tab's width by cropped edge size, e.g. 80 by 10; 0 across
			// when there are no tabs.
			return new Dimension((ui.tabsPanel.getTabCount() == 0)? 0 : ui.tabsPanel.getFirstTab().getMaximumSize().width, size);
		}
		else
		{
			return new Dimension(size, (ui.tabsPanel.getTabCount() == 0)? 0 : ui.tabsPanel.getFirstTab().getMaximumSize().height);
		}
	}

	@Override
	public Dimension getMinimumSize()
	{
		return getMaximumSize();
	}

	@Override
	public void setBounds(final int x, final int y, int w, int h)
	{
		int nx = x;
		int ny = y;

		// The requested size is ignored; the edge always takes its maximum size and follows the
		// viewport's visible rectangle.
		final Dimension size = getMaximumSize();
		w = size.width;
		h = size.height;

		final Rectangle vBounds = ui.tabsPanelViewport.getViewRect();

		final int placement = ui.tabPane.getTabPlacement();

		final boolean ltr = getComponentOrientation().isLeftToRight();

		if (ui.isVerticalTabPlacement()) 
		{
			if ((placement == BasicJYTabbedPaneUI.LEFT && ltr)||
				(placement == BasicJYTabbedPaneUI.RIGHT && !ltr))
			{
				// Pushed to the panel's right side for LEFT in left-to-right and RIGHT in
				// right-to-left.
				nx = ui.tabsPanel.getWidth() - w;
			}
			ny = leading ? vBounds.y : vBounds.y + vBounds.height - h;
		}
		else
		{
			// The leading edge sits at the visible start, which is the right end in right-to-left;
			// e.g. view x 50, width 300, w 10 puts the other edge at 340.
			nx = (leading && ltr) || (!leading && !ltr) ? vBounds.x : vBounds.x + vBounds.width - w;
			if (placement == BasicJYTabbedPaneUI.TOP) 
			{
				// For TOP placement the edge sits at the bottom of the tabs panel.
				ny = ui.tabsPanel.getHeight() - h;
			}
		}
		setBounds_(nx, ny, w, h);
	}

	/**
	 * Lets subclasses set bounds directly without the positioning done in setBounds.
	 */
	protected void setBounds_(final int x, final int y, final int width, final int height) {
		super.setBounds(x, y, width, height);
	}

	@Override
	public float getAlignmentX() 
	{
		if(ui.getTabbedPane().getTabPlacement() == JTabbedPane.LEFT)
		{
			return 1.0f;
		}
		else
		{
			return 0f;
		}
	}

	@Override
	public float getAlignmentY() 
	{
		if(ui.getTabbedPane().getTabPlacement() == JTabbedPane.TOP)
		{
			return 1.0f;
		}
		else
		{
			return 0f;
		}
	}

	@Override
	protected void paintComponent(final Graphics g)
	{
		super.paintComponent(g);
		SynthContext ctx = null;
		// A Synth context is only built under a Synth look and feel; otherwise the painter gets
		// null.
		if(UIManager.getLookAndFeel() instanceof SynthLookAndFeel)
		{	
			ctx = new SynthContext(ui.tabPane, Region.TABBED_PANE, 
					SynthLookAndFeel.getStyle(ui.tabPane, Region.TABBED_PANE), 0);
		}
		final JYTabbedPanePainter painter = JYTabbedPanePainter.getInstance(ctx);
		painter.paintCroppedEdge(ui.tabPane, new SyntheticaState(), ui.tabPane.getTabPlacement(), leading, g, 
				0, 0, getWidth(), getHeight(), ui.croppedEdgeBackground, ui.croppedEdgeForeground);
	}
}
