package Telbetix.smeww.TagParser.SetMrkTag;

import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeww.IncFilter.SessionInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Classe che gestisce il tag WTX_SETMRK.
 *
 */
public class SetMrkTagFunction extends FunzioneGenerica {
    /**
     * Costruttore. Non fa altro che chiamare il costruttore a due parametri della superclasse.
     *
     * @param HttpServletRequest aRequest oggetto di richiesta http.
     * @param String             aFunStr stringa contenente il tag.
     */
    public SetMrkTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
        // The tag string is parsed by the superclass, which then calls setParametriRichiesti() and
        // setCodiceFunzione().
        super(aRequest, aFunStr);
    }

    /**
     * Definisce la lista dei parametri del tag.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setParametriRichiesti() {
        // WTX_CODE is the key the mark is stored under. WTX_URLTOMARK may be absent, and execute()
        // then marks the current page.
        Hashtable vListaParametriRichiesti = new Hashtable();
        vListaParametriRichiesti.put("WTX_CODE", new Parametro("WTX_CODE", true));
        vListaParametriRichiesti.put("WTX_URLTOMARK", new Parametro("WTX_URLTOMARK", false));
        iListaParametriRichiesti = vListaParametriRichiesti;
    }

    /**
     * Metodo che gestisce il vero e proprio funzionamento del tag.
     *
     * @return Restituisce una stringa vuota all'applicazione chiamante al termine della propria esecuzione.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public String execute() throws FuncExecException {
        String vStrPar = "?";
        HttpSession vSession = getSessione();
        HttpServletRequest vRequest = getRequest();
        String vCodeMark = getValoreParametro("WTX_CODE");
        String vUrlToSave = "";
        String vQuery = "";
        if (!isParametroPassato("WTX_URLTOMARK"))// Se manca l'URL, si usa la pagina corrente
        {
            SessionInfo vSessInfo = (SessionInfo) vSession.getAttribute("$$WTX_SESSION_INFO");
            // Only the servlet path is kept as the URL. The query string is rebuilt below from the
            // request parameters.
            vUrlToSave = getRequest().getServletPath();
            Enumeration vParameter = vRequest.getParameterNames();
            while (vParameter.hasMoreElements()) {
                String vTemp = (String) vParameter.nextElement();
                String vTemp2 = vRequest.getParameter(vTemp);
                // Null or blank values are dropped and the rest are trimmed. For example a=1, b="
                // ", c=" x " gives "a=1&c=x&" before the trailing & is cut.
                if (vTemp2 != null && !vTemp2.trim().equals("")) {
                    vQuery += UIResourceUtility.encodeURL(vTemp) + "=" + UIResourceUtility.encodeURL(vTemp2.trim()) + "&";
                }
            }
            // Guard for a request with no usable parameters: substring(0, -1) on an empty string
            // would throw.
            if (vQuery.length() > 0) {
                vQuery = vQuery.substring(0, vQuery.length() - 1);// toglie l'ultima &
            }
        } else {
            String vUrlToMark = getValoreParametro("WTX_URLTOMARK");
            // Only the exact prefixes "WTX_" and "wtx_" are resolved through elaboraFattore before
            // the URL is split. Any other value is split as it is.
            if (vUrlToMark.startsWith("WTX_") || vUrlToMark.startsWith("wtx_")) {
                String vTagUrl = WebUpUtility.elaboraFattore(vRequest, vUrlToMark);
                vUrlToSave = WebUpUtility.getServerFromURL(vTagUrl);
                vQuery = WebUpUtility.getQueryFromURL(vTagUrl);
            } else {
                vUrlToSave = WebUpUtility.getServerFromURL(vUrlToMark);
                vQuery = WebUpUtility.getQueryFromURL(vUrlToMark);
            }
        }
        // Vediamo se c'è già una hash
        Hashtable vHash = (Hashtable) vSession.getAttribute("$$WTX_MARK_HASH_LIST");
        // The map is created on the first mark of the session. Later marks with the same code
        // replace the earlier {url, query} pair.
        if (vHash == null) {
            vHash = new Hashtable();
        }
        String[] vLink = { vUrlToSave, vQuery };
        vHash.put(vCodeMark, vLink);
        // Setting the attribute again is what registers a newly created map in the session.
        vSession.setAttribute("$$WTX_MARK_HASH_LIST", vHash);
        // The tag writes nothing into the page.
        return "";
    }

    /**
     * Assegna il codice funzione al tag.
     */
    public void setCodiceFunzione() {
        iCodiceFunzione = "WTX_SETMRK";
    }
}
