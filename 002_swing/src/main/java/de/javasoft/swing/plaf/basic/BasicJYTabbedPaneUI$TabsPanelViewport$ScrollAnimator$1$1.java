package de.javasoft.swing.plaf.basic;

import java.awt.Point;

/**
 * Runnable that moves the view one step towards the end position
 * 
 */class BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1$1 implements Runnable{
	
	final BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1 thread;
	
	BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1$1(BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1 thread){
		this.thread = thread;
	}
	
	public void run() {
		BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator animator = thread.animator;
		BasicJYTabbedPaneUI$TabsPanelViewport viewport = animator.viewport;
		BasicJYTabbedPaneUI ui = viewport.this$0;
		boolean horizontal = !ui.isVerticalTabPlacement();
		boolean leftToRight = ui.tabsPanelViewport.getComponentOrientation()
				.isLeftToRight();
		boolean nonHorizontalRightToLeft = (horizontal && !leftToRight);
		Point currentPosition = ui.tabsPanelViewport.getViewPosition()
				.getLocation();
		
		// This is true when the target lies at or before the current position on both axes, which
		// means scrolling backwards.
		boolean isMin = animator.x <= currentPosition.x && animator.y <= currentPosition.y;
		// scrolling towards the end, mirrored for right-to-left horizontal tabs
		boolean forward = nonHorizontalRightToLeft ^ !isMin;
		
		// Each step covers half the remaining distance. With target 100 and current 60 the step is
		// 20; a distance of 1 divides to 0.
		int delta;
		if (horizontal)
			delta = (animator.x - currentPosition.x) / 2;
		else 
			delta = (animator.y - currentPosition.y) / 2;
		
		// The animation stops when no distance remains or the viewport edge in the scroll
		// direction is reached.
		if (delta == 0 || 
				(!forward && viewport.isScrollStartReached()) ||
						(forward && viewport.isScrollEndReached()))
			thread.interrupt();
		else{
			// A step of ±1 becomes 0 so the view lands exactly on the target.
			if (delta == 1 || delta == -1)
				delta = 0;
			Point newPosition;
			if (horizontal)
				newPosition = new Point(animator.x - delta, animator.y);
			else 
				newPosition = new Point(animator.x, animator.y - delta);

			ui.tabsPanelViewport.setViewPosition(newPosition);
			int tabIndex = (viewport.mouseWheelPosition == null) ? -1 : 
				ui.tabsPanelViewport.mousePos2TabIndex(
					viewport.mouseWheelPosition.x, 
					viewport.mouseWheelPosition.y);
			// The hover property is left alone while the mouse event generator is running.
			if (!viewport.mouseEventGenerator.isAlive())
				ui.tabPane.putClientProperty("Synthetica.MOUSE_OVER", tabIndex);
			ui.tabsPanelViewport.revalidate();
			ui.tabsPanelViewport.repaint();
		}
	}
}
