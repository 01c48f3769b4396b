package Telbetix.smec_s.net;

/**
 * Raised by AbstractNetServer.checkConnection when the connection to the server is not usable.
 */
public class CheckConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public CheckConnectionException(String aMessage) {
		super(aMessage);
	}

	public CheckConnectionException(Exception aCause) {
		super(aCause == null ? null : aCause.getMessage(), aCause);
	}
}
