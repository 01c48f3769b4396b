/*
 * Maps the one-character layout codes used in PDF output to color hex strings, alignment keywords,
 * point sizes, font family lists and style names. Most mappers compare case-insensitively against
 * a fixed set of codes and fall back to a default for "-" and for unknown codes. getPdfSize
 * instead takes the code's position in DIM_SCALE, which is case-sensitive.
 */
package Telbetix.smeui.uiform;

public class UIPdfConstants {

  /**
   * A character's index here is its size in points: digits give 0-9, A-Z give 10-35, and a-z give
   * 36-61.
   */
  final static public String DIM_SCALE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

  // COLORI Colori in formato 6 cifre esadecimali    
  final static public String NERO = "#000000";
  final static public String BIANCO = "#FFFFFF";
  final static public String ROSSO = "#FF0000";
  final static public String VERDE = "#009900";
  final static public String BLU = "#3366CC";
  final static public String GIALLO = "#FFCC66";
  final static public String VIOLA = "#CC66CC";
  final static public String AZZURRO = "#0099CC";
  final static public String GRIGIO = "#999999";
  final static public String GRIGIOCHIARO = "#CCCCCC";
  final static public String VERDEPASTELLO = "#00CC66";
  final static public String ROSAPASTELLO = "#FFCCCC";
  final static public String SALMONE = "#FFCC99";
  final static public String GIALLOCANARINO = "#FFFF99";
  final static public String PERVINCA = "#CCCCFF";
  final static public String GRIGIOCHIARISSIMO = "#EEEEEE";
  final static public String GRIGIOVIOLETTO = "#E0DCE0";
  
  // PROPRIETA' X ALLINEAMENTO ORIZZONTALE
  final static public String NONE = "none";
  final static public String SINISTRA = "start";
  final static public String CENTRO = "center";
  final static public String DESTRA = "end";

  // PROPRIETA' X ALLINEAMENTO VERTICALE
  final static public String ALTO = "top";
  final static public String META = "middle";
  final static public String BASSO = "bottom";
  final static public String LINEABASE = "baseline";

  final static public String JUSTIFIED = "justify";
 
  final static public String COURIER_NEW_MONO = "Courier";
  /**
   * Values that hold several comma-separated names are passed on as one family string.
   */
  final static public String ARIAL_HELV_SS = "Pragmatica, Arial, Helvetica";
  final static public String TIMES_NEW_ROMAN_TS = "Times";
  
  // TIPI DI FONT
  final static public String COURIER = "Courier";
  final static public String TIMES_NEW_ROMAN = "Times";
  final static public String ARIAL = "Arial";
  final static public String GEORGIA_TIMES_TS = "Times New Roman, Tms Rmn, Times Roman, Times";
  final static public String VERDANA_ARIAL_HS = "Verdana, Arial, Helvetica, sans-serif";

  // TIPOLOGIA DI STILE
  final static public String BOLD = "bold";
  final static public String ITALIC = "italic";
  final static public String BOLDITALIC = "bold-italic";
  final static public String NORMAL = "normal";

  final static public int DOCUMENT_WIDTH = 180; // width pagina in stampa
  
  public UIPdfConstants() {
    super();
  }

  /**
   * Codes A to Q map in order to the seventeen color constants above, while "-", A and any
   * unlisted code give black; "c" gives ROSSO, #FF0000. A null code throws NullPointerException,
   * since the method is called on it.
   */
  static public String getPdfColor(String aColor) {
    if (aColor.equalsIgnoreCase("-"))
      return NERO;
    else if (aColor.equalsIgnoreCase("A"))
      return NERO;
    else if (aColor.equalsIgnoreCase("B"))
      return BIANCO;
    else if (aColor.equalsIgnoreCase("C"))
      return ROSSO;
    else if (aColor.equalsIgnoreCase("D"))
      return VERDE;
    else if (aColor.equalsIgnoreCase("E"))
      return BLU;
    else if (aColor.equalsIgnoreCase("F"))
      return GIALLO;
    else if (aColor.equalsIgnoreCase("G"))
      return VIOLA;
    else if (aColor.equalsIgnoreCase("H"))
      return AZZURRO;
    else if (aColor.equalsIgnoreCase("I"))
      return GRIGIO;
    else if (aColor.equalsIgnoreCase("J"))
      return GRIGIOCHIARO;
    else if (aColor.equalsIgnoreCase("K"))
      return VERDEPASTELLO;
    else if (aColor.equalsIgnoreCase("L"))
      return ROSAPASTELLO;
    else if (aColor.equalsIgnoreCase("M"))
      return SALMONE;
    else if (aColor.equalsIgnoreCase("N"))
      return GIALLOCANARINO;
    else if (aColor.equalsIgnoreCase("O"))
      return PERVINCA;
    else if (aColor.equalsIgnoreCase("P"))
      return GRIGIOCHIARISSIMO;
    else if (aColor.equalsIgnoreCase("Q"))
      return GRIGIOVIOLETTO;
    else
      return NERO;
  }

