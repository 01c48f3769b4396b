/*
 * Reads structured notes as one text by repeating a "JA"/"DATNST" request through a single NoteBO.
 * getValue sets six keys and sends method "POS" once, then "LET" until the reply receipt is "FINE"
 * or "ERROR". It joins each reply's Note value with a newline.
 */
package Telbetix.smec_s.businnesObj.noteStrutturate;

import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.LogManager;

public class GestoreNote
{
    
    NoteBO iNoteBO = null;
    String iConnectionKey = null;    
    
    public GestoreNote(String aConnectionKey)
    {
        iConnectionKey = aConnectionKey;
        iNoteBO = new NoteBO();
        iNoteBO.setTipoMessaggio("JA");
        iNoteBO.setMessaggio("DATNST");        
    }

    /**
     * The keys go into Codice1 to Codice6 in order. An "ERROR" receipt, matched exactly, replaces
     * all text gathered so far with a fixed error message. A "FINE" receipt, matched ignoring
     * case, adds nothing from that reply. For example, replies "A" and "B" followed by FINE give
     * "A\nB\n". A null note adds only a newline. Each call resets the method to "POS".
     */
    public String getValue(String aTipoContenuto, String aChiave1, String aChiave2,String aChiave3, String aDaTipoInformazione, String aATipoInformazione)
    {
        String vResult = "";
        iNoteBO.setFunzione("SCA");
        iNoteBO.setMetodo("POS");
        
        iNoteBO.setCodice1(aTipoContenuto);
        iNoteBO.setCodice2(aChiave1);
        iNoteBO.setCodice3(aChiave2);
        iNoteBO.setCodice4(aChiave3);
        iNoteBO.setCodice5(aDaTipoInformazione);
        iNoteBO.setCodice6(aATipoInformazione);                        
        for(;;)
        {
            iNoteBO.execute(iConnectionKey);    
            if(iNoteBO.getRicevutaRitorno().equals("ERROR"))
            {
                vResult = "La lettura delle note strutturate ha risposto con un errore";
                break;
            }
            if(iNoteBO.getRicevutaRitorno().equalsIgnoreCase("FINE"))
                break;                
                
            try
            {
                String vValue = iNoteBO.getValue();
                if(vValue!=null)
                    vResult += vValue+"\n";
                else
                    vResult += "\n";
            }
            catch(NetDataFieldException NdfExc)
            {
                LogManager.logSYSOUT(NdfExc.toString());
            }
            iNoteBO.setMetodo("LET");
        }        
        
        return vResult;
    }
}
