/*
 * Holds a named filter whose fields are CampoFiltro entries in a Hashtable keyed by Integer
 * position. GestoreFiltri.leggiFiltro fills that table with keys 0, 1, 2 and so on. Each indexed
 * accessor looks up the position and returns null, or does nothing, when no entry is stored there.
 */
package Telbetix.smec_s.businnesObj.filtri;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.datiBase.OggettoNonTipizzato;

import java.util.Hashtable;

public class Filtro extends OggettoNonTipizzato {
  public static final int NUM_MAX_FILTERS = 50;
  public static final int LEN_FILTER_FIELD = 15;
  String iCodice = null;
  //Hashtable di "CampoFiltro" indicizzata dal numero campo del filtro (Integer)
  Hashtable iListaCampi = null;

  /**
   * The superclass gets the code plus a label built from it, so "F1" becomes "Filtro F1". The
   * table is stored as given, so later changes to it by the caller show through here.
   */
  public Filtro(String aCodice, Hashtable aListaCampi) {
    super(aCodice, "Filtro "+aCodice);
    this.iCodice = aCodice;
    this.iListaCampi = aListaCampi;
  }

  /**
   * Leaves the field table null, so the indexed accessors and contaCampiFiltro need a table before
   * they can be used.
   */
  public Filtro(String aCodice) {
    this(aCodice, null);
  }

  @Override
  public void setCodice(String aCodice) {
    this.iCodice = aCodice;
  }

  @Override
  public String getCodice() {
    return iCodice;
  }

  public Hashtable getListaCampi() {
    return iListaCampi;
  }

  public String getCodiceCampo(int aIndex) {
    CampoFiltro vTemp = (CampoFiltro)iListaCampi.get(new Integer(aIndex));
    if (vTemp != null)
      return vTemp.getCodiceCampo();
    else
      return null;
  }

  public String getValoreCampo(int aIndex) {
    CampoFiltro vTemp = (CampoFiltro)iListaCampi.get(new Integer(aIndex));
    if (vTemp != null)
      return vTemp.getValore();
    else
      return null;
  }

  /**
   * An index with no entry is ignored without notice, so callers cannot tell whether the value was
   * stored.
   */
  public void setValoreCampo(int aIndex, String aValue) {
    CampoFiltro vTemp = (CampoFiltro)iListaCampi.get(new Integer(aIndex));
    if (vTemp != null)
      vTemp.setValore(aValue);
  }

  public Attributo getAttributoCampo(int aIndex) {
    CampoFiltro vTemp = (CampoFiltro)iListaCampi.get(new Integer(aIndex));
    if (vTemp != null)
      return vTemp.getAttributo();
    else
      return null;
  }

  /**
   * Counts the stored entries, which is not necessarily the highest index plus one if keys were
   * put in with gaps.
   */
  public int contaCampiFiltro() {
    return iListaCampi.size();
  }

  @Override
  public int getSubtipoOggetto() {
    // Reports subtype 17, which differs from the 16 used by DistintaTemp.
    return 17;
  }

}
