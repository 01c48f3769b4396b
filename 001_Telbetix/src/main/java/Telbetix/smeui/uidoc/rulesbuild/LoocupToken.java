/*
 * Represents one token of a rule as a numeric code plus the text it had in the rule, optionally
 * tied to a RuleEnvObject and to an explicit description. Each code packs a category in the bits
 * above the low four and an index in the low four. The same split picks the row and column in the
 * static name tables. getKeyName and getCategName turn the code into Italian labels and fall back
 * to "non definita" when the code lies outside those tables. The type, parameter and description
 * getters prefer the RuleEnvObject or the explicit description when present, and otherwise derive
 * text from the code, so a plain keyword or operator token still reports something readable.
 */
package Telbetix.smeui.uidoc.rulesbuild;

import Telbetix.smec_s.utility.LogManager;

/**
 * 
 * LoocupToken:<br>
 * token di una regola loocup con codice, immagine e descrizione<br>
 *
 */

public class LoocupToken {
	/*
	 *********************************************************************************************************************************************
	 * Categorie di Token Loocup
	 *********************************************************************************************************************************************
	 */

	/**
	 * Key words come se e allora
	 */
	final static public int LT_KENDRUL = (0x0 << 4) + 0x0;
	/**
	 * Every code here is built as (category << 4) + index, so an index must stay within 0x0..0xf;
	 * for example LT_KIF is 0x01, which is category 0, column 1, and names "Se (Condizione)".
	 */
	final static public int LT_KIF = (0x0 << 4) + 0x1;
	final static public int LT_KTHEN = (0x0 << 4) + 0x2;
	final static public int LT_KELSE = (0x0 << 4) + 0x3;
	final static public int LT_KCOMM = (0x0 << 4) + 0x4;
	final static public int LT_KACTD = (0x0 << 4) + 0x5;
	/**
	 * Operatori logici and e or
	 */
	final static public int LT_LAND = (0x1 << 4) + 0x0;
	final static public int LT_LOR = (0x1 << 4) + 0x1;
	/**
	 * Valori o variabili
	 */
	final static public int LT_VVAR = (0x2 << 4) + 0x0;
	final static public int LT_VVAL = (0x2 << 4) + 0x1;
	/**
	 * Operatori di confronto
	 */
	final static public int LT_CGT = (0x3 << 4) + 0x0;
	final static public int LT_CGE = (0x3 << 4) + 0x1;
	final static public int LT_CLT = (0x3 << 4) + 0x2;
	final static public int LT_CLE = (0x3 << 4) + 0x3;
	final static public int LT_CEQ = (0x3 << 4) + 0x4;
	final static public int LT_CNE = (0x3 << 4) + 0x5;
	final static public int LT_RGE = (0x3 << 4) + 0x6;
	/**
	 * Operatori matematici
	 */
	final static public int LT_BSUM = (0x4 << 4) + 0x0;
	final static public int LT_BSUB = (0x4 << 4) + 0x1;
	final static public int LT_BMULT = (0x4 << 4) + 0x2;
	final static public int LT_BDIV = (0x4 << 4) + 0x3;
	/**
	 * Funzioni generiche sul questionario
	 */
	final static public int LT_FSETVAL = (0x5 << 4) + 0x0;
	final static public int LT_FADDALL = (0x5 << 4) + 0x1;
	final static public int LT_FADDVAL = (0x5 << 4) + 0x2;
	final static public int LT_FRMVALL = (0x5 << 4) + 0x3;
	final static public int LT_FRMVVAL = (0x5 << 4) + 0x4;
	final static public int LT_FCLRMSG = (0x5 << 4) + 0x5;
	final static public int LT_FADDMSGT = (0x5 << 4) + 0x6;
	final static public int LT_FADDMSGW = (0x5 << 4) + 0x7;
	final static public int LT_FADDMSGI = (0x5 << 4) + 0x8;
	final static public int LT_FSETFILTRO = (0x5 << 4) + 0x9;
	final static public int LT_FRESETFILTRO = (0x5 << 4) + 0xa;
	final static public int LT_FSETNEXTSECTION = (0x5 << 4) + 0xb;
	final static public int LT_FSETRESPATINDEX = (0x5 << 4) + 0xc;
	final static public int LT_FSETRESPAT = (0x5 << 4) + 0xd;
	final static public int LT_FSETCFGDESC = (0x5 << 4) + 0xe;
	final static public int LT_FGETAUXRESP = (0x5 << 4) + 0xf;
	/**
	 * Category 0x5 is full at index 0xf, so the questionnaire functions continue in category 0x6,
	 * which iCategNames labels with the same group name.
	 */
	final static public int LT_FSETNOTA = (0x6 << 4) + 0x0;
	final static public int LT_FSETEXTDESC = (0x6 << 4) + 0x1;
	final static public int LT_F_FREE_01 = (0x6 << 4) + 0x1;

	
	/**
	 * String functions
	 */
	final static public int LT_SCONCAT = (0x7 << 4) + 0x0;
	final static public int LT_SSUBSTRING = (0x7 << 4) + 0x1;
	final static public int LT_SSUBSTRINGFROM = (0x7 << 4) + 0x2;
	final static public int LT_SNUMBER2STRING = (0x7 << 4) + 0x3;
	final static public int LT_SSTRING2NUMBER = (0x7 << 4) + 0x4;
	final static public int LT_SGETRESPONSEATINDEX = (0x7 << 4) + 0x5;
	/**
	 * Same value as LT_SGETRESPONSEATINDEX (0x75), so either name yields the same category, key
	 * name and description.
	 */
	final static public int LT_SGETRESPAT = (0x7 << 4) + 0x5;
	final static public int LT_SGETNRRESPATINDEX = (0x7 << 4) + 0x6;
	final static public int LT_SGETNRRESPAT = (0x7 << 4) + 0x6;
	final static public int LT_SGETDESCRESP = (0x7 << 4) + 0x7;
	final static public int LT_SGETDESCRESPAT = (0x7 << 4) + 0x8;
	final static public int LT_SGETOBJDESC = (0x7 << 4) + 0x9;
	final static public int LT_SCEILASSTRING = (0x7 << 4) + 0xa;
	final static public int LT_SFLOORASSTRING = (0x7 << 4) + 0xb;
	final static public int LT_SROUNDASSTRING = (0x7 << 4) + 0xc;
	final static public int LT_STRUENCASSTRING = (0x7 << 4) + 0xd;
	final static public int LT_SNUMBER2AS400CODE = (0x7 << 4) + 0xe;
	final static public int LT_SAS400CODE2NUMBER = (0x7 << 4) + 0xf;
	/**
	 * String functions continue in category 0x8 once category 0x7 has used index 0xf.
	 */
	final static public int LT_SGETNOTA = (0x8 << 4) + 0x0;
	final static public int LT_SISNOTAEMPTY = (0x8 << 4) + 0x1;
	final static public int LT_SGETLOOCUPVARVALUE = (0x8 << 4) + 0x2;
	final static public int LT_STRIM = (0x8 << 4) + 0x3;
	final static public int LT_SLTRIM = (0x8 << 4) + 0x4;
	final static public int LT_SRTRIM = (0x8 << 4) + 0x5;
	final static public int LT_SLENGTH = (0x8 << 4) + 0x6;
	final static public int LT_SCHARAT = (0x8 << 4) + 0x7;
	final static public int LT_SSETLOOCUPVARVALUE = (0x8 << 4) + 0x8;
	/**
	 * Mathematical functions
	 */
	final static public int LT_MABS = (0x9 << 4) + 0x0;
	final static public int LT_MACOS = (0x9 << 4) + 0x1;
	final static public int LT_MASIN = (0x9 << 4) + 0x2;
	final static public int LT_MATAN = (0x9 << 4) + 0x3;
	final static public int LT_MCEIL = (0x9 << 4) + 0x4;
	final static public int LT_MCOS = (0x9 << 4) + 0x5;
	final static public int LT_MEXP = (0x9 << 4) + 0x6;
	final static public int LT_MFLOOR = (0x9 << 4) + 0x7;
	final static public int LT_MLOG = (0x9 << 4) + 0x8;
	final static public int LT_MMAX = (0x9 << 4) + 0x9;
	final static public int LT_MMIN = (0x9 << 4) + 0xa;
	final static public int LT_MPOW = (0x9 << 4) + 0xb;
	final static public int LT_MRANDOM = (0x9 << 4) + 0xc;
	final static public int LT_MRINT = (0x9 << 4) + 0xd;
	final static public int LT_MROUND = (0x9 << 4) + 0xe;
	final static public int LT_MSIN = (0x9 << 4) + 0xf;
	/**
	 * Math functions carry on in category 0xa after LT_MSIN takes the last slot of category 0x9,
	 * which is 0x9f.
	 */
	final static public int LT_MSQRT = (0xa << 4) + 0x0;
	final static public int LT_MTAN = (0xa << 4) + 0x1;
	final static public int LT_MTODEGREES = (0xa << 4) + 0x2;
	final static public int LT_MTORADIANS = (0xa << 4) + 0x3;

