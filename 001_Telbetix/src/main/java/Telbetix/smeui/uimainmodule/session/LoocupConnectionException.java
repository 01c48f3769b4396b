package Telbetix.smeui.uimainmodule.session;

/**
 * A session could not connect to its server (LoocupSession.connect); the net server's failure is
 * the cause.
 */
public class LoocupConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoocupConnectionException(String aMessage) {
		super(aMessage);
	}

	public LoocupConnectionException(String aMessage, Throwable aCause) {
		super(aMessage, aCause);
	}
}
