/*
 * getInstance returns one shared instance; its three paint methods ignore the graphics.
 */
package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Stand-in for a painter of the look and feel; it draws nothing.
 */
public class XMenuPainter {

	private static final XMenuPainter INSTANCE = new XMenuPainter();

	public static XMenuPainter getInstance() {
		return INSTANCE;
	}

	public void paintBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}

	public void paintContentPaneBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}

	public void paintButtonBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}
}