	/**
	 * nomi dei token: riga = categoria (codice >> 4), colonna = codice & 0xf
	 */
	static private String[][] iKeyNames = {
			{ "Fine Regola", "Se (Condizione)", "Allora", "Altrimenti", "Commento", "Esegui sempre" },
			{ "E", "O" },
			{ "Variabile", "Valore" },
			{ "Maggiore di", "Maggiore uguale a", "Minore di", "Minore uguale a", "Uguale a", "Diverso da",
					"Compreso in" },
			{ "somma", "sottrazione", "moltiplicazione", "divisione" },
			{ "assegna valore", "aggiungi tutti i valori", "aggiungi elenco valori", "rimuovi tutti i valori",
					"rimuovi elenco valori", "pulisci messaggi", "aggiungi messaggio bloccante",
					"aggiungi messaggio di warning", "aggiungi messaggio informativo", "imposta filtro",
					"rimuovi filtro", "imposta sezione successiva", "assegna valore a variabile multipla" },
			{ "NON DEFINITIO", "NON DEFINITO" },
			{ "concatena stringa", "estrai una sottostringa", "estrai una sottostringa partendo da",
					"converti un numero in stringa", "converti una stringa in numero", "estrai la risposta di indice",
					"estrai la risposta numerica di indice" },
			{ "NON DEFINITIO", "NON DEFINITO" },
			{ "valore assoluto", "arco coseno", "arco seno", "arco tangente", "approssima intero sup.", "coseno",
					"e elevato a", "approssima intero inf.", "logaritmo naturale", "massimo", "minimo",
					"elevamento a potenza", "genera un numero casuale", "approssima a intero inferiore", "approssima",
					"seno" },
			{ "radice quadrata", "tangente", "radianti in gradi", "gradi in radianti" } };
	static private String[] iStringFuncCode = {
			"concat(var1,var2)", "substring(var,inizio,fine)", "substringFrom(var,da)", "number2string(var,num dec.)",
			"string2number(var,lung.,num dec.)", "number2AS400Code(var,lung.,num dec.)",
			"getResponseAtIndex(var, indice)", "getNRRespAtIndex(var,indice,lungh.,num dec.)",
			"getDescRespAt(var)", "getDescRespAtIndex(var, indice)", "getObjDesc(var)" };

