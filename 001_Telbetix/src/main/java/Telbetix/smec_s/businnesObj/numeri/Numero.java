/*
 * Holds one NUMERI entry. The code and description go to the base type, and the constructor takes
 * the remaining reply fields from the NumeriBO once, at creation. Later replies on the same BO
 * therefore do not change an existing Numero. Each setter replaces one stored value.
 */
package Telbetix.smec_s.businnesObj.numeri;

import Telbetix.smec_s.datiBase.OggettoNonTipizzato;
import Telbetix.smec_s.net.NetDataFieldException;

public class Numero extends OggettoNonTipizzato
{
    
  String iAutorizzazioni = null;
  String iRiclassifica1 = null;
  String iRiclassifica2 = null;
  String iFormula = null;
  Double iValore = null;
  String iSegno = null;
    
  /**
   * The fields are read in order, so if one getter throws, that field and every one after it stay
   * null. iValore already has Segno applied by NumeriBO.getValore, and iSegno keeps the sign as
   * well.
   */
  public Numero(String aCodice, String aDescrizione, NumeriBO aBO)
  {
    super(aCodice, aDescrizione);    
    try
    {      
      iAutorizzazioni = aBO.getAutorizzazioni();
      iRiclassifica1 = aBO.getRiclassifica1();
      iRiclassifica2 = aBO.getRiclassifica2();
      iFormula = aBO.getFormula();
      iValore = aBO.getValore();
      iSegno = aBO.getSegno();
    }  
    catch(NetDataFieldException Exc) {}
  }
  
  public void setAutorizzazioni(String aAutorizzazioni) { iAutorizzazioni = aAutorizzazioni; }
  public String getAutorizzazioni() { return iAutorizzazioni; }
    
  public void setRiclassifica1(String aRiclassifica1) { iRiclassifica1 = aRiclassifica1; }
  public String getRiclassifica1() { return iRiclassifica1; }
    
  public void setRiclassifica2(String aRiclassifica2) { iRiclassifica2 = aRiclassifica2; }
  public String getRiclassifica2() { return iRiclassifica2; }
    
  public void setFormula(String aFormula) { iFormula = aFormula; }
  public String getFormula() { return iFormula; }
    
  public void setValore(Double aValore) { iValore = aValore; }
  public Double getValore() { return iValore; }
    
  public void setSegno(String aSegno) { iSegno = aSegno; }
  public String getSegno() { return iSegno; }
    
  /**
   * Returna il subtipo dell'oggetto
   */
  public int getSubtipoOggetto()
  {
    return 5;
  }
    
}
