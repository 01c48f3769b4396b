/*
 * Checked exception with the standard message and cause constructors and no fields of its own.
 */
package Telbetix.smeui.uiutilities;

public class SezUnsupportedException extends Exception {
	public SezUnsupportedException(String message) {
		super(message);
	}

	public SezUnsupportedException(Throwable cause) {
		super(cause);
	}

	public SezUnsupportedException(String message, Throwable cause) {
		super(message, cause);
	}
}
