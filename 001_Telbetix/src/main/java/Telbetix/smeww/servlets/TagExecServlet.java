package Telbetix.smeww.servlets;

import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.config.MultipleCfgFile;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * Servlet to execute the cfgfile file selected
 * 
 * 
 */

public class TagExecServlet extends GenericFunctionServlet {
	
	private static final long serialVersionUID = 1L;
       
	String iIniStr = null;
    String iEndStr = null;
	
	/**
	 * 
	 * Initialization servlet's method; gets beginning and end string of current
	 * tag.
	 * 
	 * @param aConfig -
	 *               Servlet configuration's class
	 * @throws ServletException -
	 *                      For any problems resulting from <code>super.init</code> or while getting the strings
	 */
	public void init(ServletConfig aConfig) throws ServletException {
		super.init(aConfig);
		iIniStr = MultipleCfgFile.getIniTagString();
		iEndStr = MultipleCfgFile.getEndTagString();
	}
	
    /**
     * 
     * @param aRequest - Request http
     * @param aResponse - Response http
     * @return String - Content returned
     */
    public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) {
    	// Nome del cfgfile da eseguire
    	String vWebupTag = aRequest.getParameter("wtx_webuptag");
    	if(vWebupTag == null)
	    	vWebupTag = aRequest.getParameter("WTX_WEBUPTAG");
    	
		// Controlli sulla richiesta di esecuzione del tag
    	if(vWebupTag == null) {
			return "Error: requested parameter WTX_WEBUPTAG not passed";
    	}  	
    	
    	IncFileProcessor vIncProcessor = new IncFileProcessor(aRequest);
    	return vIncProcessor.processFile(iIniStr + vWebupTag + iEndStr);
    }
    
    /**
     * 
     * @return String - Code function of the servlet
     */
	public String getFunctionCode() {
        return "TAGEXEC";
    }
}
