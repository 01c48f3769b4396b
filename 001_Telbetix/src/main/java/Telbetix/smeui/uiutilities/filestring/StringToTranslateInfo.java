package Telbetix.smeui.uiutilities.filestring;

/**
 * Viene usata per memorizzare le informazioni delle stringhe che i file possono contenere.
 *
 */

public class StringToTranslateInfo {

	/**
	 * The constructor is package-private, so only classes in this package can create instances.
	 */
	StringToTranslateInfo(String value) {
		
	}
	
	
}
