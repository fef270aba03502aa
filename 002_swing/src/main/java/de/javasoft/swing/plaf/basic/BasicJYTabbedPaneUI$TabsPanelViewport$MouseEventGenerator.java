package de.javasoft.swing.plaf.basic;

import java.awt.event.MouseEvent;

/**
* Class to generate multiple MouseEvent if the mouse cursor remains over a
* scroll-button for a longer time
*
*/class BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator{
	
	private Thread t;
	/**
	 * These are written by updateMousePosition and read by every event generated later.
	 */
	int x, y;
	final BasicJYTabbedPaneUI$TabsPanelViewport viewport;
	
	public BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator(BasicJYTabbedPaneUI$TabsPanelViewport viewport) {
		this.viewport = viewport;
	}
	
	public void updateMousePosition(int x, int y){
		this.x = x;
		this.y = y;
	}

	public boolean isAlive(){
		if (t != null && t.isAlive())
			return true;
		return false;
	}
	
	/**
	 * Each call replaces t, and stop only reaches the newest thread, so stop the previous one
	 * first.
	 */
	public void start(final MouseEvent evt){
		t = new BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1(this, evt);
		// As a daemon it does not keep the JVM alive.
		t.setDaemon(true);
		t.start();
	}
	
	public void stop(){
		if (t != null)
			t.interrupt();
	}
}
