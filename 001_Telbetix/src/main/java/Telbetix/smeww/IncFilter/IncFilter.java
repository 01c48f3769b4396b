/*
 * Serves tag pages as a servlet filter. For each request doFilter checks authorization against
 * session data, then loads the page source through a FileCache, trying several paths derived from
 * the request. It runs the source through IncFileProcessor while holding the session's lock,
 * writes the result to a temporary .jsp under /workfiles/, forwards to it and deletes it. init
 * must run before doFilter, since it creates the cache and stores the servlet context. doFilter
 * never calls chain.doFilter, so the response comes only from a forward, a redirect or a printed
 * error.
 */
package Telbetix.smeww.IncFilter;

import Telbetix.smec_s.businnesObj.utentiWeb.GestoreUtentiWebAS400;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.as400Connection.AS400Connector;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

public class IncFilter implements Filter {

    // Parameter name
    public final static String BYNAME = "BYNAME";
    public final static String BYPORT = "BYPORT";

    private String  iInitScriptName;
    /**
     * Created in init and shared by all requests. It is keyed by file name, so a page is reread
     * only after its file changes.
     */
    FileCache       iFileCache;
    FileRetriever   iInitRetriever;
    /**
     * Set in init; it maps context paths to disk paths and provides the request dispatcher.
     */
    ServletContext iServletContext=null;


    public IncFilter()
    {
        // All fields stay null until init runs, and doFilter depends on them.
        iInitScriptName = null;
        iFileCache      = null;
        iInitRetriever  = null;
    }

    public void init(FilterConfig config )
    {
        iFileCache = new FileCache();
        // The ConfigFilePath init parameter goes into MultipleCfgFile's static setting, which
        // isSitoProtected and the other config lookups read.
        MultipleCfgFile.setConfigFilePath(config.getInitParameter("ConfigFilePath"));
        iServletContext =  config.getServletContext();
    }

     public void doFilter(ServletRequest aRequest, ServletResponse aResponse, FilterChain   chain)
    {

        try {
            HttpServletRequest request   = (HttpServletRequest) aRequest;
            HttpServletResponseWrapper response  = new HttpServletResponseWrapper( (HttpServletResponse)aResponse );
            // getSession(true) creates a session when none exists, so vSession is never null here.
            HttpSession vSession = request.getSession(true);
            vSession.getId();
            // The web code is used only as a key for log lines.
            String vWebCode = (String)vSession.getAttribute("$WTX_WEBCODE");
            WebUpUtility.getCurrentPageQuery(request);
            response.setContentType("text/html");
            // When this returns false, nothing more is written here; a redirect may already have
            // been sent.
            if(isUtenteAutorizzato(request, response, vSession))
            {
                String vText = null;
                try
                {
                    // On EspException the message goes to the output, and vText stays null, so
                    // processing is skipped.
                    vText = getTagFile(request);
                }
                catch(EspException exc)
                {
                    response.getOutputStream().println(exc.toString());
                }

                if(vText != null)
                    {
                    String vProcResult = "";

                    // Locking on the session object serializes page processing for requests that
                    // share that session object.
                    synchronized (vSession)
                        {
                            IncFileProcessor vIncProcessor = new IncFileProcessor(request);
                               //per utilizzare i jsp come servlet il risultato del processore viene spostato in un file temporaneo nella directory web
                               //e aperto tramite un dispatcher


                               //processo il contenuto php del file per sostituire i tags html
                            vProcResult = vIncProcessor.processFile(vText);

                             //scrivo su file il risultato
                             File vTmpJsp=File.createTempFile(Long.toString(Calendar.getInstance().getTimeInMillis()), ".jsp", new File(iServletContext.getRealPath("/workfiles/")));
                             // The context-relative path is what getRequestDispatcher needs;
                             // getRealPath("/workfiles/") gave the matching disk folder. The name
                             // starts with the current time in milliseconds, and createTempFile
                             // adds digits to keep it unique.
                             String vFilePath= "/workfiles/"+vTmpJsp.getName();
                             FileWriter vWriter=new FileWriter(vTmpJsp);
                             // The finally closes the writer even when write throws.
                             try
                             {
                                 vWriter.write(vProcResult);
                                 vWriter.flush();
                             }
                             finally
                             {
                                 vWriter.close();
                             }

                             try
                            {

                                LogManager.log(vWebCode,"Apro pagina: "+vTmpJsp.getPath());
                                // forward runs the generated JSP before returning, so the file
                                // must still exist during this call.
                                iServletContext.getRequestDispatcher(vFilePath).forward(request, response);
                             }
                             catch(ServletException exc)
                             {
                                 // A ServletException from the forward is only logged, and the
                                 // finally still deletes the temporary page.
                                 LogManager.error(exc);
                             }
                             finally
                             {
                                 vTmpJsp.delete();
                             }
                        }
                }
            }
        }
        catch(IOException exc)
        {
            // An IOException from any step is logged, and nothing further is written.
            LogManager.error(exc);
        }
    }


