package de.javasoft.swing.plaf.basic;

import de.javasoft.swing.JYTabbedPane;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Handles mouse drag and mouse move inside the {@link TabsPanel} inside the
 * {@link TabsPanelViewport}. If tab reordering by dragging is enabled, this
 * class also starts dragging.
 */
class TabsPanelViewportMouseMotionListener implements MouseMotionListener {

	final TabsPanelViewport viewport;

	TabsPanelViewportMouseMotionListener(TabsPanelViewport viewport) {
		this.viewport = viewport;
	}

	public void mouseDragged(MouseEvent e) {
		if (((JYTabbedPane) viewport.ui.tabPane).getTabReorderByDraggingEnabled()) {
			// Updated on every drag event. A drag starts only once the pointer is over a tab
			// (index >= 0). After that, doDrag also runs for events that fall outside any tab.
			viewport.dragIndex = viewport.mousePos2TabIndex(e.getX(), e.getY());
			if (!viewport.dragging && viewport.dragIndex >= 0) {
				viewport.dragStartIndex = Math.max(0, viewport.dragIndex);
				viewport.dragStart = e.getPoint().getLocation();
				viewport.enableDragging(true);
			}
			viewport.doDrag(e);
		}
		viewport.dispatchMouseEvent(e);
	}

	public void mouseMoved(MouseEvent e) {
		viewport.mouseWheelPosition = null;
		viewport.dispatchMouseEvent(e);
	}

}
