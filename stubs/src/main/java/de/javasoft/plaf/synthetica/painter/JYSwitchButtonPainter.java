/*
 * getInstance returns one shared instance whose paint methods leave the graphics unchanged.
 */
package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Stand-in for a painter of the look and feel; it draws nothing.
 */
public class JYSwitchButtonPainter {

	private static final JYSwitchButtonPainter INSTANCE = new JYSwitchButtonPainter();

	public static JYSwitchButtonPainter getInstance() {
		return INSTANCE;
	}

	public void paintBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}

	public void paintSwitchBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}

	public void paintSwitch(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}
}
