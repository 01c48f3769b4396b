/*
 * Answers the ORDER_STATUS function. It builds a 14-character key from an order code and a row
 * number, then reads attribute I/06 of that object through GestoreCompletoAttributi. It returns
 * the attribute's value, its decoding sized to 35 characters and a fixed 10-character tail, or an
 * error string.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.utility.StringUtility;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrderStatusFunctionServlet extends GenericFunctionServlet {

    public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse)
    {
	String vCode = aRequest.getParameter("wtx_ordercode");
	// Each parameter is looked up in lowercase first, and in uppercase only when the lowercase one
	// is absent.
	if (vCode==null) vCode = aRequest.getParameter("WTX_ORDERCODE");
		
		
	String vRowNumber = aRequest.getParameter("wtx_rownumber");
	if (vRowNumber==null) vRowNumber = aRequest.getParameter("WTX_ROWNUMBER");
		
	// Controllo che sia stato passato davvero	
	if (vCode == null) return "Error: obligatory parameter WTX_ORDERCODE not passed";
	if (vRowNumber == null) return "Error: obligatory parameter WTX_ROWNUMBER not passed";
	
	vCode = StringUtility.toSizedString(vCode,10,true);
	try {
	    // The row number goes through Integer, so text such as "A1" is rejected before the key is
	    // built.
	    vRowNumber = StringUtility.toSizedString(new Integer(vRowNumber).intValue(),4);
	} catch (NumberFormatException e) {
	    return "Error: parameter WTX_ROWNUMBER is not a valid number";
	}
	
	// The key is the 10-character code followed by the 4-character row number.
	String vCodice = vCode + vRowNumber;
	
	GestoreCompletoAttributi vGesAtt = new GestoreCompletoAttributi(getConnectionCode(aRequest.getSession(false)), "DR", "OVE", vCodice);
	
	Attributo vLett = vGesAtt.cercaAttributo("I/06");
	
	if (vLett == null)
        	return "Error: attribute Status do not exist for specified object";
	else {
	    String vResult = vLett.getValore();
	    vResult+=StringUtility.toSizedString(vLett.getDecodifica(), 35, true);
	    vResult+="1234567890"; // Riempimento fisso in coda alla risposta
	    return vResult;
	}
    }
    
    public String getFunctionCode() {
        return "ORDER_STATUS";
    }
   	
}
