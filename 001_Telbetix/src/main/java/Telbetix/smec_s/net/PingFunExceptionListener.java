/*
 * Callback through which UIPingFunService passes each PingFunException to a handler.
 */
package Telbetix.smec_s.net;

public interface PingFunExceptionListener {
	
	public void managePingFunException(PingFunException exc);

}
