package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Stand-in for the button painter of the look and feel: a plain fill and outline whose shade
 * shows the state (pressed darker, selected lighter, hover in between; a darker outline for
 * focus).
 */
public class JYButtonPainter {

	private static final JYButtonPainter INSTANCE = new JYButtonPainter();

	public static JYButtonPainter getInstance() {
		return INSTANCE;
	}

	/**
	 * Width and height are those before rotation; the box is turned clockwise by angle degrees
	 * about the centre of the component's area. The segment position is not used.
	 */
	public void paintButtonBackground(JComponent c, SyntheticaState state, String position, int angle,
			Graphics g, int x, int y, int w, int h) {
		paintPlain(c, state, angle, g, x, y, w, h);
	}

	static void paintPlain(JComponent c, SyntheticaState state, int angle, Graphics g, int x, int y, int w, int h) {
		Color base = c.getBackground();
		Color light = base.brighter();
		Color fill = base;
		if (state.isSet(SyntheticaState.State.PRESSED))
			fill = base.darker();
		else if (state.isSet(SyntheticaState.State.SELECTED))
			fill = light;
		else if (state.isSet(SyntheticaState.State.HOVER))
			fill = new Color((base.getRed() + light.getRed()) / 2, (base.getGreen() + light.getGreen()) / 2,
					(base.getBlue() + light.getBlue()) / 2);
		boolean quarter = angle % 180 != 0;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x + (quarter ? h : w) / 2.0, y + (quarter ? w : h) / 2.0);
		g2.rotate(Math.toRadians(angle));
		g2.translate(-w / 2.0, -h / 2.0);
		g2.setColor(fill);
		g2.fillRect(0, 0, w, h);
		g2.setColor(state.isSet(SyntheticaState.State.DISABLED) ? Color.LIGHT_GRAY
				: state.isSet(SyntheticaState.State.FOCUSED) ? Color.DARK_GRAY : Color.GRAY);
		g2.drawRect(0, 0, w - 1, h - 1);
		g2.dispose();
	}
}
