/*
 * A plain holder for a user's profile strings and an authorization flag. Each value is set and
 * read through its own accessor, with no validation or copying.
 */
package Telbetix.smeww.IncFilter;

public class UserInfo {
	protected  String iUtente = null;
	protected String iGruppo = null;
	protected String iLingua = null;
	protected String iRagioneSociale = null;
	protected String iStato = null;
	protected String iTipoOggetto = null;
	protected String iParametroOggetto = null;
	protected String iCodiceOggetto = null;
	protected String iPaginaDefault = null;
	/**
	 * Stays false until setUtenteAutorizzato(true) is called, so a fresh instance reports an
	 * unauthorized user.
	 */
	protected boolean iUtenteAutorizzato = false;

	public void setUtente(String aUtente) {
		iUtente = aUtente;
	}
    public void setUtenteAutorizzato(boolean aAut) {
		iUtenteAutorizzato = aAut;
	}
	public void setGruppo(String aGruppo) {
		iGruppo = aGruppo;
	}
	public void setRagioneSociale(String aRagioneSociale) {
		iRagioneSociale = aRagioneSociale;
	}
	public void setStato(String aStato) {
		iStato = aStato;
	}
	public void setTipoOggetto(String aTipoOggetto) {
		iTipoOggetto = aTipoOggetto;
	}
	public void setParametroOggetto(String aParametroOggetto) {
		iParametroOggetto = aParametroOggetto;
	}
	public void setCodiceOggetto(String aCodiceOggetto) {
		iCodiceOggetto = aCodiceOggetto;
	}
	public void setPaginaDefault(String aPaginaDefault) {
		iPaginaDefault = aPaginaDefault;
	}
	public String getUtente() {
		return iUtente;
	}
	
    public void setLingua(String aLingua) {
		iLingua = aLingua;
	}
		
	public String getGruppo() {
    	return iGruppo;
    }
    	
    public String getLingua() {
    	return iLingua;
    }
    	
    public String getRagioneSociale() {
    	return iRagioneSociale;
    }
    	
    public String getStato() {
    	return iStato;
    }
    	
    public String getTipoOggetto() {
    	return iTipoOggetto;
    }	

	public String getParametroOggetto() {
    		return iParametroOggetto;
	}
    	

	public String getCodiceOggetto() {
    		return iCodiceOggetto;
	}
    	

	public String getPaginaDefault() {
    		return iPaginaDefault;
	}
	public boolean isUtenteAutorizzato() {
    		return this.iUtenteAutorizzato;
	}

    /**
     * Each label directly follows the previous value with no separator. For example, user "abc"
     * and company "X" give "Utente = abcDecodifica = XGruppo = ...", and unset fields print as
     * "null". The company name appears under the label "Decodifica", and the authorization flag is
     * not included.
     */
    public String toString() {    	
        return "Utente = " + getUtente() + "Decodifica = " + getRagioneSociale() + "Gruppo = " +  getGruppo() +
        		"Lingua = " + getLingua() + "Stato = " + getStato() + "TipoOggetto = " + 
        		getTipoOggetto() + "ParametroOggetto = " + getParametroOggetto() + 
        		"CodiceOggetto = " + getCodiceOggetto() + "PaginaDefault = " + getPaginaDefault();    	
    }


}
