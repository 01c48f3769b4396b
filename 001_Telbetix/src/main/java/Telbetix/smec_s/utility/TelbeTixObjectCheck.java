/*
 * Holds the outcome of a validity check: a validity flag, an error message, and two free strings
 * named dec and code, each set and read through its own accessor.
 */
package Telbetix.smec_s.utility;

/**
 * 
 *	Questa classe la utilizzo per verificare se l'oggetto è valido o meno.<br>
 */
public class TelbeTixObjectCheck {

	private Boolean isValidObject = null;
	private String errorMessage = null;
	private String dec = null;
	private String code = null;
	/**
	 * A flag that was never set reads as false, so a fresh object counts as invalid until
	 * setValidObject(true) is called.
	 */
	public Boolean isValidObject() {		return isValidObject == null ? new Boolean(false) : isValidObject;	}
	public void setValidObject(Boolean isValidObject) { this.isValidObject = isValidObject;	}
	public String getErrorMessage() { return errorMessage;	}
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public String getDec() { return dec; }
	public void setDec(String dec) { this.dec = dec; }
	public void setCode(String code) { this.code = code; }
	public String getCode() { return code; }

}
