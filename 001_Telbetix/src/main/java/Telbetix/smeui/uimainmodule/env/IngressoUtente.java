/*
 * Holds a user-entry code and splits a full decoding string into an environment code and an
 * environment description, recording whether the split worked. A static check tells whether a
 * string has the form of such a code.
 */
package Telbetix.smeui.uimainmodule.env;

public class IngressoUtente {

	public static final String DEFAULT_DEC = "DEFAULT";
	private String codiceIngressoUtente;
	private String decodificaIngressoUtente;
	private String codiceAmbiente;
	private String decodificaAmbiente;
	private boolean isValidIngressoUtente;

	public IngressoUtente(String aCodiceIngressoUtente){
		codiceIngressoUtente = aCodiceIngressoUtente;
	}
	
	public String getCodiceIngressoUtente(){
		return codiceIngressoUtente;
	}
	
	public String getDecodificaIngressoUtente(){
		return decodificaIngressoUtente;
	}
	
	public void setDecodificaIngressoUtente(String aDecodificaCompleta){
		decodificaIngressoUtente = aDecodificaCompleta;
		// The DEFAULT decoding skips splitting: the environment code is empty and the description
		// is the word itself.
		if (DEFAULT_DEC.equals(aDecodificaCompleta)){
			codiceAmbiente = "";
			decodificaAmbiente = aDecodificaCompleta;
			isValidIngressoUtente = true;
		} else {
			try{
				// The first 10 characters, trimmed, become the environment code and the rest the
				// description. A string shorter than 10 characters, or null, throws and ends in
				// the catch, e.g. "ABC" marks the entry invalid.
				codiceAmbiente = aDecodificaCompleta.substring(0, 10).trim();
				decodificaAmbiente = aDecodificaCompleta.substring(10).trim();
				isValidIngressoUtente = true;
			} catch (Exception e){
				// On failure the environment fields keep whatever values they held before.
				isValidIngressoUtente = false;
			}
		}
	}

	public String getCodiceAmbiente(){
		return codiceAmbiente;
	}
	
	public String getDecodificaAmbiente(){
		return decodificaAmbiente;
	}

	public boolean isValidIngressoUtente() {
		return isValidIngressoUtente;
	}

	public static boolean isIngressoUtente(String aEnvCode){
		// Only exactly four digits match, e.g. "0123" is true and "123A" is false; null returns
		// false.
		return aEnvCode != null && aEnvCode.matches("[0-9]{4}");
	}
}
