package Telbetix.smeui.uiutilities.json;

import java.io.IOException;

/**
 * Interface da utilizzare per riutilizzare la json cambiando solo l'implementazione del toJSON nella classe.
 * 
 *
 */
public interface JSONableInterface {
	
	/**
	 * Converte l'oggetto in una stringa json. Da implementare nella classe che implementa JSONableInterface.
	 * 
	 * @return La stringa json.
	 * @throws IOException Errore di conversione.
	 */
	public String toJSON() throws IOException;

}
