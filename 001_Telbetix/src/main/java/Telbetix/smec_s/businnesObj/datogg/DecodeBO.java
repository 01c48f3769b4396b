package Telbetix.smec_s.businnesObj.datogg;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

/**
 * Business Object che effettua la decodifica di un oggetto.
 * Per informazioni sul funzionamento consultare le specifiche di DATOGG.
 * 
 */
public class DecodeBO extends NetBaseObject {   
    
    /**
     * Descrizione input del business object.
     * (vedi specifiche di DATOGG)
     */ 
    NetDataField[] iInputDataFields = null;               
    
    /**
     * Descrizione risposta ottenuta dal business object.
     * (vedi specifiche di DATOGG)
     */
    NetDataField[] iResponseDataFields = {
        new NetDataField ("Decode" , 1 , 50, 0 )                
        , new NetDataField ("Vuoto", 1, 25, 0 )
    };
    
    /**
     * Recupera il campo di decodifica della risposta.
     * @return Decodifica  
     */ 
    public String getDecode() throws NetDataFieldException {
        // The name must match the "Decode" entry in iResponseDataFields. The cast assumes the
        // field holds a String. A read error is thrown rather than returned as null.
        return (String)getResponseDataField("Decode").getValue();
    }
    /**
     * Restituisce l'array dei campi di input.
     * @return Vettore dei dati di input.
     */
    public NetDataField[] getAllInputDataFields() {
        // This object declares no input field list, so this returns null, not an empty array.
        return iInputDataFields;
    } // getAllInputDataFields
    
    /**
     * Restituisce l'array dei campi della risposta.
     * @return Vettore dei dati di output.
     */
    public NetDataField[] getAllResponseDataFields() {
        return iResponseDataFields;
    } //getAllResponseDataFields
    
} // End-Class
