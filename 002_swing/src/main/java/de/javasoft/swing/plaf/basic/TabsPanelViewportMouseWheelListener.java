package de.javasoft.swing.plaf.basic;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Handles mouse wheel movements on the {@link TabsPanel} inside the
 * {@link TabsPanelViewport}. The mouse wheel position gets stored and the
 * viewport is scrolled forward or backward.
 */
class TabsPanelViewportMouseWheelListener implements MouseWheelListener {

	final TabsPanelViewport viewport;

	TabsPanelViewportMouseWheelListener(TabsPanelViewport viewport) {
		this.viewport = viewport;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		// Stored before scrolling. Moving or entering with the mouse clears it again. A rotation
		// of zero or less scrolls backward.
		viewport.mouseWheelPosition = e.getPoint();
		if (e.getWheelRotation() > 0) {
			viewport.scrollForward();
		} else {
			viewport.scrollBackward();
		}
	}

}
