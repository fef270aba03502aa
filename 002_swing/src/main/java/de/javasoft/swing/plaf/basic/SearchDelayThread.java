/*
 * Sleeps for the delay on a daemon thread, then queues the search on the Swing event thread unless
 * interrupted first, passing its Runnable so the event counts as AUTO_SEARCH.
 */
package de.javasoft.swing.plaf.basic;

import javax.swing.Action;
import javax.swing.SwingUtilities;

class SearchDelayThread extends Thread{
	private int    delay;
	private Action action;
	
	final BasicJYSearchFieldUI ui;
	
	public SearchDelayThread(BasicJYSearchFieldUI ui, int delay, Action action) {
		this.ui = ui;
		this.delay = delay;
		this.action = action;
		setDaemon(true);
	}
	
	@Override
	public void run(){
		try{
			sleep(delay);
			if(action!=null){
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						if(!isInterrupted()){
							ui.fireSearchAction(this);
							ui.searchDelayThread = null;
						}
					}
				});
			}
		}catch(InterruptedException e){
			// interrupted
		}
	}
}
