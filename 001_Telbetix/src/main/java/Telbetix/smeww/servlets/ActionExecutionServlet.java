/*
 * Runs a configured action on an object and writes only error text. The object and action
 * identifiers come from the request, with each lowercase name tried before its uppercase one.
 * GestoreAzioni supplies the input field list. Each field's value is read from a numbered request
 * parameter, validated, formatted to the field's size and appended to one input string. That
 * string goes to eseguiAzione. The first validation failure prints a one-line error and stops. The
 * session must already hold a SessionInfo under "$$WTX_SESSION_INFO".
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.parg30.CampoParG30;
import Telbetix.smec_s.businnesObj.parg30.GestoreAzioni;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.SessionInfo;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ActionExecutionServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Default prefix for the numbered input parameters, giving WTX_INPUT1, WTX_INPUT2 and so on,
	 * when the request names no prefix.
	 */
	String iInputName = "WTX_INPUT";
	String iOutputName = "WTX_OUTPUT";

	protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse)
			throws ServletException, IOException {
		
		ServletOutputStream vOut = aResponse.getOutputStream();
		
		HttpSession vSession = aRequest.getSession(false);
		// The session key acts as the connection code for GestoreAzioni and for the existObject
		// lookups below.
		SessionInfo vSessInf = (SessionInfo)vSession.getAttribute("$$WTX_SESSION_INFO");		
		String vCodiceCollegamento = vSessInf.getSessionKey();
		
		String vTipoObj = aRequest.getParameter("wtx_tipo");
		if (vTipoObj == null)
		    vTipoObj = aRequest.getParameter("WTX_TIPO");				
		String vParametroObj = aRequest.getParameter("wtx_parametro");
		if (vParametroObj == null)
		    vParametroObj = aRequest.getParameter("WTX_PARAMETRO");				
		String vCodiceObj = aRequest.getParameter("wtx_codice");
		if (vCodiceObj == null)
		    vCodiceObj = aRequest.getParameter("WTX_CODICE");				
		String vGruppoAzione = aRequest.getParameter("wtx_gruppo");
		if (vGruppoAzione == null)
		    vGruppoAzione = aRequest.getParameter("WTX_GRUPPO");				
		String vCodAzione = aRequest.getParameter("wtx_codazione");
		if (vCodAzione == null)
		    vCodAzione = aRequest.getParameter("WTX_CODAZIONE");				

		String vInputName = aRequest.getParameter("wtx_inputname");
		if (vInputName == null)
		    vInputName = aRequest.getParameter("WTX_INPUTNAME");				
		if (vInputName == null)
		    vInputName = iInputName;
		    
		String vOutputName = aRequest.getParameter("wtx_outputname");
		if (vOutputName == null)
		    vOutputName = aRequest.getParameter("WTX_OUTPUTNAME");				
		if (vOutputName != null)
		    vOutputName = vOutputName.toUpperCase();
		
		
		GestoreAzioni vGest = new GestoreAzioni(vCodiceCollegamento);
		// "FU" is always passed as the fourth condition; the other five come from the request.
		vGest.setCondizioni(vTipoObj, vParametroObj, vCodiceObj, "FU", vGruppoAzione, vCodAzione);
		
		Vector vListaCampi = vGest.leggiListaCampiInput();		
		
		CampoParG30 vTmpField;
		boolean vIsNumeric;
		String vTmpFieldType, vTmpFieldPar, vTmpFieldValue;
		int vTmpFieldLen, vTmpFieldDecLen;
		Double vTmpFieldNumValue;
		String vInputField = "";
		for (int i = 0; i < vListaCampi.size(); i++)
		{
			vTmpField = (CampoParG30)vListaCampi.elementAt(i);
			
			vIsNumeric = vTmpField.isNumeric();
			
			vTmpFieldType = vTmpField.getTipo();		
			vTmpFieldPar = vTmpField.getParametro();
			
			// For field index 0 with prefix "myIn", the value comes from "myIn1", or from "MYIN1"
			// if the first is absent.
			vTmpFieldValue = aRequest.getParameter(vInputName+(i+1));			
			if (vTmpFieldValue == null)
		    	vTmpFieldValue = aRequest.getParameter(vInputName.toUpperCase()+(i+1));			
			
			// A required field that is missing or empty aborts the whole action; fields before it
			// have only been formatted, not executed.
			if (vTmpField.getObbligatorioByBoolean() && (vTmpFieldValue == null || StringUtility.isEmptyString(vTmpFieldValue))) {
				vOut.println("Error: "+vInputName+(i+1)+" is a requested field for this function");
				return;
			}
			
			// When the field has an object type, the value must name an existing object of that
			// type and parameter, checked on the session's connection.
			if (!StringUtility.isEmptyString(vTmpFieldType) && 
			        !TelbetixUtility.existObject(vCodiceCollegamento,vTmpFieldType,vTmpFieldPar,vTmpFieldValue)) {
				vOut.println("Error: Object "+vTmpFieldValue+" is unknown");
				return;
			}
			
			vTmpFieldLen = vTmpField.getLunghezzaRisposta();
					
			if (vIsNumeric)
			{
				vTmpFieldDecLen = 0;
				try
				{
					// The decimal count is parsed from getDecimaliRisposta; text that is not a
					// number counts as 0 decimals.
					vTmpFieldDecLen = new Integer(vTmpField.getDecimaliRisposta()).intValue();
				} catch(NumberFormatException exc)
				{
					vTmpFieldDecLen = 0;
				}
				
				try
				{
					// A missing value stays null and is still formatted; text that is not numeric
					// aborts with an error.
					vTmpFieldNumValue = vTmpFieldValue == null ? null : new Double(vTmpFieldValue);
				} catch(NumberFormatException exc)
				{
					vOut.println("Error: "+vInputName+(i+1)+" has a value not compatible whit numeric format");					
					return;
				}
				
				// Values are appended in field-list order, each sized by
				// StringUtility.toSizedString to the field's response length, so position in the
				// combined string follows the list.
				vInputField += StringUtility.toSizedString(vTmpFieldNumValue, vTmpFieldLen, vTmpFieldDecLen);		
			}
			else
				vInputField += StringUtility.toSizedString(vTmpFieldValue, vTmpFieldLen, true);					
		}
		
		// Success writes nothing to the response; only a false result produces a message.
		if (!vGest.eseguiAzione(vInputField))
		{
			vOut.println("Execution error: the action execution was failed due to a logical error");
		}		 
	}


	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		doGet(request,response);
	}

}
