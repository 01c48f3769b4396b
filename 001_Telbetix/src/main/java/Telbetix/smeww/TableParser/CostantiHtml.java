/*
 * Translates the one-letter codes, and a few longer names, of a table format string into HTML
 * attribute values: hex colours, alignments, sizes, font faces, window size strings and bold or
 * italic markup. Each decoder is a static lookup that returns DEFAULT, which is null, for "-" or
 * an unrecognised code. Only colours depend on a web key: they are read first from
 * MultipleCfgFile, then from the built-in letter table, and the outcome goes into a shared static
 * cache so that later calls with the same key and code skip both lookups.
 */
package Telbetix.smeww.TableParser;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.FileWriter;
import java.util.Hashtable;


public class CostantiHtml
{
	/**
	 * DEFAULT is null, so every decoder that returns it gives the caller null rather than a
	 * string, and callers must test for null before use.
	 */
	public static final String DEFAULT 						= null;
	public static final String NERO 							= "000000";
	public static final String BIANCO 						= "FFFFFF";
	public static final String ROSSO 							= "FF0000";
	public static final String VERDE 							= "009900";
	public static final String BLU 								= "3366CC";
	public static final String GIALLO 						= "FFCC66";
	public static final String VIOLA 							= "CC66CC";
	public static final String AZZURRO 						= "0099CC";
	public static final String GRIGIO 						= "999999";
	public static final String GRIGIOCHIARO 			= "CCCCCC";
	public static final String VERDEPASTELLO 			= "00CC66";
	public static final String ROSAPASTELLO 			= "FFCCCC";
	public static final String SALMONE						= "FFCC99";
	public static final String GIALLOCANARINO			= "FFFF99";
	public static final String PERVINCA						= "CCCCFF";
	public static final String GRIGIOCHIARISSIMO  = "EEEEEE";
	public static final String GRIGIOVIOLETTO			= "E0DCE0";
	public static final String NONE 							= "none";
	public static final String SINISTRA 					= "left";
	public static final String CENTRO 						= "center";
	public static final String DESTRA 						= "right";
	public static final String ALTO 							= "top";
	public static final String META 							= "middle";
	public static final String BASSO 							= "bottom";
	public static final String LINEABASE 					= "baseline";
	public static final String COURIER_NEW_MONO 		= "Courier New, Courier, mono";
	public static final String ARIAL_HELV_SS          = "Arial, Helvetica, sans-serif";
	public static final String TIMES_NEW_ROMAN_TS			= "Times New Roman, Times, serif";
	public static final String COURIER 								= "Courier";
	public static final String TIMES_NEW_ROMAN        = "Times New Roman";
  public static final String ARIAL                  = "Arial";
  public static final String GEORGIA_TIMES_TS       = "Georgia, Times New Roman, Times, serif";
  public static final String VERDANA_ARIAL_HS       = "Verdana, Arial, Helvetica, sans-serif";
  /**
   * This cache is shared by all callers and keyed by the web key together with the colour code,
   * so each web key keeps its own values. Hashtable rejects null values, hence the
   * NULL_COLOR marker.
   */
  private static Hashtable iListaColori             = new Hashtable();

