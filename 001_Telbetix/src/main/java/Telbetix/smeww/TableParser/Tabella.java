/*
 * Holds the look of one HTML table. Most of it is decoded from a compact string of one-character
 * codes through CostantiHtml, and width, height, image and name are set freely. The web key given
 * at construction is passed to every colour lookup. Fields left undecoded keep their defaults: a
 * border of "1", a width of "100%" and null elsewhere. The getters return these as is, except the
 * two border shades, which fall back to the main border colour.
 */
package Telbetix.smeww.TableParser;

public class Tabella
{
	String  iColoreSfondo       = null;
	String  iColoreTesto        = CostantiHtml.DEFAULT;
	String  iColoreBordo        = null;
	String  iColoreBordoScuro     = null;
	String  iColoreBordoChiaro    = null;
	String  iFontFace         = null;
	String  iProprietaFont      = null;
	String  iFontSize         = null;
	String  iAllineamento       = null;
	String  iDimBordoTabella    = "1";
	String  iCellSpacing        = null;
	String  iCellPadding        = null;
	String  iColoreSfondo2      = null;
	String  iImmagine         = null;
  String  iNome             = null;
  String  iLarghezza        = "100%";
  String  iAltezza          = null;

  public static final int NUM_PARAM_FISSI = 14;
  /**
   * Fourteen dashes, one per position. An input equal to this is skipped, and a shorter input is
   * padded with its tail.
   */
  public static final String DEFAULT_PARAM_FIXED="--------------";
  String iWebKey            = null;

	public Tabella(String aWebKey){
	  iWebKey=aWebKey;
	}

	/**
	 * Positions 0 to 4 hold colours, 5 the font face, 6 the font size, 7 the raw font option
	 * letter, 8 the alignment, 9 the border width, 10 and 11 spacing and padding, and 12 a second
	 * background colour. Position 13 is not read. Null or the all-dash string leaves every field
	 * unchanged.
	 */
	public void setFixedParams(String aElencoValori)
	{
		if(aElencoValori == null) return;
		if(aElencoValori.equals(DEFAULT_PARAM_FIXED)) return;

		String vValore=null;

    if(aElencoValori.length()<NUM_PARAM_FISSI)
    {
      String vTemp=DEFAULT_PARAM_FIXED;
      // For example, "CA" has length 2, so it gains the last 12 dashes. Longer inputs are kept,
      // and only their first 13 characters are read. An empty input becomes all dashes, is decoded
      // anyway and sets iProprietaFont to "-".
      aElencoValori = aElencoValori+vTemp.substring(aElencoValori.length());
    }
    
    
    iColoreSfondo = CostantiHtml.getHtmlColor( aElencoValori.substring(0, 1), iWebKey);
    iColoreTesto  = CostantiHtml.getHtmlColor( aElencoValori.substring(1, 2), iWebKey);
    iColoreBordo  = CostantiHtml.getHtmlColor( aElencoValori.substring(2, 3), iWebKey);
    iColoreBordoScuro = CostantiHtml.getHtmlColor( aElencoValori.substring(3, 4), iWebKey);
    iColoreBordoChiaro = CostantiHtml.getHtmlColor(aElencoValori.substring(4, 5), iWebKey );
    iFontFace  = CostantiHtml.getHtmlFontFace(aElencoValori.substring(5, 6));
    iFontSize= CostantiHtml.getHtmlSize(aElencoValori.substring(6, 7));
    iProprietaFont    = aElencoValori.substring(7, 8);
    iAllineamento = CostantiHtml.getHtmlAlign(aElencoValori.substring(8, 9));
    // The border width changes only when the code decodes, so "-" or an unknown character keeps
    // the current value, which starts as "1".
    vValore = CostantiHtml.getHtmlSize(aElencoValori.substring(9, 10));
    if(vValore!=null)
      iDimBordoTabella = vValore;
    iCellSpacing = CostantiHtml.getHtmlSize(aElencoValori.substring( 10, 11) );
    iCellPadding = CostantiHtml.getHtmlSize(aElencoValori.substring( 11, 12) );
    iColoreSfondo2  = CostantiHtml.getHtmlColor( aElencoValori.substring(12, 13), iWebKey);

	}

