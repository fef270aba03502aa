package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.swing.plaf.jytabbedpane.Tab;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

class DragGlassPane extends JPanel {

	private static final long serialVersionUID = -344140311958471859L;

	private int x;
	private int y;
	private Rectangle draggingTabRectangle;
	private BufferedImage draggingTab;
	private Icon dragArrowIcon;
	final TabsPanelViewport viewport;

	public DragGlassPane(TabsPanelViewport viewport) {
		super();
		this.viewport = viewport;
		setOpaque(false);
		// Built when a drag starts, so dragStartIndex and ui.rects must be valid at that point.
		draggingTabRectangle = SwingUtilities.convertRectangle(viewport.ui.tabPane, viewport.ui.rects[viewport.dragStartIndex],
				getRootPane());
		// A snapshot of the tab at 75% opacity, taken once and then only redrawn at new positions.
		draggingTab = new BufferedImage(draggingTabRectangle.width, draggingTabRectangle.height, BufferedImage.TYPE_INT_ARGB);
		Tab tab = viewport.ui.tabsPanel.getTab(viewport.dragStartIndex);
		Graphics2D g2d = draggingTab.createGraphics();
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
		tab.print(g2d);
		g2d.dispose();
		int tabPlacement = viewport.ui.tabPane.getTabPlacement();
		// The key suffix follows the placement. Any placement other than TOP, BOTTOM or LEFT uses
		// "right".
		dragArrowIcon = SyntheticaLookAndFeel.loadIcon("JYTabbedPane.dragArrowIcon."
				+ (tabPlacement == SwingConstants.TOP ? "up" : tabPlacement == SwingConstants.BOTTOM ? "down" : tabPlacement == SwingConstants.LEFT ? "left" : "right"), viewport.ui.tabPane);
		if (dragArrowIcon == null) {
			dragArrowIcon = new FallbackDragArrowIcon(viewport);
		}
	}

	public void update(Point p) {
		x = p.x;
		y = p.y;
		setVisible(true);
		// Re-sized on every update so the pane keeps covering the root pane after the window is
		// resized.
		if (!getSize().equals(getRootPane().getSize())) {
			setSize(getRootPane().getSize());
		}
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(new Color(0x20FF0000, true));
		// The snapshot moves with the pointer. With a tab x of 40, a dragStart x of 50 and a
		// pointer at 120, the image is drawn at 110.
		g.drawImage(draggingTab, draggingTabRectangle.x - viewport.dragStart.x + x,
				draggingTabRectangle.y - viewport.dragStart.y + y, null);
		Rectangle bounds = calcDragArrowBounds();
		if (bounds != null) {
			dragArrowIcon.paintIcon(null, g, bounds.x, bounds.y);
		}
	}

	private Rectangle calcDragArrowBounds() {
		int dragStopIndex = viewport.mousePos2DragStopIndex(x, y);
		if (dragStopIndex < 0) {
			return null;
		}
		Rectangle r = SwingUtilities.convertRectangle(viewport.ui.tabPane, viewport.ui.rects[dragStopIndex], this);
		boolean leftToRight = viewport.ui.tabPane.getComponentOrientation().isLeftToRight();
		boolean vertical = viewport.ui.isVerticalTabPlacement();
		// Positive means forward, negative backward, and zero means the pointer is still over the
		// start tab.
		int dragDirection = viewport.dragIndex - viewport.dragStartIndex;
		// Despite its name, this rectangle is the leading half of the target tab.
		Rectangle secondHalf = new Rectangle(r);
		if (vertical) {
			secondHalf.height /= 2;
		} else {
			secondHalf.width /= 2;
		}
		boolean xIsInSecondHalf = secondHalf.contains(SwingUtilities.convertPoint(viewport.ui.tabsPanelViewport, x, y, this));
		// The arrow moves to the trailing edge when the pointer is outside the leading half. In
		// left-to-right and vertical layouts this applies when dragging forward or in place; in
		// right-to-left layouts, when dragging backward or in place.
		if (vertical && dragDirection >= 0 && !xIsInSecondHalf) {
			r.y += r.height;
		} else if ((leftToRight && dragDirection >= 0 && !xIsInSecondHalf) || (!leftToRight && dragDirection <= 0 && !xIsInSecondHalf)) {
			r.x += r.width;
		}
		int w = dragArrowIcon.getIconWidth();
		int h = dragArrowIcon.getIconHeight();
		// The arrow sits outside the tab, centred on the chosen edge. For example, an edge at x
		// 200 with an icon width of 10 puts the arrow at x 195.
		if (vertical) {
			r.x += viewport.ui.tabPane.getTabPlacement() == SwingConstants.LEFT ? r.width : -w;
			r.y -= h / 2;
		} else {
			r.x -= w / 2;
			r.y += viewport.ui.tabPane.getTabPlacement() == SwingConstants.TOP ? r.height : -h;
		}
		r.width = w;
		r.height = h;
		return r;
	}

}
