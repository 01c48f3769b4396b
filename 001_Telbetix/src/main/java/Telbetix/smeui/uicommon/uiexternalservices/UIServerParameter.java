package Telbetix.smeui.uicommon.uiexternalservices;

import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

/**
 * 
 * Modella un parametro di connessione per i server esterni
 * 
*/

public class UIServerParameter {

	/**
	 * casi particolari di parametri:
	 */
  /** Simula una risposta xml invece di effettuare la chiamata al webService */
  public static final String TEST_XML = "TESTXML";
  
  //-------------------------------------------------------------------------/
	//                    P R O P R I E T A'                                   /
	//-------------------------------------------------------------------------/
	/**
	 * Codice del parametro
	 */
	private String iCode = null;
	/**
	 * Descrizione del parametro
	 */
	private String iDescription = null;
	/**
	 * Valore del parametro
	 */
	private String iValue = null;
	
	/**
   * Parametro obbligatorio per la connessione al server?
   */
	private boolean iMandatory = false;
	
	/**
   * Default value
   */
  private String iDefaultValue = null;
  
	//-------------------------------------------------------------------------/
	//                        M E T O D I                                      /
	//-------------------------------------------------------------------------/
	
	public UIServerParameter(String aCode, String aDescription, boolean aMandatory) {
		iCode = aCode;
		iDescription = aDescription;
		// The value starts as "" rather than null, so getValue does not fall back to the default
		// for parameters built this way.
		iValue = "";
		iMandatory = aMandatory;
	}
	
  public UIServerParameter(String aCode, String aDescription, boolean aMandatory, String aDefaultValue) {
    iCode = aCode;
    iDescription = aDescription;
    // The default is resolved once here, and the value and the default both hold the resolved
    // text.
    iValue = UIVariableManager.resolveVariables(aDefaultValue);
    iMandatory = aMandatory;
    iDefaultValue = iValue;
  }

	/**
	 * @return codice del parametro
	 */
	public String getCode() {
		return iCode;
	}
	public void setCode(String aCode) {
    iCode = aCode;
  }

	/**
	 * @return descrizione del parametro
	 */
	public String getDescrizione() {
		return iDescription;
	}
	
	/**
   * @return true se il parametro è obbligatorio 
   */
  public boolean isMandatory() {
    return iMandatory;
  }

  public void setMandatory(boolean aMandatory) {
    iMandatory = aMandatory;
  }

	/**
	 * @return valore del parametro indicato
	 */
	public String getValue() {
	  String vValue = iValue;
	  // The default applies only when the value is null, not when it is empty. setValue(null)
	  // therefore restores the default.
	  if(vValue == null) {
	    vValue = iDefaultValue;
	  }
	  if(vValue != null){
	    // Resolution happens again on every read, so variables in a value passed to setValue are
	    // resolved when it is read.
	    vValue = UIVariableManager.resolveVariables(vValue);
	  }
		return vValue;
	}
  public void setValue(String aValue) {
    iValue = aValue;
  }
}
