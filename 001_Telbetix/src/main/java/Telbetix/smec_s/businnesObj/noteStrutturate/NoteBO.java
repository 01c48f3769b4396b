/*
 * Reply layout for GestoreNote: no input fields and one 700-character string response field, Note,
 * which getValue returns. getAllInputDataFields returns null because no input fields are declared.
 */
package Telbetix.smec_s.businnesObj.noteStrutturate;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class NoteBO extends NetBaseObject 
{
    NetDataField[] iInputDataFields = null;
    NetDataField[] iResponseDataFields =              
    {
        new NetDataField( "Note"                           ,NetDataField.TYPE_STRING,700,0)
    };
    
    
    public NoteBO() {}
    //*** Methods ***
    
    public String getValue() throws NetDataFieldException { return (String)getResponseDataField("Note").getValue(); }    
    
    public NetDataField[] getAllInputDataFields() {
        return iInputDataFields;
    }
        
    public NetDataField[] getAllResponseDataFields() {
        return iResponseDataFields;
    }
}
