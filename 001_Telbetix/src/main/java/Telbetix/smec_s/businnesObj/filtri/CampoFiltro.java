/*
 * Holds one filter field: a field code, the Attributo it refers to, and a string value that stays
 * null until it is passed in or set later.
 */
package Telbetix.smec_s.businnesObj.filtri;

import Telbetix.smec_s.businnesObj.attributi.Attributo;

public class CampoFiltro {
  String iCodiceCampo = null;
  Attributo iAttributo = null;
  String iValore = null;

  public CampoFiltro(String aCodiceCampo, Attributo aAttributo, String aValore) {
    iCodiceCampo = aCodiceCampo;
    iAttributo = aAttributo;
    iValore = aValore;
  }

  /**
   * The value stays null here; Filtro.setValoreCampo is one way it gets filled in afterwards.
   */
  public CampoFiltro(String aCodiceCampo, Attributo aAttributo) {
    iCodiceCampo = aCodiceCampo;
    iAttributo = aAttributo;
  }

  public void setCodiceCampo(String aCodiceCampo) {
    iCodiceCampo = aCodiceCampo;
  }

  public String getCodiceCampo() {
    return iCodiceCampo;
  }

  public void setAttributo(Attributo aAttibuto) {
    iAttributo = aAttibuto;
  }

  public Attributo getAttributo() {
    return iAttributo;
  }

  public void setValore(String aValore) {
    iValore = aValore;
  }

  public String getValore() {
    return iValore;
  }
}
