package de.javasoft.swing.plaf.basic;

import java.awt.Dimension;

/**
 * Cropped edge inside the plus button panel, positioned against its parent rather than the
 * viewport.
 */
class BasicJYTabbedPaneUI$PlusComponentPanel$1 extends BasicJYTabbedPaneUI$CroppedEdge
{
	private static final long	serialVersionUID	= -5943710616103001376L;

	final BasicJYTabbedPaneUI$PlusComponentPanel	 panel;

	BasicJYTabbedPaneUI$PlusComponentPanel$1(final BasicJYTabbedPaneUI$PlusComponentPanel panel, final BasicJYTabbedPaneUI ui,
			final boolean leading)
	{
		super(ui, leading);
		this.panel = panel;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(panel.ui.croppedEdgeSize, panel.ui.croppedEdgeSize);
	}

	@Override
	public void setBounds(final int x, final int y, int width, int height)
	{
		int nx = x;
		int ny = y;
		// With the whole tab view visible the given bounds are kept; otherwise maximum size is
		// used and the edge is pinned to the parent's far side.
		if(!panel.ui.tabsPanelViewport.isViewCompletelyVisible())
		{
			width = getMaximumSize().width;
			height = getMaximumSize().height;
			final int placement = panel.ui.tabPane.getTabPlacement();
			final boolean ltr = getComponentOrientation().isLeftToRight();
			if(panel.ui.isVerticalTabPlacement())
			{
				nx = (placement == BasicJYTabbedPaneUI.LEFT && ltr) || (placement == BasicJYTabbedPaneUI.RIGHT && !ltr)? 
							getParent().getWidth() - width : 0;
			}
			else
			{
				ny = (placement == BasicJYTabbedPaneUI.TOP)? getParent().getHeight() - height : 0;
			}
		}
		this.setBounds_(nx, ny, width, height);
	}
}
