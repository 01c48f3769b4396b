package Telbetix.smec_s.businnesObj.parametri;

import Telbetix.smec_s.datiBase.GestoreOggettiTelbeTixListabili;

import java.util.Vector;

/**
 * Builds Parametro entries for one object type. The list is always read under type "OG".
 */
public class GestoreParametri extends GestoreOggettiTelbeTixListabili {
  // Dati membro
  protected String iTipo;
  /**
   * Costruttore della classe.
   */
  public GestoreParametri(String aConnectionKey, String aTipo) {
    super(aConnectionKey, "OG", aTipo);
    iTipo = aTipo;
  }

  /**
   * Creazione dell'oggetto
   *
   * @param aVector   Vector in cui aggiungere l'elemento.
   * @param aCodice   Codice dell'oggetto.
   * @param aDescrizione  Descrizione dell'oggetto.
   */
  @Override
  protected void addElementToVector(Vector aVector, String aCodice, String aDescrizione) {
    // Se il codice non e' stato letto
    // non viene inserito nessun oggetto
    if (aCodice.length() != 0) {
      // Se la descrizione non e' stata letta viene inserita
      // una descrizione vuota
      if (aDescrizione == null)
        aDescrizione = "";
        
      // Entries with an empty code are skipped. A null description becomes "". The code must not
      // be null.
      Parametro vOggettoTemp = new Parametro(iTipo, aCodice, aDescrizione);
      aVector.addElement(vOggettoTemp);
    }  
  }
}
