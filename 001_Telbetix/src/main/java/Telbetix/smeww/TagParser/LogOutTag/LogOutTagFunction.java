package Telbetix.smeww.TagParser.LogOutTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Classe LogOutTagFunction.
 *
 */
public class LogOutTagFunction extends FunzioneGenerica
{
  
  private static final boolean DEBUG = false;
  
  /**
   * Costruttore.
   * @param aRequest	oggetto HttpServletRequest contenente i dati della richiesta ricevuta dal browser.
   * @param aFunStr	stringa contenente la funzione e la lista parametri.
   * @throws FuncExecException	eccezione generata durante l'esecuzione della funzione.
   */
  public LogOutTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
  { 
    super(aRequest, aFunStr);
  }
  
  
  /**
   * Inizializza la lista dei parametri richiesti dalla funzione.
   */
  public void setParametriRichiesti()
  {
    String vNomeParametro;
    Parametro vParametro;
    Hashtable vListaParametriRichiesti = new Hashtable();
    
    // -------------------------------------------------------------------------------
    // pagina da visualizzare (facoltativa)
    // -------------------------------------------------------------------------------
	  
    vNomeParametro = "WTX_PAGE";
    vParametro = new Parametro(vNomeParametro,false);
    vListaParametriRichiesti.put(vNomeParametro,vParametro);
	    
    // inizializza la lista finale
    iListaParametriRichiesti = vListaParametriRichiesti;
  }
 
  
  /**
   * Esegue la funzione.
   * @return null.
   * 
   */
  public String execute() throws FuncExecException
  {
		HttpSession vSession;
    
	String vPage     		= "";
	String vLangCode = "";
	  
    //istanzio la sessione
    vSession = getSessione();
    
    // If the uppercase parameter is empty, the lowercase spelling is tried, so either casing of
    // the page parameter works.
    vPage = getValoreParametro("WTX_PAGE");
    if (StringUtility.isEmptyString(vPage))
      vPage =  getValoreParametro("wtx_page");

   /**
    * recupero l'oggetto UserInfo
    */
   UserInfo vUserInfo = (UserInfo)vSession.getAttribute("$$WTX_USER_INFO");

   /**
    * recupero il codice web
    */
	String vCodiceWeb =  getCodiceWeb();
    
    
    // se pagina da visualizzare vuota prendo quella di default da configurazioni
    if (StringUtility.isEmptyString(vPage))
    { 
    	/** recupero la pagina di default dal profilo se c'è */
    	vPage = (vUserInfo != null) ? vUserInfo.getPaginaDefault() : null;
    	
    	   /** se non la trovo la prendo da una struttura dedicata */
    	if (vPage ==null || StringUtility.isEmptyString(vPage))
    	  vPage = MultipleCfgFile.getDefaultIntroInclude(vCodiceWeb);
    	
    	// Fallback order is the profile page, then the configured intro include for this web code,
    	// then "test.inc", so a page name is never empty from here on. The user info may be absent
    	// from the session on this path.
    	if (vPage==null || StringUtility.isEmptyString(vPage))
          vPage="test.inc";
    	
    /**
     * recupero la lingua 
     */	
      if (vUserInfo != null)
        vLangCode = vUserInfo.getLingua();
      
      // The language folder is prefixed only to a default page. A page passed in as a parameter is
      // used exactly as given.
      vPage = MultipleCfgFile.getLangFolder(vCodiceWeb,vLangCode) + vPage;
    }
 
    // recupero l'elenco degli attributi
    Enumeration vEnum  		  = vSession.getAttributeNames();
    // Names are copied first because removing attributes while walking the session's live
    // enumeration may fail.
    Vector      vKeys		  = new Vector(0,1);
    
    while (vEnum.hasMoreElements())
    {
      String vKey = (String) vEnum.nextElement();
      vKeys.addElement(vKey);
    }
    
    // rimuovo tutti gli attributi tranne i dati di sessione
    String vKey;
    for (int i=0;i < vKeys.size(); i++)
    {
        vKey = (String) vKeys.elementAt(i);
        // The match ignores case, so the session info key survives in any casing until after the
        // disconnect.
        if (! "$$WTX_SESSION_INFO".equalsIgnoreCase(vKey))
          vSession.removeAttribute(vKey);
    }
    
   /**
    * disconnette dal DB
    */ 		         
   SessionManager.getInstance().disconnect(getCodiceCollegamento()); 
    
    //Rimuovo i dati di sessione
    vSession.removeAttribute("$$WTX_SESSION_INFO");
    // Returns null, not an empty string, unlike the other tag functions.
    return null;
  } 
  
  
  /**
   * Definisce il codice funzione.
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_LOGOUT";
  }
}
