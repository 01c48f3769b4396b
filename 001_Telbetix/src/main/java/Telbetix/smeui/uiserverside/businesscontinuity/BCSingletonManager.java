package Telbetix.smeui.uiserverside.businesscontinuity;

/**
 * Dati di business continuity condivisi dal client
 */
public class BCSingletonManager {

	/**
	 * Codice con cui il client si e' registrato al server: se valorizzato, una nuova connessione
	 * (anche verso il server di backup) usa lo stesso codice
	 */
	public static String BC_CLIENT_CODE = null;
}
