/*
 * Builds an HTML page showing the bill of materials of one object as a nested list. The four
 * request parameters are uppercased and passed to GestoreLineeDistintaBase, and readAll returns
 * the lines with their levels. Walking the lines opens and closes list elements to follow the
 * level and picks a text color by depth. Each entry links back to this servlet with the same type,
 * function and method, so following a link drills down to that code.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.lineeDisBase.GestoreLineeDistintaBase;
import Telbetix.smec_s.businnesObj.lineeDisBase.LineeDistintaBase;
import Telbetix.smec_s.net.NetDateStamp;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BomServlet extends GenericFunctionServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Levels 1 to 7 take entries 0 to 6 by depth; level 8 and deeper take the entry at index 8.
	 */
	String[] iColors = {"black","red","blue","green","purple", "navy","lime","aqua","maroon"};
	
	/**
	 * Holds the color of the current depth while lines are written.
	 */
	String iColor = "black";
	
	public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
		String out = "";
		// All four parameters are required here and uppercased before use; the values are trimmed
		// only when passed to setParametri.
		String vTipoDistinta = aRequest.getParameter("TIPODISTINTA").toUpperCase();
		String vCodice = aRequest.getParameter("CODICE").toUpperCase();
		String vFunzione = aRequest.getParameter("FUNZIONE").toUpperCase();
		String vMetodo = aRequest.getParameter("METODO").toUpperCase();
		
		GestoreLineeDistintaBase vGestoreBom = new GestoreLineeDistintaBase(getConnectionCode(aRequest.getSession(false)));
		vGestoreBom.setParametri(vFunzione.trim(),vMetodo.trim(),
								vTipoDistinta.trim(),vCodice.trim(),
								"",new Double(0),new NetDateStamp(),
								new Integer(0),"","",
								new Integer(0), "","");
		
		Vector vLineeDistinta = vGestoreBom.readAll();
		out = out + "<html>";
		out = out + "<head><title>BomServlet</title></head>";
		out = out + "<body>";
		out = out + "<hr WIDTH=\"100%>\"";
		String vMyTitle = "Distinta Base " + vTipoDistinta + " " + vCodice;
		out = out + "<center><h1> " + vMyTitle + "</h1></center>";
		out = out + "<hr WIDTH=\"100%\">";
		
		if (vLineeDistinta.size()!=0) 
		{
			try 
			{
				int vLivTemp;
				int vLivelloAttuale = 0;
				for (int i = 0; i<vLineeDistinta.size(); i++)
				{
					LineeDistintaBase vLinea = (LineeDistintaBase)vLineeDistinta.elementAt(i);
					vLivTemp = vLinea.getLivello();
					// A rise in level opens a single list and raises the depth by one, even if the
					// level jumps by more.
					if (vLivTemp > vLivelloAttuale)
					{
						out = out + "<ul>";
						vLivelloAttuale++;
						if (vLivelloAttuale<8) iColor = iColors[vLivelloAttuale-1]; 
						                else   iColor = iColors[8];
					}
					// A drop closes one list per level of difference: depth 3 followed by a
					// level-1 line closes two lists and sets the depth to 1.
					if (vLivTemp < vLivelloAttuale)
					{
						int j; int k=0;
						for (j=0; j<(vLivelloAttuale - vLivTemp); j++)
						{
							out = out + "</ul>";
							k++;
						}
						vLivelloAttuale = vLivelloAttuale - k;
						if (vLivelloAttuale<8) iColor = iColors[vLivelloAttuale-1]; 
						                else   iColor = iColors[8];
					}
					String vCodComp = "";
					String vDescComp = "";
					// Function "ED" shows and links each line's component; any other function
					// shows its assembly.
					if (vFunzione.equals("ED"))
					{
						vCodComp = vLinea.getCodiceComponente();
						vDescComp = vLinea.getDescrizioneComponente();
					}
					else
					{
						vCodComp = vLinea.getCodiceAssieme();
						vDescComp = vLinea.getDescrizioneAssieme();
					}
					// For type "P", function "ED", method "M" and component "C1", the link is
					// /servlet/BomServlet?TIPODISTINTA=P&CODICE=C1&FUNZIONE=ED&METODO=M.
					String vRefComp = "<a href=\"/servlet/BomServlet?" +
										"TIPODISTINTA=" + vTipoDistinta + "&" + 
										"CODICE=" + vCodComp + "&" +
										"FUNZIONE=" + vFunzione + "&" +
										"METODO=" + vMetodo + "\">" +
										vCodComp + "</a>";
					String vImage = "";
					out = out + "<font color="+iColor+"> <li> <img SRC=\"" + vImage + "\"  height=16 width=16> " + vRefComp + ": " + vDescComp + "</li>";
				}
				// Closes every list still open once the lines are exhausted.
				for (; vLivelloAttuale>0; vLivelloAttuale--)
				{
					out = out + "</ul>";
				}
			} 
			catch (Exception exc) {
				// An exception stops the walk and appends its text after whatever markup was
				// already built.
				out = out + "Si \u00e8 verificata l'eccezione:"+exc.toString();
			}
		} else {
			// An empty line list produces a message that the object has no subcomponents, instead
			// of a list.
			out = out + "<p><font color=red> L'oggetto <font color=blue>" + vCodice + " <font color=red> non ha sottocomponenti</p>";
		}
		out = out + "</body></html>";
		return out;
	}
	   
	public String getServletInfo() {
		return "Servlet per lettura della distinta base da rete Internet";
	}

	@Override
	public String getFunctionCode()
	{
		return "BOM";
	}

}
