package Telbetix.smeww.servlets;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smens.Client;
import Telbetix.smens.ExitCode;
import Telbetix.smens.SystemManager;
import Telbetix.smens.operation.OperationInternetEMail;
import Telbetix.smens.operation.UnallowedOperationException;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ServletMailAgenda extends HttpServlet
	{
	// Own Serial Version
	private static final long serialVersionUID = 1L;

	/**
	 * Invia per e-mail la richiesta di account e reindirizza alla pagina di esito.
	 */
	public void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
		{
		// Recupero il dato da impostare
		String vUserAddress = aRequest.getParameter("MAIL");
		String vUserNome = aRequest.getParameter("NOME");
		String vUserCognome = aRequest.getParameter("COGNOME");
		String vUserEnte = aRequest.getParameter("ENTE");
		aRequest.getParameter("PWD"); // la password non va in chiaro nella mail all'amministratore
		aRequest.getParameter("CPWD");
		String vUserRedirectOK = aRequest.getParameter("REDIRECTOK");
		String vUserRedirectNO = aRequest.getParameter("REDIRECTNO");
		String vService = aRequest.getParameter("SERVICE");
		if (vService != null)
			vService = vService.toLowerCase();
		
		// Impostazione dei parametri per la mail 
		String vAddress = "info@registrazioni.example";
		
		String vObject = "Richiesta account per utilizzo " + vService;
		String vTesto = "\n\n\n" + vUserNome + " " + vUserCognome + " per conto di " + vUserEnte + " ha richiesto un account.\nInviare la risposta alla e-mail: " + vUserAddress;
		String vAttach = "NONE";
		String vFrom = "Servizio_automatico_registrazioni";
		
		// Il testo contiene i dati personali: nel log va solo l'oggetto
		LogManager.logSYSOUT("Oggetto e-mail: ");
		LogManager.logSYSOUT(vObject);

		// Eseguo i controlli solo sui campi vuoti
		if (vUserNome != null && !vUserNome.equalsIgnoreCase("") && 
			vUserCognome != null && !vUserCognome.equalsIgnoreCase("") && 
			vUserAddress != null && !vUserAddress.equalsIgnoreCase("")) 
			{
					try {
						OperationInternetEMail vOper = new OperationInternetEMail(vAddress, vObject, vTesto, vFrom, "localhost");
						Client vClientMail = new Client(vOper, true);
						vClientMail.start();
						try {
							vClientMail.works();
						}
						finally {
							vClientMail.close();
							vClientMail.stop();
						}
						// Il Client scrive l'esito dell'invio in SystemManager.EXIT_CODE
						if (SystemManager.EXIT_CODE != ExitCode.E_MAIL_TO_OK) {
							sendLocalRedirect(aRequest, aResponse, vUserRedirectNO);
							return;
						}
					}
					catch (UnallowedOperationException e) {
						LogManager.error(e);
						sendLocalRedirect(aRequest, aResponse, vUserRedirectNO);
						return;
					}
					sendLocalRedirect(aRequest, aResponse, vUserRedirectOK);
					return;
		}
		else 
			{//Reindirizzo alla pagina predecesore (in caso di errore)
			sendLocalRedirect(aRequest, aResponse, vUserRedirectNO);
			return;
			}

		}

	/**
	 * Esegue la stessa funzione della doGet
	 * @param aRequest variabile contenente il request
	 * @param aResponse variabile contenente il response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws javax.servlet.ServletException, java.io.IOException
		{
		doGet(aRequest, aResponse);
		}

	/**
	 * Restituisce una stringa contenente informazioni su questa servlet
	 * @return String
	 */
	public String getServletInfo()
		{
		return "ServletExec Information";
		}

	/**
	 * Reindirizza solo verso indirizzi relativi o dello stesso host
	 */
	private static void sendLocalRedirect(HttpServletRequest aRequest, HttpServletResponse aResponse, String aUrl) throws IOException
		{
		if (aUrl != null && WebUpUtility.isLocalUrl(aUrl, aRequest))
			aResponse.sendRedirect(aUrl);
		else
			aResponse.sendError(HttpServletResponse.SC_BAD_REQUEST);
		}

	}
