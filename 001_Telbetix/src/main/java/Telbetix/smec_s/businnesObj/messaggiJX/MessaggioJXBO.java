/*
 * Describes the JX reply used by GestoreMessaggiJX: no input fields and one 1024-character string
 * response field, CampoD2. setCampoD2 and getCampoD2 both address that same response field by
 * name.
 */
package Telbetix.smec_s.businnesObj.messaggiJX;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class MessaggioJXBO extends NetBaseObject 
{
    NetDataField[] iInputDataFields = null;
    NetDataField[] iResponseDataFields =              
    {
        new NetDataField( "CampoD2"                          ,NetDataField.TYPE_STRING,1024,0)
    };
    
    
    public MessaggioJXBO() {}
    //*** Methods ***
    
    public void setCampoD2(String aValue) throws NetDataFieldException { getResponseDataField("CampoD2").setValue(aValue); }    
    public String getCampoD2() throws NetDataFieldException { return (String)getResponseDataField("CampoD2").getValue(); }
    
    public NetDataField[] getAllInputDataFields() {
        return iInputDataFields;
    }
        
    public NetDataField[] getAllResponseDataFields() {
        return iResponseDataFields;
    }
}