	/**
	 * When StringUtility reports the code empty, the cache is skipped and DEFAULT is returned.
	 * Otherwise the cache key is the web key, a newline and the code, so web key "w1" with code
	 * "C" gives "w1\nC".
	 */
	public static String getHtmlColor( String aColor, String aWebKey )
	{
		String vResult = DEFAULT;
  
		if( ! StringUtility.isEmptyString( aColor ) )
		{
		  String vKey = aWebKey + "\n" + aColor;
		  vResult = (String)iListaColori.get( vKey );
		  // A cached NULL_COLOR skips all lookups, so only a code never seen before for this web key
		  // reaches the configuration.
		  if( !"NULL_COLOR".equals( vResult ) && (vResult==null) )
		  {
    		vResult = MultipleCfgFile.getFunColor( aColor, aWebKey );
    		// The configuration may answer with the literal text "null" as well as a real null,
    		// and both fall back to the letter table, so configured values take precedence over
    		// the built-in colours.
    		if( (vResult == null) || "null".equals(vResult) )
    		{
          // Letters A to Q map to the constants above, so "C" gives ROSSO, FF0000. Matching is
          // case-sensitive, so "c" falls through to DEFAULT.
          if(aColor.equals("-"))
            vResult = DEFAULT;
          else if(aColor.equals("A"))
            vResult = NERO;
          else if(aColor.equals("B"))
            vResult = BIANCO;
          else if(aColor.equals("C"))
            vResult = ROSSO;
          else if(aColor.equals("D"))
            vResult = VERDE;
          else if(aColor.equals("E"))
            vResult = BLU;
          else if(aColor.equals("F"))
            vResult = GIALLO;
          else if(aColor.equals("G"))
            vResult = VIOLA;
          else if(aColor.equals("H"))
            vResult = AZZURRO;
          else if(aColor.equals("I"))
            vResult = GRIGIO;
          else if(aColor.equals("J"))
            vResult = GRIGIOCHIARO;
          else if(aColor.equals("K"))
            vResult = VERDEPASTELLO;
          else if(aColor.equals("L"))
            vResult = ROSAPASTELLO;
          else if(aColor.equals("M"))
            vResult = SALMONE;
          else if(aColor.equals("N"))
            vResult = GIALLOCANARINO;
          else if(aColor.equals("O"))
            vResult = PERVINCA;
          else if(aColor.equals("P"))
            vResult = GRIGIOCHIARISSIMO;
          else if(aColor.equals("Q"))
            vResult = GRIGIOVIOLETTO;
          else 
          {
            // An unknown single character yields DEFAULT. A longer code is tried as a colour name
            // such as "ROSSO", and an unknown name also ends in DEFAULT.
            if( aColor.length() > 1 )
              vResult = getHtmlColorTag(aColor);
            else
              vResult = DEFAULT;
          }
        }
        
        // colours without a value are cached with a marker so they are not looked up again
        if( StringUtility.isEmpty(vResult)	|| "null".equalsIgnoreCase(vResult))
          iListaColori.put( vKey, "NULL_COLOR" );
        else
          iListaColori.put( vKey, vResult );
      }
    }
  
    // On a repeated call the marker comes straight from the cache, so it is turned back into null
    // here and callers never receive NULL_COLOR.
    if("NULL_COLOR".equals( vResult ))
      return null;
  
		return vResult;
	}
	/**
	 * The code must be non-null. "A" gives the string "none" and B to D give left, center and
	 * right. An empty string has length 0, so it reaches DEFAULT without an exception.
	 */
	public static String getHtmlAlign( String aAlign)
	{
		if(aAlign.equals("-"))
			return DEFAULT;
		else if(aAlign.equals("A"))
			return NONE;
		else if(aAlign.equals("B"))
			return SINISTRA;
		else if(aAlign.equals("C"))
			return CENTRO;
		else if(aAlign.equals("D"))
			return DESTRA;
		else
		{
			if( aAlign.length()>1)
			  return getHtmlAlignTag(aAlign);
			else
			  return DEFAULT;
		}
	}
	/**
	 * This has no branch for longer names, so any code other than "-" and A to E gives DEFAULT,
	 * whatever its length.
	 */
	public static String getHtmlVertAlign( String aAlign)
	{
		if(aAlign.equals("-"))
		  return DEFAULT;
		else if(aAlign.equals("A"))
		  return NONE;
		else if(aAlign.equals("B"))
			return ALTO;
		else if(aAlign.equals("C"))
			return META;
		else if(aAlign.equals("D"))
			return BASSO;
		else if(aAlign.equals("E"))
			return LINEABASE;
		else
			return DEFAULT;
	}
	/**
	 * The result is the position of the first character in digits-then-letters order, so "A" gives
	 * "10", "a" gives "36" and "z" gives "61". An empty string throws from charAt, and a character
	 * outside the sequence gives DEFAULT.
	 */
	public static String getHtmlSize( String aSize )
	{
		if(aSize.equals("-"))
			return DEFAULT;
		else
		{
			// the size is the position of the first character in this sequence
			char[] vSize = new String("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz").toCharArray();
			for(int i=0; i<vSize.length; i++)
				if(vSize[i] == aSize.charAt(0))
					return new Integer(i).toString();
			return DEFAULT;
		}
	}
	public static String getHtmlFontFace(String aFontFace)
	{
    if(aFontFace.equals("-"))
      return DEFAULT;
		else if (aFontFace.equals("A"))
			return ARIAL;
		else if(aFontFace.equals("B"))
			return ARIAL_HELV_SS;
		else if(aFontFace.equals("C"))
			return COURIER;
		else if(aFontFace.equals("D"))
			return COURIER_NEW_MONO;
		else if(aFontFace.equals("E"))
			return GEORGIA_TIMES_TS;
		else if(aFontFace.equals("F"))
			return TIMES_NEW_ROMAN;
		else if(aFontFace.equals("G"))
			return TIMES_NEW_ROMAN_TS;
		else if(aFontFace.equals("H"))
			return VERDANA_ARIAL_HS;
		else
			return DEFAULT;
	}
	/**
	 * "C" nests the tags as <i><b>text</b></i>. Null or an unlisted code returns the text
	 * unchanged.
	 */
	public static String impostaOpzioniFont( String aTesto, String aOpzioniFont)
	{
    if(aOpzioniFont==null)
      return aTesto;
    else if(aOpzioniFont.equals("-"))
      return aTesto;
    else if(aOpzioniFont.equals("A"))
      return "<i>" + aTesto + "</i>";
    else if(aOpzioniFont.equals("B"))
      return "<b>" + aTesto + "</b>";
    else if(aOpzioniFont.equals("C"))
      return "<i><b>" + aTesto + "</b></i>";
    else
      return aTesto;
	}
	/**
	 * Only the first ten colours have names here. The remaining shades are reachable only through
	 * letters K to Q or the configuration.
	 */
	private static String getHtmlColorTag( String aColor )
	{
		if(aColor.equals("NERO"))
			return NERO;
		else if(aColor.equals("BIANCO"))
			return BIANCO;
		else if(aColor.equals("ROSSO"))
			return ROSSO;
		else if(aColor.equals("VERDE"))
			return VERDE;
		else if(aColor.equals("BLU"))
			return BLU;
		else if(aColor.equals("GIALLO"))
			return GIALLO;
		else if(aColor.equals("VIOLA"))
			return VIOLA;
		else if(aColor.equals("AZZURRO"))
			return AZZURRO;
		else if(aColor.equals("GRIGIO"))
			return GRIGIO;
		else if(aColor.equals("GRIGIOCHIARO"))
			return GRIGIOCHIARO;
		else
			return DEFAULT;
	}
	/**
	 * The name NONE maps to DEFAULT, while the letter "A" in getHtmlAlign maps to the string
	 * "none".
	 */
	private static String getHtmlAlignTag( String aAlign )
	{
		if(aAlign.equals("NONE"))
			return DEFAULT;
		else if(aAlign.equals("SINISTRA"))
			return SINISTRA;
		else if(aAlign.equals("CENTRO"))
			return CENTRO;
		else if(aAlign.equals("DESTRA"))
			return DESTRA;
		else
			return DEFAULT;
	}

