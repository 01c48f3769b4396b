package Telbetix.smeui.uimainmodule.variables;

/**
 * Variabile di sessione: codice, descrizione, valore e l'oggetto (tipo e parametro) del valore.
 */
public class UIVariable
{
  private String iCodVariabile;
  private String iDescrizione;
  private String iTipoValore;
  private String iParametroValore;
  private String iValore;
  /** Chi ha definito la variabile (es. WIN per quelle lette dal sistema). */
  private String iOrigine;

  public UIVariable(String aCodVariabile)
  {
    this(aCodVariabile, "", "", "", "");
  }

  public UIVariable(String aCodVariabile, String aDescrizione, String aValore)
  {
    this(aCodVariabile, aDescrizione, "", "", aValore);
  }

  public UIVariable(String aCodVariabile, String aDescrizione, String aValore, String aOrigine)
  {
    this(aCodVariabile, aDescrizione, "", "", aValore);
    iOrigine = aOrigine;
  }

  public UIVariable(String aCodVariabile, String aDescrizione, String aTipoValore, String aParametroValore, String aValore)
  {
    iCodVariabile = aCodVariabile;
    iDescrizione = aDescrizione == null ? "" : aDescrizione;
    iTipoValore = aTipoValore == null ? "" : aTipoValore;
    iParametroValore = aParametroValore == null ? "" : aParametroValore;
    iValore = aValore;
  }

  public String getCodVariabile() { return iCodVariabile; }
  public String getCodice() { return iCodVariabile; }
  public String getDescrizione() { return iDescrizione; }
  public void setDescrizione(String aDescrizione) { iDescrizione = aDescrizione; }
  public String getTipoValore() { return iTipoValore; }
  public String getParametroValore() { return iParametroValore; }
  public String getValore() { return iValore; }
  public void setValore(String aValore) { iValore = aValore; }
  public String getOrigine() { return iOrigine; }

  @Override
  public String toString()
  {
    return iCodVariabile + "=" + iValore;
  }
}
