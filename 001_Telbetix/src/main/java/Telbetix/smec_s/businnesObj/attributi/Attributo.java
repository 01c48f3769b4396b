/*
 * Holds one attribute as a plain value object: the inherited code and description plus eleven
 * string fields, either copied from an AttributiBO reply or set one at a time. The superclass is
 * given the fixed type "OA" and the parent type and parameter joined into one string, so "CL" and
 * "01" become the parameter "CL01".
 */
package Telbetix.smec_s.businnesObj.attributi;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.StringUtility;

/**
 * 
 * Classe che rappresenta un attributo 
 * 
 * 
 */
public class Attributo extends OggettoTelbeTix {
	String iData = null;
	String iValore = null;
	String iNumAttributo = null;
	String iDataInizioValidita = null;
	String iDataFineValidita = null;
	String iTipoValore = null;
	String iParametroValore = null;
	String iCategoria = null;
	String iLivello = null;
	String iDeviazione = null;
	String iDecodifica = null;
	
	/**
	 * Leaves all eleven fields null. GestoreAttributi uses this constructor for its list entries.
	 */
	public Attributo(String aTipoPadre, String aParametroPadre,String aCodice, String aDescrizione) {
		super("OA", aTipoPadre + aParametroPadre, aCodice, aDescrizione, true);
	}
	
	/**
	 * The code and description come from the arguments, not the BO. Callers in this package pass
	 * the BO's Codice and Intestazione.
	 */
	public Attributo(String aTipoPadre, String aParametroPadre, String aCodice, String aDescrizione, AttributiBO aBO) {
		this(aTipoPadre, aParametroPadre, aCodice, aDescrizione);
		
		// If any getter throws, the exception is swallowed, and every field not yet read stays
		// null.
		try {
			iData = aBO.getData();
			iNumAttributo = aBO.getNumAttributo();
			iDataInizioValidita = aBO.getDataInizioValidita();
			iDataFineValidita = aBO.getDataFineValidita();
			iTipoValore = aBO.getTipo();
			iParametroValore = aBO.getParametro();
			iCategoria = aBO.getCategoria();
			iLivello = aBO.getLivello();
			iDeviazione = aBO.getDeviazione();
			iDecodifica = aBO.getDecodifica();	
			
			// The decoded text replaces the raw value only for an attribute with no type. For
			// example, Tipo "" with Decodifica "ROSSO" and Valore "R" gives "ROSSO", while Tipo
			// "N" with Valore "12" gives "12" whatever Decodifica holds.
			if (StringUtility.isEmptyString(iTipoValore)) {
				if(!StringUtility.isEmptyString(iDecodifica)){
					iValore = iDecodifica;
				} else {
					iValore = aBO.getValore();
				}
			} else {
				iValore = aBO.getValore();	
			}
			
		} catch (NetDataFieldException Exc) {}
	}	
	
	public void setData(String aData) {
		iData = aData;
	}
	
	public void setValore(String aValore) {
		iValore = aValore;
	}
	
	public void setNumAttributo(String aNumAttributo) {
		iNumAttributo = aNumAttributo;
	}
	
	public void setDataInizioValidita(String aDataInizioValidita) {
		iDataInizioValidita = aDataInizioValidita;
	}
	
	public void setDataFineValidita(String aDataFineValidita) {
		iDataFineValidita = aDataFineValidita;
	}
	
	public void setTipoValore(String aTipoValore) {
		iTipoValore = aTipoValore;
	}
	
	public void setParametroValore(String aParametroValore) {
		iParametroValore = aParametroValore;
	}
	
	public void setCategoria(String aCategoria) {
		iCategoria = aCategoria;
	}
	
	public void setLivello(String aLivello) {
		iLivello = aLivello;
	}
	
	public void setDeviazione(String aDeviazione) {
		iDeviazione = aDeviazione;
	}
	
	public void setDecodifica(String aDecodifica) {
		iDecodifica = aDecodifica;
	}
	
	public String getData() {
		return iData;
	}	
	
	public String getValore() {
		return iValore;
	}
	
	public String getNumAttributo() {
		return iNumAttributo;
	}
	
	public String getDataInizioValidita() {
		return iDataInizioValidita;
	}	
	
	public String getDataFineValidita() {
		return iDataFineValidita;
	}	
	
	public String getTipoValore() {
		return iTipoValore;
	}	
	
	public String getParametroValore() {
		return iParametroValore;
	}		

	public String getCategoria() {
		return iCategoria;
	}	
	
	public String getLivello() {
		return iLivello;
	}	

	public String getDeviazione() {
		return iDeviazione;
	}		

	public String getDecodifica() {
		return iDecodifica;
	}			
	
	/**
	 * Returns the same fixed subtype for every instance.
	 */
	public int getSubtipoOggetto() {
		return 4;
	}
	
	@Override
	public String toString() {
		// Uses the inherited iCodice field, so code "A1" with description "Colore" prints "A1:
		// Colore".
		return iCodice + ": " + getDescrizione();
	}
	
}
