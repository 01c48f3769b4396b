/*
 * Builds the link to an object's detail view from the tag's parameters. execute reads the required
 * WTX_TIPO, WTX_PARAMETRO and WTX_CODICE values and the optional WTX_PAGFMT, uppercases all four
 * and passes them to buildLink. buildLink asks IncludeFileFinder for the detail page and appends
 * the values to it as a query string. setParametriRichiesti and setCodiceFunzione only fill fields
 * inherited from FunzioneGenerica: the parameter table and the function code.
 */
package Telbetix.smeww.TagParser.LnkObjDetTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.IncludeFileFinder;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

// TagFramework ---------------------------------------------------------------------------------------------------------------------------------------------------
// Package contenente la funzione WTX_*** per richiamare un oggetto Doc AV e costruire il link di chiamata alla vista di dettaglio oggetto
public class LnkObjDetTagFunction extends FunzioneGenerica{
  String iVista = null;

  public LnkObjDetTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException{    
	  super(aRequest, aFunStr);
  }
  // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
  public void setParametriRichiesti(){
	    // Keyed by parameter name, and each key matches the name given to its Parametro.
	    Hashtable vLisPar = new Hashtable();
	    vLisPar.put( "WTX_TIPO", new Parametro("WTX_TIPO", true));
	    vLisPar.put( "WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
	    vLisPar.put( "WTX_CODICE", new Parametro("WTX_CODICE", true));
	    vLisPar.put( "WTX_PAGFMT", new Parametro("WTX_PAGFMT", false));
	    iListaParametriRichiesti = vLisPar;
  }
  // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
  protected String execute()throws FuncExecException{
	  // All four values are uppercased before use, so the page lookup and the link both see "ar"
	  // as "AR".
	  String vTipo = this.getValoreParametro("WTX_TIPO").toUpperCase();
	  String vParametro = this.getValoreParametro("WTX_PARAMETRO").toUpperCase();
	  String vCodice = this.getValoreParametro("WTX_CODICE").toUpperCase();
	  return buildLink(this.getValoreParametro("WTX_PAGFMT").toUpperCase(), vTipo, vParametro, vCodice);
  }
  // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
  public String buildLink(String aPagFmt, String aTipo, String aParametro, String aCodice){
	  String vDocURL;
	  WebUpUtility.getLangCode(this.getSessione());
	  // The page is looked up with the values as received. controllaSpaziInStringa is applied only
	  // afterwards, so it changes the query string but never which page is chosen.
	  vDocURL = IncludeFileFinder.getDettaglioIncludeFile(this.getSessione(), aPagFmt, aTipo, aParametro, aCodice);
	  // Controllo sui valori dei parametri passati
	  aTipo = WebUpUtility.controllaSpaziInStringa(aTipo);
	  aParametro = WebUpUtility.controllaSpaziInStringa(aParametro);
	  aCodice = WebUpUtility.controllaSpaziInStringa(aCodice);
	  // With aTipo "AR", aParametro "P" and aCodice "X1", left unchanged by the space check, the
	  // result is the page URL followed by ?WTX_TIPO=AR&WTX_PARAMETRO=P&WTX_CODICE=X1.
	  return vDocURL + "?WTX_TIPO=" + aTipo + "&WTX_PARAMETRO=" + aParametro+"&WTX_CODICE="+aCodice;
  }
  // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  public void setCodiceFunzione(){
    iCodiceFunzione = "WTX_LNKOBJDET";		
  } 
  // -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
  
}
