/*
 * Holds the settings of one table column. Header styling starts from built-in defaults and body
 * styling is decoded from a fifteen-character positional code via CostantiHtml; code, width,
 * format, type, parameter and description are stored as given. ereditaProprieta can fill body
 * settings the code leaves null from the Tabella. Cella.ereditaProprieta reads these body getters,
 * so column inheritance has to run before cell inheritance for table values to reach the cells.
 */
package Telbetix.smeww.TableParser;

class Colonna {
  /**
   * Starts as a non-breaking space, so a column never given a code yields that rather than null.
   */
  String iCodice = "&nbsp;";
  String iAmpiezza = null;
  String iFormattazione = null;
  String iTipo = null;
  String iParametro = null;
  String iDescrizione = null;

  /**
   * Header defaults are black text on grey, font size "2", property "B" and centred. The
   * fixed-parameter decoding replaces each one only when its lookup gives non-null.
   */
  String iColoreTestoHeader = "#000000";
  String iColoreSfondoHeader  = "#CCCCCC";
  String iFontFaceHeader = null;
  String iFontSizeHeader = "2";
  String iProprietaFontHeader = "B";
  String iAllineamentoHeader = "center";
  String iColoreTesto = null;
  String iColoreSfondo = null;
  String iFontFace = null;
  String iFontSize = null;
  String iProprietaFont = null;
  String iAllineamento = null;
  /**
   * Starts as "-", the same as an unset position, until the positional code stores index 12.
   */
  String iObjView = "-";
  String iColoreSfondo2 = null;
  String iSizeNewBrowser = null;
  /**
   * Length of the positional code. Indexes 0 to 5 style the header (background, text colour, font
   * face, size, font property, alignment), and 6 to 11 the body in the same order. Index 12 is the
   * view object, 13 the second background colour and 14 the browser size.
   */
  public final static int NUM_PARAM_FISSI=15;
  /**
   * Fifteen dashes. Passed whole, it keeps every default; shorter codes are padded from it.
   */
  public final static String DEFAULT_PARAM_FIXED = "---------------";
  String iWebKey = null;

  public Colonna(String aWebKey) {
    iWebKey = aWebKey;
  }

  /**
   * Header values are replaced only by non-null lookups, so they keep their defaults otherwise.
   * The header font property is the exception: it takes the raw character even when it is "-".
   * Body fields are assigned directly and may become null, for ereditaProprieta to fill later.
   */
  public void setFixedParams(String aElencoValori) {
    if (aElencoValori==null)
      return;

    if (aElencoValori.equals(DEFAULT_PARAM_FIXED))
      return;

    // For example, "12345" (length 5) gains substring(5) of the default, ten dashes, so every
    // index up to 14 exists.
    if (aElencoValori.length() < NUM_PARAM_FISSI) {
      String vTemp = DEFAULT_PARAM_FIXED;

      aElencoValori += vTemp.substring(aElencoValori.length());
    }
    String vProperty = null;
    vProperty = CostantiHtml.getHtmlColor(aElencoValori.substring(0,1), iWebKey);
    if (vProperty!=null)
      iColoreSfondoHeader = vProperty;

    vProperty = CostantiHtml.getHtmlColor(aElencoValori.substring(1,2), iWebKey);
    if (vProperty!=null)
      iColoreTestoHeader = vProperty;

    vProperty = CostantiHtml.getHtmlFontFace(aElencoValori.substring(2,3));
    if (vProperty!=null)
      iFontFaceHeader = vProperty;

    vProperty = CostantiHtml.getHtmlSize(aElencoValori.substring(3,4));
    if (vProperty != null)
      iFontSizeHeader = vProperty;

    iProprietaFontHeader = aElencoValori.substring(4,5);

    vProperty = CostantiHtml.getHtmlAlign(aElencoValori.substring(5,6));
    if (vProperty != null)
      iAllineamentoHeader = vProperty;

    iColoreSfondo = CostantiHtml.getHtmlColor(aElencoValori.substring(6,7), iWebKey);
    iColoreTesto = CostantiHtml.getHtmlColor(aElencoValori.substring(7,8), iWebKey);
    iFontFace = CostantiHtml.getHtmlFontFace(aElencoValori.substring(8,9));
    iFontSize = CostantiHtml.getHtmlSize(aElencoValori.substring(9,10));
    iProprietaFont = aElencoValori.substring(10,11);
    iAllineamento = CostantiHtml.getHtmlAlign(aElencoValori.substring(11,12));
    iObjView = aElencoValori.substring(12,13);
    iColoreSfondo2 = CostantiHtml.getHtmlColor(aElencoValori.substring(13,14), iWebKey);
    iSizeNewBrowser = CostantiHtml.getHtmlBrowserSize(aElencoValori.substring(14,15));
  }

