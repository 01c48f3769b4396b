/*
 * Renders an HTML page of the variables that GestoreVariabili lists for the session: a colour
 * legend, then a table filled by three passes over the same list. Readable USER_VAR and
 * SESSION_VAR variables are shown in green, readable PRE_ASSIGNED_VAR variables in blue, and any
 * variable whose read throws VarExecException in red with no value. A variable whose read throws
 * ClassCastException is left out in every pass, and a readable variable of any other type appears
 * in none. GET and POST produce the same page.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.VarExecException;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PrintVarServlet extends HttpServlet { 

    private static final long serialVersionUID = 1L;
    public void init(ServletConfig aConfig) throws ServletException
    {
	super.init(aConfig);
    }

    protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse)
	    throws ServletException, IOException
	    {
	ServletOutputStream vOut = aResponse.getOutputStream();
		
	// getSession(true) creates a session when none exists, so the listing always has a session to
	// read, possibly an empty one.
	HttpSession vSession = aRequest.getSession(true);
		
	String[] vListaVariabili = GestoreVariabili.leggiListaVariabili(vSession);

	// Costruisce il header della pagina	
	aResponse.setContentType("text/html");
	vOut.println("<html>");
	vOut.println("<head>");
	vOut.println("<title>Variable status</title>");
	vOut.println("</head>");
	vOut.println("<body bgcolor=\"#FFFFFF\" text=\"#000000\">");
	vOut.println( "<p align=\"center\"><font color=\"#0000FF\" size=\"5\">Variabili definite nella sessione");
	vOut.println("  corrente</font></p>");
	vOut.println("<p><table width=\"50%\" border=\"1\" align=\"center\"><tr>");
	vOut.println("<td colspan=\"2\" bgcolor=\"#999999\">");
	vOut.println("<div align=\"center\"><b>Legenda accessibilit&agrave; variabili</b></div>");
	vOut.println("</td> </tr>  <tr>    <td>");
	vOut.println("<div align=\"center\"><font color=\"#009900\">Verde</font></div></td>");
	vOut.println("<td>Variabile utente: consentita lettura e scrittura</td> </tr> <tr><td>");
	vOut.println("<div align=\"center\"><font color=\"#0000FF\">Blu</font></div></td>");
	vOut.println("<td>Variabile predefinita: consentita la sola lettura</td></tr><tr><td>");
	vOut.println("<div align=\"center\"><font color=\"#FF0000\">Rosso</font></div> </td>");
	vOut.println("<td>Variabile di lavoro di WebUp: n&egrave; lettura n&egrave; scrittura</td>");
	vOut.println("</tr></table></p>");
	
	vOut.println("<table width=\"80%\" border=\"1\" align=\"center\">");
	vOut.println("  <tr>");
	vOut.println("    <td bgcolor=\"#999999\" width=\"20%\">");
	vOut.println("      <div align=\"center\"><b>Nome Variabile</b></div>");
	vOut.println("    </td>");
	vOut.println("    <td bgcolor=\"#999999\" width=\"20%\">");
	vOut.println("      <div align=\"center\"><b>Tipo</b></div>");
	vOut.println("    </td>");
	vOut.println("    <td bgcolor=\"#999999\" width=\"60%\">");
	vOut.println("      <div align=\"center\"><b>Valore</b></div>");
	vOut.println("    </td>");
	vOut.println("</tr>");
	
	// 1) Stampa le variabili utente e di sessione
	for (int i = 0; i < vListaVariabili.length; i++)
	{
	    String vCodVar = vListaVariabili[i];
	    // tipoVariabile takes only the variable code, so the type is known even when the value
	    // cannot be read. The third pass prints it for unreadable variables.
	    String vVarType = GestoreVariabili.tipoVariabile(vCodVar);
	    try {
		// The value is escaped before the empty check, and an empty value becomes &nbsp; so the
		// cell still renders.
		String vVarValue = StringUtility.escapeHTML(GestoreVariabili.leggiVariabile(vSession,vCodVar));
		if (StringUtility.isEmptyString(vVarValue)) vVarValue = "&nbsp;";
		// The type is tested only after a successful read, so a variable of any type that fails to
		// read is skipped here and shown only by the third pass.
		if (vVarType.equals("USER_VAR") || vVarType.equals("SESSION_VAR")) {
		    vOut.println("<tr>");
		    vOut.print("<td width=\"20%\"><div align=\"center\"><b>");
		    vOut.print("<font color=\"#009900\">");
		    vOut.println(StringUtility.escapeHTML(vCodVar) + "</font></b></div></td>");
		    vOut.println("<td width=\"20%\"><div align=\"center\"><b>" + vVarType + "</b></div></td>");
		    vOut.println("<td width=\"60%\"><div align=\"center\"><b>" + vVarValue + "</b></div></td>");
		    vOut.println("</tr>");
		}		
	    }
	    catch (VarExecException exc) {
		// variabile non leggibile: viene elencata nel terzo ciclo
	    }
	    catch (ClassCastException exc) {
		// variabile non di tipo stringa: ignorata
	    }
	}
	// 2) Stampa le variabili predefinite
	for (int i = 0; i < vListaVariabili.length; i++)
	{
	    String vCodVar = vListaVariabili[i];
	    String vVarType = GestoreVariabili.tipoVariabile(vCodVar);
	    try {
		// This pass reads the same variables again and keeps only the PRE_ASSIGNED_VAR ones, so
		// predefined variables are grouped after user and session ones.
		String vVarValue = GestoreVariabili.leggiVariabile(vSession,vCodVar);
		if (StringUtility.isEmptyString(vVarValue)) vVarValue = "&nbsp;";
		if (vVarType.equals("PRE_ASSIGNED_VAR")) {
		    vOut.println("<tr>");
		    vOut.print("<td width=\"20%\"><div align=\"center\"><b>");
		    vOut.print("<font color=\"#0000FF\">");
		    vOut.println(vCodVar + "</font></b></div></td>");
		    vOut.println("<td width=\"20%\"><div align=\"center\"><b>" + vVarType + "</b></div></td>");
		    vOut.println("<td width=\"60%\"><div align=\"center\"><b>" + vVarValue + "</b></div></td>");
		    vOut.println("</tr>");
		}		
	    }
	    catch (VarExecException exc) {
		// variabile non leggibile: viene elencata nel terzo ciclo
	    }
	    catch (ClassCastException exc) {
		// variabile non di tipo stringa: ignorata
	    }
	}
	// 3) Stampa le variabili riservate
	for (int i = 0; i < vListaVariabili.length; i++)
	{
	    String vCodVar = vListaVariabili[i];
	    String vVarType = GestoreVariabili.tipoVariabile(vCodVar);
	    try {
		// The read is done only to see whether it throws. Its value is discarded, and a readable
		// variable adds no row in this pass.
		GestoreVariabili.leggiVariabile(vSession,vCodVar);
	    }
	    catch (VarExecException exc) {
		// An unreadable variable gets a red row with its type and the fixed text "Not readable by
		// user" in place of a value.
		vOut.println("<tr>");
		vOut.println("<td width=\"20%\"><div align=\"center\"><b><font color=\"#FF0000\">" + vCodVar + "</font></b></div></td>");
		vOut.println("<td width=\"20%\"><div align=\"center\"><b>" + vVarType + "</b></div></td>");
		vOut.println("<td width=\"60%\"><div align=\"center\"><b>Not readable by user</b></div></td>");
		vOut.println("</tr>");
	    }
	    catch (ClassCastException exc) {
		// variabile non di tipo stringa: ignorata
	    }
	}
	
	vOut.println("</table>");

	vOut.println("<div align=\"center\"></div>");
	vOut.println("</body>");
	vOut.println("</html>");
	// The output stream is flushed and closed here, which ends the response.
	vOut.flush();
	vOut.close();
	    }

    protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse)
	    throws ServletException, IOException
	    {
	// POST is served by the GET rendering, since the page depends only on the session contents.
	doGet(aRequest, aResponse);
	    }

    public String getServletInfo() {
	return "PrintVarServlet: Stampa lista variabili di sessione";
    }
}
