package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Forwards mouse events of the {@link TabsPanel} inside the
 * {@link TabsPanelViewport}. The mouse wheel position gets reset when the
 * mouse enters, and dragging is ended when the mouse is released.
 */
class TabsPanelViewportMouseListener implements MouseListener {

	final TabsPanelViewport viewport;

	TabsPanelViewportMouseListener(TabsPanelViewport viewport) {
		this.viewport = viewport;
	}

	public void mouseClicked(MouseEvent e) {
		viewport.dispatchMouseEvent(e);
	}

	public void mouseEntered(MouseEvent e) {
		// Entering clears the stored wheel position, as moving does.
		viewport.mouseWheelPosition = null;
		viewport.dispatchMouseEvent(e);
	}

	public void mouseExited(MouseEvent e) {
		viewport.dispatchMouseEvent(e);
	}

	public void mousePressed(MouseEvent e) {
		viewport.dispatchMouseEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
		// Dragging is switched off before the final doDrag with the release event. The event is
		// forwarded whether or not reordering is enabled.
		if (((JYTabbedPane) viewport.ui.tabPane).getTabReorderByDraggingEnabled()) {
			viewport.enableDragging(false);
			viewport.doDrag(e);
		}
		viewport.dispatchMouseEvent(e);
	}

}
