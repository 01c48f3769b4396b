package Telbetix.smeres;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * classe per la gestione delle risorse per le lavorazioni in SmeWeb
 *
 */
public class ResourceWebUp {

	/**
	 * Holds only the bundle most recently loaded; every getMsg(String) call overwrites it.
	 */
	private static ResourceBundle iRisorse = null;
	

	/* 
	 il costruttore e' private: si accede solo tramite i metodi statici
	 */

	private ResourceWebUp() {
		iRisorse = ResourceBundle.getBundle("Telbetix.smeres.resources.WebUpMsg", Locale.getDefault());
	}

	/** recupero della stringa corrispondente al messaggio
	 * @param aKey e' la chiave associata al messaggio che si vuole recuperare
	 */
	public static String getMsg(String aKey) {
		// The bundle is resolved on every call, so a change of the default Locale takes effect. An
		// unknown key throws MissingResourceException.
		iRisorse = ResourceBundle.getBundle("Telbetix.smeres.resources.WebUpMsg", Locale.getDefault());
		return(iRisorse.getString(aKey));
	}

	/** recupero della stringa corrispondente al messaggio
	 * @param aKey e' la chiave associata al messaggio che si vuole recuperare
	 * @param aLanguage e' il codice lingua Telbetix da utilizzare per l'individuazione
	 *        della tupla corretta del messaggio da recuperare
	 * @param aCountry e' il codice paese Telbetix da utilizzare per l'individuazione
	 *        della tupla corretta del messaggio da recuperare
	 */
	public static String getMsg(String aKey, String aLanguage, String aCountry) {
		// Unknown Telbetix codes come back as "", and the bundle lookup then falls back to the
		// default locale and the base bundle.
		String vLangCode = LangCodeConversion.getIsoLangCode(aLanguage);
		String vCountryCode = LangCodeConversion.getIsoCountryCodeTwoChar(aCountry);
		Locale vLocale = new Locale(vLangCode.toUpperCase(), vCountryCode.toLowerCase());

		ResourceBundle vRisorse = ResourceBundle.getBundle("Telbetix.smeres.resources.WebUpMsg", vLocale);
		return(vRisorse.getString(aKey));
	}



}
