package Telbetix.smeww.TagParser;

/**
 * Definizione della classe che si occupa della restituzione di eccezzioni durante l'esecuzione di una funzione.
 * Ad ogni errore e` associata la descrizione relativa che permette di farne capire il significato.
 */
public class FuncExecException extends Exception
{
	/**
	 * Codes read by toString. A code outside 0 to 15 gives a null message.
	 */
	public static final int NON_DEFINITO     =  0;
	public static final int FUN_NON_ESISTE   =  1;
	public static final int FUN_VUOTA        =  2;
	public static final int BAD_ARG          =  3;
	public static final int NO_OBB_ARG       =  4;
	public static final int NO_OBB_ARG_VALUE =  5;
	public static final int UNKNOW_ARG       =  6;
	public static final int VAR_ERROR        =  7;
	public static final int NO_SESSION       =  8;
	public static final int ERR_LET_VAR      =  9;
	public static final int ERR_WTR_VAR      = 10;
	public static final int ERR_LET_PARAM    = 11;
	public static final int FMT_NOT_EXIST    = 12;
	public static final int LST_NOT_EXIST    = 13;
	public static final int VALUE_ERR        = 14;
	public static final int MALFORMED_TTL    = 15;

	/**
	 * This defaults to NON_DEFINITO. With the no-argument constructor the message ends in an empty
	 * iMsg1.
	 */
	int    iCodErrore = 0;
	String iMsg1 = "";
	/**
	 * Only VALUE_ERR reads iMsg2.
	 */
	String iMsg2 = "";

    /**
     * Costruttore di classe.
     */
	public FuncExecException()
	{
	}

    /**
     * Costruttore di classe.
     * @param aCodErrore Codice di errore generato.
     */
	public FuncExecException(int aCodErrore)
	{
		iCodErrore = aCodErrore;
	}

    /**
     * Costruttore di classe.
     * @param aCodErrore Codice di errore generato.
     * @param aMsg1 Informazione supplementare.
     */
	public FuncExecException(int aCodErrore, String aMsg1)
	{
		iCodErrore = aCodErrore;
		iMsg1 = aMsg1;
	}

    /**
     * Costruttore di classe.
     * @param aCodErrore Codice di errore generato.
     * @param aMsg1 Informazione supplementare.
     * @param aMsg2 Informazione supplementare.
     */
	public FuncExecException(int aCodErrore, String aMsg1, String aMsg2)
	{
		iCodErrore = aCodErrore;
		iMsg1 = aMsg1;
		iMsg2 = aMsg2;
	}

    /**
     * Ritorna la descrizione, ovvero la stringa dell'errore generato.
     * @return Ritorna la stringa dell'errore generato.
     */
	public String toString()
	{
		String vErrMsg = null;

		// Codes whose message has no placeholder ignore iMsg1 and iMsg2.
		switch (iCodErrore)
		{
			case NON_DEFINITO    : vErrMsg = "Errore logico di programmazione: " + iMsg1;
								   break;

			case FUN_NON_ESISTE  : vErrMsg = "Funzione sconosciuta";
								   break;

			case FUN_VUOTA       : vErrMsg = "Funzione non inserita";
								   break;

			case BAD_ARG         : vErrMsg = "Errore nella sintassi dei parametri passati: " + iMsg1;
								   break;

			case NO_OBB_ARG      : vErrMsg = "La funzione richiede il parametro obbligatorio " + iMsg1;
								   break;

			case NO_OBB_ARG_VALUE: vErrMsg = "Il parametro obbligatorio " + iMsg1 + " non è stato valorizzato";
								   break;

			case UNKNOW_ARG      : vErrMsg = "Il parametro " + iMsg1 + " non è tra quelli riconosciuti dalla funzione";
								   break;

			case VAR_ERROR       : vErrMsg = "Errore nella risoluzione delle variabili: " + iMsg1;
								   break;

			case NO_SESSION      : vErrMsg = "La sessione non è definita";
								   break;

			// iMsg1 is appended with no separator here and for ERR_WTR_VAR. For example, "X" gives
			// "Errore nella funzione GETX".
			case ERR_LET_VAR     : vErrMsg = "Errore nella funzione GET" + iMsg1;
								   break;

			case ERR_WTR_VAR     : vErrMsg = "Errore nella funzione SET" + iMsg1;
								   break;

			case ERR_LET_PARAM   : vErrMsg = "Errore nella funzione GETPARAMETRO: il parametro " + iMsg1 + " non è tra quelli passati";
								   break;

			case FMT_NOT_EXIST   : vErrMsg = "Il file di formato: " + iMsg1 + " non esiste";
								   break;

			case LST_NOT_EXIST   : vErrMsg = "Non esiste una lista con codice: " + iMsg1;
								   break;

			case VALUE_ERR       : vErrMsg = "Il valore: " + iMsg1 + " non è tra quelli consentiti per il parametro: " + iMsg2;
								   break;

			// This message is fixed and shows neither extra text.
			case MALFORMED_TTL   : vErrMsg = "Valore del parametro WTX_TTL non è nel formato corretto: valore numerico + unità di tempo (S, M, H, D)";
								   break;
		}

		return vErrMsg;
	}
}