     private boolean isSessionNewOrChanged(HttpServletRequest aRequest, HttpSession aSession)
     {
         boolean vResult = false;

         HttpSession vSession = aSession;

         String vWebCode = (String)vSession.getAttribute("$WTX_WEBCODE");

         if(vSession.isNew())
          {
             LogManager.log(vWebCode, "Nuova sessione con isNew()");
             vResult = true;
          }
         else
         {
                   //verifico l'esistenza dei dati di sessione
                   SessionInfo vSessInfo = (SessionInfo)vSession.getAttribute("$$WTX_SESSION_INFO");

                   if(vSessInfo == null)
                   {
                      LogManager.log(vWebCode, "Nuova sessione con vSessInfo == null");
                      vResult = true;
                   }
         }

         //restituisco il risultato
         return vResult;
    }

    /**
     * Returns true only when the page may be served, after possibly storing a country in the
     * session. Missing session info or user info gives false with no redirect.
     */
    private boolean isUtenteAutorizzato(HttpServletRequest request, HttpServletResponse response, HttpSession aSession) throws IOException
    {
        HttpSession vSession = aSession;

        String vWebKey = null;
        SessionInfo vSessInfo = (SessionInfo)vSession.getAttribute("$$WTX_SESSION_INFO");
        UserInfo  vUserInfo = (UserInfo)vSession.getAttribute("$$WTX_USER_INFO");

        if(vSessInfo == null || vUserInfo == null)
            return false;

        vWebKey = vSessInfo.getWebKey();
        String vLang = (String)vSession.getAttribute("$WTX_SITE_LANGUAGE");
        String vCountry = (String)vSession.getAttribute("$WTX_SITE_COUNTRY");

        // An unauthorized user on a protected site is redirected and gets false.
        if(!vUserInfo.isUtenteAutorizzato() && MultipleCfgFile.isSitoProtected(vWebKey))
        {
            if(MultipleCfgFile.isSitoProtected(vWebKey) )
            {
                String vPasswordPage = MultipleCfgFile.getPasswordPage(vWebKey);
                // A password page that is empty or the literal text "null" sends the user to the
                // site's controllo path plus "intro.jsp".
                if(StringUtility.isEmptyString(vPasswordPage) || vPasswordPage.equalsIgnoreCase("null"))
                   response.sendRedirect(MultipleCfgFile.getControlloPath(vWebKey) + "intro.jsp");
                else
                    response.sendRedirect(vPasswordPage);
            }
        }
        else
        {
             // Reached when the user is authorized or the site is not protected. An authorized
             // user on a protected site is served without any language checks.
             if(MultipleCfgFile.isSitoProtected(vWebKey) )
             {
                return true;
             }
                //se il sito non è multi linguaggio
                if(!MultipleCfgFile.isMultiLanguageSite(vWebKey))
                {
                    return true;
                }
                else
                {
                    // Country comes from the session, then the WTX_COUNTRY parameter, then the
                    // site default. The result is saved in the session, so this runs once per
                    // session.
                    if(vCountry == null || StringUtility.isEmptyString(vCountry))
                    {
                         vCountry = request.getParameter("WTX_COUNTRY");
                         if(vCountry == null || StringUtility.isEmptyString(vCountry))
                         {
                             vCountry = MultipleCfgFile.getDefaultCountry(vWebKey);
                         }
                         vSession.setAttribute("$WTX_SITE_COUNTRY",vCountry);
                    }
                    // With no language in the session, a WTX_LANGUAGE parameter allows the page;
                    // without one the user is redirected to SelectLanguage.shtml.
                    if(vLang == null || StringUtility.isEmptyString(vLang))
                    {
                        //ricavo il linguaggio
                        vLang = request.getParameter("WTX_LANGUAGE");

                        if(vLang == null || StringUtility.isEmptyString(vLang))
                        {
                            //in un sito multilingua se non è stata fatta la scelta del linguaggio, allora verrò indirizzato alla
                            //pagina di scelta del linguaggio
                            response.sendRedirect(MultipleCfgFile.getControlloPath(vWebKey) + "SelectLanguage.shtml");
                        }
                        else
                        {
                            return true;
                        }
                    }
                    else
                        return true;
                }
        }

        // Reached after a redirect has been sent.
        return false;
    }

