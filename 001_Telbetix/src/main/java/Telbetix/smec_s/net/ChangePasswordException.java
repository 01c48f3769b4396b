package Telbetix.smec_s.net;

/**
 * Raised by AbstractNetServer.changeUserPassword when the server refuses the new password.
 */
public class ChangePasswordException extends Exception {

	private static final long serialVersionUID = 1L;

	public ChangePasswordException(String aMessage) {
		super(aMessage);
	}

	public ChangePasswordException(Exception aCause) {
		super(aCause == null ? null : aCause.getMessage(), aCause);
	}
}
