package Telbetix.smec_s.businnesObj.parg30;

import Telbetix.smec_s.utility.StringUtility;

/**
 * Campo del parg30.
 */
public class CampoParG30 {
  // Dati membro.
  String iFlag = null;
  String iDescrizione = null;
  String iTipo = null;
  String iParametro = null;
  int iLunghezzaRisposta = 0;
  String iDecimaliRisposta = null;
  /**
   * getObbligatorioByBoolean treats "o" in either case as mandatory. The field must not be null
   * when that is called.
   */
  String iObbligatorio = null;
  String iValore = null;

  /**
   * Costruttore della classe.
   * @param	aParg30BO	Business Object con i dati letti.
   */
  public CampoParG30(Parg30BO aParg30BO) {
    // Ricava le informazioni dal Business Object.
    try {
      // Read errors are ignored. Fields read before a failure keep their values, and the rest stay
      // null or 0.
      iFlag = aParg30BO.getFlag();
      iDescrizione = aParg30BO.getDescrizione();
      iTipo = aParg30BO.getTipo();
      iParametro = aParg30BO.getParametro();
      iLunghezzaRisposta = aParg30BO.getLunghezzaRisposta();
      iDecimaliRisposta = aParg30BO.getDecimaliRisposta();
      iObbligatorio = aParg30BO.getObbligatorio();
      iValore = aParg30BO.getCodValore();
    } catch (Exception exc) { }
  }


  /**
   * Leggi il flag.
   * @return	Flag.
   */
  public String getFlag() { return iFlag; }

  /**
   * Leggi la descrizione.
   * @return	Descrizione.
   */
  public String getDescrizione() { return iDescrizione; }

  /**
   * Leggi il tipo.
   * @return	Tipo.
   */
  public String getTipo() { return iTipo; }

  /**
   * Leggi il parametro.
   * @return	Parametro.
   */
  public String getParametro() { return iParametro; }

  /**
   * Leggi la lunghezza della risposta.
   * @return	Lunghezza della risposta.
   */
  public int getLunghezzaRisposta() { return iLunghezzaRisposta;}
  /**
   * Used to merge "+" continuation fields into the previous field, adding their lengths.
   */
  public void setLunghezzaRisposta(int aLen) { iLunghezzaRisposta = aLen;}

  /**
   * Leggi il numero di decimali della risposta.
   * @return	Numero di decimali della risposta.
   */
  public String getDecimaliRisposta() { return iDecimaliRisposta; }

  /**
   * Leggi lo stato di obbligatorieta'.
   * @return	Stato di obbligatorieta'.
   */
  public String getObbligatorio() { return iObbligatorio; }

  /**
   * Leggi lo stato di obbligatorieta' come boolean.
   * Restituisce true se il campo e' obbligatorio.
   * @return	True se il campo e' obbligatorio.
   */
  public boolean getObbligatorioByBoolean() {
    // Restituisce true se obbligatorio.
    if (iObbligatorio.equalsIgnoreCase("o")) return true;
    else return false;
  }

  /**
   * Leggi il valore.
   * @return	Valore.
   */
  public String getValore() { return iValore; }

  /**
   * Imposta il valore.
   * @param aValue Valore da impostare.
   */
  public void setValore(String aValue) { iValore = aValue; }
  
  /**
   * Verifica se il campo e' numero o stringa
   * @return	true se e' un numero,false se e' una stringa
   */
  public boolean isNumeric() { 
	  // A field counts as numeric only when it has a non-empty decimals value. Decimals "0" is
	  // still numeric.
	  boolean vResult = true; 
	  if (iDecimaliRisposta == null || StringUtility.isEmptyString(iDecimaliRisposta)) { 
		  vResult = false; 
	  }
	  return vResult; }

}
