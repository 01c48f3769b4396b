/*
 * Declares the response layout of the user data exchange for NetBaseObject: no input fields and
 * eight response fields, each read by name and cast to String by its getter. GestoreUtentiWebAS400
 * calls these getters after an accepted check to fill an Utente. Request values such as user code,
 * password and language are sent through the inherited code setters instead of input fields.
 */
package Telbetix.smec_s.businnesObj.utentiWeb;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

/**
 * Utenti WEB
 */
public class UtentiWebBO extends NetBaseObject 
{
  /**
   * Empty rather than null, so the base class gets an array with no elements.
   */
  NetDataField[] iInputDataFields = {};

  /**
   * Each field passes the literal 1 as its second argument, where Parg30BO uses a named type
   * constant. The third argument differs per field, for example 256 for PaginaDefault and 3 for
   * Lingua.
   */
  NetDataField[] iResponseDataFields = {  
      new NetDataField("Gruppo", 
                       1, 
                       10, 
                       0),

      new NetDataField("Lingua", 
                       1, 
                       3, 
                       0),

      new NetDataField("RagioneSociale", 
                       1, 
                       30, 
                       0),
                           
      new NetDataField("Stato",
                       1, 
                       2, 
                       0),

      new NetDataField("TipoOggetto", 
                       1, 
                       2, 
                       0),

      new NetDataField("ParametroOggetto", 
                       1, 
                       10, 
                       0),

      new NetDataField("CodiceOggetto", 
                       1, 
                       15, 
                       0),

      new NetDataField("PaginaDefault", 
                       1, 
                       256, 
                       0)
  };
	
	
  /**
   * The name passed to getResponseDataField must match the declaration above exactly, including
   * case.
   */
  public String getGruppo() throws NetDataFieldException
  {                
    return (String) getResponseDataField("Gruppo").getValue();
  }

  public String getLingua() throws NetDataFieldException
  {                
    return (String) getResponseDataField("Lingua").getValue();
  }

  public String getRagioneSociale() throws NetDataFieldException
  {                
    return (String) getResponseDataField("RagioneSociale").getValue();
  }
 
  public String getStato() throws NetDataFieldException
  {                
    return (String) getResponseDataField("Stato").getValue();
  }
 
  public String getTipoOggetto() throws NetDataFieldException
  {                
    return (String) getResponseDataField("TipoOggetto").getValue();
  }
  public String getParametroOggetto() throws NetDataFieldException
  {                
    return (String) getResponseDataField("ParametroOggetto").getValue();
  }
  
  public String getCodiceOggetto() throws NetDataFieldException
  {                
    return (String) getResponseDataField("CodiceOggetto").getValue();
  }
  
  public String getPaginaDefault() throws NetDataFieldException
  {                
    return (String) getResponseDataField("PaginaDefault").getValue();
  }
  
  /**
   * Both overrides return the instance arrays themselves, not copies.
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
