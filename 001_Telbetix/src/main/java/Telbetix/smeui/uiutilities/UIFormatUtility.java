package Telbetix.smeui.uiutilities;

import java.awt.Color;
import java.awt.Font;

/**
 * Classe contenente metodi utility relativi alla formattazione di oggetti grafici
 *
 */
public class UIFormatUtility {
    
    /*********************************/
    /** costanti relative ai font *****/
    /*********************************/
    /**
     *  utilizzata per indicare lo stile normale di un carattere 
     */
    public static final String FONT_STYLE_NORMAL              = "N";
    
    /**
     * utilizzata per indicare lo stile italico
     * di un carattere 
     */
    public static final String FONT_STYLE_ITALIC                 = "I";
    
    /**
     *  utilizzata per indicare lo stile grassetto 
     */
    public static final String FONT_STYLE_BOLD                        = "B";
    
    /**
     *  utilizzata per indicare entrambi gli stili grassetto e italico 
     */
    public static final String FONT_STYLE_BOLDITALIC               = "C";
    
    /**
     * These mirror the java.awt.Font styles PLAIN 0, BOLD 1 and ITALIC 2. Since BOLD and ITALIC
     * are distinct bits, BOLD+ITALIC is 3, the same as BOLD|ITALIC.
     */
    public static final int FONT_NORMAL                             = Font.PLAIN;
    
    public static final int FONT_BOLD                             = Font.BOLD;
    
    public static final int FONT_ITALIC                        = Font.ITALIC;
    
    public static final int FONT_BOLDITALIC            = Font.BOLD+Font.ITALIC;
    
    public static final String FONT_TYPE_ARIAL         = "A";
    
    /**
     * Codes overlap across tables: "C" is courier here, bold-italic as a style and cyan as a
     * colour, and "B" is both bold and black. The meaning depends on which lookup is called.
     */
    public static final String FONT_TYPE_COURIER         = "C";
    
    public static final String FONT_TYPE_DIALOG         = "D";
    
    public static final String FONT_TYPE_HELV         = "H";
    
    public static final String FONT_TYPE_TIMES_NR         = "T";
    
    public static final String FONT_TYPE_VERDANA         = "V";
    
    
    /**
     * getFontNameFromCode returns these lower-case names, and arial is also its fallback.
     */
    public static final String FONT_NAME_ARIAL         = "arial";
    public static final String FONT_NAME_COURIER      = "courier";
    public static final String FONT_NAME_DIALOG      = "dialog";
    public static final String FONT_NAME_HELV     = "helvetica";
    public static final String FONT_NAME_TIMES_NR  = "times new roman";
    public static final String FONT_NAME_VERDANA    = "verdana";
    
    /*****************/
    /** colori *******/
    /*****************/    
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_BLACK       = "B";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_BLU         = "U";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_CYAN      = "C";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_DARKGRAY    = "D";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_GRAY         = "G";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_GREEN        = "V";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_LIGHTGRAY  = "L";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_MAGENTA    = "M";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_ORANGE    = "O";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_PINK         = "P";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_RED         = "R";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_WHITE         = "W";
    
    /**
     * relativa al colore da assegnare ad un carattere
     */
    public static final String COLOR_CODE_YELLOW    = "Y";
    
    /**
     * per connotare il tipo di background
     */
    public static final Color CYAN              = new Color(197,247,246);
    
    /**
     * per connotare il tipo di background
     */
    public static final Color YELLOW = new Color(243,248,206);
    
    /**
     * per connotare il tipo di background
     */
    public static final Color MAGENTA     = new Color(252,150,251);
    
    
    /********************************/
    /** valori per le dimensioni ****/
    /********************************/  
    /**
     * Stringa relativa alla scala di valori positivi che può assumere una dimensione
     * (il valore è l'indice del codice nella stringa)
     */
    public static final String DIM_SCALE         = "1234567890"+
    											   "abcdefghijklmnopqrstuvwxyz"+
    											   "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    
        
