package Telbetix.smec_s.businnesObj.datogg;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;
import Telbetix.smec_s.utility.StringUtility;

/**
 * Business Object per la lettura di campi Memo, tabelle e subfile.
 * Per informazioni sulle specifiche di questo Business Object
 * vedere le specifiche di DATOGG.
 * 
 */
public class LetturaBO extends NetBaseObject {
    
    /**
     * Lunghezza del campo dati.
     */
    public static final int LENDATI = 256;
    
    /**
     * Input Data Fields.
     */
    NetDataField[] iInputDataFields = null;
    /**
     * Lista dei campi restituita.
     */
    NetDataField[] iResponseDataFields = {
        new NetDataField("Dati", NetDataField.TYPE_STRING, LENDATI, 0)
    };
    
    /**
     * Recupera il campo dati della risposta, portato alla lunghezza LENDATI.
     * @return Stringa contenente i dati dell' oggetto.
     */
    public String getDati() throws NetDataFieldException{
        String vLettura = (String)getResponseDataField("Dati").getValue();
        // Both the Dati field declaration and this sizing use LENDATI. Changing the constant
        // changes the declared field length and the returned length together.
        return StringUtility.toSizedString(vLettura, LENDATI, true);
    }
    /**
     * Restituisce l'array dei campi di input.
     */
    public NetDataField[] getAllInputDataFields() {
        // This object declares no input field list, so this returns null.
        return iInputDataFields;
    } // getAllInputDataFields
    
    /**
     * Restituisce l'array dei campi della risposta.
     */
    public NetDataField[] getAllResponseDataFields() {
        return iResponseDataFields;
    } // getAllResponseDataFields
    
} // End-Class
