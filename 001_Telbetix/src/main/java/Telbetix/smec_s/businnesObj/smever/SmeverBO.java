/*
 * Declares a response with the single Version field, read by getVersion, and no input fields.
 */
package Telbetix.smec_s.businnesObj.smever;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class SmeverBO extends NetBaseObject 
{
  /**
   * Left null, unlike the empty array in UtentiWebBO, and getAllInputDataFields returns it as is.
   */
  NetDataField[] iInputDataFields = null;

  NetDataField[] iResponseDataFields = {  
      new NetDataField("Version", NetDataField.TYPE_STRING, 15, 0)
    };

  public String getVersion() throws NetDataFieldException 
  {
    return (String) getResponseDataField("Version").getValue();
  }

  @Override
  public NetDataField[] getAllInputDataFields()
  {
    return(iInputDataFields);
  }

  @Override
  public NetDataField[] getAllResponseDataFields()
  {
    return(iResponseDataFields);
  }
}
