package Telbetix.smeww.servlets;

import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIWebXmlService;
import Telbetix.smeui.uiform.UIFormModule;
import Telbetix.smeui.uiutilities.UICacheEngine;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;

public class XML2PDFServlet extends GenericFunctionServlet {
    
	private static final long serialVersionUID = 1L;
	Document iDataDoc = null;
    String iCodiceCollegamento = null;
    String iCodiceWeb = null;
 
    /**
     * 
     * @param aRequest - Request htpp
     * @param aResponse - Response htpp
     * @return String - Always null; the PDF is written directly to the response
     * @throws ServletException -
     *                      If any problems reading the data or writing it to the output stream
     * @throws IOException -
     *                 If any problems reading the data or writing it to the output stream
     */
    public synchronized String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse)
    		throws ServletException, IOException{
        
    	String vImgDir = "objImage";
    	iCodiceWeb = getWebCode();
    	String vTestXML = null;
    	vTestXML = aRequest.getParameter("TEST_PATH");
    	if(vTestXML != null && !"".equalsIgnoreCase(vTestXML.trim())) {
    		LogManager.logSYSOUT("XML di test da " + vTestXML);
			// The test XML is a file of the web application, as WTX_FSFILEPATH of DocumentOpenerServlet
			iDataDoc = UIXmlUtilities.buildDocumentFromXmlFile(getServletContext().getRealPath(vTestXML));
        }else{    	
        	// Costruisco il codice di collegamento
        	iCodiceCollegamento = aRequest.getSession(false).getId();
        	
        	//Recupero codice web
        	String vTempCodWeb = aRequest.getParameter("WTX_CODWEB");
        	if(vTempCodWeb != null && !"".equalsIgnoreCase(vTempCodWeb))
        		iCodiceWeb = vTempCodWeb;
        	else
        		iCodiceWeb = getWebCode();
        	
        	// Rinvoco l'interrogazione di AS400 per ottenere l'XML di input
        	String vTipo = aRequest.getParameter("WTX_TIPO");
        	String vParametro = aRequest.getParameter("WTX_PARAMETRO");
        	String vCodice = aRequest.getParameter("WTX_CODICE");
        	String vFunzione = aRequest.getParameter("WTX_FUNZIONE");
        	if (vFunzione == null)
        		vFunzione = "*CFQFRM";
        	String vMetodo = aRequest.getParameter("WTX_METODO");
        	if (vMetodo == null)
        		vMetodo = "";
        	
        	vImgDir = MultipleCfgFile.getRootPath(iCodiceWeb);
        	iDataDoc = stampaPDF(vFunzione, vMetodo, vTipo, vParametro, vCodice);    	
        }
        
    	if(iDataDoc == null){
    	    return null;
        }else {
        	String vBaseDir = MultipleCfgFile.getRootPath(iCodiceWeb);
        	ByteArrayOutputStream vPdfStream = UIFormModule.buildPDFFromDir(vBaseDir, iDataDoc.asXML());
        	aResponse.setContentType("application/pdf");
        			
        	// Mando il PDF
        	aResponse.setContentLength(vPdfStream.size());
        	ServletOutputStream out = aResponse.getOutputStream();
        	vPdfStream.writeTo(out);
        	vPdfStream.close();
        	out.flush();
        }
        return null;
    }
    
    /**
     * 
     * @param request - Request htpp
     * @param response - Response htpp
     * @throws ServletException -
     *                      If any problems reading the data or writing it to the output stream
     * @throws IOException -
     *                 If any problems reading the data or writing it to the output stream
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) 
    		throws ServletException, IOException {
        doGet(request, response);
    }
    
    /**
     * @return String - Returns information 
     */
    public String getServletInfo() {
        return "XML2PDFServlet Information";
    }
    
    /**
     * Method that returns the Function Code to handle
     * @return String - Function Code
     */
	public String getFunctionCode() {		
		return "";
	}
	
	/**
	 * Metodo che interroga AS400 passando il tipo, la chiave per la stampa
	 * e il tipo di elemento da stampare
	 * @param aFunzione - Nome della Funzione per passare a AS400
	 * @param aMetodo - Nome del Metodo da eseguire per AS400 di esempio per FRM
	 * @param aTipo1 - Tipo per la query
	 * @param aParametro1 - Parametro per la query
	 * @param aCodice1 - Codice per la query
	 * @return Document - Documento XML da cui estrarre l'XHTML
	 */
	public Document stampaPDF(String aFunzione, String aMetodo, String aTipo1, 
			String aParametro1, String aCodice1){
		if(aTipo1 == null || StringUtility.isEmptyString(aTipo1))
			aTipo1 = new String("RE");
		if(aParametro1 == null || StringUtility.isEmptyString(aParametro1)){
			aParametro1 = new String("Q-");
		}
		LogManager.logSYSOUT("aTipo1=" + aTipo1 + " aParametro1=" + aParametro1 + " aCodice1=" + aCodice1);		
		
		String vResponse = null;
		Document vDoc = null;
		UIWebXmlService vService = new UIWebXmlService();
		UICacheEngine.setEnabled(false);
		vService.setTipoMessaggio("JS");
		vService.setMessaggio("FUN");
		vService.setProgramma("FRM");
		vService.setFunzione(aFunzione != null && !"".equalsIgnoreCase(aFunzione) ? aFunzione : "*CFQFRM");
		vService.setMetodo(aMetodo != null ? aMetodo : "");
		vService.setTipo1(aTipo1);
		vService.setParametro1(aParametro1);
		vService.setCodice1(aCodice1);

		String vCodiceCollegamentoAS400 = AbstractNetServer.getInstance().getServerSessionID(iCodiceCollegamento);
		vResponse = vService.requestXML(null, iCodiceCollegamento, vCodiceCollegamentoAS400);
		if (XmlUtility.isLogRuntimeEnabled() && XmlUtility.iLogCode != null) {
			LogManager.log(XmlUtility.iLogCode, "XML DA AS400 - STAMPA PDF - Parametri Chiamata: aTQuest=" 
					+ aTipo1 + " aPQuest=" + aParametro1 + " aCQuest=" + aCodice1);
			LogManager.log(XmlUtility.iLogCode, vResponse);
			LogManager.log(XmlUtility.iLogCode, "FINE XML LETTO DA AS400  ------- STAMPA PDF -------------");
		}
		try {
			 vDoc = UIXmlUtilities.buildDocumentFromXmlString(vResponse);
		}catch(NullPointerException exc) {
			LogManager.logSYSOUT("Eccezione (4):" + exc.getLocalizedMessage());
			return null;
		}
		return vDoc;
	}
}
