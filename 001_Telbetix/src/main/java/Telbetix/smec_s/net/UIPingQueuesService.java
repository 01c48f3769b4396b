/*
 * Schedules one UITimerTask on a single background thread, first after 60000 ms and then every
 * PERIOD ms. Ping and halt requests for a queue type are forwarded to that same task, and
 * listeners registered here receive any PingException passed to notifyPingException.
 */
package Telbetix.smec_s.net;

import Telbetix.smec_s.utility.LogManager;

import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UIPingQueuesService{
	private static final int DELAY = 1000;  // delay in milliseconds before task is to be executed.
	/**
	 * Public and mutable, but read only by the constructor, so a new value applies only to
	 * services created later.
	 */
	public static int PERIOD = 100000;     // time in milliseconds between successive task executions
	public static final String PING_MSG="PING";

	private ScheduledExecutorService scheduler = null;
	private UITimerTask pingTask=null;
	private Vector<PingExceptionListener> iPingExceptionListenerList=new Vector<>();
	
	public UIPingQueuesService() {
		pingTask=new UITimerTask();
		scheduler = Executors.newSingleThreadScheduledExecutor();
		scheduler.scheduleAtFixedRate(pingTask, 60000, PERIOD, TimeUnit.MILLISECONDS);
		LogManager.log(LogManager.LOGGER.ALL,"UIPingQueuesService scheduled at "+PERIOD+" ms");
	}

	public void addPingExceptionListener(PingExceptionListener listener) {
		iPingExceptionListenerList.addElement(listener);
	}


	public void notifyPingException(PingException exc) {
		for (int i=0;i<iPingExceptionListenerList.size();i++)
			iPingExceptionListenerList.elementAt(i).managePingException(exc);
	}

	public boolean isPingExceptionListenerDefined() {
		if (iPingExceptionListenerList!=null && iPingExceptionListenerList.size()>0) 
			return true;

		return false;
	}

	public void shutDown() {
		// shutdown lets a run already in progress finish but starts no further runs; ping and halt
		// still reach the task afterwards.
		if (scheduler!=null)
			scheduler.shutdown();
	}
	
	public void ping (String aQueueType) {
		if (pingTask!=null) 
			pingTask.ping(aQueueType);
	}
	
	public void halt (String aQueueType) {
		if (pingTask!=null) 
			pingTask.halt(aQueueType);
	}
}
