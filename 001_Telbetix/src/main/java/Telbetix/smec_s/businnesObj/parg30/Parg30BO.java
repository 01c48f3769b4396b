/*
 * Describes the request and response layout that NetBaseObject works with: one input field
 * carrying the answer string, and ten response fields. Each response field is read by name through
 * a typed getter. Each instance holds its own descriptor arrays and hands them to the base class
 * through the two overrides. GestoreParametriG30 calls these getters after each execute to build
 * its field and value records.
 */
package Telbetix.smec_s.businnesObj.parg30;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class Parg30BO extends NetBaseObject 
{
  /**
   * This is the only input field, and setRisposte writes the whole answer string into it.
   */
  NetDataField[] iInputDataFields = 
                     {   
                      new NetDataField("RisposteInInput", NetDataField.TYPE_STRING, 1024, 0)
                     };


  /**
   * The names here must match the strings used by the getters below exactly. The third argument
   * differs per field, for example 30 for Descrizione and 35 for DescValore.
   */
  NetDataField[] iResponseDataFields = 
  {
    new NetDataField("Flag", NetDataField.TYPE_STRING, 1, 0),
    new NetDataField("Descrizione", NetDataField.TYPE_STRING, 30, 0),
    new NetDataField("Tipo", NetDataField.TYPE_STRING, 2, 0),
    new NetDataField("Parametro", NetDataField.TYPE_STRING, 18, 0),
    new NetDataField("LunghezzaRisposta", NetDataField.TYPE_INTEGER, 5, 0),
    new NetDataField("DecimaliRisposta", NetDataField.TYPE_STRING, 1, 0),
    new NetDataField("Obbligatorio", NetDataField.TYPE_STRING, 1, 0), 
    new NetDataField("Presentazione", NetDataField.TYPE_STRING, 13, 0),
    new NetDataField("CodValore", NetDataField.TYPE_STRING, 15, 0),
    new NetDataField("DescValore", NetDataField.TYPE_STRING, 35, 0)
  };



  public void setRisposte(String aValue) throws NetDataFieldException
  {
		getInputDataField("RisposteInInput").setValue(aValue);
   }



  public String getFlag() throws NetDataFieldException 
  {
    return (String) getResponseDataField("Flag").getValue();
  }

  public String getDescrizione() throws NetDataFieldException 
  {
    return (String) getResponseDataField("Descrizione").getValue();
  }

  public String getTipo() throws NetDataFieldException 
  {
    return (String) getResponseDataField("Tipo").getValue();
  }

  public String getParametro() throws NetDataFieldException 
  {
    return (String) getResponseDataField("Parametro").getValue();
  }

  /**
   * This is the only field declared TYPE_INTEGER, so it is the only getter that casts to Integer
   * rather than String.
   */
  public Integer getLunghezzaRisposta() throws NetDataFieldException 
  {
    return (Integer) getResponseDataField("LunghezzaRisposta").getValue();
  }

  public String getDecimaliRisposta() throws NetDataFieldException 
  {
    return (String) getResponseDataField("DecimaliRisposta").getValue();
  }

  public String getObbligatorio() throws NetDataFieldException 
  {
    return (String) getResponseDataField("Obbligatorio").getValue();
  }

  public String getCodValore() throws NetDataFieldException 
  {
    return (String) getResponseDataField("CodValore").getValue();
  }

  public String getDescValore() throws NetDataFieldException 
  {
    return (String) getResponseDataField("DescValore").getValue();
  }

  public String getPresentazione() throws NetDataFieldException 
  {
    return (String) getResponseDataField("Presentazione").getValue();
  }

  /**
   * Both overrides return the instance arrays themselves, not copies, so changes made by a caller
   * affect this object.
   */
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
