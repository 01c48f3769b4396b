package Telbetix.smeww.servlets;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletMessage extends HttpServlet
	{
	// Own Serial Version
	private static final long serialVersionUID = 1L;

	/**
	 *
	 * This method implements the GET request service.
	 *
	 * @param request the current HttpServletRequest
	 * @param response the current HttpServletResponse
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
		{
		PrintWriter out = response.getWriter();
		// Recupero la sessione se esiste, senza crearne una nuova
		HttpSession vSessione = request.getSession(false);

		if (vSessione != null)
			{
			// Ricavo la variabile da cui leggere il dato richiesto
			String vVar = request.getParameter("VAR");
			if (vVar == null) // Default
				vVar = "WTX_MSG";

			// Leggo il dato in sessione
			Object vAttr = vSessione.getAttribute(vVar);
			String vResponse = (vAttr instanceof String) ? (String) vAttr : null;

			if (vResponse != null)
				{
				// Scrivo un PRINTLN con dentro il dato richiesto
				out.println(vResponse);
				}
			}
		}
	}
