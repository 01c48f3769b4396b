/*
 * Declares the HTML-line message layout: one string input field "Input" and one string reply field
 * "Linea", each declared with size 1024. setInput and getLinea reach these fields by name. The
 * getAll methods return the arrays themselves, not copies.
 */
package Telbetix.smec_s.businnesObj.listaHtml;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class LineaHtmlBO extends NetBaseObject
{
    NetDataField[] iInputDataFields = {new NetDataField("Input", NetDataField.TYPE_STRING, 1024, 0)};

    NetDataField[] iResponseDataFields = {new NetDataField("Linea", NetDataField.TYPE_STRING, 1024, 0)};

    public void setInput(String aValue) throws NetDataFieldException
    {
      getInputDataField("Input").setValue(aValue);
    }
    
    public String getLinea() throws NetDataFieldException
    {
      return (String)getResponseDataField("Linea").getValue();
    }
    
    
    public NetDataField[] getAllInputDataFields()
    {
      return iInputDataFields;
    }

    public NetDataField[] getAllResponseDataFields()
    {
      return iResponseDataFields;
    }

}