	/**
	 * "9" sits at index 6 of the codes, so it picks the last, resizable size. For "7" the loop
	 * ends with i equal to 7, which is past the array, so DEFAULT results.
	 */
	public static String getHtmlBrowserSize( String aCode )
	{
		if(aCode.equals("-"))
			return DEFAULT;
		else
		{
			char[] vCodes = new String("1234569").toCharArray();
			String[] vSizes = new String[]{"width=100,height=50","width=200,height=100","width=300,height=200",
			                               "width=400,height=300","width=640,height=450","width=800,height=540,scrollbars=yes",
			                               "width=800,height=540,scrollbars=yes,resizable=yes"};
			int i;
			for(i=0; i<vCodes.length; i++)
				if(vCodes[i] == aCode.charAt(0)) break;
			if(i<vCodes.length)
				return vSizes[i];
			else
				return DEFAULT;
		}
	}

	/**
	 * The file is opened in append mode and closed on each call. Any exception, including one for
	 * a missing folder, is caught and ignored.
	 */
	private static void out(String aMsg)
	{
		try
		{
			FileWriter vFile = new FileWriter("d:/WebSites/sitoesempio/WEB-INF/tmp/logHTMLTableGen.txt",true);
			vFile.write(aMsg+"\n");
			vFile.flush();
			vFile.close();
		}
		catch (Exception exc) {}
	}

}
