package Telbetix.smec_s.businnesObj.oggetti;

import Telbetix.smec_s.datiBase.GestoreOggettiTelbeTixListabili;

import java.util.Vector;

/**
 * Builds Oggetto entries that all share the type and parameter given to the constructor.
 */
public class GestoreOggetti extends GestoreOggettiTelbeTixListabili {
  // Dati membro
  String iTipo = null;
  String iParametro = null;

  /**	Costruttore della classe.
   */
  public GestoreOggetti(String aConnectionKey, String aTipo, String aParametro) {
    super(aConnectionKey, aTipo, aParametro);
    iTipo = aTipo;
    iParametro = aParametro;
  }

  /*** Creazione dell'oggetto
   *
   *	 @param	aVector		Vector in cui aggiungere l'elemento.
   *	 @param	aCodice		Codice dell'oggetto.
   *	 @param aDescrizione	Descrizione dell'oggetto.
   */
  @Override
  protected void addElementToVector(Vector aVector, String aCodice, String aDescrizione) {
    // Se ne' il codice ne' la descrizione sono stati letti
    // non viene inserito nessun oggetto
    if (aCodice.length() != 0 || (aDescrizione != null && aDescrizione.length() != 0)) {
      // Se la descrizione non e' stata letta viene inserita
      // una descrizione vuota
      if (aDescrizione == null)
        aDescrizione = "";
        
      // An entry is added only if its code or its description is not empty. A null description
      // becomes "". The code must not be null.
      Oggetto vOggettoTemp = new Oggetto(iTipo, iParametro, aCodice, aDescrizione);
      aVector.addElement(vOggettoTemp);
    }  
  }
}
