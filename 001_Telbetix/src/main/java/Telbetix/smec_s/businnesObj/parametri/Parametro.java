package Telbetix.smec_s.businnesObj.parametri;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;

/**
 * A parameter is always stored as type "OG". The type passed in goes to the parent's parameter
 * slot.
 */
public class Parametro extends OggettoTelbeTix {

  // Tipo oggetto
  String iTipo = null;

  public Parametro(String aTipo, String aCodice, String aDescrizione) {
    // Tutti i parametri sono OG
    super("OG", aTipo, aCodice, aDescrizione, true);

    // Memorizzo il tipo oggetto
    iTipo = aTipo;

    // Per gli oggetti base l'immagine viene calcolata con il codice
    if (aTipo.equals("OG"))
      setImmagine("./objImage/"+aCodice+".gif");
      
    else { // Tutti gli altri con il tipo
      // Images other than "OG" are looked up by type+code first, then by type alone.
      setImmagine("./objImage/"+aTipo+aCodice+".gif");
      // Se l'immagine non e' stata assegnata prende l'immagine standard per il tipo.
      if (iImmagine == iImmagineStandard) setImmagine("./objImage/"+aTipo+".gif");
        
    }
    
  }

  /*** Imposta il tipo dell'oggetto
   *
   *	 @param aTipo Tipo dell'oggetto.
   */
  @Override
  public void setTipo(String aTipo) {
    // These accessors hold the type passed to the constructor, not the "OG" given to the parent.
    iTipo = aTipo;
  }

  /*** Leggi il tipo dell'oggetto
	 */
  @Override
  public String getTipo() {
    return iTipo;
  }


  /* (non-Javadoc)
   * @see Telbetix.smec_s.datiBase.OggettoTelbeTix#getSubtipoOggetto()
   */
  @Override
  public int getSubtipoOggetto() {
    // Subtype 2 marks a parameter. Oggetto uses 3.
    return 2;
  }
}
