package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * Stand-in for the tabbed pane painter of the look and feel: plain fills and outlines, the tab
 * shaded by its state as {@link JYButtonPainter} does.
 */
public class JYTabbedPanePainter {

	private static final JYTabbedPanePainter INSTANCE = new JYTabbedPanePainter();

	/** The same painter for any context, also for null. */
	public static JYTabbedPanePainter getInstance(SynthContext context) {
		return INSTANCE;
	}

	/** Width and height are those before rotation, as for the button painter. */
	public void paintTabbedPaneTab(JComponent c, SyntheticaState state, int index, int placement,
			int position, int angle, Graphics g, int x, int y, int w, int h) {
		JYButtonPainter.paintPlain(c, state, angle, g, x, y, w, h);
	}

	public void paintTabbedPaneTabAreaBackground(JComponent c, SyntheticaState state, int placement,
			int angle, Graphics g, int x, int y, int w, int h) {
		g.setColor(c.getBackground());
		g.fillRect(x, y, w, h);
	}

	/** An outline of the given area, whatever the angle. */
	public void paintTabbedPaneContentBorder(JComponent c, SyntheticaState state, int placement,
			boolean fillGapOfSelectedTab, int angle, Graphics g, int x, int y, int w, int h) {
		g.setColor(Color.GRAY);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public void paintCroppedEdge(JComponent c, SyntheticaState state, int placement, boolean leading,
			Graphics g, int x, int y, int w, int h, Color background, Color foreground) {
		g.setColor(background);
		g.fillRect(x, y, w, h);
		g.setColor(foreground);
		g.drawRect(x, y, w - 1, h - 1);
	}
}
