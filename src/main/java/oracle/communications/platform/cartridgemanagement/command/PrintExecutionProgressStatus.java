package oracle.communications.platform.cartridgemanagement.command;

/**
 * Prints a dot every 4 seconds while progress is on; the loop never ends, so it must run as a
 * daemon thread.
 */
public class PrintExecutionProgressStatus extends Thread{
	
	/**
	 * Written by the caller thread and read by the printing thread, hence volatile.
	 */
	private volatile boolean progress = true; 
	public void run(){
		while(true){
			try {
				Thread.sleep(4 * 1000);
			} catch (InterruptedException e) {
			}
			if(progress){
				System.out.print(".");
			}
		 
		}
	}
	
	public void setProgress(boolean progress){
		this.progress = progress;
	}
	
}
