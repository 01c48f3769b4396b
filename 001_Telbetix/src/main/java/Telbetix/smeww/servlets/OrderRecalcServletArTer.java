/*
 * Reprocesses order rows posted from a form. Each non-empty checked row code is passed to
 * GestoreEsefun with condition G_C40's sibling G_C10. Then each RIGA row, rebuilt as 14 characters
 * plus its STRU value, is passed with G_C40. All checkbox calls run before any row call, on one
 * shared GestoreEsefun. The method ends with a redirect to the local CHIAMANTE page, or returns an
 * error string.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.esefun.GestoreEsefun;
import Telbetix.smec_s.utility.ParG30Utility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

public class OrderRecalcServletArTer extends OrderManagementServlet {

    private static final long serialVersionUID = 1L;
    public static final int NUM_INPUT_FIELD = 5;

    public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
    {
	String vRowCodeList[] = aRequest.getParameterValues("checkbox");
	String vRigaList[] = aRequest.getParameterValues("RIGA");
	String vStruList[] = aRequest.getParameterValues("STRU");
	
	// Porto ogni riga a 14 posizioni e vi accodo la struttura corrispondente (campo 'STRU')
	if (vRigaList!=null) for (int i=0; i < vRigaList.length; i++) {
	    // Rows of up to 14 characters are padded with spaces to exactly 14, and a 14-character row
	    // gets no padding. For example, "AB" gains 12 spaces before STRU is appended.
	    if (vRigaList[i].length() < 15) {
		// Devo aggiungere in coda degli spazi
		String vRes = new String(vRigaList[i]);
		for (int j=vRes.length();j<14;j++) {
		    vRes+=" ";
		}
		vRes+=vStruList[i];
		vRigaList[i]=vRes;
	    }
	    else {
		// Rows of 15 characters or more are cut to their first 14, so STRU always starts at the
		// 15th position.
		vRigaList[i] = vRigaList[i].substring(0,14) + vStruList[i];
	    }
	}

	GestoreEsefun vGest = new GestoreEsefun(getConnectionCode(aRequest.getSession(false)));
		
	Vector vAggRowInputStruct = null;
	
	if (vRowCodeList != null) for (int j=0; j < vRowCodeList.length;j++) {
	    if (!StringUtility.isEmptyString(vRowCodeList[j])) {
		vGest.setCondizioni("DR","ORT",vRowCodeList[j],"W-DR","G_C10");
						
		// The input structure is read once, on the first row that reaches a call, and is reused
		// for every later call in both loops.
		if (vAggRowInputStruct==null) vAggRowInputStruct = vGest.readInputStruct();
			
		Vector vAggRowInpValues = new Vector(0,1);  	
		vAggRowInpValues.add(vRowCodeList[j]);	
		String vAggRowInp = ParG30Utility.prepareInput(vAggRowInputStruct, vAggRowInpValues);
			
		vGest.executeFunction("",vAggRowInp);
	    }
	}
	
	if (vRigaList!= null) for (int j=0; j < vRigaList.length;j++) {
	    if (vRigaList[j] != null && vRigaList[j].length()>0) {
		vGest.setCondizioni("DR","ORT",vRigaList[j],"W-DR","G_C40");
						
		if (vAggRowInputStruct==null) vAggRowInputStruct = vGest.readInputStruct();
			
		Vector vAggRowInpValues = new Vector(0,1);  	
		vAggRowInpValues.add(vRigaList[j]);	
		String vAggRowInp = ParG30Utility.prepareInput(vAggRowInputStruct, vAggRowInpValues);
			
		vGest.executeFunction("",vAggRowInp);
	    }
	}
		
	// Torno alla pagina chiamante
	HttpUtils.getRequestURL(aRequest);
	String[] vPagChiamante = aRequest.getParameterValues("CHIAMANTE");
	if (vPagChiamante == null || vPagChiamante.length == 0) return "Error: invalid parameter CHIAMANTE";
	String vURLResponse = vPagChiamante[0];
	// Each '|' in CHIAMANTE is turned into '&', so "page.jsp?A=1|B=2" becomes "page.jsp?A=1&B=2".
	// Only a URL that isLocalUrl accepts is followed.
	vURLResponse=vURLResponse.replace('|','&');
	if (!WebUpUtility.isLocalUrl(vURLResponse, aRequest)) return "Error: invalid parameter CHIAMANTE";
	aResponse.sendRedirect(vURLResponse);
        
        // Null means the response was already sent as a redirect; the error paths return a message
        // string instead.
        return null;
    }
}
