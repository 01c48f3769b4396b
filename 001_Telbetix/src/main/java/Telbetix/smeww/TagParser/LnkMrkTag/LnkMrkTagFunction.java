package Telbetix.smeww.TagParser.LnkMrkTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * Rebuilds the return link of the mark stored in the session under WTX_RETCODE, optionally adding
 * the selected value as the response variable.
 */
public class LnkMrkTagFunction extends FunzioneGenerica
{
  //***********************************************************************************
  // Costruttore della funzione
  //***********************************************************************************
  public LnkMrkTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException{super(aRequest, aFunStr);} 

  //***********************************************************************************
  // Imposta i parametri richiesti dalla funzione
  //***********************************************************************************
  public void setParametriRichiesti()
  {
    Hashtable vLisPar = new Hashtable();
    vLisPar.put("WTX_RETCODE",   new Parametro("WTX_RETCODE", true));
    vLisPar.put("WTX_RESPONSEVAR",   new Parametro("WTX_RESPONSEVAR", false));
    vLisPar.put("WTX_VALUEVAR",   new Parametro("WTX_VALUEVAR", false));
    iListaParametriRichiesti = vLisPar;
  }

  //***********************************************************************************
  // Esegue la funzione
  //***********************************************************************************
  public String execute() throws FuncExecException
  {
    // recupera la sessione
      HttpSession vSession = getSessione();
      // dichiara le variabili
      String vParametri="",vValueVar="WTX_CODICE";

    // legge il wtx_retcode
    String vRetCode = getValoreParametro("WTX_RETCODE");

    // An explicit WTX_VALUEVAR takes precedence over the WTX_CODICE value kept in the session.
    if (isParametroPassato("WTX_VALUEVAR"))
      vValueVar = getValoreParametro("WTX_VALUEVAR");
    // altrimenti uso il valore di wtx_codice
    else
      vValueVar = (String)getSessione().getValue("WTX_CODICE");

    // legge la hashtable dei marks
    Hashtable vHash = (Hashtable)vSession.getAttribute("$$WTX_MARK_HASH_LIST");
    // With no marks in the session the link points to "#", leaving the page where it is.
    if (vHash == null)
      return("#");

    // legge la lista
    String vLink[] = (String[])vHash.get(vRetCode);
    // Each mark entry is a String array: [0] is the return page and [1] is its stored query
    // string.
    if (vLink == null)
      return("#");

    // recupera la pagina di ritorno
    String vReadedReturnPage = vLink[0];
    // recupera la lista dei parametri di richiamo
    String vReadedQuery = vLink[1];

    // imposta la pagina di ritorno
    String vReturnPage = "";
    // If this stays empty, no "?" is appended to the page.
    String vReturnQuery = "";
    // se c'è una pagina di ritorno
    if (vReadedReturnPage != null)
    {
      // imposta la pagina di ritorno con quella memorizzata
      vReturnPage = vReadedReturnPage;

      // se c'è il parametro di ritorno
      if (isParametroPassato("WTX_RESPONSEVAR"))
      {
        // realizza la query
        String vResponseVar = getValoreParametro("WTX_RESPONSEVAR");

        // legge la lista dei parametri della query
        Hashtable vParList = HttpUtils.parseQueryString(vReadedQuery);

        // Hashtable enumeration order is unspecified, so the rebuilt parameters may come out in a
        // different order than in the stored query.
        Enumeration vParKeyList = vParList.keys();

        // Any stored occurrence of the response variable is dropped, so it appears only once, as
        // the last pair. A key with several values gives one pair per value.
        while (vParKeyList.hasMoreElements())
        {
          // legge la chiave
          String vTempKey = (String)vParKeyList.nextElement();

          // se non è la variabile di risposta
          if (!vTempKey.equals(vResponseVar))
          {
            // recupera il valore
            String vTempValue[] = (String[])vParList.get(vTempKey);
            // aggiunge la stringa
            // parseQueryString decodes each byte to one character, so ISO-8859-1 restores the bytes
            try
            {
              for(int i=0; i<vTempValue.length; i++)
              {
                vTempValue[i] = WebUpUtility.controllaSpaziInStringa(URLEncoder.encode(vTempValue[i], "ISO-8859-1"));
                vReturnQuery += URLEncoder.encode(vTempKey, "ISO-8859-1") + "=" + vTempValue[i] + "&";
              }
            }
            catch (UnsupportedEncodingException exc)
            {
              throw new FuncExecException(FuncExecException.NON_DEFINITO, exc.toString());
            }
          }
        }

        vValueVar = WebUpUtility.controllaSpaziInStringa(vValueVar);
        // aggiunge la parte finale
        vReturnQuery += vResponseVar + "=" + vValueVar;
      }
      // altrimenti usa la query di default
      else
      {
        // Without a response variable, the stored query is reused as it is, with only the space
        // handling applied.
        vReadedQuery = WebUpUtility.controllaSpaziInStringa(vReadedQuery);
        vReturnQuery = vReadedQuery;
      }

      String vReturn = vReturnPage;

      // se la stringa di query non è vuota
      if (!StringUtility.isEmptyString(vReturnQuery))
      {
        // aggiunge i parametri
        vReturn += "?" + vReturnQuery;
      }

      // The link is returned encoded, as the stored query is.
      return(vReturn);
    }

    // A mark with no return page also yields "#".
    return("#");
  } // fine metodo
  
  // imposta il codice funzione
  public void setCodiceFunzione(){ iCodiceFunzione = "WTX_LNKMRK";} 
} 
//** End Of TagFunction ****************************************************************
