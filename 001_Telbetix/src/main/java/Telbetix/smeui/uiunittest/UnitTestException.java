/*
 * Unchecked exception that carries test failures, such as wrapped reflection errors, out of
 * execute.
 */
package Telbetix.smeui.uiunittest;

public class UnitTestException extends RuntimeException {

	public UnitTestException() {
	}

	public UnitTestException(String message, Throwable cause) {
		super(message, cause);
	}

	public UnitTestException(String message) {
		super(message);
	}

	public UnitTestException(Throwable cause) {
		super(cause);
	}
}
