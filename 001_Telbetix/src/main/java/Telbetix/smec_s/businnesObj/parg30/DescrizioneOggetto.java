package Telbetix.smec_s.businnesObj.parg30;

/**
 * Descrizione di un oggetto del parg30.
 */
public class DescrizioneOggetto {
  // Dati membro.
  String iDescrizione = null;
  /**
   * Same as CampoParG30 without the flag and the value.
   */
  String iTipo = null;
  String iParametro = null;
  int iLunghezzaRisposta = 0;
  String iDecimaliRisposta = null;
  String iObbligatorio = null;

  /**
   * Costruttore della classe.
   * @param	aParg30BO	Business Object con i dati letti.
   */
  public DescrizioneOggetto(Parg30BO aParg30BO) {
    // Ricava le informazioni dal Business Object.
    try {
      // Read errors are ignored. Fields read before a failure keep their values, and the rest stay
      // null or 0.
      iDescrizione = aParg30BO.getDescrizione();
      iTipo = aParg30BO.getTipo();
      iParametro = aParg30BO.getParametro();
      iLunghezzaRisposta = aParg30BO.getLunghezzaRisposta();
      iDecimaliRisposta = aParg30BO.getDecimaliRisposta();
      iObbligatorio = aParg30BO.getObbligatorio();
    } catch (Exception exc) { }
  }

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
   * Leggi il numero di decimali della risposta.
   * @return	Numero di decimali della risposta.
   */
  public String getDecimaliRisposta() { return iDecimaliRisposta; }

  /**
   * Leggi lo stato di obbligatorieta'.
   * @return	Stato di obbligatorieta'.
   */
  public String getObbligatorio() { return iObbligatorio; }

}