    /**
     * Tries four candidates in order: the translated path, the raw servlet path, the real path of
     * the servlet path, and the real path of the path info. The first one whose cached content is
     * not null wins.
     */
    private String getTagFile(HttpServletRequest request) throws EspException
    {
        String vRealPathInfo = null;
        if(request.getPathInfo() != null)
            vRealPathInfo = iServletContext.getRealPath(request.getPathInfo());

        String[] path =
        {
            request.getPathTranslated(),
            request.getServletPath(),
            iServletContext.getRealPath(request.getServletPath()),
            vRealPathInfo
        };

        for ( int i = 0; i < path.length; i ++ )
        {
            StringBuffer vLettura = null;

            try
            {
                vLettura = iFileCache.getFileContents( new FileRetriever( path[ i ] ) );
                // IOUtil returns null when the file cannot be read, so the next candidate is
                // tried.
                if ( vLettura == null )
                    continue;

                return vLettura.toString();
            }
            catch ( Exception e )
            {
                // si prova con il percorso successivo
            }
        }

        // Reached only when all four candidates failed; the message includes the full request URL.
        throw new EspException( "Cannot access to tag file: '" + HttpUtils.getRequestURL( request ).toString() + "'" );
    }

    private void errorMessage( Exception exception, ServletOutputStream output, String text ) throws IOException
    {
        String vMessageText = exception.getMessage();
        if ( vMessageText == null )
            vMessageText = "Unknown error";

        String vServiceMessage = "Execution Error: " + exception.getClass().getName() + " => " + vMessageText;

        output.println( vServiceMessage + "<BR>" );

         if ( text != null )
            iServletContext.log( text );
    }

    public String getServletInfo()
    {
        return "Web.Up tag page executor";
    }

	public void doGet(HttpServletRequest req, HttpServletResponse res)
			throws ServletException, IOException
	{
	}

    public void destroy()
    {
        // Runs when the container removes the filter and calls AS400Connector.disconnectAll.
        AS400Connector.disconnectAll();
    }

    class ProcessThread extends Thread
    {
        HttpServletRequest iRequest;
        ServletOutputStream iOutput;
        String iText;


        ProcessThread( HttpServletRequest  aRequest,
                       ServletOutputStream aOutput,
                       String              aText)
        {
            iRequest   = aRequest;
            iOutput    = aOutput;
            iText      = aText;
        }

        @Override
        public void run()
        {
            try
            {
                synchronized(iRequest.getSession(false))
                {
                    IncFileProcessor vIncProcessor = new IncFileProcessor(iRequest);


                    /*
                     * processo il contenuto php del file per sostituire i tags html
                     */
                    String vProcResult = vIncProcessor.processFile(iText);

                    iOutput.println(vProcResult);
                    iOutput.flush();
                }
            }
            catch(Exception exc)
            {
                LogManager.logSYSOUT( "Eccezione gestita");
                LogManager.error(exc);
            }
        }
    }

    private boolean isLangSelected(HttpSession aSession )
    {
        UserInfo  vUserInfo = (UserInfo)aSession.getAttribute("$$WTX_USER_INFO");

        if( vUserInfo == null )
            return false;

        if( vUserInfo.getLingua() == null || StringUtility.isEmptyString( vUserInfo.getLingua()) )
            return false;
        else
            return true;
    }

    private void setUserLanguage(HttpSession aSession, String aLanguage)
    {
        HttpSession vSession = aSession;

        String vWebKey = null;
        SessionInfo vSessInfo = (SessionInfo)vSession.getAttribute("$$WTX_SESSION_INFO");
        vWebKey = vSessInfo.getWebKey();

        String vLanguage = aLanguage;

        UserInfo  vUserInfo = (UserInfo)vSession.getAttribute("$$WTX_USER_INFO");
        if(vUserInfo == null)
        {
            vUserInfo= new UserInfo();
            if(vLanguage == null || StringUtility.isEmptyString(vLanguage) )
                vLanguage = MultipleCfgFile.getDefaultLanguage(vWebKey);
        }

        vUserInfo.setLingua(vLanguage);

        vSession.removeAttribute("$$WTX_USER_INFO");
        vSession.setAttribute("$$WTX_USER_INFO",vUserInfo);
        vSession.setAttribute("$WTX_SITE_LANGUAGE",vLanguage);
        //salvo la lingua scelta sull'utente
        GestoreUtentiWebAS400 vGesUser = new GestoreUtentiWebAS400(vSessInfo.getCodiceCollegamento());
        vGesUser.setLingua(vLanguage);
    }

    private boolean isNewLanguage( HttpSession aSession, String aLanguage )
    {
        UserInfo  vUserInfo = (UserInfo)aSession.getAttribute("$$WTX_USER_INFO");
        if( vUserInfo == null )
            return true;

        String vUserLang = vUserInfo.getLingua();
        if( vUserLang == null || StringUtility.isEmptyString( vUserLang ) )
            return true;
        else if( aLanguage != null && !StringUtility.isEmptyString(aLanguage) )
            if( aLanguage.equalsIgnoreCase( vUserLang ) )
                return false;
            else
                return true;
        else
        	return false;
    }
}