    /**
     *  Metodo utilizzato per dedurre il colore dal suo codice
     *  
     */
    public static Color getColorFromCode(String aCode) {
        
        // Codes match ignoring case, and null throws. White has no branch of its own, so "W",
        // blank and unknown codes all give white. C, Y and M give the RGB values defined above,
        // not Color.cyan, Color.yellow or Color.magenta.
        Color vColor = null;
        
        if(aCode.equalsIgnoreCase(COLOR_CODE_CYAN)) {
            vColor = CYAN;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_DARKGRAY)) {
	        vColor = Color.darkGray;
	        
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_LIGHTGRAY)) {
            vColor = Color.lightGray;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_PINK)) {
            vColor = Color.pink;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_RED)) {
            vColor = Color.red;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_YELLOW)) {
            vColor = YELLOW;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_MAGENTA)) {
            vColor = MAGENTA;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_BLU)) {
            vColor = Color.blue;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_BLACK)) {
            vColor = Color.black;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_GRAY)) {
            vColor = Color.gray;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_GREEN)) {
            vColor = Color.green;
            
        } else if(aCode.equalsIgnoreCase(COLOR_CODE_ORANGE)) {
            vColor = Color.orange;
            
        } else {
            vColor = Color.white;
        }
        
        return vColor;
    }

    /**
     *  Metodo utilizzato per dedurre la dimensione
     *  
     */
    public static int getDimensionFromCode(String aCode) {
        
        // The result is the code's position in DIM_SCALE: "5" gives 4, "0" gives 9, "a" gives 10
        // and "Z" gives 61. Codes not found, and the empty string, also give 9.
        if((DIM_SCALE.indexOf(aCode)) >= 0 && aCode.length() > 0) {
            return DIM_SCALE.indexOf(aCode);
        }else {
            return DIM_SCALE.indexOf("0");
        }
    }
    
    
    /**
     *  Metodo utilizzato per ricavare il nome di un font, dato il suo codice 
     *  
     */
    public static String getFontNameFromCode(String aCode) {
        
        // Matching ignores case. Unknown codes fall back to arial, and null throws.
        String vFontName = null;
        
        if(aCode.equalsIgnoreCase(FONT_TYPE_ARIAL)) {
            vFontName = FONT_NAME_ARIAL;
            
        } else if(aCode.equalsIgnoreCase(FONT_TYPE_COURIER)) {
            vFontName = FONT_NAME_COURIER;
            
        } else if(aCode.equalsIgnoreCase(FONT_TYPE_DIALOG)) {
            vFontName = FONT_NAME_DIALOG;
            
        } else if(aCode.equalsIgnoreCase(FONT_TYPE_HELV)) {
            vFontName = FONT_NAME_HELV;
            
        } else if(aCode.equalsIgnoreCase(FONT_TYPE_TIMES_NR)) {
            vFontName = FONT_NAME_TIMES_NR;
            
        } else if(aCode.equalsIgnoreCase(FONT_TYPE_VERDANA)) {
            vFontName = FONT_NAME_VERDANA;
            
        } else {
            vFontName = FONT_NAME_ARIAL;
        }
        
        return vFontName;        
    }
    
    /**
     * Metodo utilizzato per ricavare lo stile del font
     * @param aCode
     * @return
     */
    public static int getFontStyleFromCode(String aCode) {
        
        // "N" has no branch, so it and any unknown code give PLAIN. Null throws.
        int vFontStyle = FONT_NORMAL;//default
        
        if(aCode.equalsIgnoreCase(FONT_STYLE_BOLD)) {
            vFontStyle = FONT_BOLD;
            
        } else if(aCode.equalsIgnoreCase(FONT_STYLE_ITALIC)) {
            vFontStyle = FONT_ITALIC;
            
        } else if(aCode.equalsIgnoreCase(FONT_STYLE_BOLDITALIC)) {
            vFontStyle = FONT_BOLDITALIC;
        } 
        
        return vFontStyle;        
    }
}