  /**
   * Same decoding as setFixedParams, after storing the web key the colour lookups need.
   */
  public Colonna(String aElencoValori, String aWebKey) {
    iWebKey = aWebKey;
    if (aElencoValori==null)
      return;

    if (aElencoValori.equals(DEFAULT_PARAM_FIXED))
      return;

    if (aElencoValori.length() < NUM_PARAM_FISSI) {
      String vTemp = DEFAULT_PARAM_FIXED;

      aElencoValori += vTemp.substring(aElencoValori.length());
    }
    String vProperty = null;
    vProperty = CostantiHtml.getHtmlColor(aElencoValori.substring(0,1), iWebKey);
    if (vProperty!=null)
      iColoreSfondoHeader = vProperty;

    vProperty = CostantiHtml.getHtmlColor(aElencoValori.substring(1,2), iWebKey);
    if (vProperty!=null)
      iColoreTestoHeader = vProperty;

    vProperty = CostantiHtml.getHtmlFontFace(aElencoValori.substring(2,3));
    if (vProperty!=null)
      iFontFaceHeader = vProperty;

    vProperty = CostantiHtml.getHtmlSize(aElencoValori.substring(3,4));
    if (vProperty != null)
      iFontSizeHeader = vProperty;

    iProprietaFontHeader = aElencoValori.substring(4,5);

    vProperty = CostantiHtml.getHtmlAlign(aElencoValori.substring(5,6));
    if (vProperty != null)
      iAllineamentoHeader = vProperty;

    iColoreSfondo = CostantiHtml.getHtmlColor(aElencoValori.substring(6,7), iWebKey);
    iColoreTesto = CostantiHtml.getHtmlColor(aElencoValori.substring(7,8), iWebKey);
    iFontFace = CostantiHtml.getHtmlFontFace(aElencoValori.substring(8,9));
    iFontSize = CostantiHtml.getHtmlSize(aElencoValori.substring(9,10));
    iProprietaFont = aElencoValori.substring(10,11);
    iAllineamento = CostantiHtml.getHtmlAlign(aElencoValori.substring(11,12));
    iObjView = aElencoValori.substring(12,13);
    iColoreSfondo2 = CostantiHtml.getHtmlColor(aElencoValori.substring(13,14), iWebKey);
    iSizeNewBrowser = CostantiHtml.getHtmlBrowserSize(aElencoValori.substring(14,15));
  }

  public void setCodice(String aString) {
    iCodice = aString;
  }
  public String getCodice(){
    return iCodice;
  }

  public String getAmpiezza() {
    return iAmpiezza;
  }

  public void setAmpiezza(String aAmpiezza) {
    iAmpiezza = aAmpiezza;
  }
  public String getFontSize() {
    return iFontSize;
  }
  /**
   * Null is ignored, so a caller cannot clear the size; the colour and alignment setters behave
   * the same way.
   */
  public void setFontSize(String aFontSize) {
    if (aFontSize==null)
      return;

    iFontSize = aFontSize;
  }
  public String getFontSizeHeader() {
    return iFontSizeHeader;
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
  public String getColoreTestoHeader() {
    return iColoreTestoHeader;
  }
  public String getColoreSfondoHeader() {
    return iColoreSfondoHeader;
  }

  public void setFormattazione(String aString) {
    iFormattazione = aString;
  }
  public String getFormattazione() {
    return iFormattazione;
  }

  public void setTipo(String aString) {
    iTipo = aString;
  }
  public String getTipo() {
    return iTipo;
  }
  public void setParametro(String aString) {
    iParametro = aString;
  }
  public String getParametro(){
    return iParametro;
  }
  public void setDescrizione(String aString) {
    iDescrizione = aString;
  }
  public String getDescrizione() {
    return iDescrizione;
  }

	public String getFontFace() {
		return iFontFace;
	}
  public String getFontFaceHeader() {
    return iFontFaceHeader;
  }

	public String getAllineamento() {
		return iAllineamento;
	}
  public void setAllineamento(String aAllin) {
    if (aAllin == null)
      return;

    iAllineamento = aAllin;
  }
  public String getAllineamentoHeader() {
    return iAllineamentoHeader;
  }
	public String getProprietaFont() {
		return iProprietaFont;
	}
	public String getProprietaFontHeader() {
		return iProprietaFontHeader;
	}
	public String getObjView() {
		return iObjView;
	}
  /**
   * True only for a body font property that is set and not "-"; the header property is not
   * considered.
   */
  public boolean isFontModified() {
    if (iProprietaFont==null)
      return false;

    if (iProprietaFont.equals("-"))
      return false;

    return true;
  }

  public String getSizeNewBrowser() {
    return iSizeNewBrowser;
  }

  /**
   * Fills only null body settings from the table: text and background colour, font face, size,
   * font property and second background. Alignment, view object and browser size keep their
   * decoded values, and values already set are never replaced.
   */
  public void ereditaProprieta(Tabella aTabella) {
    if (aTabella==null)
      return;

    if (iColoreTesto==null)
      iColoreTesto = aTabella.getColoreTesto();
    if (iColoreSfondo==null)
      iColoreSfondo = aTabella.getColoreSfondo();
    if (iFontFace==null)
      iFontFace = aTabella.getFontFace();
    if (iFontSize==null)
      iFontSize = aTabella.getFontSize();
    if (iProprietaFont==null)
      iProprietaFont = aTabella.getProprietaFont();
    if (iColoreSfondo2==null)
      iColoreSfondo2 = aTabella.getColoreSfondo2();
  }
}
