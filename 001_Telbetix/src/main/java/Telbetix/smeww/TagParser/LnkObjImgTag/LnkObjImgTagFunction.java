/*
 * Builds a link to /servlet/DocumentOpenerServlet for an object. execute reads the WTX_TIPO,
 * WTX_PARAMETRO, WTX_CODICE and WTX_CODOAV values, uppercases them and concatenates them into the
 * query string. Unlike the detail and list links, no page is looked up and controllaSpaziInStringa
 * is not applied, so each value enters the URL exactly as uppercased. setParametriRichiesti and
 * setCodiceFunzione fill the parameter table and the function code inherited from
 * FunzioneGenerica.
 */
package Telbetix.smeww.TagParser.LnkObjImgTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

// TagFramework ---------------------------------------------------------------------------------------------------------------------------------------------------
// Package contenente la funzione WTX_*** per costruire il link al DocumentOpenerServlet di un oggetto
public class LnkObjImgTagFunction extends FunzioneGenerica{
  String iVista = null;
  
  public LnkObjImgTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException{
	  super(aRequest, aFunStr);
  }
  // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
  public void setParametriRichiesti(){
    Hashtable vLisPar = new Hashtable();
    vLisPar.put( "WTX_TIPO", new Parametro("WTX_TIPO", true));
    vLisPar.put( "WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
    vLisPar.put( "WTX_CODICE", new Parametro("WTX_CODICE", true));
    vLisPar.put( "WTX_CODOAV", new Parametro("WTX_PAGFMT", false));
    iListaParametriRichiesti = vLisPar;
  }
  // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
  protected String execute()throws FuncExecException{
	  // Each value is uppercased before it is concatenated, and nothing else is done to it.
	  String vTipo = this.getValoreParametro("WTX_TIPO").toUpperCase();
	  String vParametro = this.getValoreParametro("WTX_PARAMETRO").toUpperCase();
	  String vCodice = this.getValoreParametro("WTX_CODICE").toUpperCase();
	  String vCodOav = this.getValoreParametro("WTX_CODOAV").toUpperCase();
	  // The parameter order is fixed. With tipo "ar", parametro "p", codice "x1" and codoav "d",
	  // the result is
	  // /servlet/DocumentOpenerServlet?WTX_TIPO=AR&WTX_PARAMETRO=P&WTX_CODICE=X1&WTX_CODOAV=D.
	  return "/servlet/DocumentOpenerServlet?WTX_TIPO="+ vTipo + "&" +
				 "WTX_PARAMETRO=" + vParametro + "&" +
				 "WTX_CODICE=" + vCodice + "&" +
				 "WTX_CODOAV=" + vCodOav;
 }
 // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
 public void setCodiceFunzione(){
    iCodiceFunzione = "WTX_LNKOBJIMG";		
 } 
 // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------

}
