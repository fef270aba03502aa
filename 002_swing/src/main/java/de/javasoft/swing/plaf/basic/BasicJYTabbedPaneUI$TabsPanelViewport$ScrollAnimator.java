package de.javasoft.swing.plaf.basic;

/**
* Class to animate the scrolling over a short time
*
*/class BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator{
	
	private Thread t;
	/**
	 * This is the target view position, read again by every scroll step.
	 */
	int x, y;
	final BasicJYTabbedPaneUI$TabsPanelViewport viewport;
	
	BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator(BasicJYTabbedPaneUI$TabsPanelViewport viewport) {
		this.viewport = viewport;
	}
	
	public void updateEndPosition(int x, int y){
		this.x = x;
		this.y = y;
	}

	public boolean isAlive(){
		if (t != null && t.isAlive())
			return true;
		return false;
	}
	
	/**
	 * Each call replaces t, and stop only interrupts the newest thread.
	 */
	public void start(){
		t = new BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1(this);
		t.setDaemon(true);
		t.start();
	}
	
	public void stop(){
		if (t != null)
			t.interrupt();
	}
}