	/**
	 * Indexed directly by code >> 4, so categories that continue a group (5/6, 7/8, 9/0xa) repeat
	 * its name; a category of 0xb or more has no entry here.
	 */
	static private String[] iCategNames = { "Key Words", "Operatori logici", "Variabili o valori",
			"Operatori confronto", "Operatori matematici", "Funzioni sul questionario", "Funzioni sul questionario",
			"Funzioni su stringhe o di conversione", "Funzioni su stringhe o di conversione",
			 "Funzioni matematiche", "Funzioni matematiche"};

	/**
	 * Single packed category/index value from which getCategoria, getKeyName and getCategName all
	 * derive their results.
	 */
	private int iCodiceToken = -1;
	private String iImage = null;
	/**
	 * Null for tokens that do not refer to an environment object; getTipoVarValue,
	 * getParametroVarValue and getDescrizione then fall back to values derived from the code.
	 */
	private RuleEnvObject iRuleEnvObject = null;
	/**
	 * When set, takes precedence over both the environment object's description and the key name
	 * in getDescrizione.
	 */
	private String iDescrizione = null;

	/**
	 * Creazione loocup Token
	 * 
	 * @param aCodiceToken possibile inserimento simbolico come LT_VVAR
	 * @param aImage       stringa image originale
	 */
	public LoocupToken(int aCodiceToken, String aImage) {
		iCodiceToken = aCodiceToken;
		iImage = aImage;
	}

	/**
	 * Creazione loocup Token
	 * 
	 * @param aCodiceToken    possibile inserimento simbolico come LT_VVAR
	 * @param aImage          stringa image originale
	 * @param aRuleEnvObject oggetto con informazioni e dettagli  della variabile della regola appartenente a LT_VVAR
	 */
	public LoocupToken(int aCodiceToken, String aImage, RuleEnvObject aRuleEnvObject) {
		// Passing null for aRuleEnvObject gives the same fallbacks as the two-argument
		// constructor.
		iCodiceToken = aCodiceToken;
		iImage = aImage;
		iRuleEnvObject = aRuleEnvObject;
	}

