/*
 * Runs a UITimerFunTask on one background thread, first 20000 ms after construction and then every
 * 60000 ms. It also keeps a list of listeners to which a PingFunException can be broadcast, and
 * shutDown stops the schedule.
 */
package Telbetix.smec_s.net;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UIPingFunService {
	   private static final int DELAY = 20000;  // delay in milliseconds before task is to be executed.
	   /**
	    * Read only in the constructor, so changing it affects services created afterwards, not
	    * ones already running.
	    */
	   private static int PERIOD = 60000;     // time in milliseconds between successive task executions.

	   private ScheduledExecutorService scheduler = null;
	   private Vector<PingFunExceptionListener> iPingFunExceptionListenerList=new Vector<>();

	   public UIPingFunService() {
		   scheduler = Executors.newSingleThreadScheduledExecutor();
		   scheduler.scheduleAtFixedRate(new UITimerFunTask(), DELAY, PERIOD, TimeUnit.MILLISECONDS);
	   }

		public void addPingFunExceptionListener(PingFunExceptionListener listener) {
			iPingFunExceptionListenerList.addElement(listener);
		}


		public void notifyPingFunException(PingFunException exc) {
			// Listeners are called in registration order on the caller's thread, and one that
			// throws stops the rest.
			for (int i=0;i<iPingFunExceptionListenerList.size();i++)
				iPingFunExceptionListenerList.elementAt(i).managePingFunException(exc);
		}
	
		public boolean isPingFunExceptionListenerDefined() {
			if (iPingFunExceptionListenerList!=null && iPingFunExceptionListenerList.size()>0) 
				return true;
			
			return false;
		}


	   public void shutDown() {
		   if (scheduler!=null)
		   scheduler.shutdown();
	   }
}
