package de.javasoft.swing.plaf.basic;

import de.javasoft.plaf.synthetica.painter.SyntheticaBasicIconPainter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthContext;

/**
* The icon to show during the tab detaching in order to visualize the
* insertion position
*
*/
class BasicJYTabbedPaneUI$TabsPanelViewport$FallbackDragArrowIcon extends SyntheticaBasicIconPainter{

	final BasicJYTabbedPaneUI$TabsPanelViewport viewport;

	public BasicJYTabbedPaneUI$TabsPanelViewport$FallbackDragArrowIcon(BasicJYTabbedPaneUI$TabsPanelViewport viewport) {
		// The painter is created with a 20 x 20 size; the offsets and insets below are sized for
		// that.
		super(null, 20, 20);
		this.viewport = viewport;
	}
	
	@Override
	public void paint2D(SynthContext state, Graphics2D g, float x,
			float y, float w, float h) {
		float off0 = 2;
		float off1 = 2;
		// the painting ignores x and y and always starts at the fixed offsets
		Ellipse2D dot = new Ellipse2D.Float(off0, off1, w - 2 * off0,
				h - 2 * off1);
		g.setPaint(new Color(0xAAE0E0E0, true));
		g.fill(dot);
		g.setPaint(new Color(0xCC808080, true));
		g.draw(dot);
		int tabPlacement = viewport.this$0.tabPane.getTabPlacement();
		// The arrow shape always points up and is rotated about the icon centre: RIGHT turns it
		// 90°, BOTTOM 180° and LEFT 270°.
		if (tabPlacement != SwingConstants.TOP){
			int a = 90;
			if (tabPlacement == SwingConstants.BOTTOM)
				a += 90;
			else if (tabPlacement == SwingConstants.LEFT)
				a += 180;
			AffineTransform oldAt = g.getTransform();
			AffineTransform newAt = new AffineTransform(oldAt);
			newAt.rotate(Math.toRadians(a), w / 2, h / 2);
			g.setTransform(newAt);
		}
		g.setPaint(new Color(0xE0404040, true));
		// With w = h = 20 the arrow box starts at (5, 5) and is 10 wide and 9 high.
		Shape arrow = createArrowUpShape(off0 + 3, off1 + 3, w
				- 2 * off0 - 4 - 2, h - 2 * off1 - 4 - 3);
		g.fill(arrow);
		g.draw(arrow);
	}
	
	/**
	 * Returns a Shape that represents a arrow up given the coordinates of a
	 * bounding box.
	 */
	private Shape createArrowUpShape(float x, float y, float w, float h) {
		// The tip is at top centre, the barbs at half height, and the shaft is inset by 2 on each
		// side, so the box needs to be wider than 4.
		GeneralPath p = new GeneralPath();
		p.moveTo(x + w / 2, y + 0);
		p.lineTo(x + w, y + h / 2);
		p.lineTo(x + w - 2, y + h / 2);
		p.lineTo(x + w - 2, y + h);
		p.lineTo(x + 2, y + h);
		p.lineTo(x + 2, y + h / 2);
		p.lineTo(x + 0, y + h / 2);
		p.closePath();
		return p;
	}
}
