/*
 * Represents one object type as an OggettoTelbeTix bound to the fixed pair TA and *CNTT, with an
 * image path built from its code. The known two-letter codes are listed as constants.
 */
package Telbetix.smec_s.businnesObj.tipi;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;

public class Tipo extends OggettoTelbeTix
  {
    /**
     * Each constant's value is the same text as its name.
     */
    public static final String AA = "AA";
    public static final String AD = "AD";
    public static final String AS = "AS";
    public static final String A8 = "A8";
    public static final String D8 = "D8";
    public static final String GD = "GD";
    public static final String GG = "GG";
    public static final String CF = "CF";
    public static final String I1 = "I1";
    public static final String J1 = "J1";
    public static final String J2 = "J2";   
    public static final String J3 = "J3";
    public static final String J4 = "J4";
    public static final String J5 = "J5";
    public static final String J6 = "J6";
    public static final String J7 = "J7";
    public static final String J8 = "J8";
    public static final String J9 = "J9";    
    public static final String NP = "NP";
    public static final String NR = "NR";    
    public static final String OG = "OG";
    public static final String RE = "RE";
    public static final String TA = "TA";   
    public static final String V2 = "V2";   
    
    public Tipo(String aCodice, String aDescrizione)
    {
      super("TA", "*CNTT", aCodice, aDescrizione, true);
      // For code J1 the path becomes ./objImage/J1.gif. The code is used unchanged, so any case or
      // spaces in it carry into the file name.
      setImmagine("./objImage/" + aCodice + ".gif");
    }

    /**
     * Returns 1 for every Tipo, whatever its code.
     */
    @Override
    public int getSubtipoOggetto() 
    {
      return 1;
    }
}
