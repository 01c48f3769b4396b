package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.utentiWeb.GestoreUtentiWebAS400;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.as400.AS400NetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.SessionInfo;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.as400Connection.AS400Connector;
import Telbetix.smeww.config.MultipleCfgFile;

import com.ibm.as400.access.AS400;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class GenericFunctionServlet extends HttpServlet 
{
	//Serve per salvare il web code nel servlet context.
	private static final String WEB_CODE   = "WEB_CODE";
	//Attributi per memorizzare le informazioni sull'utente in una sessione
	private static final String USER_INFO  = "$$WTX_USER_INFO";
	private static final String SESSION_INFO = "$$WTX_SESSION_INFO"; 
	
	//Tutte le funzioni che possono richiamare le classi di servizio
	public static final String BYNAME                = "BYNAME";
	public static final String BYPORT                = "BYPORT";
	public static final String WEBUP_TAG_EXECUTION   = "TAGEXEC";
	public static final String ATTRIBUTE_VALUE       = "ATTRIBUTEVAL";
	public static final String ORDER_STATUS          = "ORDER_STATUS";
	public static final String JX_MESSAGE            = "JX_MESSAGE";
	public static final String TEST                  = "TEST";
	//Access control
	public static final String ACCESS_CTRL       	 = "ACCESS_CTRL";         
	//Access control e scrittura su sessione, delle variabili di risposta di un'esecuzione funzione
	public static final String FILTER_CTRL       	 = "FILTER_CTRL";         
	public static final String RESPONSE_CTRL         = "RESPONSE_CTRL";
	//Responsecontrol Servlet, in seguito ad esecuzione output struct esegue il tag WTX_ESEFUN_OUTPUT
	public static final String RESPONSE_CTRL_ESEFUN  = "RESPONSE_CTRL_ESEFUN"; 
	public static final String BOM                   = "BOM";
	public static final String ORDER_MANAGEMENT      = "ORDER_MANAGEMENT";
	public static final String ESE_FUN_EXECUTION     = "ESE_FUN_EXECUTION";   //Servlet generica per eseguire esefun
	public static final String EXT_FUN_EXECUTION	 = "EXT_FUN_EXECUTION";
	
	public static final String BUILDUP               = "BUILDUP";
	public static final String INC_SERVLET			 = "INC_SERVLET";		  //Servlet generica per funzione inc
	public static final String JNC_SERVLET			 = "JNC_SERVLET";		  //Servlet generica per funzione jnc	
	public static final String IMG_OPENER            = "IMG_OPENER";          //Apre una immagine e la restituisce al browser
	public static final String FILE_UPLOAD			 = "FILE_UPLOAD";
		
	public static final String EBP_ACCESS_CTRL       = "EBP_ACCESS_CTRL";         
	public static final String EBP_INBOUND           = "EBP_INBOUND"; 		//Management HTTP inbound messages (POST) 
	public static final String EBP_UPLOAD            = "EBP_UPLOAD"; 		//Uploading inbound messages
	public static final String EBP_ORDER             = "EBP_ORDER";			//Carries an order in a single HTTP message
		
	//Il path del file di configurazione
	protected String iConfigFilePath                       = null;
	//Nome nodo da cui è richiamata la servlet
	protected String iSiteName                             = null;

	public GenericFunctionServlet()
	{
		super();
	}

	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		LogManager.logSYSOUT(" ************************************************************* ");
		LogManager.logSYSOUT(" ************************************************************* ");
    	LogManager.logSYSOUT("             INIT REQUESTED");
    	LogManager.logSYSOUT("INIT")  ;
    	if ((iConfigFilePath==null) && (iSiteName==null))
		{
		    iConfigFilePath = config.getServletContext().getInitParameter("ConfigFilePath");
		    iSiteName 		= config.getServletContext().getInitParameter("SiteName");
         	MultipleCfgFile.setConfigFilePath(iConfigFilePath);
         	{
         		//Abilita il logging.
         	    Vector vLisSezioni     = MultipleCfgFile.getListaSezioni();
         	    String vLogFilePath    = MultipleCfgFile.getLogFilePath();
         	    
         	    if (vLogFilePath != null)
         	    {
         	        File    vLogDir        = new File(vLogFilePath);
         	        if (vLogDir.exists() == false) vLogDir.mkdirs();
         	    }
         	    if (vLogFilePath != null)
         	        for (int i=0; i<vLisSezioni.size(); i++)
         	        {
         	            String vWebCode = (String) vLisSezioni.elementAt(i);
         	            //Solo siti protetti
         	            if (MultipleCfgFile.isSitoProtected(vWebCode))
     	                {
  	                        Integer vNumberDays = null;
  	                        try {vNumberDays = new Integer(MultipleCfgFile.getNumberDaysLog(vWebCode));}
  	                        catch (Exception ex) {vNumberDays = null;}  
                            if (vNumberDays == null)
                               //Il metodo init valorizza automaticamente le altre proprietà mancanti.
                               LogManager.init(vWebCode, vLogFilePath, null, null, -1, LogManager.T_INFO);
                            else
                                LogManager.init(vWebCode, vLogFilePath, null, null, vNumberDays.intValue(), LogManager.T_INFO);
     	                    
     	                }
         	        }
         	}
		}
	}
	
	public Object LOCK = new Object();
	
   @Override
   public void service(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
   {
     	aResponse.setContentType("text/html");

     	// Ottiene la session. Se non esiste la crea
     	HttpSession vSession = aRequest.getSession(true);
		
     	//funzione di lock sulla sessione, illegal state exception da raccogliere
     	synchronized ( vSession )
      {
     		vSession.getId();
   			
   			//funzione di controllo su creationTime. Se esiste una sessione ancora
   			//nel filtro ma invalidata nel server, mi va in errore
            try
            {
   	           vSession.getCreationTime();
   			}
   			catch ( java.lang.IllegalStateException exc)
   			{
   				ServletOutputStream vOutput = aResponse.getOutputStream();
   				vOutput.println("La sessione è scaduta. Ripetere il collegamento");
   				vOutput.close();
   				return;
   			}

     	    if ( isSessionNewOrChanged( aRequest, vSession) ) 
            {
         		String vSectionCode = null;
				
         		// se la session è appena stata creata o, per qualsiasi motivo,
         		// è necessario aggiornare il nome
         		String vSessionID = vSession.getId();
         		SessionInfo vSessionInfo  = new SessionInfo();
         		UserInfo    vUserInfo     = new UserInfo();

         		//Il web code viene ricavato dal nome del sito.
         		vSectionCode = MultipleCfgFile.getSectionBySiteName(iSiteName);			
         		if (vSectionCode == null)
         		{
    	  	       ServletOutputStream vOutput = aResponse.getOutputStream();
         		   vOutput.println("ERROR: non è possibile risalire ad un codice Web esistente nel file di configurazione.");
         		   vOutput.println("Possibili cause:");
         		   vOutput.println("1) Errore nel setting di Web.Up. Il codice Web non è definito o definito in maniera errata. Controlare il setting di Web.Up");
         		   vOutput.println("2) Problema nell'application server causato da un processo che si è chiuso con un errore non controllato. Provare a riavviare il server.");
         		   vOutput.flush();
            	   vOutput.close();
                   return;					
         		}
         		vSessionInfo.setSiteName(iSiteName);
         		vSessionInfo.setSessionKey(vSessionID);
         		vSessionInfo.setWebKey(vSectionCode);
         		this.getServletContext().setAttribute(WEB_CODE, vSectionCode);

         		// se il sito non è protetto l'utente si può considerare già autorizzato
         		vUserInfo.setUtenteAutorizzato(!MultipleCfgFile.isSitoProtected(vSectionCode));
         		vSession.setAttribute(SESSION_INFO, vSessionInfo);
         		vSession.setAttribute(USER_INFO, vUserInfo);
				
				try
				{
					//Connessione java-->AS
					AS400Connector.connectToAS(vSessionID,vSectionCode);
					
					//L'utente è già stato connesso al server, i dati più importanti 
					//relativi ai parametri di connessione vengono salvati nella sessione
					
					String vSistema  = MultipleCfgFile.getSistema(vSectionCode);
					String vUtente   = MultipleCfgFile.getUtente(vSectionCode);
					String vSysLib   = MultipleCfgFile.getLibreria(vSectionCode);
					String vSysPgm   = MultipleCfgFile.getProgramma(vSectionCode);   
					
					vSession.setAttribute("$WTX_WEBCODE",vSectionCode); 
					vSession.setAttribute("$WTX_SESSIONID",vSessionID); 
					vSession.setAttribute("$WTX_SYSTEM",vSistema);                      
				    vSession.setAttribute("$WTX_SYSUSER",vUtente);
				    vSession.setAttribute("$WTX_SYSLIB",vSysLib);
					vSession.setAttribute("$WTX_SYSPGM",vSysPgm);		

				}
				catch (Exception exc)
				{
					ServletOutputStream vOutput = aResponse.getOutputStream();
                	vOutput.println("Connessione all'AS/400 fallita");
                	vOutput.close();
                	//Cancella le informazioni di sessione: i tentativi successivi dovranno logarsi di nuovo.
                	vSession.removeAttribute(SESSION_INFO);
                	vSession.removeAttribute(USER_INFO);
                	LogManager.error(exc);
                	return;
				}
				
				
			}

			// Controlla se si tratta di una funzione di Access Control.
			// In caso contrario viene chiamato il management per la verifica
			// dell'utente loggato.
			//Con EBP_ACCESS_CTRL non si controlla l'autorizzazione
			
			//se si chiama una funzione di CONTROLLO allora si entra subito
             if ((getFunctionCode().equals(GenericFunctionServlet.ACCESS_CTRL))
                 || (getFunctionCode().equals(GenericFunctionServlet.EBP_ACCESS_CTRL)) /* Bypassing authorization control */
                 //verifica effettivo accesso.
                  || isUtenteAutorizzato(aRequest, aResponse, vSession))
            {						
            	//Controlla se ci sono parametri passati e li salva in sessioni.
				Vector        vListaParametri = new Vector();
				String        vParName        = null;
				String        vParValue       = null;
				
           		Enumeration   vLisPar  = aRequest.getParameterNames();	
           		while (vLisPar.hasMoreElements())
				{
					vParName  = (String) vLisPar.nextElement();           
					// Esclude i parametri interni, che iniziano con $
					if (!vParName.startsWith("$"))
					{		
						vParValue = aRequest.getParameter(vParName);
						try {GestoreVariabili.scriviVariabile(aRequest, vParName.toUpperCase(), vParValue);
						     vListaParametri.addElement(vParName.toUpperCase());}
						catch (VarExecException exc) {LogManager.logSYSOUT("Parametro "+vParName+" non salvato nella sessione");}
					}
				}
           		
           		//Forza la lingua dell'utente se richiesta con WTX_LIN
           		String vLinValue = aRequest.getParameter("WTX_LIN");
				if ((vLinValue != null) && (StringUtility.isEmptyString(vLinValue) == false))
				{
					// Aggiorna la lingua dell'utente in base a quella richiesta
					GestoreUtentiWebAS400 vGesUsr  = new GestoreUtentiWebAS400(getConnectionCode(vSession));
					vGesUsr.setLingua(vLinValue);
				}
				
				// Disabilita la cache del browser
				aResponse.setHeader("Cache-Control","no-cache, post-check=0, pre-check=0");
				aResponse.setHeader("Pragma","no-cache");	
				aResponse.setHeader ( "Expires", "Thu, 01 Dec 1994 16:00:00 GMT" );
								
				try //header aggiuntivo impostato in sessione
				{	
	   				String vHeaderName = (String)vSession.getAttribute("WTX_HEADER_NAME");
	   				if ( !StringUtility.isEmptyString(vHeaderName) )
	   					{			
	   					
	   					String vHeaderContent=(String)vSession.getAttribute("WTX_HEADER_CONTENT");
	   					if ( ! StringUtility.isEmptyString(vHeaderContent) )
	   					{   		   					
	   					   aResponse.addHeader(vHeaderName, vHeaderContent );	
	   					}			
	   					
	   				}
				}
				catch(Exception exc) {}
					String vResult= null;
					
					try
					{
						//solo per fare diagnostica
						LogManager.logSYSOUT("ExecuteFunction -  Session ID="+aRequest.getSession(false).getId() + " - remote address="+aRequest.getRemoteAddr()+ " - Richiesta funzione: "+aRequest.getQueryString());
						vResult = executeFunction(aRequest, aResponse);
					}
					catch (ServletException exc)
					{
        				ServletOutputStream vOutput = aResponse.getOutputStream();
						vOutput.println("Servlet execution error");
 				        vOutput.println(exc.getMessage());
 				        vOutput.close();
						throw exc;
					}
					catch (java.io.IOException exc)
					{
         				ServletOutputStream vOutput = aResponse.getOutputStream();
	    			    vOutput.println("I/O error: " + exc.getMessage());
        				vOutput.close();
					}
					
					ServletOutputStream vOutput = null;
					if (vResult != null)
					{
					   PrintWriter vWriter = aResponse.getWriter();
					   vWriter.println(vResult);
					   vWriter.flush();
					   vWriter.close();
					   
					}
					
					//Elimina le variabili create dai parametri della richiesta
					//che non sono variabili di sessione
					String vVarName = null;
					for (int i=0; i<vListaParametri.size(); i++)
					{
						vVarName = (String)vListaParametri.elementAt(i);
						if (!GestoreVariabili.tipoVariabile(vVarName).equals("SESSION_VAR"))
							GestoreVariabili.rimuoviVariabile(aRequest, vVarName);
														
					}
			
			} // if utente autorizzato			
		} // Synchronized
    
   } // Metodo

   public String getConnectionCode(HttpSession aSession) 
   	{
   		return this.getSessionInfo(aSession).getCodiceCollegamento();
   	}
   
   public String getWebCode()
   {
	 return (String) this.getServletContext().getAttribute(WEB_CODE);
   }
   
   /************************************************************************************************
	* Ritorna le informazioni della sessione
	*/
    public SessionInfo getSessionInfo(HttpSession aSession) 
	{
	     // Preleva l'oggetto corrispondente alla sessione
	     return (SessionInfo) aSession.getAttribute(SESSION_INFO);
	}

	public UserInfo getUserInfo(HttpSession aSession) 
	{
	     // Preleva l'oggetto corrispondente all'utente dalla session
	     return (UserInfo) aSession.getAttribute(USER_INFO);
	}

	/***********************************************************************************************
	* Se la sessione è appena stata creata o, per qualsiasi motivo, è necessario
	* aggiornare il nome.
	*
	* Parametri: 	aSession	la sessione da controllare
	*/
	private boolean isSessionNewOrChanged(HttpServletRequest aRequest, HttpSession aSession)
	{
		boolean        vResult = false;
		SessionInfo    vSessInfo = null;
	
		// Se la sessione è nuova si deve comunque riempire il nome
		if (aSession.isNew())
			vResult = true;
		else
		{
			// se la sessione è invece già stata usata si deve controllare se è presente il nome
			// in caso contrario c'è qualche errore da qualche parte, ma è bene 
			//effettuare il lavoro
			vSessInfo = (SessionInfo) aSession.getAttribute(SESSION_INFO);
			if (vSessInfo == null)
			{
			   LogManager.logSYSOUT("Nuova sessione con vSess");
				vResult = true;
			}
		}
		return vResult;
	}

	/**
	* Controlla se l'utente collegato è autorizzato all'uso del sito.
	* Se il sito non è protetto si suppone che l'utente sia già stato autorizzato
	* 
	* Parametri:  request	 la richiesta HTTP che ha causato l'attivazione del servlet
	*			  response   la risposta http a tale richiesta
	*			  aSession	 la sessione da controllare
	*
	* Ritorna		true se l'utente è autorizzato a navigare nel sito
	*				false altrimenti
	*/
	protected boolean isUtenteAutorizzato(HttpServletRequest request, HttpServletResponse response, HttpSession aSession) throws java.io.IOException
	{
		HttpSession	vSession = aSession;
		String      vWebKey  = null;
		SessionInfo vSessInfo = (SessionInfo) vSession.getAttribute(SESSION_INFO);
		UserInfo    vUserInfo   = (UserInfo) vSession.getAttribute(USER_INFO);
		
		vWebKey = vSessInfo.getWebKey();
		
		String vLang    = (String)vSession.getAttribute( "$WTX_SITE_LANGUAGE" );
		String vCountry = (String)vSession.getAttribute( "$WTX_SITE_COUNTRY" );


		// Utente non ancora autorizzato in un sito protetto: rimanda alla pagina di accesso
		if (!vUserInfo.isUtenteAutorizzato() && MultipleCfgFile.isSitoProtected(vWebKey))
		{		
			if (MultipleCfgFile.isSitoProtected(vWebKey))
			{
				// Usa la pagina password configurata; se non esiste
				// utilizza la pagina intro.jsp
				String vPasswordPage = MultipleCfgFile.getPasswordPage(vWebKey);
				if (!StringUtility.isEmptyString(vPasswordPage) && 
					!vPasswordPage.equalsIgnoreCase("null"))
				{
					response.sendRedirect(vPasswordPage);
				}
				else
				{
					response.sendRedirect(MultipleCfgFile.getControlloPath(vWebKey) + "intro.jsp");
				}
			}   //if (isSitoProtected(vWebKey))
		}     //if (!vUserInfo.isUtenteAutorizzato() && isSitoProtected(vWebKey))
		else  //utente già autorizzato o sito non protetto
		{
			if ( MultipleCfgFile.isSitoProtected(vWebKey)) 
			{
				return true; // Utente autorizzato!!
			}
			else
			{
				if (!MultipleCfgFile.isMultiLanguageSite(vWebKey) ){
					return true; // Utente autorizzato!!
				}
				else 
				{//Il sito è multilingua.
					//Controlla se ha già memorizzato le variabli di sessione per la lingua e la country
					if ((vCountry==null) || StringUtility.isEmptyString(vCountry))
					{
						vCountry = request.getParameter( "WTX_COUNTRY" );
						if ((vCountry==null) || StringUtility.isEmptyString(vCountry))
							vCountry = MultipleCfgFile.getDefaultCountry(vWebKey);
						vSession.setAttribute( "$WTX_SITE_COUNTRY", vCountry );	
					}
					
					if (vLang!=null && !StringUtility.isEmptyString(vLang)) 
						{
							return true; // Utente autorizzato!!		
						}
					
					vLang = request.getParameter( "WTX_LANGUAGE" );
								
					if (vLang!=null && !StringUtility.isEmptyString(vLang))
					{
						return true; // Utente autorizzato!!
					}
					else
					{
						response.sendRedirect(MultipleCfgFile.getControlloPath(vWebKey) + "SelectLanguage.shtml");   
					}	
				}
			}
		}
		
		return false;
	}

	
	/*******************************************************************************
	 * Ritorna il riferimento all'AS400 relativo a questa sessione.
	 * 
	 * @param aSession				la sessione di cui ritornare l'AS400.
	 * @return 						l'AS400 per questa sessione, null se il server non è AS400.
	 */
	public AS400 getAS400(HttpSession aSession) 
	{
		if (AbstractNetServer.getInstance() instanceof AS400NetServer)
		{
			AS400NetServer vAs400 =  (AS400NetServer)AbstractNetServer.getInstance();
			return vAs400.getAS400(getSessionInfo(aSession).getSessionKey());
		}
		return null;
	}


	public abstract String	  executeFunction (	HttpServletRequest  aRequest,
													   HttpServletResponse aResponse) throws ServletException,
                                                                                                 java.io.IOException;
	public abstract String getFunctionCode();



}
