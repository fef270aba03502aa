package de.javasoft.swing.plaf.basic;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Spacer whose size is the plus button gap along the tab axis and zero across it.
 */
class BasicJYTabbedPaneUI$PlusComponentPanel$2 extends JPanel
{
	private static final long	serialVersionUID	= 478728021825728313L;

	final BasicJYTabbedPaneUI$PlusComponentPanel	 panel;

	BasicJYTabbedPaneUI$PlusComponentPanel$2(final BasicJYTabbedPaneUI$PlusComponentPanel panel,
			final LayoutManager layout)
	{
		super(layout);
		this.panel = panel;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return panel.ui.isVerticalTabPlacement()? new Dimension(0, panel.plusButtonGap) :
				new Dimension(panel.plusButtonGap, 0);
	}

	@Override
	public Dimension getMinimumSize()
	{
		// Minimum equals preferred so the gap never shrinks.
		return getPreferredSize();
	}
}
