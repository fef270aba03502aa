package de.javasoft.swing.plaf.basic;

import java.awt.EventQueue;

/**
* Schedules a scroll step every 25 ms until interrupted
* 
*/ class BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1 extends Thread{
	
	final BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator animator;
	
	BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1(BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator animator){
		super();
		this.animator = animator;
	}
	
	@Override
	public void run() {
		while(!isInterrupted()){
			try {
				// A 25 ms pause gives about 40 scroll steps per second.
				sleep(25L);
				EventQueue.invokeLater(new BasicJYTabbedPaneUI$TabsPanelViewport$ScrollAnimator$1$1(this));
			} catch (InterruptedException ex) {
				interrupt();
			}
		}
		// Once the loop ends, the viewport is validated if the scroll steps left it invalid.
		if (!animator.viewport.this$0.tabsPanelViewport.isValid())
			animator.viewport.this$0.tabsPanelViewport.validate();
	}
}
