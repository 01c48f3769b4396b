/*
 * Builds the output of a questionnaire-style tag by turning its parameters into arguments for
 * HTMLQuestGenerator and returning the text from GeneraCodiceQst. The constructor passes the
 * request and the function string to FunzioneGenerica. setParametriRichiesti declares the accepted
 * parameter names, and execute reads their values under those same names. execute fills defaults
 * for the result page, the error page, the form name and the method. All other values are
 * forwarded unchanged.
 */
package Telbetix.smeww.TagParser.EseFunTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.Questionari.HTMLQuestGenerator;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class EseFunTagFunction extends FunzioneGenerica 
{

  public EseFunTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
  {
    super(aRequest,aFunStr);
  }

  
  public void setParametriRichiesti() 
  {
    // Each key must match a name that execute reads through getValoreParametro. Only
    // WTX_TIPOFUNZIONE and WTX_CODICEFUNZIONE are built with the flag set to true.
    Hashtable vLisPar = new Hashtable() ;
    vLisPar.put("WTX_TIPO",         new Parametro("WTX_TIPO",false));
    vLisPar.put("WTX_PARAMETRO",    new Parametro("WTX_PARAMETRO",false));
    vLisPar.put("WTX_CODICE",       new Parametro("WTX_CODICE",false));
    vLisPar.put("WTX_TIPOFUNZIONE", new Parametro("WTX_TIPOFUNZIONE",true));
    vLisPar.put("WTX_CODICEFUNZIONE",new Parametro("WTX_CODICEFUNZIONE",true));
    vLisPar.put("WTX_PAGINARISULTATO",new Parametro("WTX_PAGINARISULTATO",false));
    vLisPar.put("WTX_PAGINAERRORE",new Parametro("WTX_PAGINAERRORE",false));
    vLisPar.put("WTX_NOMEFORM",     new Parametro("WTX_NOMEFORM",false));
    vLisPar.put("WTX_METODO",       new Parametro("WTX_METODO",false));
    vLisPar.put("WTX_CELLFMT",      new Parametro("WTX_CELLFMT",false));
    vLisPar.put("WTX_VISUALIZZATITOLO",new Parametro("WTX_VISUALIZZATITOLO",false));
    vLisPar.put("WTX_NEWDETPAGE",   new Parametro("WTX_NEWDETPAGE",false));
    vLisPar.put("WTX_CODICERICERCA",new Parametro("WTX_CODICERICERCA",false));
    vLisPar.put("WTX_NUMELEMROW",   new Parametro("WTX_NUMELEMROW",false));
    vLisPar.put("WTX_ONLYINPUT",    new Parametro("WTX_ONLYINPUT",false));
    vLisPar.put("WTX_UPDATEFIELD",  new Parametro("WTX_UPDATEFIELD",false));
    vLisPar.put("WTX_FORMATODATA",  new Parametro("WTX_FORMATODATA",false));
    vLisPar.put("WTX_MESSAGGIO",    new Parametro("WTX_MESSAGGIO",false));
    iListaParametriRichiesti = vLisPar;
  }

  protected String execute() throws FuncExecException 
  { 
    HttpSession vSession = getSessione();
    String vLangCode = "";
    
    try
    {
      // If reading the session variable throws VarExecException, the exception is swallowed. The
      // empty language code then goes on to getControlloPath when the default pages are built.
      vLangCode = GestoreVariabili.leggiVariabile(vSession,"$WTX_SITE_LANGUAGE");
    }
    catch (VarExecException exc) {}

    // Only these five values are upper-cased, so the generator and the default form name always
    // see them in upper case. The values read below are passed exactly as returned.
    String vTipo            = getValoreParametro("WTX_TIPO").toUpperCase();
    String vParametro       = getValoreParametro("WTX_PARAMETRO").toUpperCase();
    String vCodice          = getValoreParametro("WTX_CODICE").toUpperCase();
    String vTipoFunzione    = getValoreParametro("WTX_TIPOFUNZIONE").toUpperCase();
    String vCodiceFunzione  = getValoreParametro("WTX_CODICEFUNZIONE").toUpperCase();

    String vResultPage      = getValoreParametro("WTX_PAGINARISULTATO");
    if (vResultPage == null || StringUtility.isEmptyString(vResultPage))
    {
      // The default page is the control path for this site code and language, followed by the
      // fixed name EseFun_RESULT.inc. The error page below is built the same way.
      vResultPage      = MultipleCfgFile.getControlloPath(getCodiceWeb(),vLangCode)+"EseFun_RESULT.inc";
    }
    String vErrorPage      = getValoreParametro("WTX_PAGINAERRORE");
    if (vErrorPage == null || StringUtility.isEmptyString(vErrorPage))
    {
      vErrorPage = MultipleCfgFile.getControlloPath(getCodiceWeb(),vLangCode)+"EseFun_ERROR.inc";
    }
    String vNomeForm      = getValoreParametro("WTX_NOMEFORM");
    if (vNomeForm == null || StringUtility.isEmptyString(vNomeForm))
    {
      // Both parts were already upper-cased, so a function type "q" with code "g01" yields
      // "FORM_QUESTIONARIOQG01".
      vNomeForm = "FORM_QUESTIONARIO"+vTipoFunzione+vCodiceFunzione;
    }
    String vMetodo          = getValoreParametro("WTX_METODO");
    if (vMetodo == null || StringUtility.isEmptyString(vMetodo))
    {
      vMetodo = "CRTAUT";
    }
    // Any value other than CRTLIB or CRTAUT, compared ignoring case, falls back to CRTAUT. A
    // lower-case "crtlib" passes through in its original casing.
    if (!(vMetodo.equalsIgnoreCase("CRTLIB") || vMetodo.equalsIgnoreCase("CRTAUT")))
    {
      vMetodo = "CRTAUT";
    }
    // These optional values get no default, so they reach the generator as returned, whether set
    // or empty.
    String vCellFormat      = getValoreParametro("WTX_CELLFMT");
    String vVisualizzaTitolo= getValoreParametro("WTX_VISUALIZZATITOLO");
    String vNewDetPage      = getValoreParametro("WTX_NEWDETPAGE");
    String vCodiceRicerca   = getValoreParametro("WTX_CODICERICERCA");
    String vNumElemRow      = getValoreParametro("WTX_NUMELEMROW");
    String vOnlyInput       = getValoreParametro("WTX_ONLYINPUT");
    String vUpdateField     = getValoreParametro("WTX_UPDATEFIELD");
    String vFormatoData     = getValoreParametro("WTX_FORMATODATA");
    String vMessaggio       = getValoreParametro("WTX_MESSAGGIO");
     
    // The generator takes its arguments by position. Their order has to match its constructor,
    // because most of them are plain strings and a swap would still compile.
    HTMLQuestGenerator vHtmlQuest = new HTMLQuestGenerator(
                                     getCodiceFunzione(), 
                                     getRequest(),
                                     getCodiceCollegamento(), 
									getCodiceWeb(),
                                     vTipo, 
                                     vParametro, 
                                     vCodice, 
                                     vTipoFunzione, 
                                     vCodiceFunzione, 
                                     vResultPage, 
                                     vErrorPage,  
                                     vNomeForm,   
                                     vMetodo,   
                                     vCellFormat,
                                     vVisualizzaTitolo,
                                     vNewDetPage,
                                     vCodiceRicerca,
                                     vNumElemRow,
                                     vOnlyInput,
                                     vUpdateField,
                                     vFormatoData,
                                     vMessaggio
                                   );
     return vHtmlQuest.GeneraCodiceQst();
  }

  public void setCodiceFunzione() 
  {
    iCodiceFunzione = "WTX_ESEFUN";
  }

}
