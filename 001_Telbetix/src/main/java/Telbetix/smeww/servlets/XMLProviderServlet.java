package Telbetix.smeww.servlets;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIWebXmlService;
import Telbetix.smeui.uiutilities.UICacheEngine;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;

/**
 * 
 *  Servlet provider: it calls the XML service as if it was a plain servlet; the
 *  request parameters basically represents the XML message components.
 * 
 */

public class XMLProviderServlet extends GenericFunctionServlet{

    private static final long serialVersionUID = 1L;
    
	/**
	 * 
	 * @param aRequest -
	 *                      Servlet HTTP request
	 * @param aResponse -
	 *                      Servlet HTTP response
	 * @return String - Always null; the XML is written directly to the response
	 * @throws ServletException -
	 *                      If any problems reading the data or writing it to the output stream
	 * @throws IOException -
	 *                      If any problems reading the data or writing it to the output stream
	 */
    public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse)
    																	throws ServletException, 
    																	IOException
    {  
		Document vDataDoc = null;
		String vCodiceCollegamento = null;
		String vCodiceWeb = null;
		
		String vTipoServizio = "";
		String vServizio = "";
		String vProgramma = "";
		String vFunzione = "";
		String vMetodo = "";
		String vTipo1 =  "";
		String vParametro1 =  "";
		String vCodice1 =  "";
		String vTipo2 =  "";
		String vParametro2 =  "";
		String vCodice2 =  "";
		String vTipo3 =  "";
		String vParametro3 =  "";
		String vCodice3 =  "";
		String vTipo4 =  "";
		String vParametro4 =  "";
		String vCodice4 =  "";
		String vTipo5 =  "";
		String vParametro5 =  "";
		String vCodice5 =  "";
		String vTipo6 =  "";
		String vParametro6 =  "";
		String vCodice6 =  "";
		String vParametro = "";
		String vInput = "";
		
		String vResponse = "";
		String vTestXML = aRequest.getParameter("TEST_PATH");
		if(vTestXML != null && !"".equalsIgnoreCase(vTestXML.trim())){
			LogManager.logSYSOUT("XML di test da " + vTestXML);
			// The test XML is a file of the web application, as WTX_FSFILEPATH of DocumentOpenerServlet
			vDataDoc = UIXmlUtilities.buildDocumentFromXmlFile(getServletContext().getRealPath(vTestXML));
			vResponse = vDataDoc.asXML();
        }else{    	
        	// Costruisco il codice di collegamento
        	vCodiceCollegamento = aRequest.getSession(false).getId();
        	
        	//Recupero codice web
        	String vTempCodWeb = aRequest.getParameter("WTX_CODWEB");
        	if(!"".equalsIgnoreCase(vTempCodWeb) && vTempCodWeb != null)
        		vCodiceWeb = vTempCodWeb;
        	else
        		vCodiceWeb = "WEBUP";
 
		
			// Rinvoco l'interrogazione di AS400 per ottenere l'XML di input
			vTipoServizio = aRequest.getParameter("WTX_TIPOSERVIZIO");
			vServizio = aRequest.getParameter("WTX_SERVIZIO");
			vProgramma = aRequest.getParameter("WTX_PROGRAMMA");
			vFunzione = aRequest.getParameter("WTX_FUNZIONE");
			vMetodo = aRequest.getParameter("WTX_METODO");
			vTipo1 = aRequest.getParameter("WTX_TIPO1");
			vParametro1 = aRequest.getParameter("WTX_PARAMETRO1");
			vCodice1 = aRequest.getParameter("WTX_CODICE1");
			vTipo2 = aRequest.getParameter("WTX_TIPO2");
			vParametro2 = aRequest.getParameter("WTX_PARAMETRO2");
			vCodice2 = aRequest.getParameter("WTX_CODICE2");
			vTipo3 = aRequest.getParameter("WTX_TIPO3");
			vParametro3 = aRequest.getParameter("WTX_PARAMETRO3");
			vCodice3 = aRequest.getParameter("WTX_CODICE3");
			vTipo4 = aRequest.getParameter("WTX_TIPO4");
			vParametro4 = aRequest.getParameter("WTX_PARAMETRO4");
			vCodice4 = aRequest.getParameter("WTX_CODICE4");
			vTipo5 = aRequest.getParameter("WTX_TIPO5");
			vParametro5 = aRequest.getParameter("WTX_PARAMETRO5");
			vCodice5 = aRequest.getParameter("WTX_CODICE5");
			vTipo6 = aRequest.getParameter("WTX_TIPO6");
			vParametro6 = aRequest.getParameter("WTX_PARAMETRO6");
			vCodice6 = aRequest.getParameter("WTX_CODICE6");			
			vParametro = aRequest.getParameter("WTX_PARAMETRO");
			vInput = aRequest.getParameter("WTX_INPUT");
			
			UIWebXmlService vService = new UIWebXmlService();
			UICacheEngine.setEnabled(false);

			if (vTipoServizio != null){
				vService.setTipoMessaggio(vTipoServizio);
			}
			if (vServizio != null){
				vService.setMessaggio(vServizio);
			}				
			if (vProgramma != null){
				vService.setProgramma(vProgramma);
			}
			if (vFunzione != null){
				vService.setFunzione(vFunzione);
			}
			if (vMetodo != null){
				vService.setMetodo(vMetodo);
			}
			if (vTipo1 != null){
				vService.setTipo1(vTipo1);
			}
			if (vParametro1 != null){
				vService.setParametro1(vParametro1);
			}
			if (vCodice1 != null){
				vService.setCodice1(vCodice1);
			}
			if (vTipo2 != null){
				vService.setTipo2(vTipo2);
			}
			if (vParametro2 != null){
				vService.setParametro2(vParametro2);
			}
			if (vCodice2 != null){
				vService.setCodice2(vCodice2);
			}
			if (vTipo3 != null){
				vService.setTipo3(vTipo3);
			}
			if (vParametro3 != null){
				vService.setParametro3(vParametro3);
			}
			if (vCodice3 != null){
				vService.setCodice3(vCodice3);
			}
			if (vTipo4 != null){
				vService.setTipo4(vTipo4);
			}
			if (vParametro4 != null){
				vService.setParametro4(vParametro4);
			}
			if (vCodice4 != null){
				vService.setCodice4(vCodice4);
			}
			if (vTipo5 != null){
				vService.setTipo5(vTipo5);
			}
			if (vParametro5 != null){
				vService.setParametro5(vParametro5);
			}
			if (vCodice5 != null){
				vService.setCodice5(vCodice5);
			}
			if (vTipo6 != null){
				vService.setTipo6(vTipo6);
			}
			if (vParametro6 != null){
				vService.setParametro6(vParametro6);
			}
			if (vCodice6 != null){
				vService.setCodice6(vCodice6);
			}			
			if (vParametro != null){
				vService.setParametro(vParametro);
			}

			if (vInput != null){
				vService.setInput(vInput);
			}
			
			String vCodiceCollegamentoAS400 = AbstractNetServer.getInstance().getServerSessionID(vCodiceCollegamento);
			vResponse = vService.requestXML(aRequest.getSession(false), vCodiceCollegamento, vCodiceCollegamentoAS400);
		}
			ByteArrayOutputStream vXMLStream = new ByteArrayOutputStream();
			vXMLStream.write(vResponse.getBytes());
			aResponse.setContentType("application/xml");
					
			// Mando l'XML
			aResponse.setContentLength(vXMLStream.size());
			ServletOutputStream out = aResponse.getOutputStream();
			vXMLStream.writeTo(out);
			vXMLStream.close();
			out.flush();									
        return null;
    }
    
    /**
     *  Method to handle the doPost HTTP method; it only calls the doGet 
     *  method.
     *  
	 * @param request -
	 *                      HTTP servlet request
	 * @param response -
	 *                      HTTP servlet response
	 * @throws ServletException -
	 *                      If any problems reading the data or writing it to the output stream
	 * @throws IOException -
	 *                      If any problems reading the data or writing it to the output stream
     *                      
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) 
    		throws ServletException, IOException {
        doGet(request, response);    
    }
    
	/**
	 *  Method to return servlet's information
	 *  
	 *  @return ServletInfo - Servlet's information content
	 */
    public String getServletInfo() {
        return "XMLProviderServlet Information";
    }
    
	/**
	 *  Method to return HTTP function code
	 *  
     *  @return String - Empty function code
	 */	
	public String getFunctionCode() {
		return "";
	}
}
