/*
 * Java bean carrying a session's environment code, session ID and work ID; the environment
 * defaults to DEFAULT_AMBIENT and the IDs to empty strings.
 */
package Telbetix.smec_s.businnesObj.datses;

/**
 * Java Bean con le informazioni inerenti alla sessione.
 * Per ottenere informazioni consultare le specifiche di DATSES.
 * 
 */
public class Sessione {
	public static final String DEFAULT_AMBIENT = "*DEFAULT";
	private String iAmbiente = DEFAULT_AMBIENT;
	private String iSessionID = "";
	private String iWorkID = "";
	

	public Sessione() {
	}
	
	public Sessione(String aAmbiente, String aID){
		// Goes through setAmbiente so the environment is normalised here too.
		setAmbiente(aAmbiente);
		setSessionID(aID);
	}

	public void setAmbiente( String aAmbiente) {
		// Case-insensitive match, so "*Default" is stored as "*DEFAULT"; a null argument throws
		// NullPointerException.
		if(aAmbiente.equalsIgnoreCase("*default")){
			iAmbiente = DEFAULT_AMBIENT;
		}else{
			iAmbiente = aAmbiente;
		}
	}

	public void setSessionID(String aID) {
		iSessionID = aID;
	}
	
	public void setWorkID(String aWorkID) {
		iWorkID = aWorkID;
	}	

	public String getAmbiente() {
		return iAmbiente;
	}

	public String getSessionID() {
		return iSessionID;
	}
	
	public String getWorkID() {
		return iWorkID;
	}   

	// -- FINE SESSIONE --------------------------------------------------------
}
