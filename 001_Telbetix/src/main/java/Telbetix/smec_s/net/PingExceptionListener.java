/*
 * Callback through which UIPingQueuesService passes each PingException to a handler.
 */
package Telbetix.smec_s.net;

public interface PingExceptionListener {
	
	public void managePingException(PingException exc);

}
