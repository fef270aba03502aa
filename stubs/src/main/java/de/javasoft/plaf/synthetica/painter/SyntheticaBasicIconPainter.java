package de.javasoft.plaf.synthetica.painter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.plaf.synth.SynthContext;

/**
 * Stand-in for the icon painter base of the look and feel: an icon of fixed size that has
 * {@link #paint2D} draw it.
 */
public class SyntheticaBasicIconPainter implements Icon {

	private final SynthContext context;
	private final int width;
	private final int height;

	public SyntheticaBasicIconPainter(SynthContext context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	/** Draws the icon at 0, 0 in the given size; draws nothing here. */
	public void paint2D(SynthContext context, Graphics2D g, float x, float y, float w, float h) {
	}

	/** The component may be null. */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(x, y);
		paint2D(context, g2, 0, 0, width, height);
		g2.dispose();
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
