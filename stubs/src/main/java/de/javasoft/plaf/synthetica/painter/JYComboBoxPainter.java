package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Stand-in for a painter of the look and feel; it draws nothing.
 */
public class JYComboBoxPainter {

	private static final JYComboBoxPainter INSTANCE = new JYComboBoxPainter();

	public static JYComboBoxPainter getInstance() {
		return INSTANCE;
	}

	public void paintResizeHandle(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}
}
