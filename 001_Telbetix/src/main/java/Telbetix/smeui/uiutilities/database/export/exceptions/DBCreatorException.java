/*
 * Checked exception that the export code raises for JDBC failures, optionally wrapping the
 * underlying cause.
 */
package Telbetix.smeui.uiutilities.database.export.exceptions;

public class DBCreatorException extends Exception {

	public DBCreatorException(String message, Throwable cause) {
		super(message, cause);
	}

	public DBCreatorException(String message) {
		super(message);
	}

	public DBCreatorException() {
	}

	public DBCreatorException(Throwable cause) {
		super(cause);
	}

}
