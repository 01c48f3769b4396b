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
		Document iDataDoc = null;
		String iCodiceCollegamento = null;
		String iCodiceWeb = null;
		
		String iTipoServizio = "";
		String iServizio = "";
		String iProgramma = "";
		String iFunzione = "";
		String iMetodo = "";
		String iTipo1 =  "";
		String iParametro1 =  "";
		String iCodice1 =  "";
		String iTipo2 =  "";
		String iParametro2 =  "";
		String iCodice2 =  "";
		String iTipo3 =  "";
		String iParametro3 =  "";
		String iCodice3 =  "";
		String iTipo4 =  "";
		String iParametro4 =  "";
		String iCodice4 =  "";
		String iTipo5 =  "";
		String iParametro5 =  "";
		String iCodice5 =  "";
		String iTipo6 =  "";
		String iParametro6 =  "";
		String iCodice6 =  "";
		String iParametro = "";
		String iInput = "";
		
		String vResponse = "";
		String iTestXML = aRequest.getParameter("TEST_PATH");
		if(iTestXML != null && !"".equalsIgnoreCase(iTestXML.trim())){
			LogManager.logSYSOUT("XML di test da " + iTestXML);
			iDataDoc = UIXmlUtilities.buildDocumentFromXmlFile(iTestXML);
			vResponse = iDataDoc.asXML();
        }else{    	
        	// Costruisco il codice di collegamento
        	iCodiceCollegamento = aRequest.getSession(false).getId();
        	
        	//Recupero codice web
        	String vTempCodWeb = aRequest.getParameter("WTX_CODWEB");
        	if(!"".equalsIgnoreCase(vTempCodWeb) && vTempCodWeb != null)
        		iCodiceWeb = vTempCodWeb;
        	else
        		iCodiceWeb = "WEBUP";
 
		
			// Rinvoco l'interrogazione di AS400 per ottenere l'XML di input
			iTipoServizio = aRequest.getParameter("WTX_TIPOSERVIZIO");
			iServizio = aRequest.getParameter("WTX_SERVIZIO");
			iProgramma = aRequest.getParameter("WTX_PROGRAMMA");
			iFunzione = aRequest.getParameter("WTX_FUNZIONE");
			iMetodo = aRequest.getParameter("WTX_METODO");
			iTipo1 = aRequest.getParameter("WTX_TIPO1");
			iParametro1 = aRequest.getParameter("WTX_PARAMETRO1");
			iCodice1 = aRequest.getParameter("WTX_CODICE1");
			iTipo2 = aRequest.getParameter("WTX_TIPO2");
			iParametro2 = aRequest.getParameter("WTX_PARAMETRO2");
			iCodice2 = aRequest.getParameter("WTX_CODICE2");
			iTipo3 = aRequest.getParameter("WTX_TIPO3");
			iParametro3 = aRequest.getParameter("WTX_PARAMETRO3");
			iCodice3 = aRequest.getParameter("WTX_CODICE3");
			iTipo4 = aRequest.getParameter("WTX_TIPO4");
			iParametro4 = aRequest.getParameter("WTX_PARAMETRO4");
			iCodice4 = aRequest.getParameter("WTX_CODICE4");
			iTipo5 = aRequest.getParameter("WTX_TIPO5");
			iParametro5 = aRequest.getParameter("WTX_PARAMETRO5");
			iCodice5 = aRequest.getParameter("WTX_CODICE5");
			iTipo6 = aRequest.getParameter("WTX_TIPO6");
			iParametro6 = aRequest.getParameter("WTX_PARAMETRO6");
			iCodice6 = aRequest.getParameter("WTX_CODICE6");			
			iParametro = aRequest.getParameter("WTX_PARAMETRO");
			iInput = aRequest.getParameter("WTX_INPUT");
			
			UIWebXmlService vService = new UIWebXmlService();
			UICacheEngine.setEnabled(false);

			if (iTipoServizio != null){
				vService.setTipoMessaggio(iTipoServizio);
			}
			if (iServizio != null){
				vService.setMessaggio(iServizio);
			}				
			if (iProgramma != null){
				vService.setProgramma(iProgramma);
			}
			if (iFunzione != null){
				vService.setFunzione(iFunzione);
			}
			if (iMetodo != null){
				vService.setMetodo(iMetodo);
			}
			if (iTipo1 != null){
				vService.setTipo1(iTipo1);
			}
			if (iParametro1 != null){
				vService.setParametro1(iParametro1);
			}
			if (iCodice1 != null){
				vService.setCodice1(iCodice1);
			}
			if (iTipo2 != null){
				vService.setTipo2(iTipo2);
			}
			if (iParametro2 != null){
				vService.setParametro2(iParametro2);
			}
			if (iCodice2 != null){
				vService.setCodice2(iCodice2);
			}
			if (iTipo3 != null){
				vService.setTipo3(iTipo3);
			}
			if (iParametro3 != null){
				vService.setParametro3(iParametro3);
			}
			if (iCodice3 != null){
				vService.setCodice3(iCodice3);
			}
			if (iTipo4 != null){
				vService.setTipo4(iTipo4);
			}
			if (iParametro4 != null){
				vService.setParametro4(iParametro4);
			}
			if (iCodice4 != null){
				vService.setCodice4(iCodice4);
			}
			if (iTipo5 != null){
				vService.setTipo5(iTipo5);
			}
			if (iParametro5 != null){
				vService.setParametro5(iParametro5);
			}
			if (iCodice5 != null){
				vService.setCodice5(iCodice5);
			}
			if (iTipo6 != null){
				vService.setTipo6(iTipo6);
			}
			if (iParametro6 != null){
				vService.setParametro6(iParametro6);
			}
			if (iCodice6 != null){
				vService.setCodice6(iCodice6);
			}			
			if (iParametro != null){
				vService.setParametro(iParametro);
			}

			if (iInput != null){
				vService.setInput(iInput);
			}
			
			String vCodiceCollegamentoAS400 = AbstractNetServer.getInstance().getServerSessionID(iCodiceCollegamento);
			vResponse = vService.requestXML(aRequest.getSession(false), iCodiceCollegamento, vCodiceCollegamentoAS400);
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
