/*
 * Runs a back-end function chosen by request parameters, then sends the browser to a result or
 * error page. Each setting is read from a lowercase parameter or its uppercase twin, with defaults
 * for the field-name prefixes and the page URLs. Input values come from numbered request fields,
 * one for each field in the function's input structure. The values are checked locally, then
 * verified by GestoreEsefun, then executed. The first result is split into numbered output
 * parameters that are appended to the result page. Along the way, a URL back to the requester
 * page, carrying the entered values, is stored in the session variable WTX_FUNREQUESTERPAGE.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.esefun.GestoreEsefun;
import Telbetix.smec_s.businnesObj.parg30.CampoParG30;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParG30Utility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EseFunctionExecutionServlet extends GenericFunctionServlet {
  private static final long serialVersionUID = 1L;
  /**
   * Instance flag that only gates the extra LogManager.logSYSOUT tracing below.
   */
  private boolean DEBUG = false;
  /**
   * Default prefix for numbered input fields; after upper-casing, the fields read are WTX_INPUT0,
   * WTX_INPUT1, and so on.
   */
  public static final String INPUT_FIELD_NAME = "WTX_INPUT";
  public static final String OUTPUT_FIELD_NAME = "WTX_OUTPUT";
  
  /**
   * Costuttore standard
   */
  public EseFunctionExecutionServlet() {
  }

  @Override
  public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) {
    String vRequesterPage = "";
    GestoreEsefun vGest = null ;

    //Parametri
    String vTipoObj = aRequest.getParameter("wtx_tipo") ;
    // The lowercase name is tried first; the uppercase name is used only when the lowercase one is
    // absent (null), so an empty lowercase value still wins.
    if (vTipoObj == null)
       vTipoObj = aRequest.getParameter("WTX_TIPO") ;

    String vParametroObj = aRequest.getParameter("wtx_parametro") ;
    if (vParametroObj == null)
      vParametroObj = aRequest.getParameter("WTX_PARAMETRO") ;

    String vCodiceObj  = aRequest.getParameter("wtx_codice");
    if (vCodiceObj == null)
      vCodiceObj = aRequest.getParameter("WTX_CODICE") ;

    String vGruppoAzione = aRequest.getParameter("wtx_gruppo");
    if (vGruppoAzione == null)
      vGruppoAzione = aRequest.getParameter("WTX_GRUPPO");

    String vCodAzione = aRequest.getParameter("wtx_codazione");
    if (vCodAzione == null)
      vCodAzione = aRequest.getParameter("WTX_CODAZIONE") ;


    String vInputName = aRequest.getParameter("wtx_inputname");
    if (vInputName == null)
      vInputName = aRequest.getParameter("WTX_INPUTNAME") ;
    if (vInputName == null)
      vInputName = EseFunctionExecutionServlet.INPUT_FIELD_NAME;
    // The prefix is upper-cased even when supplied by the caller, and getParameter is
    // case-sensitive. A prefix of "myIn" therefore reads the fields MYIN0, MYIN1, and so on.
    vInputName = vInputName.toUpperCase();

    String vOutputName = aRequest.getParameter("wtx_outputname");
    if (vOutputName == null)
      vOutputName = aRequest.getParameter("WTX_OUTPUTNAME") ;
    if (vOutputName == null)
      vOutputName = EseFunctionExecutionServlet.OUTPUT_FIELD_NAME;
    vOutputName = vOutputName.toUpperCase();

    String vResultPage = aRequest.getParameter("wtx_resultpage");
    if (vResultPage == null)
      vResultPage = aRequest.getParameter("WTX_RESULTPAGE")    ;
    // Without an explicit result page, the page the request came from is used.
    if (vResultPage == null) {
        vResultPage = WebUpUtility.getFromPageURL(aRequest);
    }
    if (vResultPage != null)
       vResultPage =    URLDecoder.decode(vResultPage);

    if (DEBUG)
       LogManager.logSYSOUT("Result page: " + vResultPage) ;

    String vErrorPage = aRequest.getParameter("wtx_errorpage");
    if (vErrorPage == null)
      vErrorPage = aRequest.getParameter("WTX_ERRORPAGE")    ;

    if (vErrorPage != null)
       vErrorPage =  URLDecoder.decode( vErrorPage );

    if (DEBUG)
       LogManager.logSYSOUT("Error page: " + vErrorPage) ;

    vGest = new GestoreEsefun(getConnectionCode(aRequest.getSession(false)));
    // The selection conditions are set once here, before the structure reads, the verify call and
    // the execute call that follow on the same vGest.
    vGest.setCondizioni(vTipoObj, vParametroObj, vCodiceObj, vGruppoAzione, vCodAzione);

    Vector vListaCampi = vGest.readInputStruct();

    Vector vInput = new Vector(0, 1);

    // Exactly one value is collected for each structure field, by index, and a missing field
    // becomes "". With three fields and only WTX_INPUT0=a and WTX_INPUT2=c sent, vInput is
    // ["a","","c"].
    for (int i = 0; i < vListaCampi.size(); i++) {
      String vTmp = aRequest.getParameter(vInputName + i);
      if (vTmp != null)
        vInput.add(vTmp);
      else
        vInput.add("");
    }

    //Recupero la pagina dalla quale l'utente ha eseguito la funzione
    vRequesterPage = aRequest.getParameter("wtx_requesterpage")    ;
    if (vRequesterPage == null)
      vRequesterPage = aRequest.getParameter("WTX_REQUESTERPAGE");
    if (vRequesterPage == null)
        vRequesterPage = WebUpUtility.getFromPageURL(aRequest);

    String vParam = null;
    String vQuery = "";
    // Rebuilds the entered values as a query string, so that the requester page can be reopened
    // with them. For ["a",""] this gives "WTX_INPUT0=a&WTX_INPUT1=&", trailing ampersand included.
    for (int i = 0; i < vInput.size(); i++) {
      vParam = (String) vInput.elementAt(i);
      vQuery += vInputName + i + "=" + java.net.URLEncoder.encode(vParam) + "&";
    }

    String vReturnUrl = WebUpUtility.insertQueryInURL(vRequesterPage, vQuery);

    // A failure to store the return URL is only logged; the function still runs.
    try {
       GestoreVariabili.scriviVariabile(aRequest.getSession(false), "WTX_FUNREQUESTERPAGE", vReturnUrl);
    } catch (VarExecException exc) {
       LogManager.error(exc);
    }

    // Only the first message of the local check is reported, even when several fields fail.
    Vector vInputError = ParG30Utility.controllaInput( getConnectionCode(aRequest.getSession(false)), vListaCampi, vInput);
    if (vInputError.size() > 0) {
       String vErrorMsg =  "ERROR: " + ((String) vInputError.elementAt(0));
       if (StringUtility.isEmptyString(vErrorPage)) {
          LogManager.logSYSOUT(vErrorMsg);
          return "Error in function execution";
       }
       else {
          try {
             // The trimmed message is passed through controllaSpaziInStringa and added to the
             // error page as the WTX_MSG parameter.
             vErrorMsg = WebUpUtility.controllaSpaziInStringa(vErrorMsg.trim());
             String vQueryAdd = "WTX_MSG=" + vErrorMsg;
             String vModErrorPage = WebUpUtility.insertQueryInURL(vErrorPage, vQueryAdd);
             if (DEBUG)
                LogManager.logSYSOUT("Errore controllo Java su valori immessi: " + " richiamo pagina: " + vModErrorPage);
             aResponse.sendRedirect(vModErrorPage);
             return null;
          }
          catch(java.io.IOException exc) {
             return null;
          }
       }
    }

    // The checked values are packed into one string according to vListaCampi; the same string
    // feeds both verification and execution.
    String vFunInput = ParG30Utility.prepareInput(  vListaCampi,  vInput);

    // Second gate: the message text from vGest is appended to the reported error.
    if (! vGest.executeVerify(vFunInput)) {
       String vErrorMsg ="Errore nelle condizioni immesse: " + vGest.getErrorMessage();
       if (StringUtility.isEmptyString(vErrorPage)) {
          LogManager.logSYSOUT(vErrorMsg);
          return "Error in function execution";
       }
       else {
          try {
             vErrorMsg = WebUpUtility.controllaSpaziInStringa(vErrorMsg.trim());
             String vQueryAdd = "WTX_MSG=" + vErrorMsg;
             String vModErrorPage = WebUpUtility.insertQueryInURL(vErrorPage, vQueryAdd);
             if (DEBUG)
                LogManager.logSYSOUT("Errore controllo AS valori immessi: " + " richiamo pagina: " + vModErrorPage);
             aResponse.sendRedirect(vModErrorPage);
             return null;
          }
          catch(java.io.IOException exc) {
             return null;
          }
       }
    }

    Vector vFunResults = vGest.executeFunction("", vFunInput);

    // Only the first returned element is parsed against the output structure. Each parsed field k
    // becomes OUTPUTNAME+k, for example "WTX_OUTPUT0=x&WTX_OUTPUT1=y&".
    if (vFunResults != null && vFunResults.size() > 0) {
       Vector vOutputStruct = vGest.readOutputStruct();
       if (vOutputStruct.size() != 0) {
          Vector vResultFields = ParG30Utility.elaboraRispostaParG30(vOutputStruct,  (String) vFunResults.elementAt(0));
          CampoParG30 vTmpResult;
          String vNewQuery = "";
          for (int k=0; k<vResultFields.size(); k++) {
             vTmpResult = (CampoParG30) vResultFields.elementAt(k);
             vNewQuery += vOutputName + k + "=" + URLEncoder.encode(String.valueOf(vTmpResult.getValore())) + "&";
          }
          vResultPage = WebUpUtility.insertQueryInURL(vResultPage, vNewQuery);
          try {
               if (DEBUG)
                  LogManager.logSYSOUT("Fun eseguita con risultato: " + " richiamo pagina: " + vResultPage);
               aResponse.sendRedirect(vResultPage);
               return null;
            }
            catch(java.io.IOException exc) {
               return null;
            }
       }
       else {
           // An empty output structure still counts as a run: the result page is opened without
           // output parameters.
           try {
              if (DEBUG)
                 LogManager.logSYSOUT("Fun eseguita ma STROUT mancante: " + " richiamo pagina: " + vResultPage);
              aResponse.sendRedirect(vResultPage);
              return null;
           }
           catch(java.io.IOException exc) {
              return null;
           }
       }
    }
    else {
       // No result, or an empty result vector, leads to the same plain redirect to the result
       // page.
       try {
              if (DEBUG)
                 LogManager.logSYSOUT("Fun eseguita senza risultato: " + " richiamo pagina: " + vResultPage);
              aResponse.sendRedirect(vResultPage);
              return null;
           }
           catch(java.io.IOException exc) {
              return null;
           }
    }
  }

  @Override
  public String getFunctionCode() {
    return "ESE_FUN_EXECUTION";
  }


}
