package de.javasoft.swing.plaf.basic;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;

/**
* Schedules the mouse event runnables until interrupted
* 
*/class BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1 extends Thread{
	
	final BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator generator;
	private final MouseEvent evt;
	
	BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1(BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator generator,
			MouseEvent evt){
		super();
		this.generator = generator;
		this.evt = evt;
	}
	
	@Override
	public void run() {
		while(!isInterrupted()){
			try {
				// The pause between generated events is tabAutoScrollDelay.
				sleep(generator.viewport.this$0.tabAutoScrollDelay);
				EventQueue.invokeLater(new BasicJYTabbedPaneUI$TabsPanelViewport$MouseEventGenerator$1$1(this, this.evt));
			} catch (InterruptedException ex) {
				// Catching the exception clears the interrupt flag, so it is set again here to end
				// the loop.
				interrupt();
			}
		}
	}
}
