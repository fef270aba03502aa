package de.javasoft.plaf.synthetica.painter;

import de.javasoft.plaf.synthetica.SyntheticaState;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Stand-in for a painter of the look and feel; it draws nothing.
 */
public class TaskPanePainter {

	private static final TaskPanePainter INSTANCE = new TaskPanePainter();

	public static TaskPanePainter getInstance() {
		return INSTANCE;
	}

	public void paintTaskPaneContentPaneBackground(JComponent c, SyntheticaState state, Graphics g, int x, int y, int w, int h) {
	}
}
