package Telbetix.smeww.TagParser.SetLinTag;

import Telbetix.smec_s.businnesObj.utentiWeb.GestoreUtentiWebAS400;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.SessionInfo;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Classe SetLinTagFunction.
 *
 */
public class SetLinTagFunction extends FunzioneGenerica
{
    
    /**
     * Costruttore.
     * @param aRequest	oggetto HttpServletRequest contenente i dati della richiesta ricevuta dal browser.
     * @param aFunStr	stringa contenente la funzione e la lista parametri.
     * @throws FuncExecException	eccezione generata durante l'esecuzione della funzione.
     */
    public SetLinTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
    { 
        super(aRequest, aFunStr);
    }
    
    
    /**
     * Inizializza la lista dei parametri richiesti dalla funzione.
     */
    public void setParametriRichiesti()
    {
        // lista parametri
        Hashtable vLisPar = new Hashtable();
        
        // parametri
        Parametro vParametro;
        
        // --------------------------------
        // Lingua
        // --------------------------------
        vParametro = new Parametro("WTX_LANGUAGE", true);
        vLisPar.put("WTX_LANGUAGE", vParametro);
        // --------------------------------
        
        // --------------------------------
        // Parametro verbose
        // --------------------------------
        vParametro = new Parametro("WTX_VERBOSE", false);
        vLisPar.put("WTX_VERBOSE", vParametro);
        // --------------------------------
        
        // memorizza la lista dei parametri
        iListaParametriRichiesti = vLisPar;
    }
    
    
    /**
     * Esegue la funzione.
     * @return La stringa "New language: ..." solo se il parametro WTX_VERBOSE 
     * e` impostato a Y oppure una stringa vuota.
     * @throws FuncExecException
     */
    protected String execute() throws FuncExecException
    {
        // lingua
        String vLingua;
        boolean vVerbose = false;
        
        vLingua = getValoreParametro("WTX_LANGUAGE");
        // The language is stored in upper case everywhere, e.g. "it" becomes "IT". Later
        // comparisons ignore case.
        vLingua = vLingua.toUpperCase();
        
        // chiesta la modalita' verbose
        if (isParametroPassato("WTX_VERBOSE"))
        {
            String vTemp;
            
            // If the uppercase parameter is empty, the lowercase spelling is tried.
            vTemp = getValoreParametro("WTX_VERBOSE");
            if (StringUtility.isEmptyString(vTemp))
                vTemp = getValoreParametro("wtx_verbose");
            
            // Only "Y" or "y" turn verbose on. Any other value, such as "YES", leaves it off.
            if (vTemp.equals("Y") || vTemp.equals("y"))
                vVerbose = true;
        }
        
        // istanzio la sessione
        HttpSession vSession;
        
        vSession = getSessione();
         
        // recupero il sessioninfo
        SessionInfo vSessionInfo = (SessionInfo) vSession.getAttribute("$$WTX_SESSION_INFO");
        
        // istanzio il gestore utenti
        GestoreUtentiWebAS400 vGesUser;
        
        // $$WTX_SESSION_INFO must already be in the session, since its connection code is read
        // here.
        vGesUser = new GestoreUtentiWebAS400(vSessionInfo.getCodiceCollegamento());
        
        if (vGesUser == null)
            return "ERRORE: Impossibile modificare la lingua!";
        
        // recupero l'oggetto user info
        UserInfo vUserInfo = (UserInfo)vSession.getAttribute("$$WTX_USER_INFO");
        
        if (vUserInfo == null)
        {
            // With no user info in the session, a fresh object is created and stored below with
            // the new language.
            vUserInfo = new UserInfo();
        }
        
      // verifico se si tratta della stessa lingua
      // in quel caso inutile reimpostare i dati in sessione
      if ((vUserInfo.getLingua() != null) && (! StringUtility.isEmptyString(vUserInfo.getLingua())))
        { 
        // If the language is the same apart from case, the session object is left alone. The site
        // language and the AS400 setting below are still written every time.
        if (! vUserInfo.getLingua().equalsIgnoreCase(vLingua))
        {
          // imposto la lingua
          vUserInfo.setLingua(vLingua);
          
          // salvo l'oggetto in Sessione  
          vSession.removeAttribute("$$WTX_USER_INFO");
          // The attribute is removed and set again so the session rebinds the updated object.
          vSession.setAttribute("$$WTX_USER_INFO", vUserInfo);
        } 
        }
        else
        {
          // imposto la lingua
          vUserInfo.setLingua(vLingua);
          
          // salvo l'oggetto in Sessione  
          vSession.removeAttribute("$$WTX_USER_INFO");
          vSession.setAttribute("$$WTX_USER_INFO", vUserInfo);
        }
        
        //Imposto la lingua scelta
        vSession.setAttribute("$WTX_SITE_LANGUAGE", vLingua);
        
        // imposto la lingua su AS400
        vGesUser.setLingua(vLingua);

        // The language text is returned only in verbose mode, so a normal call adds nothing to the
        // page.
        if (vVerbose)
            return "New language: " + vLingua;
        else
            return "";
    } 
    
    
    /**
     * Inizializza il codice funzione.
     */
    public void setCodiceFunzione()
    {
        iCodiceFunzione = "WTX_SETLIN";
    } 
    
    /**
     * Scrive su standard output.
     * @param aMsg messaggio da scrivere in stdout.
     */
    private void out(String aMsg)
    {
        LogManager.logSYSOUT("smeww.TagParser.SetLinTagFunction." + aMsg);
        System.out.flush();
    }
}
