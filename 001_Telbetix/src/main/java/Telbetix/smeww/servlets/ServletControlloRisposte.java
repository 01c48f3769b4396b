package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.parg30.DomandaG30;
import Telbetix.smec_s.businnesObj.parg30.GestoreParametriG30;
import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.TagParser.TagProcessorEngine;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletControlloRisposte extends GenericFunctionServlet
	{
	private static final long serialVersionUID = 1L;

	/** Costante rappresentante la risposta corretta */
	public static final int RISPOSTA_OK = 1;

	/** Costante rappresentante la risposta non data */
	public static final int RISPOSTA_NULLA = 0;

	/** Costante rappresentante la risposta errata */
	public static final int RISPOSTA_ERRATA = -1;

	/* (non-Javadoc)
	 * @see Telbetix.smeww.servlets.GenericFunctionServlet#executeFunction(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException
		{
		HttpSession vSession = aRequest.getSession(false);
		
		String vCodiceCollegamento = getConnectionCode(aRequest.getSession(false));
		getWebCode();

		// Parametri richiesti alla pagina
 		String vTipo = "FU";
		 
		String vTipoFunzione = aRequest.getParameter("WTX_TIPOFUNZIONE");
		String vCodiceFunzione = aRequest.getParameter("WTX_CODICEFUNZIONE");
		aRequest.getParameter("WTX_CODEMARK");
		String vPaginaOK = aRequest.getParameter("WTX_PAGINACONFERMA");
		String vPaginaNO_OK = aRequest.getParameter("WTX_PAGINAERRORE");
		if ((vPaginaOK != null && !WebUpUtility.isLocalUrl(vPaginaOK, aRequest)) || (vPaginaNO_OK != null && !WebUpUtility.isLocalUrl(vPaginaNO_OK, aRequest)))
			return "Error: pagina di destinazione non valida";

		Vector vQstForm = new Vector(0, 1);
		Vector vDomande = new Vector(0, 1);

		// Cancello eventuale vecchio messaggio di rito
		vSession.setAttribute("WTX_MSG", "");

		// Variabili di passaggio
		String vResult = "";
		String vParam = "";

		GestoreParametriG30 vGesPar = null;
					
		vGesPar = new GestoreParametriG30(vCodiceCollegamento, vTipo, vTipoFunzione, vCodiceFunzione);
		vDomande = vGesPar.readAll();

		DomandaG30 vDomanda = null;
		String vRisposta = "";
		int i;
		int vRispostaValida = RISPOSTA_OK;
		String vMessage = null;
		Vector vRisposteErrate = new Vector(0, 1);

		String vRisposteSezione = "";

		for (i = 0; i < vDomande.size(); i++)
			{
			vDomanda = (DomandaG30) vDomande.elementAt(i);
			// Domanda di tipo data
			if (vDomanda.getTipo().equals("D8"))
				{
				// Cerco il parametro data
				String vData = aRequest.getParameter("WTX_QSTRISPOSTA" + i);
				if (vData != null && !StringUtility.isEmptyString(vData))
					{
					// Ho trovato il parametro data
					vRisposta = vData;
					}
				else
					{
					// Cerco i parametri data dinamici
					String vGiorno = aRequest.getParameter("WTX_QSTRISPOSTA" + i + "_0");
					String vMese = aRequest.getParameter("WTX_QSTRISPOSTA" + i + "_1");
					String vAnno = aRequest.getParameter("WTX_QSTRISPOSTA" + i + "_2");
					if (vGiorno == null && vMese == null && vAnno == null)
						{
						// Cerco i parametri fissi
						vGiorno = aRequest.getParameter("WTX_QSTRISPOSTA" + i + "_0" + "FIXED");
						vMese = aRequest.getParameter("WTX_QSTRISPOSTA" + i + "_1" + "FIXED");
						vAnno = aRequest.getParameter("WTX_QSTRISPOSTA" + i + "_2" + "FIXED");
						}
					// Ricostruisco la data
					vRisposta = DateTimeUtility.ricostruisciData(vGiorno, vMese, vAnno, vDomanda.getParametro());
					}
				}
			else
				{
				// Cerco il parametro per gli altri tipi di domanda:
				// parametro fisso e parametro statico
				vRisposta = aRequest.getParameter("WTX_QSTRISPOSTA" + i);
				if (vRisposta == null)
					vRisposta = aRequest.getParameter("WTX_QSTRISPOSTA" + i + "FIXED");
				}

			// Costruisco vettore di form
			vQstForm.addElement(vRisposta);

			vRispostaValida = RISPOSTA_OK;

			if (vDomanda.getTipo().equals("V"))
				vRispostaValida = verificaRisposta(vDomanda, "LISTA_VALORI", vRisposta, vCodiceCollegamento);
			else
				vRispostaValida = verificaRisposta(vDomanda, null, vRisposta, vCodiceCollegamento);

			if (vRispostaValida == RISPOSTA_OK)
				{
				vRisposteSezione += creaRisposta(vDomanda, vRisposta);
				}
			else if (vRispostaValida == RISPOSTA_ERRATA)
				{
				vRisposteErrate.addElement("La domanda numero " + (i + 1) + " ha una risposta " + StringUtility.escapeHTML(vRisposta) + " non valida");
				}
			else
				{
				vRisposteErrate.addElement("La domanda numero " + (i + 1) + " e' obbligatoria. Fornire una risposta.");
				}

			}

		if (vRisposteErrate.size() == 0)
			{
			// Le risposte sono tutte corrette, dunque
			// scrivo nel file adeguato
			if (vGesPar.scriviRisposte(vRisposteSezione))
				{
				vResult = WebUpUtility.insertQueryInURL(vPaginaOK, "WTX_MESSAGGIO=");
				// Inserisco una tabella che visualizza i valori inseriti dall'utente.
				vMessage = "<table>";
				for (i = 0; i < vDomande.size(); i++)
					{
					vDomanda = (DomandaG30) vDomande.elementAt(i);
					vMessage += "<tr><td>" + vDomanda.getDescrizione() + "</td><td>" + StringUtility.escapeHTML((String) vQstForm.elementAt(i)) + "</td></tr>";
					}
				vResult += URLEncoder.encode(vMessage + "</table>");

				TagProcessorEngine vIncProcessor = new TagProcessorEngine(aRequest);
				vResult = vIncProcessor.processFile(vResult);

				// Notifico pagina di successo
				}
			else
				{
				vMessage = "Fallita la scrittura su AS.";
				vResult = WebUpUtility.insertQueryInURL(vPaginaNO_OK, "WTX_MESSAGGIO=" + URLEncoder.encode(vMessage));
				IncFileProcessor vIncProcessor = new IncFileProcessor(aRequest);
				vResult = vIncProcessor.processFile(vResult);
				// Notifico pagina di insuccesso
				}

			}
		else
			{
			// Creo il messaggio di errore
			if (vRisposteErrate.size() == 1)
				vMessage = "<br>E' stato trovato un errore:<br>";
			else
				vMessage = "<br>Sono stati trovati " + vRisposteErrate.size() + " errori:<br>";

			for (int j = 0; j < vRisposteErrate.size(); j++)
				vMessage += "<br>" + ((String) vRisposteErrate.elementAt(j));

			//Notifico pagina di insuccesso e con messaggio
			vResult = WebUpUtility.insertQueryInURL(vPaginaNO_OK, "WTX_MESSAGGIO=" + URLEncoder.encode(vMessage));
		
			TagProcessorEngine vIncProcessor = new TagProcessorEngine(aRequest);
			vResult = vIncProcessor.processFile(vResult);
			}

		//Eseguo redirect
		aResponse.sendRedirect(vResult);

		return null;
		}

	/* (non-Javadoc)
	 * @see Telbetix.smeww.servlets.GenericFunctionServlet#getFunctionCode()
	 */
	public String getFunctionCode()
		{
		return "RESPONSE_CTRL";
		}

	/**
	 * Restituisce una stringa contenente informazioni su questa servlet
	 * @return String
	 */
	public String getServletInfo()
		{
		return "ServletControlloRisposte Information: Controllo Risposte";
		}

	/**
	 * Metodo di verifica della correttezza formale della risposta fornita dall'utente. 
	 * Il metodo implementa la verifica considerando il parametro e il tipo domanda.
	 * Se il tipo oggetto (getTipo) non e vuoto, si verifica l'esistenza
	 * della risposta per il tipo e il parametro della domanda.
	 * Una volta verificatane la presenza, se la domanda e di
	 * tipo I1 o NR, si verifica che la risposta sia
	 * effettivamente un numero.
	 *   
	 * @param aDomanda : oggetto domanda su cui effettuare i controlli
	 * @param aFormRiga: modello usato per costruire la form
	 * @param aRisposta: stringa contenente l'eventuale risposta dell'utente
	 * @param aCodiceCollegamento: codice di collegamento
	 * @return intero (0, 1, -1): 0 -> Risposta Non Data, 1 -> Risposta Ok, -1 -> Risposta Errata
	 */
	public int verificaRisposta(DomandaG30 aDomanda, String aFormRiga, String aRisposta, String aCodiceCollegamento)
		{
		String vTipo = aDomanda.getTipo();
		String vParam = aDomanda.getParametro();
		
		// Le domande di tipo V2 non hanno risposta
		if (vTipo.equals("V2"))
			return RISPOSTA_OK;

		// Controllo se la risposta è obbligatoria e l'utente non l'ha fornita
		if (aDomanda.isObbigatoria() && (aRisposta == null || aRisposta.equals("")))
			{
			return RISPOSTA_NULLA;
			}

		// Se il modello non e' fornito lo ricavo in base al tipo
		if (aFormRiga == null || aFormRiga.equals(""))
			{
			if (vTipo.equals("TA"))
				aFormRiga = "COMBOBOX";
											// Le domande di tipo V1, V2, V3 possono avere una combobox
											// (per lista di valori di tipo 0) o un
											// gruppo di radio button
			else if (vTipo.equals("V1") || vTipo.equals("V2") || vTipo.equals("V3"))
				aFormRiga = "RADIO";
			else
				aFormRiga = "TXTRIC";
			}

		if (aFormRiga.equals("TXTRIC") || aFormRiga.equals("TXT"))
			{
			// Se il tipo oggetto e' valorizzato verifico l'esistenza della risposta
			if (!vTipo.equals(""))
				{
				boolean vExist = false;
				vExist = TelbetixUtility.existObject(aCodiceCollegamento, vTipo, vParam, aRisposta);
				// Se l'oggetto esiste controllo se deve anche essere un numero
				if (vExist)
					{
					if (vTipo.equals("I1") || vTipo.equals("NR"))
						{
						// La risposta deve poter essere convertita in un numero
						try
							{
							new Float(aRisposta);
							}
						catch (NumberFormatException exc)
							{
							return RISPOSTA_ERRATA;
							}
						}
					return RISPOSTA_OK;
					}
				return RISPOSTA_ERRATA;
				}
			// Tipo oggetto vuoto: testo libero senza verifica di esistenza
			return RISPOSTA_OK;
			}
		else if (aFormRiga.equals("COMBOBOX"))
			{
			//Il fatto che sia una combobox
			// garantisce la correttezza formale delle risposte possibili
			return RISPOSTA_OK;
			}
		else if (aFormRiga.equals("RADIO"))
			{
			//Il fatto che sia generato
			// garantisce la correttezza formale delle risposte possibili
			return RISPOSTA_OK;
			}
		if (aFormRiga.equals("LISTA_VALORI"))
			{
			//Il fatto che sia generato con il lista valori
			// garantisce la correttezza formale delle risposte possibili
			return RISPOSTA_OK;
			}
		return RISPOSTA_ERRATA;
		}

	/**
	 * Fornisce la risposta da scrivere nel file di Record rispetto alla
	 * risposta fornita dall'Utente. Il metodo applica dei criteri di alterazione
	 * della risposta data rispetto alle caratteristiche della domanda, per avere
	 * un file di risposte con record delle dimensioni prefissate.
	 * @param aDomanda : oggetto di tipo domanda
	 * @param aRispostaUtente : dato che identifica la risposta dell'utente
	 * @return stringa contenente il dato trasmesso
	 * */
	private String creaRisposta(DomandaG30 aDomanda, String aRispostaUtente)
		{
		String vRisposta = null;

		if (aRispostaUtente == null || aRispostaUtente.equals(""))
			aRispostaUtente = " ";

		if (aDomanda.IsNumeric())
			{
			try
				{
				vRisposta = StringUtility.toSizedString(new Double(aRispostaUtente), aDomanda.getLunghezzaRisposta(), aDomanda.getNumeroDecimaliRisposta());
				}
			catch (NumberFormatException e)
				{
				vRisposta = StringUtility.toSizedString(" ", aDomanda.getLunghezzaRisposta(), true);
				}
			}
		else
			{
			vRisposta = StringUtility.toSizedString(aRispostaUtente, aDomanda.getLunghezzaRisposta(), true);
			}

		return vRisposta;
		}

	}