	/**
	 * Creazione loocup Token con descrizione specifica
	 * 
	 * @param aCodiceToken    possibile inserimento simbolico come LT_VVAR
	 * @param aImage          stringa image originale
	 * @param aRuleEnvObject oggetto con informazioni e dettagli  della variabile della regola appartenente a LT_VVAR
	 * @param aDescrizioneSpecifica descrizione specifica
	 */
	public LoocupToken(int aCodiceToken, String aImage, RuleEnvObject aRuleEnvObject, String aDescrizioneSpecifica) {
		iCodiceToken = aCodiceToken;
		iImage = aImage;
		iRuleEnvObject = aRuleEnvObject;
		iDescrizione = aDescrizioneSpecifica;
	}

	/**
	 * ottieni CodiceToken
	 * 
	 * @return codice token LT_
	 */
	public int getCodiceToken() {
		return iCodiceToken;
	}

	/**
	 * ottieni Categoria token
	 * 
	 * @return categoria (bit) LT_
	 */
	public int getCategoria() {
		// The arithmetic shift drops the index nibble: LT_MSQRT is 0xa0, and 0xa0 >> 4 gives
		// category 10.
		return iCodiceToken >> 4;
	}

	/**
	 * ottieni Nome di LOOCUP style AS400
	 * 
	 * @return nome token in formato AS400
	 */
	public String getKeyName() {
		String vKeyName = "non definita";
		try {
			// Row is the category and column is the low four bits, so LT_CEQ (0x34) gives row 3,
			// column 4, "Uguale a". A code with no row, such as 0xb0, or a column past the end of
			// its row throws ArrayIndexOutOfBoundsException; the empty catch swallows it and the
			// default label is returned.
			vKeyName = iKeyNames[(iCodiceToken >> 4)][((iCodiceToken) & 0xf)];
		} catch (Exception ex) {
		}
		;
		return vKeyName;
	}

	/**
	 * ottieni nome categoria loocup
	 * 
	 * @return nome di categoria loocup del token
	 */
	public String getCategName() {
		String vCategName = "non definita";
		try {
			// Categories outside the array throw here and leave "non definita" in place; this
			// includes the negative category that -1 >> 4 produces.
			vCategName = iCategNames[(iCodiceToken >> 4)];
		} catch (Exception ex) {
		}
		;
		return vCategName;
	}

	/**
	 * ottieni immagine token
	 * 
	 * @return stringa token nel modo come appare in regola
	 */
	public String getImage() {
		return iImage;
	}

	/**
	 * ottieni tipo variabile
	 * 
	 * @return nella regola
	 */
	public String getTipoVarValue() {
		String vTipo = "  ";
		if (iRuleEnvObject != null) {
			// The environment object's type is used when present; otherwise the category number is
			// returned as decimal text, e.g. "3" for LT_CGT (0x30).
			vTipo = iRuleEnvObject.getTipo();
		} else {
			vTipo = Integer.toString(getCategoria());
		}
		return vTipo;
	}

	/**
	 * ottieni descrizione parametro
	 * 
	 * @return stringa di descizione
	 */
	public String getParametroVarValue() {
		String vParametro = " ";
		if (iRuleEnvObject != null) {
			vParametro = iRuleEnvObject.getParametro();
		} else {
			// Without an environment object, the category label is returned instead, e.g.
			// "Operatori logici" for LT_LAND.
			vParametro = getCategName();
		}
		return vParametro;
	}

	public String getDescrizione() {
		String vDescrizione = "-";

		// Precedence is the explicit description from the four-argument constructor, then the
		// environment object's description, then the key name from the code table.
		if (iDescrizione != null) {
			vDescrizione = iDescrizione;

		} else if (iRuleEnvObject != null) {
			vDescrizione = iRuleEnvObject.getDescrizione();

		} else {
			vDescrizione = getKeyName();
		}

		return vDescrizione;
	}

	@Override
	public String toString() {
		// Built from getKeyName and getCategName, so codes outside the tables print "non definita"
		// rather than throwing.
		return "Nome Key=" + getKeyName() + " Categoria=" + getCategName() + " immagine=" + getImage();
	}

	public static void main(String[] args) {
		// Walks every code from 0x00 to 0xff, including codes that no constant defines, and logs
		// each token; the hex string of the code serves as the token's image.
		for (int i = 0; i < 0x100; i++) {
			LoocupToken v = new LoocupToken(i, Integer.toHexString(i));
			LogManager.logSYSOUT(v.toString());
		}
		return;
	}

}
