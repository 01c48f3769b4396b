package Telbetix.smec_s.businnesObj.tipi;

import Telbetix.smec_s.datiBase.GestoreOggettiTelbeTixListabili;

import java.util.Vector;

/**
 * Canale richiesta tipi
 */
public class GestoreTipi extends GestoreOggettiTelbeTixListabili
{
  //Costruttore...
  public GestoreTipi(String aConnectionKey)
  {     
    // This is the same "TA" and "*CNTT" pair that every Tipo passes to OggettoTelbeTix.
    super(aConnectionKey, "TA", "*CNTT");      
  }
  
  @Override
  protected void addElementToVector(Vector aVector, String aCodice, String aDescrizione)
  {
    // Empty codes are skipped, and a null description becomes "".
    if (aCodice.length() != 0)
    { 
       if(aDescrizione == null)
        aDescrizione = "";
      Tipo vOggettoTemp = new Tipo(aCodice, aDescrizione);
      aVector.addElement(vOggettoTemp);
    }
  }
}
