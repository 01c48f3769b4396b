/*
 * Manages the per-site web session. createSession stores a SessionInfo under $$WTX_SESSION_INFO
 * and a UserInfo under $$WTX_USER_INFO, opens the AS/400 connection for the session and records
 * the system settings. checkUtente, setCountry, checkLanguage and getConnectionCode read those
 * attributes without null checks, so they throw NullPointerException when createSession has not
 * run; isNewOrChanged reports when the attributes are missing. The remaining checks turn an
 * unauthorised user, a missing language or an invalidated session into ServletException.
 */
package Telbetix.smeww.utility;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.SessionInfo;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.as400Connection.AS400Connector;
import Telbetix.smeww.config.MultipleCfgFile;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionUtility
{
    public static final String BYNAME = "BYNAME";
    public static final String BYPORT = "BYPORT";

    /**
     * Restituisce il codice di collegamento all'AS
     */
    public static String getConnectionCode(final HttpServletRequest request)
    {
    	// Returns the connection code held in SessionInfo; no AS/400 call is made here.
    	final HttpSession session = request.getSession();
    	final SessionInfo vSessionInfo = (SessionInfo)session.getAttribute("$$WTX_SESSION_INFO");
    	return vSessionInfo.getCodiceCollegamento();            
    }

    /**
     * Controlla se l'utente e' autorizzato di accedere, in caso contrario lancia un'eccezione.
     * Il controllo e' valido solo per siti protetti.
     */
    public static void checkUtente(final HttpServletRequest request) throws ServletException
    {
        final HttpSession vSession = request.getSession();
        final SessionInfo vSessInfo = (SessionInfo)vSession.getAttribute("$$WTX_SESSION_INFO");
        final UserInfo vUserInfo = (UserInfo)vSession.getAttribute("$$WTX_USER_INFO");
        final String vWebKey = vSessInfo.getWebKey();
        
        // Refuses only when both hold: the user is not marked authorised and the site is
        // configured as protected. createSession marks users of unprotected sites as authorised
        // from the start.
        if( !vUserInfo.isUtenteAutorizzato() && MultipleCfgFile.isSitoProtected(vWebKey) )
        {
            throw new ServletException("Utente non autorizzato");
        }
    }

    /**
     * Per siti multilingua, se la country non e' ne' in sessione ne' nella richiesta,
     * imposta in sessione la country di default
     */
    public static void setCountry(final HttpServletRequest request)
    {
        final HttpSession vSession = request.getSession();
        final SessionInfo vSessInfo = (SessionInfo)vSession.getAttribute("$$WTX_SESSION_INFO");
        final UserInfo vUserInfo = (UserInfo)vSession.getAttribute("$$WTX_USER_INFO");
        final String vWebKey = vSessInfo.getWebKey();
        
        if( !MultipleCfgFile.isMultiLanguageSite(vWebKey) )
        {
            return;
        }
        
        // A country already in the session wins, then the WTX_COUNTRY request parameter. Only the
        // configured default is written back to the session; a country taken from the parameter is
        // not stored.
        String vCountry = (String)vSession.getAttribute("$WTX_SITE_COUNTRY");
        
        if(vCountry==null || StringUtility.isEmptyString(vCountry))
        {
            vCountry = request.getParameter("WTX_COUNTRY");
            
            if(vCountry==null || StringUtility.isEmptyString(vCountry))
            {
                vCountry = MultipleCfgFile.getDefaultCountry(vWebKey);
                
                vSession.setAttribute("$WTX_SITE_COUNTRY", vCountry);
            }
        }
    }
    
    /**
     * Controlla se la lingua e' specificata, in caso contrario lancia un'eccezione
     * In caso di siti monolingua non viene eseguito alcun controllo
     */
    public static void checkLanguage(final HttpServletRequest request) throws ServletException
    {
        final HttpSession vSession = request.getSession();
        final SessionInfo vSessInfo = (SessionInfo)vSession.getAttribute("$$WTX_SESSION_INFO");
        final UserInfo vUserInfo = (UserInfo)vSession.getAttribute("$$WTX_USER_INFO");
        final String vWebKey = vSessInfo.getWebKey();
        
        if( !MultipleCfgFile.isMultiLanguageSite(vWebKey) )
        {
            return;
        }
        
        // Accepts a language from the session or from the WTX_LANGUAGE parameter and stores
        // neither.
        String vLang = (String)vSession.getAttribute("$WTX_SITE_LANGUAGE");
        
        if(vLang==null || StringUtility.isEmptyString(vLang))
        {
            vLang = request.getParameter("WTX_LANGUAGE");
            
            if(vLang==null || StringUtility.isEmptyString(vLang))
            {
                throw new ServletException("Language required");
            }
        }        
    }
    
    /**
     * Controlla se la sessione e' stata invalidata
     */
    public static void checkSession(final HttpSession session) throws ServletException
    {
    	try 
    	{
    		// Any call on an invalidated HttpSession throws IllegalStateException; getCreationTime
    		// serves only as a probe, and the exception is reported as an expired-session message.
    		session.getCreationTime();
    	}
    	catch(IllegalStateException exc)
    	{
    		throw new ServletException("La sessione \u00e8 scaduta. Ripetere il collegamento");
    	}
    }

    /**
     * Crea la sessione Web
     */
    public static HttpSession createSession(final HttpServletRequest request) throws ServletException
    {
    	String vWebCode = null;
        
    	final HttpSession session = request.getSession();
    	
    	final String vSessionID = session.getId();
    	
    	final SessionInfo sessionInfo = new SessionInfo();
    	final UserInfo userInfo = new UserInfo();
    	
    	// The site is identified by the SiteName init parameter of the web application, mapped to
    	// a configuration section that becomes the web key.
    	final String vSiteName = request.getSession().getServletContext().getInitParameter("SiteName");
        
    	vWebCode = MultipleCfgFile.getSectionBySiteName(vSiteName);
        if(vWebCode == null)
        {    
		    throw new ServletException("ERROR: WebCode not defined. Maybe there is an error in the Web.Up configuration file");
        }
    	
	    sessionInfo.setSessionKey(vSessionID);
	    sessionInfo.setWebKey(vWebCode);
	    
	    // On protected sites the user starts unauthorised.
	    userInfo.setUtenteAutorizzato( !MultipleCfgFile.isSitoProtected(vWebCode) ); 
	    
        // Both objects are stored before connecting and removed again if the connection or any
        // configuration read fails, so a failed creation leaves isNewOrChanged reporting true.
        session.setAttribute("$$WTX_SESSION_INFO", sessionInfo);
        session.setAttribute("$$WTX_USER_INFO", userInfo);
    	
    	try 
    	{
    		// The connection is keyed by session id and web key; the $WTX_ attributes below are
    		// set only when it succeeds.
    		AS400Connector.connectToAS(vSessionID, vWebCode);
    		
    		final String vSistema = MultipleCfgFile.getSistema(vWebCode);
    		final String vUtente = MultipleCfgFile.getUtente(vWebCode);
    		final String vSysLib = MultipleCfgFile.getLibreria(vWebCode);
    		final String vSysPgm = MultipleCfgFile.getProgramma(vWebCode);
    		
    		session.setAttribute("$WTX_WEBCODE", vWebCode);
    		session.setAttribute("$WTX_SESSIONID", vSessionID);

    		session.setAttribute("$WTX_SYSTEM", vSistema);
    		session.setAttribute("$WTX_SYSUSER", vUtente);
    		session.setAttribute("$WTX_SYSLIB", vSysLib);
    		session.setAttribute("$WTX_SYSPGM", vSysPgm);
    		
    		return session;
    	} 
    	catch (final Exception exc) 
    	{
            session.removeAttribute("$$WTX_SESSION_INFO");
            session.removeAttribute("$$WTX_USER_INFO");
    		throw new ServletException("Connessione all'AS/400 fallita"); 
    	}
    }

    /**
     * Controlla se la sessione e' nuova oppure priva delle informazioni di sessione 
     */
    public static boolean isNewOrChanged(final HttpServletRequest request)
    {
        boolean vResult = false;
        
        // getSession creates a session if the request has none, so such a request returns true
        // through isNew.
        final HttpSession session = request.getSession();

        if(session.isNew())
        {
        	vResult = true;
        }
        else
        {
        	final SessionInfo vSessInfo = (SessionInfo)session.getAttribute("$$WTX_SESSION_INFO");        	
            
            // An existing session that lacks SessionInfo, for instance after a failed
            // createSession, also counts as needing setup.
            if(vSessInfo == null)
            {
            	vResult = true;
            }
        }
        
        return vResult;
    }
}
