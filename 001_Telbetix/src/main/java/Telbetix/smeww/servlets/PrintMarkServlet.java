/*
 * Renders an HTML page listing the page markers stored in the session under $$WTX_MARK_HASH_LIST.
 * Each marker gets one table row, with a link to the page and query it points to. GET and POST
 * behave the same. The page is written straight to the servlet output stream, which is flushed and
 * closed on both exits.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.utility.StringUtility;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class PrintMarkServlet extends HttpServlet { 

    private static final long serialVersionUID = 1L;
    public void init(ServletConfig aConfig) throws ServletException
    {
	super.init(aConfig);
    }

    protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse)
	    throws ServletException, IOException
	    {
	ServletOutputStream vOut = aResponse.getOutputStream();
		
	// getSession(false) does not create a session. When there is none, the marker list counts as
	// missing and the "no marks" page is sent.
	HttpSession vSession = aRequest.getSession(false);
		
	// Preleva la lista dei marcatori di pagina della sessione
	Hashtable vListaMarcatori = vSession == null ? null : (Hashtable)vSession.getAttribute("$$WTX_MARK_HASH_LIST");

	// Costruisce il header della pagina	
	aResponse.setContentType("text/html");
	vOut.println("<html>");
	vOut.println("<head>");
	vOut.println("<title>Mark status</title>");
	vOut.println("</head>");
	vOut.println("<body bgcolor=\"#FFFFFF\" text=\"#000000\">");
	vOut.println( "<p align=\"center\"><font color=\"#0000FF\" size=\"5\">Marcatori di pagina definiti nella sessione");
	vOut.println("  corrente</font></p>");
		
	// Se non esistono marcatori definiti lo scrive e finisce qui
	if (vListaMarcatori == null) {
	    vOut.println("<p align=\"center\"> NO MARKS DEFINED IN CURRENT SESSION </p>");
	    vOut.flush(); vOut.close();
	    return;
	}

	// Se invece esistono costruisce la tabella associando ogni marcatore
	// alla pagina puntata	
	vOut.println("<table width=\"100%\" border=\"1\" align=\"center\">");
	vOut.println("  <tr>");
	vOut.println("    <td bgcolor=\"#999999\" width=\"25%\">");
	vOut.println("      <div align=\"center\"><b>Nome marcatore</b></div>");
	vOut.println("    </td>");
	vOut.println("    <td bgcolor=\"#999999\" width=\"75%\">");
	vOut.println("      <div align=\"center\"><b>Pagina puntata</b></div>");
	vOut.println("    </td>");
	vOut.println("</tr>");

	// Hashtable key order is unspecified, so the rows appear in no particular order.
	Enumeration e = vListaMarcatori.keys();
	while (e.hasMoreElements())
	{
	    String vMarkCode = (String)e.nextElement();
			
	    // Each entry is a String array with the target page at index 0 and its query string at
	    // index 1. The two are joined with '?' to form the link.
	    String vLink[] = (String[])vListaMarcatori.get(vMarkCode);
	    String vLinkedPage = vLink[0];
	    String vQuery = vLink[1];
			
	    vOut.println("<tr>");
	    vOut.print("<td width=\"25%\"><div align=\"center\"><b>");
			
	    vOut.print("<font color=\"#009900\">");
	    vOut.println(StringUtility.escapeHTML(vMarkCode) + "</font></b></div></td>");
	    vOut.println("<td width=\"75%\"><div align=\"left\">");
	    // Every marker-supplied text is HTML-escaped before output, both in the href and in the
	    // visible link text.
	    vOut.println("<a href=\"" + StringUtility.escapeHTML(vLinkedPage) + "?" + StringUtility.escapeHTML(vQuery) + "\">");
	    vOut.println(StringUtility.escapeHTML(vLinkedPage) + "?" + StringUtility.escapeHTML(vQuery) + "</a></div></td>");
	    vOut.println("</tr>");
	}

	vOut.println("</table>");

	vOut.println("<div align=\"center\"></div>");
	vOut.println("</body>");
	vOut.println("</html>");
	vOut.flush();
	vOut.close();
	    }

    protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse)
	    throws ServletException, IOException
	    {
	// POST reuses the GET rendering, since the page depends only on the session.
	doGet(aRequest, aResponse);
	    }

    public String getServletInfo() {
	return "PrintMarkServlet: Stampa lista marcatori di pagina";
    }
}