	/**
	 * Decodes exactly as setFixedParams does. iWebKey is assigned before the early returns, so
	 * later setFixedParams calls still have the key.
	 */
	public Tabella(String aElencoValori, String aWebKey)
	{
	  iWebKey=aWebKey;
		if(aElencoValori == null) return;
		if(aElencoValori.equals(DEFAULT_PARAM_FIXED)) return;

		String vValore=null;
    
    if(aElencoValori.length() < NUM_PARAM_FISSI )
    {
      String vTemp = DEFAULT_PARAM_FIXED;
      aElencoValori = aElencoValori + vTemp.substring(aElencoValori.length());
    }

    iColoreSfondo = CostantiHtml.getHtmlColor( aElencoValori.substring(0, 1), iWebKey );
    iColoreTesto  = CostantiHtml.getHtmlColor( aElencoValori.substring(1, 2), iWebKey );
    iColoreBordo  = CostantiHtml.getHtmlColor( aElencoValori.substring(2, 3), iWebKey );
    iColoreBordoScuro = CostantiHtml.getHtmlColor( aElencoValori.substring(3, 4), iWebKey );
    iColoreBordoChiaro = CostantiHtml.getHtmlColor( aElencoValori.substring(4, 5), iWebKey );
    iFontFace  = CostantiHtml.getHtmlFontFace(aElencoValori.substring(5, 6));
    iFontSize= CostantiHtml.getHtmlSize(aElencoValori.substring(6, 7));
    iProprietaFont    = aElencoValori.substring(7, 8);
    iAllineamento = CostantiHtml.getHtmlAlign(aElencoValori.substring(8, 9));
    vValore = CostantiHtml.getHtmlSize(aElencoValori.substring(9, 10));
    if(vValore!=null)
      iDimBordoTabella = vValore;
    iCellSpacing = CostantiHtml.getHtmlSize(aElencoValori.substring( 10, 11) );
    iCellPadding = CostantiHtml.getHtmlSize(aElencoValori.substring( 11, 12) );
    iColoreSfondo2  = CostantiHtml.getHtmlColor( aElencoValori.substring(12, 13), iWebKey );
	}

  public String getColoreSfondo(){
    return iColoreSfondo;
  }

	public String getColoreTesto(){
		return iColoreTesto;
	}

	public String getColoreBordo(){
		return iColoreBordo;
	}

  /**
   * A null shade, from "-" or an unknown code, falls back to the main border colour, which may
   * itself be null.
   */
  public String getColoreBordoScuro(){
    if(iColoreBordoScuro==null)
      return iColoreBordo;
    return iColoreBordoScuro;
  }

  public String getColoreBordoChiaro(){
    if(iColoreBordoChiaro==null)
      return iColoreBordo;
    return iColoreBordoChiaro;
  }

	public String getFontFace(){
		return iFontFace;
	}

  public String getProprietaFont(){
    return iProprietaFont;
  }
  
	public String getFontSize(){
		return iFontSize;
	}
 
  /**
   * iProprietaFont stays null until a non-default string is decoded, and until then this returns
   * false. isFontModified checks for null first.
   */
  public boolean isBold(){
    if( "A".equals(iProprietaFont) || "C".equals(iProprietaFont) )
      return true;
    return false;
  }

  public boolean isGrassetto(){
    return isBold();
  }

  /**
   * True for "B" and "C". Because "C" also satisfies isBold, it sets both styles.
   */
  public boolean isItalic(){
    if( "B".equals(iProprietaFont)|| "C".equals(iProprietaFont))
      return true;
    return false;
  }

  public boolean isCorsivo(){
    return isItalic();
  }

	public String getAllineamento(){
		return iAllineamento;
	}

  public String getDimBordoTabella(){
    return iDimBordoTabella;
  }
	
	public String getCellSpacing(){
		return iCellSpacing;
	}
	
	public String getCellPadding(){
		return iCellPadding;
	}

  public void setLarghezza(String aLarghezza){
    iLarghezza = aLarghezza;
  }
  
  public String getLarghezza(){
    return iLarghezza;
  }

  public void setAltezza(String aAltezza){
    iAltezza = aAltezza;
  }
  
  public String getAltezza(){
    return iAltezza;
  }

  public void setImmagine(String aImmagine){
    iImmagine = aImmagine;
  }
  
  public String getImmagine(){
    return iImmagine;
  }
  
  public void setNome(String aNome){
    iNome = aNome;
  }
  
  public String getNome(){
    return iNome;
  }
  
  /**
   * True for any stored letter other than "-", including codes that both isBold and isItalic
   * reject.
   */
  public boolean isFontModified(){
    if(iProprietaFont==null)
      return false;
    if(iProprietaFont.equals("-"))
      return false;
    return true;
  }

  public String getColoreSfondo2(){
    return iColoreSfondo2;
  }

}
