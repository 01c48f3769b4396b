package Telbetix.smec_s.businnesObj.numeri;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

/**
 * The order of the response fields follows the reply layout. Null1 and Null2 have no getter.
 */
public class NumeriBO extends NetBaseObject
{
  NetDataField[] iInputDataFields = null;
  NetDataField[] iResponseDataFields =
  {
    new NetDataField( "Codice"               ,1, 5, 0),
    new NetDataField( "Descrizione"          ,1,30, 0),
    new NetDataField( "Autorizzazioni"       ,1, 2, 0),
    new NetDataField( "Riclassifica1"        ,1, 1, 0),
    new NetDataField( "Riclassifica2"        ,1, 1, 0),
    new NetDataField( "Null1"                 ,1,10, 0),
    new NetDataField( "Formula"              ,1,54, 0),
    new NetDataField( "Null2"                 ,1,1, 0),
    new NetDataField( "Valore"               ,3,20, 6),
    new NetDataField( "Segno"                ,1, 1, 0)
  };


  public NumeriBO() {}
  //*** Methods ***

  public String getCodice() throws NetDataFieldException { return (String)getResponseDataField("Codice").getValue(); }
  public String getDescrizione() throws NetDataFieldException { return (String)getResponseDataField("Descrizione").getValue(); }
  public String getAutorizzazioni() throws NetDataFieldException { return (String)getResponseDataField("Autorizzazioni").getValue(); }
  public String getRiclassifica1() throws NetDataFieldException { return (String)getResponseDataField("Riclassifica1").getValue(); }
  public String getRiclassifica2() throws NetDataFieldException { return (String)getResponseDataField("Riclassifica2").getValue(); }
  public String getFormula() throws NetDataFieldException { return (String)getResponseDataField("Formula").getValue(); }
  /**
   * The value is read from Valore and its sign from Segno. Only "-" negates it: 12.5 with Segno
   * "-" gives -12.5, and any other Segno leaves 12.5.
   */
  public Double getValore() throws NetDataFieldException { 
	  Double vTempVal = (Double)getResponseDataField("Valore").getValue(); 
	  if (getSegno().equals("-"))
	      vTempVal = new Double(-vTempVal.doubleValue());
	  return vTempVal;
  }
  public String getSegno() throws NetDataFieldException { return (String)getResponseDataField("Segno").getValue(); }
    
  public NetDataField[] getAllInputDataFields()
  {
    return iInputDataFields;
  }

  public NetDataField[] getAllResponseDataFields()
  {
    return iResponseDataFields;
  }


}
