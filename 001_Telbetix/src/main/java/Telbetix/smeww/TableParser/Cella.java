/*
 * Holds the display settings of one table cell. Most of them are decoded from a positional string
 * of one-character codes that CostantiHtml turns into HTML values; code, description, type and
 * parameter are set one at a time. ereditaProprieta can fill the settings the string leaves null
 * from the owning Colonna, touching only null fields, so the cell's own values win. getNumCol,
 * getNumRow and getDescrizione fall back to 1 or a non-breaking space when nothing usable was set.
 */
package Telbetix.smeww.TableParser;

import Telbetix.smec_s.utility.StringUtility;

class Cella {
  String iColoreTesto = null;
  String iColoreSfondo = null;
  String iFontFace = null;
  String iFontSize = null;
  String iProprietaFont = null;
  String iAllinVert = null;
  String iAllinOrizz = null;
  String iRighe = null;
  String iColonne = null;
  String iObjView = null;
  String iCodiceRicerca = null;
  String iDescrizione = null;
  String iSizeNewBrowser = null;
  String iColoreSfondo2 = null;
  String iTipo = null;
  String iParametro = null;
  /**
   * Returned by getDescrizione when neither description nor code holds text, so an empty cell
   * yields a non-breaking space instead of null.
   */
  public static final String BLANK_SPACE="&nbsp;";
  String iCodice =null;
  String iFormattazione = null;
  /**
   * Length of the positional string: index 0 background colour, 1 text colour, 2 font face, 3 font
   * size, 4 font property, 5 horizontal alignment, 6 vertical alignment, 7 columns, 8 rows, 9 view
   * object, 10 browser size.
   */
  public final static int NUM_PARAM_FISSI=11;
  /**
   * Eleven dashes. Passed whole, it leaves every field untouched; shorter strings are padded from
   * it.
   */
  public final static String DEFAULT_PARAM_FIXED = "-----------";
  String iWebKey = null;

  public Cella(String aWebKey) {
    iWebKey = aWebKey;
  }

  /**
   * Overwrites each decoded field, including any value already inherited from a column. A null or
   * all-dash string changes nothing, while an empty string is padded to eleven dashes and still
   * parsed. Characters past index 10 are ignored.
   */
  public void setFixedParams(String aElencoValori) {
    if (aElencoValori==null)
      return;

    if (aElencoValori.equals(DEFAULT_PARAM_FIXED))
      return;

    // For example, "AB" (length 2) gets substring(2) of the default, nine dashes, making eleven
    // characters so every substring below stays in range.
    if (aElencoValori.length() < NUM_PARAM_FISSI) {
      String vTemp = DEFAULT_PARAM_FIXED;

      aElencoValori += vTemp.substring(aElencoValori.length());
    }

    iColoreSfondo = CostantiHtml.getHtmlColor(aElencoValori.substring(0,1), iWebKey);
    iColoreTesto = CostantiHtml.getHtmlColor(aElencoValori.substring(1,2), iWebKey);
    iFontFace = CostantiHtml.getHtmlFontFace(aElencoValori.substring(2,3));
    iFontSize = CostantiHtml.getHtmlSize(aElencoValori.substring(3,4));
    // Kept as the raw character, which isFontModified compares with "-".
    iProprietaFont = aElencoValori.substring(4,5);
    // Vertical alignment comes from index 6 and horizontal from index 5, though they are assigned
    // in the opposite order.
    iAllinVert = CostantiHtml.getHtmlVertAlign(aElencoValori.substring(6,7));
    iAllinOrizz = CostantiHtml.getHtmlAlign(aElencoValori.substring(5,6));
    iColonne = CostantiHtml.getHtmlSize(aElencoValori.substring(7,8));
    iRighe = CostantiHtml.getHtmlSize(aElencoValori.substring(8,9));
    iObjView = aElencoValori.substring(9,10);
    iSizeNewBrowser = CostantiHtml.getHtmlBrowserSize(aElencoValori.substring(10,11));
  }

  /**
   * Same decoding as setFixedParams; the web key is stored first because the colour lookups need
   * it.
   */
  public Cella(String aElencoValori, String aWebKey) {
    iWebKey = aWebKey;
    if (aElencoValori==null)
      return;

    if (aElencoValori.equals(DEFAULT_PARAM_FIXED))
      return;

    if (aElencoValori.length() < NUM_PARAM_FISSI) {
      String vTemp = DEFAULT_PARAM_FIXED;

      aElencoValori += vTemp.substring(aElencoValori.length());
    }

    iColoreSfondo = CostantiHtml.getHtmlColor(aElencoValori.substring(0,1), iWebKey);
    iColoreTesto = CostantiHtml.getHtmlColor(aElencoValori.substring(1,2), iWebKey);
    iFontFace = CostantiHtml.getHtmlFontFace(aElencoValori.substring(2,3));
    iFontSize = CostantiHtml.getHtmlSize(aElencoValori.substring(3,4));
    iProprietaFont = aElencoValori.substring(4,5);
    iAllinVert = CostantiHtml.getHtmlVertAlign(aElencoValori.substring(6,7));
    iAllinOrizz = CostantiHtml.getHtmlAlign(aElencoValori.substring(5,6));
    iColonne = CostantiHtml.getHtmlSize(aElencoValori.substring(7,8));
    iRighe = CostantiHtml.getHtmlSize(aElencoValori.substring(8,9));
    iObjView = aElencoValori.substring(9,10);
    iSizeNewBrowser = CostantiHtml.getHtmlBrowserSize(aElencoValori.substring(10,11));
  }

