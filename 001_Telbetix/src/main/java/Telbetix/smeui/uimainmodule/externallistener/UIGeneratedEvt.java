package Telbetix.smeui.uimainmodule.externallistener;

/**
 * Code and description of an event a listener can generate.
 */
public class UIGeneratedEvt {

	String iCodice;
	String iDescrizione;
	

	public UIGeneratedEvt(String aCodice, String aDescrizione) {
		super();
		this.iCodice = aCodice;
		this.iDescrizione = aDescrizione;
	}
	
	@Override
	public String toString() {
		// Example: code "A1" and description "Test" give "A1-Test".
		return iCodice + "-" + iDescrizione;
	}

	/**
	 * @return the codice
	 */
	public String getCodice() {
		return iCodice;
	}

	/**
	 * @param codice the codice to set
	 */
	public void setCodice(String codice) {
		iCodice = codice;
	}

	/**
	 * @return the descrizione
	 */
	public String getDescrizione() {
		return iDescrizione;
	}

	/**
	 * @param descrizione the descrizione to set
	 */
	public void setDescrizione(String descrizione) {
		iDescrizione = descrizione;
	}
	
	
}
