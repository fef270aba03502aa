package de.javasoft.swing.plaf.basic;

import java.awt.event.MouseEvent;

/**
* Runnable class to send a mouse event inside the dispatch queue
* 
*/class BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1$1 implements Runnable{
	
	final BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1 thread;
	private final MouseEvent evt;
	
	BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1$1(BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1 thread,
			MouseEvent evt){
		this.thread = thread;
		this.evt = evt;
	}

	public void run() {
		/*
		 * Send some MouseMoved events because the TabPane will scroll as long
		 * as the mouse cursor is over the scroll-button
		 */
		long when = System.currentTimeMillis();
		// The event is rebuilt with the current time and the latest position from
		// updateMousePosition. The id, modifiers, click count and popup flag still come from the
		// original event.
		MouseEvent evt = new MouseEvent(this.evt.getComponent(), this.evt.getID(), when, this.evt.getModifiers(), 
				thread.generator.x, thread.generator.y, this.evt.getClickCount(), this.evt.isPopupTrigger());
		// This runs on the event dispatch thread because it is queued with invokeLater.
		thread.generator.viewport.this$0.tabsPanelViewport.dispatchEvent(evt);
	}
}
