package de.javasoft.plaf.synthetica.painter;

import java.awt.Graphics;

import javax.swing.plaf.synth.SynthContext;

/**
 * Stand-in for a painter of the look and feel; it draws nothing.
 */
public class TextFieldPainter {

	private static final TextFieldPainter INSTANCE = new TextFieldPainter();

	public static TextFieldPainter getInstance(SynthContext context) {
		return INSTANCE;
	}

	public void paintTextFieldBackground(SynthContext context, Graphics g, int x, int y, int w, int h) {
	}
}
