/*
 * Unchecked exception for a failed server connection. It carries three independent flags (refused
 * by user, security error, I/O error) that the thrower sets after construction; each defaults to
 * false, so callers must check each one separately.
 */
package Telbetix.smec_s.net;

public class NetServerConnectionFailedException extends RuntimeException {
	
private boolean iRefusedByUser;
private boolean iSecurityError;
private boolean iIOError;

	public NetServerConnectionFailedException(String aMessage) {
		super(aMessage);
	}
	
	public void setConnctionRefusedByUser(boolean aRefusedByUser) {
		iRefusedByUser=aRefusedByUser;
	}
	
	public boolean getConnctionRefusedByUser() {
		return iRefusedByUser;
	}
	
	public void setSecurityError(boolean aSecurityError) {
		iSecurityError=aSecurityError;
	}
	
	public boolean getSecurityError() {
		return iSecurityError;
	}
	
	public void setIOError(boolean aIOError) {
		iIOError=aIOError;
	}
	
	public boolean getIOError() {
		return iIOError;
	}


}
