package Telbetix.smeres;

/** 
 * 
 * classe che racchiude le conversioni dei codici 
 * utilizzati da Telbetix e i codici adottati dagli standard internazionali ISO. 
 *
 * ISO country code (two and three letter, and 3-digit)
 * TelbeTix Country Code
 * 
 * ogni tupla paese ha 4 elementi:<br>
 * il primo corrisponde al codice inteso da Telbetix, gli altri corrispondono ai
 * codici ISO2, ISO3 e ISO numerico<br>
 */

public class LangCodeConversion {

	/**
	 * Each row holds a Telbetix language code and its ISO two-letter code. Several Telbetix codes share
	 * one ISO code, so the reverse lookup returns the first row: "IT" gives "ITA" and "EN" gives
	 * "ENG".
	 */
	private static final String[][] iLangCode = {
		                                              {"ITA","IT"},  //0
		                                              {"ENG","EN"},  //1
		                                              {"ESP","ES"},  //2
		                                              {"£01","IT"},  //3
		                                              {"CSY","CS"},  //4
		                                              {"DEU","DE"},  //5
		                                              {"EN£","EN"},  //6
		                                              {"FRA","FR"}};  //7
	
	/**
	 * Must equal the number of rows in iLangCode. A larger value throws
	 * ArrayIndexOutOfBoundsException, and a smaller one hides the last rows.
	 */
	private static final int LANG_NUMBER = 8;
	
	//----------------------------------------------------------
	public static final int TELBETIX    = 0;
	/**
	 * Column indexes into iCountryCode; iLangCode has only the TELBETIX and ISO2 columns.
	 */
	public static final int ISO2     = 1;
	public static final int ISO3     = 2;
	public static final int ISONUM   = 3;
	
	/**
	 * Must equal the number of rows in iCountryCode, which is currently 20.
	 */
	public static final int COUNTRY_NUMBER = 20; 
		
	
	/**  getter per il codice lingua ISO
	 * @param  aTelbetixLangCode codice lingua che si vuole ottenere nel formato ISO
	 * @return   codice lingua ISO richiesto
	 */
	public static String getIsoLangCode(String aTelbetixLangCode) {
		// The comparison ignores case and returns the first match. A null or unknown code never
		// matches and gives "".
		for (int i=0; i<LANG_NUMBER; i++) {
			if (iLangCode[i][TELBETIX].equalsIgnoreCase(aTelbetixLangCode)) {
				return iLangCode[i][ISO2];
			}
		}
		return "";
	}
	
	
	/**  getter per il codice lingua Telbetix
	 * @param  aIsoLangCode codice lingua che si vuole ottenere nel formato Telbetix
	 * @return   codice lingua Telbetix richiesto
	 */
	public static String getTelbetixLangCode(String aIsoLangCode) {
		for (int i=0; i<LANG_NUMBER; i++) {
			if (iLangCode[i][ISO2].equalsIgnoreCase(aIsoLangCode)) {
				return iLangCode[i][0];
			}
		}
		return "";
	}
	 
	
	/**  getter per il codice di paese ISO doppio carattere
	 * @param  aTelbetixCountryCode codice del paese che si vuole ottenere nel formato ISO
	 * @return   codice paese ISO richiesto
	 */
	public static String getIsoCountryCodeTwoChar(String aTelbetixCountryCode) {
		return getCountryCode(aTelbetixCountryCode, ISO2);
	}
	

	/**  getter per il codice di paese ISO tre caratteri
	 * @param  aTelbetixCountryCode codice del paese che si vuole ottenere nel formato ISO
	 * @return   codice paese ISO richiesto
	 */
	public static String getIsoCountryCodeTreeChar(String aTelbetixCountryCode) {
		return getCountryCode(aTelbetixCountryCode, ISO3);
	}
	
	
	/**  getter per il codice di paese ISO numerico
	 * @param  aTelbetixCountryCode codice del paese che si vuole ottenere nel formato ISO
	 * @return   codice paese ISO richiesto
	 */
	public static String getIsoCountryNumberCode(String aTelbetixCountryCode) {
		return getCountryCode(aTelbetixCountryCode, ISONUM);
	}
	
	

	/**
	 * aCountryCodeType must be one of TELBETIX, ISO2, ISO3 or ISONUM. Any larger index throws. An
	 * unknown or null code gives "".
	 */
	private static String getCountryCode(String aTelbetixCountryCode, int aCountryCodeType) {
		for (int i=0; i<COUNTRY_NUMBER; i++) {
			if (iCountryCode[i][TELBETIX].equalsIgnoreCase(aTelbetixCountryCode)) {
				return iCountryCode[i][aCountryCodeType];
			}
		}
		return "";
	}
	
	

	/**
	 * Declaring this after the methods is fine, because it is only read when a method runs, after
	 * class initialisation. Columns are the Telbetix code, ISO 3166 alpha-2, alpha-3 and numeric.
	 * Numeric codes are Strings to keep leading zeros, as in "040". Both "IT" and "ITA" map to
	 * Italy.
	 */
	private static final String[][] iCountryCode = {
	                          {"A","AT","AUT","040"  },
	                          {"AUS","AU","AUS","036"},
									{"BEL","BE","BEL","056"},
									{"CRO","HR","HRV","191"},
									{"DAN","DK","DNK","208"},
									{"EGY","EG","EGY","818"},
									{"FRA","FR","FRA","250"},
									{"GER","DE","DEU","276"},
									{"GIA","JP","JPN","392"},
									{"GRE","GR","GRC","300"},
									{"IT","IT","ITA","380"  },
									{"ITA","IT","ITA","380"},
									{"MAR","MA","MAR","504"},
									{"NOR","NO","NOR","578"},
									{"OLA","NL","NLD","528"},
									{"SLO","SI","SVN","705"},
									{"SPA","ES","ESP","724"},
									{"SVE","SE","SWE","752"},
									{"SVI","CH","CHE","756"},
									{"USA","US","USA","840"}
									
	                          };
	
	
	

}
