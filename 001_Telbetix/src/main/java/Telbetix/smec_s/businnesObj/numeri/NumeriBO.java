/*
 * Reply layout for NUMERI requests in GestoreNumeri: no input fields and ten response fields read
 * by name. Null1 and Null2 have no getter. The declared lengths add up to 125. Valore is the only
 * double field. Each getter casts the field's value, and getValore combines Valore with Segno.
 */
package Telbetix.smec_s.businnesObj.numeri;

import Telbetix.smec_s.net.NetBaseObject;
import Telbetix.smec_s.net.NetDataField;
import Telbetix.smec_s.net.NetDataFieldException;

public class NumeriBO extends NetBaseObject
{
  NetDataField[] iInputDataFields = null;
  NetDataField[] iResponseDataFields =
  {
    new NetDataField( "Codice"               ,NetDataField.TYPE_STRING, 5, 0),
    new NetDataField( "Descrizione"          ,NetDataField.TYPE_STRING,30, 0),
    new NetDataField( "Autorizzazioni"       ,NetDataField.TYPE_STRING, 2, 0),
    new NetDataField( "Riclassifica1"        ,NetDataField.TYPE_STRING, 1, 0),
    new NetDataField( "Riclassifica2"        ,NetDataField.TYPE_STRING, 1, 0),
    new NetDataField( "Null1"                 ,NetDataField.TYPE_STRING,10, 0),
    new NetDataField( "Formula"              ,NetDataField.TYPE_STRING,54, 0),
    new NetDataField( "Null2"                 ,NetDataField.TYPE_STRING,1, 0),
    new NetDataField( "Valore"               ,NetDataField.TYPE_DOUBLE,20, 6),
    new NetDataField( "Segno"                ,NetDataField.TYPE_STRING, 1, 0)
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
   * The sign comes from Segno. Valore 12.5 with Segno "-" returns -12.5, and any other Segno
   * returns 12.5 unchanged. A new Double is made only when the value is negated.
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
