package Telbetix.smeui.uiutilities.contacts;

/**
 * Errore nell'elaborazione dei contatti (lettura, mappatura o scrittura)
 */
public class ProcessException extends Exception {

	private static final long serialVersionUID = 1L;

	public ProcessException(String aMessage) {
		super(aMessage);
	}

	public ProcessException(Throwable aCause) {
		super(aCause);
	}
}
