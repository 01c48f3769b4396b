/*
 * Runs a questionnaire function identified by type and code. It reads three optional parameters
 * and fills a default for each: the confirmation page, the error page and the form name. Only
 * function codes beginning with 'G' are handed to HTMLQuestGenerator; that call gives empty
 * strings for every display option. For any other code, execute logs the code and returns null
 * instead of markup.
 */
package Telbetix.smeww.TagParser.ExeFunTag;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.Questionari.HTMLQuestGenerator;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ExeFunTagFunction extends FunzioneGenerica 
{

  public ExeFunTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
  {
    super(aRequest,aFunStr);
  }

  
  public void setParametriRichiesti() 
  {
    Hashtable vLisPar = new Hashtable() ;
    vLisPar.put("WTX_TIPOFUNZIONE", new Parametro("WTX_TIPOFUNZIONE",true));
    vLisPar.put("WTX_CODICEFUNZIONE",new Parametro("WTX_CODICEFUNZIONE",true));
    vLisPar.put("WTX_PAGINACONFERMA",new Parametro("WTX_PAGINACONFERMA",false));
    vLisPar.put("WTX_PAGINAERRORE",new Parametro("WTX_PAGINAERRORE",false));
    vLisPar.put("WTX_NOMEFORM",     new Parametro("WTX_NOMEFORM",false));
    iListaParametriRichiesti = vLisPar;
  }


  /**
   * Prefixes the message with the class path, logs it through LogManager.logSYSOUT and flushes
   * standard output.
   */
  private void out(String aMsg)
  {
    LogManager.logSYSOUT("smeww.TagParser.ExeFunTag.ExeFunTagFunction."+aMsg);
    System.out.flush();
  }



  protected String execute() throws FuncExecException 
  { 
    String vTipoFunzione    = getValoreParametro("WTX_TIPOFUNZIONE").toUpperCase();
    String vCodiceFunzione  = getValoreParametro("WTX_CODICEFUNZIONE").toUpperCase();
    String vConfirmPage      = getValoreParametro("WTX_PAGINACONFERMA");
   HttpSession vSession = getSessione();
    // The language is read directly as a session attribute. The servlet API returns null when that
    // attribute is absent, and that null is what reaches getControlloPath.
    String vLangCode = (String) vSession.getAttribute("$WTX_SITE_LANGUAGE");

    if (vConfirmPage == null || StringUtility.isEmptyString(vConfirmPage))
    {
      // The default confirmation page is the control path for this site code and language,
      // followed by ExeFun_OK.inc.
      vConfirmPage = MultipleCfgFile.getControlloPath(getCodiceWeb(),vLangCode)+"ExeFun_OK.inc";
    }
    String vErrorPage      = getValoreParametro("WTX_PAGINAERRORE");
    if (vErrorPage == null || StringUtility.isEmptyString(vErrorPage))
    {
      vErrorPage = MultipleCfgFile.getControlloPath(getCodiceWeb(),vLangCode)+"ExeFun_ERROR.inc";
    }
    String vNomeForm      = getValoreParametro("WTX_NOMEFORM");
    if (vNomeForm == null || StringUtility.isEmptyString(vNomeForm))
    {
      vNomeForm = "FORM_QUESTIONARIO"+vTipoFunzione+vCodiceFunzione;
    }

    
    // charAt(0) needs a code with at least one character. The code was upper-cased, so "g01" also
    // takes this branch.
    if (vCodiceFunzione.charAt(0) == 'G')
    {
      
      // The confirmation page fills the slot that EseFunTagFunction uses for the result page.
      // Empty strings fill the type, parameter, code, method and display options.
      HTMLQuestGenerator vHtmlQuest = new HTMLQuestGenerator(
                                       getCodiceFunzione(), 
                                       getRequest(),
                                       getCodiceCollegamento(), 
										getCodiceWeb(),
                                       "", 
                                       "", 
                                       "", 
                                       vTipoFunzione, 
                                       vCodiceFunzione, 
                                       vConfirmPage, 
                                       vErrorPage,  
                                       vNomeForm,   
                                       "",   
                                       "",
                                       "",
                                       "",
                                       "",
                                       "",
                                       "",
                                       "",
                                       "",
                                       ""
                                     );
       return vHtmlQuest.GeneraCodiceQst();
    }
    else
    {
      // Codes that do not start with 'G' are only logged, and execution then falls through to
      // return null.
      LogManager.logSYSOUT("Codice Funzione Non Valido: "+vCodiceFunzione);
    }
    
    return null;
  }

  public void setCodiceFunzione() 
  {
    iCodiceFunzione = "WTX_EXEFUN";
  }

}