  /**
   * Keeps the previous code when the argument is null, empty or only whitespace; otherwise stores
   * it trimmed.
   */
  public void setCodice(String aString) {
    if (aString==null || StringUtility.isEmptyString(aString))
      return;

    aString = aString.trim();
    if (aString.length()==0)
      return;

    iCodice = aString;
  }
  public String getCodice() {
    return iCodice;
  }

  public String getColonne(){
    return iColonne;
  }
  public String getRighe(){
    return iRighe;
  }
  public String getColoreTesto() {
    return iColoreTesto;
  }
  public String getColoreSfondo() {
    return iColoreSfondo;
  }
  public String getColoreSfondo2() {
    return iColoreSfondo2;
  }
  public void setColoreSfondo(String aColore) {
    if (aColore==null)
      return;

    iColoreSfondo = aColore;
  }
  public void setColoreTesto(String aColore) {
    if (aColore==null)
      return;

    iColoreTesto= aColore;
  }
  public void setFormattazione(String aString){
    iFormattazione = aString;
  }
  public String getFormattazione(){
    return iFormattazione;
  }
  public void setTipo(String aString){
    iTipo = aString;
  }
  public String getTipo(){
    return iTipo;
  }
  public void setParametro(String aString){
    iParametro = aString;
  }
  public String getParametro() {
    return iParametro;
  }
  public String getAllinOrizz() {
    return iAllinOrizz;
  }

  public void setAllinOrizz(String aAllineamento) {
    if (aAllineamento == null)
      return;

    iAllinOrizz = aAllineamento;
  }
  public String getAllinVert() {
    return iAllinVert;
  }
  public String getFontFace() {
    return iFontFace;
  }

  public String getFontSize() {
    return iFontSize;
  }

  public String getObjView() {
    return iObjView;
  }

  public void setCodiceRicerca(String aValue) {
    iCodiceRicerca = aValue;
  }

  public String getCodiceRicerca() {
    return iCodiceRicerca;
  }


  public void setFontSize(String aFontSize) {
    if (aFontSize == null)
      return;

    iFontSize =  aFontSize;
  }

  /**
   * True only when a font property character was set and is not the "-" placeholder.
   */
  public boolean isFontModified() {
    if (iProprietaFont == null)
      return false;

    if (iProprietaFont.equals("-"))
      return false;

    return true;
  }

  public String getProprietaFont() {
    return iProprietaFont;
  }
  /**
   * A null or non-numeric span makes the Integer constructor throw NumberFormatException, which is
   * swallowed so the span defaults to 1.
   */
  public int getNumCol() {
    try {
      return new Integer(iColonne).intValue();
    } catch (NumberFormatException exc) {}

    return 1;
  }

  public int getNumRow() {
    try {
      return new Integer(iRighe).intValue();
    } catch (NumberFormatException exc) {}

    return 1;
  }

  public void setDescrizione(String aValue) {
    iDescrizione = aValue;
  }
  /**
   * Falls back from description to code to BLANK_SPACE, skipping any value StringUtility reports
   * as empty.
   */
  public String getDescrizione() {
    if (iDescrizione != null && !StringUtility.isEmptyString(iDescrizione))
      return iDescrizione;

    if (iCodice != null && !StringUtility.isEmptyString(iCodice))
      return iCodice;

    return BLANK_SPACE;
  }
  public String getSizeNewBrowser() {
    return iSizeNewBrowser;
  }
  /**
   * Copies each listed column setting only where the cell's own is null. The cell never takes
   * background colours, vertical alignment or spans from the column. Alignment comes from the
   * column's body alignment, not the header one.
   */
  public void ereditaProprieta(Colonna aColonna) {
    if (aColonna==null)
      return;

    if (iTipo==null)iTipo = aColonna.getTipo();
    if (iParametro==null)iParametro = aColonna.getParametro();
    if (iColoreTesto==null)iColoreTesto = aColonna.getColoreTesto();
    if (iFontFace==null)iFontFace = aColonna.getFontFace();
    if (iFontSize==null)iFontSize = aColonna.getFontSize();
    if (iProprietaFont==null)iProprietaFont = aColonna.getProprietaFont();
    if (iAllinOrizz==null)iAllinOrizz = aColonna.getAllineamento();
    if (iObjView==null)iObjView = aColonna.getObjView();
    if (iFormattazione==null)iFormattazione = aColonna.getFormattazione();
    if (iSizeNewBrowser==null)iSizeNewBrowser = aColonna.getSizeNewBrowser();
  }
}
