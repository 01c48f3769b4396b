package Telbetix.smec_s.businnesObj.datses;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

/**
 * Classe che gestisce le chiamate al protocollo DATSES.
 * Per ottenere informazioni sul funzionamento della classe
 * consultare le specifiche di DATSES.
 * 
 */
public class DatSesBO extends NetBaseObject {
                
    /**
     * DATSES requests carry no input fields, so this is an empty array rather than null.
     */
    NetDataField[] iInputDataFields = new NetDataField[0]; // no input
    
    /**
     * Field order and lengths fix the response layout, 30 + 6 + 20 + 6 = 62 characters in all. No
     * getter reads FILLER, but it still occupies its 20 characters between IDSessione and WorkID.
     */
    NetDataField[] iResponseDataFields = {                                                               
       new NetDataField("Ambiente", NetDataField.TYPE_STRING, 30, 0),                                                                                                                                                                      
       new NetDataField("IDSessione", NetDataField.TYPE_STRING, 6, 0),                                                                                                                                                                      
       new NetDataField("FILLER", NetDataField.TYPE_STRING, 20, 0),
       new NetDataField("WorkID", NetDataField.TYPE_STRING, 6, 0)
    };    
    
    /**
     * Restituisce il codice ambiente
     * @return String codice dell' ambiente associato
     */
    public String getAmbiente() throws NetDataFieldException {
        // The name must match the "Ambiente" entry declared above. The value is cast to String.
        return (String)getResponseDataField("Ambiente").getValue();
    }
    /**
     * Restituisce l' ID della sessione.
     * @return String ID della sessione.
     */
    public String getSesID() throws NetDataFieldException {
        // The name must match the "IDSessione" entry declared above.
        return (String)getResponseDataField("IDSessione").getValue();
    }
    
    /**
     * Restituisce l' ID univoco della sessione.
     * @return String ID della sessione.
     */
    public String getWorkID() throws NetDataFieldException {
        // The name must match the "WorkID" entry declared above.
        return (String)getResponseDataField("WorkID").getValue();
    }    
    
    public NetDataField[] getAllInputDataFields() {
        return iInputDataFields;
    } 
    
    public NetDataField[] getAllResponseDataFields() {
        return iResponseDataFields;
    } 
    
} // End-DatSesBO
// -----------------------------------------------------------------------------
