package Telbetix.smec_s.utility.filemonitor;

/**
 * A WatchDirListener interface to implement in a componente to listen the 
 * WatchDir events.
 * 
 * @see WatchDirEvent
 */
public interface WatchDirListener {
	
	public void fireWatcherEvent( WatchDirEvent evt );

}
