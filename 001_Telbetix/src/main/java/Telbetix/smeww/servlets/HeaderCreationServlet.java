/*
 * Creates an order header by running a fixed function on the current session's connection,
 * expecting exactly one response row. That row is parsed against the function's output structure
 * to get the new order number, and the method then redirects to the order list page with that
 * number and, when given, an article code.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.esefun.GestoreEsefun;
import Telbetix.smec_s.businnesObj.parg30.CampoParG30;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.ParG30Utility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HeaderCreationServlet extends OrderManagementServlet
{

	private static final long serialVersionUID = 1L;                   

	@Override
    public String executeFunction(HttpServletRequest  aRequest,
                                  HttpServletResponse aResponse) throws ServletException,
                                                                              java.io.IOException
    {
		LogManager.logSYSOUT("Richiesto HeaderCreationServet");
		// Optional parameter; an empty or missing value leaves it out of the redirect URL.
		String vNewArtCode  = aRequest.getParameter("WTX_NEW_ART_CODE");

		GestoreEsefun vGest  = new GestoreEsefun(getConnectionCode(aRequest.getSession(false)), "DO", 
		                                         "WEB", "", "W-DOWEB", 
		                                         "G_J10");
		LogManager.logSYSOUT("Fine costruttore");
		
		Vector vResult = vGest.executeFunction("", "");
				
		LogManager.logSYSOUT("Fine esecuzione");
		Vector vOutputStr  = vGest.readOutputStruct();
		LogManager.logSYSOUT("Fine lettura out struct");
		LogManager.logSYSOUT("Numero campi risposta attesi: "+vOutputStr.size());
		LogManager.logSYSOUT("Numero risposte: "+vResult.size());
		// Any count other than one, including zero, returns this text as the result instead of
		// redirecting.
		if (vResult.size()!=1)
			return ("HeaderCreationServlet: la funzione di creazione testata non ha tornato il numero di testata.");
		else
		{
		     Vector vResponseFields = ParG30Utility.elaboraRispostaParG30(vOutputStr, (String)vResult.elementAt(0));
		     // Takes the first parsed field as the order number, so it depends on the field order
		     // of the output structure.
		     String vNewOrderNumber = ((CampoParG30)vResponseFields.elementAt(0)).getValore();
		     LogManager.logSYSOUT("Numero nuovo ordine: "+vNewOrderNumber);
		     // Joins language folder, list pages path and page name; for order 123 this ends in
		     // "LST-WTX_DOWEBMOD.inc?WTX_ORDER_ID=123".
		     String vNextPageURL    =	MultipleCfgFile.getLangFolder(getUserInfo(aRequest.getSession(false)).getLingua(), this.getWebCode())+
		                             MultipleCfgFile.getPagineListaPath(this.getWebCode())+"LST-WTX_DOWEBMOD.inc"+ 
		                             "?WTX_ORDER_ID="+vNewOrderNumber; 
		// Se il nuovo codice articolo esiste, aggiunge l'articolo all'URL.
		if (!StringUtility.isEmptyString(vNewArtCode))
				vNextPageURL = vNextPageURL + "&WTX_NEW_ART_CODE1="+URLEncoder.encode(vNewArtCode, "UTF-8");
		LogManager.logSYSOUT("Pagina chiamata: "+vNextPageURL);
		aResponse.sendRedirect(vNextPageURL);		//lista LSDO
		// Returns null because the redirect is the whole response.
		return null;
		} //end else				
	}


}