  /**
   * 
   * Determina i valori di allineamento in base ai caratteri di codifica
   */
  static public String getPdfAlign(String aAlign) {
    // Only B, C and D change the result (start, center, end); "-", A and anything else justify.
    // Null is not accepted.
    if (aAlign.equalsIgnoreCase("-"))
      return JUSTIFIED;
    else if (aAlign.equalsIgnoreCase("A"))
      return JUSTIFIED;
    else if (aAlign.equalsIgnoreCase("B"))
      return SINISTRA;
    else if (aAlign.equalsIgnoreCase("C"))
      return CENTRO;
    else if (aAlign.equalsIgnoreCase("D"))
      return DESTRA;
    else
      return JUSTIFIED;
  }

  /**
   * "-" and unknown codes give "center" from CENTRO, shared with horizontal alignment. A gives
   * none, and B to E give top, middle, bottom and baseline.
   */
  static public String getPdfVertAlign(String aAlign) {
    if (aAlign.equalsIgnoreCase("-"))
      return CENTRO;
    else if (aAlign.equalsIgnoreCase("A"))
      return NONE;
    else if (aAlign.equalsIgnoreCase("B"))
      return ALTO;
    else if (aAlign.equalsIgnoreCase("C"))
      return META;
    else if (aAlign.equalsIgnoreCase("D"))
      return BASSO;
    else if (aAlign.equalsIgnoreCase("E"))
      return LINEABASE;
    else
      return CENTRO;
  }

  /**
   * "-" gives 12pt, the same as code C. Other input goes through indexOf, so "a" gives 36pt, a
   * character outside DIM_SCALE gives "-1pt", and a longer string matches as a substring, so "12"
   * gives 1pt.
   */
  static public String getPdfSize(String aSize) {
    if (aSize.equalsIgnoreCase("-")) {
      return "12pt";
    } else {
      return new Integer(DIM_SCALE.indexOf(aSize)).toString() + "pt";
    }
  }

  /**
   * Several codes share a family: "-", A and unknown codes give Arial, C and D both give Courier,
   * and F and G both give Times.
   */
  static public String getPdfFontType(String aFontFace) {
    if (aFontFace.equalsIgnoreCase("-"))
      return ARIAL; 
    else if (aFontFace.equalsIgnoreCase("A"))
      return ARIAL;
    else if (aFontFace.equalsIgnoreCase("B"))
      return ARIAL_HELV_SS;
    else if (aFontFace.equalsIgnoreCase("C"))
      return COURIER;
    else if (aFontFace.equalsIgnoreCase("D"))
      return COURIER_NEW_MONO;
    else if (aFontFace.equalsIgnoreCase("E"))
      return GEORGIA_TIMES_TS;
    else if (aFontFace.equalsIgnoreCase("F"))
      return TIMES_NEW_ROMAN_TS;
    else if (aFontFace.equalsIgnoreCase("G"))
      return TIMES_NEW_ROMAN;
    else if (aFontFace.equalsIgnoreCase("H"))
      return VERDANA_ARIAL_HS;
    else
      return ARIAL;
  }

  /**
   * The only mapper here that accepts null, treating it like "-" as normal; A is italic, B bold
   * and C bold-italic.
   */
  static public String getPdfFontStyle(String aCode) {
    if (aCode == null)
      return NORMAL;
    else if (aCode.equalsIgnoreCase("-"))
      return NORMAL;
    else if (aCode.equalsIgnoreCase("A"))
      return ITALIC;
    else if (aCode.equalsIgnoreCase("B"))
      return BOLD;
    else if (aCode.equalsIgnoreCase("C"))
      return BOLDITALIC;
    else
      return NORMAL;
  }
}
