/*
 * Serves the ATTRIBUTEVAL function: it returns the value of one attribute of an object as plain
 * text. Type, parameter, code and attribute code are each read from the lowercase parameter name,
 * then the uppercase one. Numeric attributes are formatted, and others are returned as stored.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.utility.StringUtility;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AttributeFunctionServlet extends GenericFunctionServlet
{


	private static final long serialVersionUID = 1L;
	
	public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse)
	{
		String vResult = null;

		String vTipo = aRequest.getParameter("wtx_tipo");
		if (vTipo == null)
		    vTipo = aRequest.getParameter("WTX_TIPO");
		String vParametro = aRequest.getParameter("wtx_parametro");
		if (vParametro == null)
		    vParametro = aRequest.getParameter("WTX_PARAMETRO");		
		String vCodice = aRequest.getParameter("wtx_codice");
		if (vCodice == null)
		    vCodice = aRequest.getParameter("WTX_CODICE");		
		String vCodAttributo = aRequest.getParameter("wtx_codattributo");
		if (vCodAttributo == null)
		    vCodAttributo = aRequest.getParameter("WTX_CODATTRIBUTO");		
		
		// The checks run in order, so only the first missing parameter is reported, named in
		// uppercase.
		if (vTipo == null) 
			return "Error: obligatory parameter WTX_TIPO not passed";

		if (vParametro == null) 
			return "Error: obligatory parameter WTX_PARAMETRO not passed";

		if (vCodice == null) 
			return "Error: obligatory parameter WTX_CODICE not passed";

		if (vCodAttributo == null) 
			return "Error: obligatory parameter WTX_CODATTRIBUTO not passed";
		
		// The connection code comes from the existing session, looked up by
		// GenericFunctionServlet.
		GestoreCompletoAttributi vGesAtt = new GestoreCompletoAttributi(getConnectionCode(aRequest.getSession(false)),vTipo,vParametro,vCodice);
		
		Attributo vLett = vGesAtt.cercaAttributo(vCodAttributo);
		
		if (vLett == null)
		{
			return "Error: attribute "+vCodAttributo+" do not exist for specified object";
		} else
		{
			// For type "NR", the number is formatted by convertNumberString with arguments 5,
			// false and ',' as the separator.
			if (vLett.getTipoValore().equals("NR"))
			{
				vResult = StringUtility.convertNumberString(vLett.getNumAttributo(),5,false,',');
			}
			else
				vResult = vLett.getValore();
		}
		

		return vResult;
	}

	@Override
	public String getFunctionCode()
	{
		return "ATTRIBUTEVAL";
	}

}
