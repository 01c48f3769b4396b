package Telbetix.smec_s.net;

/**
 * Failure while talking to the server (queues, program calls). The original exception, when
 * there is one, is the cause.
 */
public class NetCommunicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public NetCommunicationException(String aMessage) {
		super(aMessage);
	}

	public NetCommunicationException(Exception aCause) {
		super(aCause == null ? null : aCause.getMessage(), aCause);
	}
}
