package Telbetix.smeui.uiutilities.filestring;

/**
 * Servizio delle stringhe da tradurre nei file: tipi di parola da escludere (stop word)
 */
public class UIFileStringManagerService {

	/** Tipo di stop word di una stringa */
	public enum STOPWORD {
		NONE, WORD, PHRASE
	}
}
