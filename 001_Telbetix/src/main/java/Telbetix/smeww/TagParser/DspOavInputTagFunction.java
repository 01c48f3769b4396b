/*
 * Renders a list of input elements, one per value of an attribute, as HTML built from tag
 * templates. setParametriRichiesti declares the accepted tag parameters. execute reads them, sets
 * defaults for the optional ones, loads the attribute values in one of three read modes and wraps
 * each value as an Oggetto. It then hands a per-element template and the object list to
 * CorpoListaUtility.creaCorpoLista. The input kind is fixed per instance by the constructor and
 * written into the type attribute of every generated input.
 */
package Telbetix.smeww.TagParser;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.businnesObj.attributi.GestoreValoriAttributo;
import Telbetix.smec_s.businnesObj.attributi.ValoreAttributo;
import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeww.FileIncluder.TagFileIncluder;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.CorpoListaUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Classe astratta per le funzioni che disegnano una lista di input (radio/checkbox) sui valori di un attributo.
 */
public abstract class DspOavInputTagFunction extends FunzioneGenerica
{
	/**
	 * Values meant for aTipoInput; they are copied as they are into the HTML type attribute.
	 */
	public static final String RADIO 	= "RADIO";
	public static final String CHECKBOX = "CHECKBOX";

	/**
	 * Set once by the constructor, after the superclass has been built from aRequest and aFunStr.
	 */
	protected String iTipoInput = null;

	/**
	 * Costruttore.
	 * @param aRequest Request dell'applicazione web.
	 * @param aFunStr Stringa contenente il nome della funzione da eseguire e tutti i paramenti passati.
	 * @param aTipoInput Tipo di oggetto input da disegnare.
	 */
    public DspOavInputTagFunction(HttpServletRequest aRequest, String aFunStr, String aTipoInput) throws FuncExecException
    {
		super(aRequest, aFunStr);
		iTipoInput = aTipoInput;
    }
    
	/**
	 * Definisce i parametri accettati dalla funzione e la loro tipologia (obbligatorio/facoltativo).
	 */
    public void setParametriRichiesti()
    {
		// The second Parametro argument marks the parameter as mandatory (true) or optional
		// (false); execute checks each optional one with isParametroPassato before reading it.
		Hashtable vLisPar = new Hashtable();

		vLisPar.put("WTX_TIPO",			new Parametro("WTX_TIPO",		true ));
		vLisPar.put("WTX_PARAMETRO",	new Parametro("WTX_PARAMETRO",	true ));
		vLisPar.put("WTX_CODICE",		new Parametro("WTX_CODICE",		true ));
		vLisPar.put("WTX_TIPO2",		new Parametro("WTX_TIPO2",		false ));
		vLisPar.put("WTX_PARAMETRO2",	new Parametro("WTX_PARAMETRO2",	false ));
		vLisPar.put("WTX_CODICE2",		new Parametro("WTX_CODICE2",	false ));
		vLisPar.put("WTX_CODATTRIBUTO",	new Parametro("WTX_CODATTRIBUTO",true ));
		vLisPar.put("WTX_METODO",		new Parametro("WTX_METODO",		false ));
		vLisPar.put("WTX_FORMATO",		new Parametro("WTX_FORMATO",	false ));
		vLisPar.put("WTX_NOME",			new Parametro("WTX_NOME",		true ));
		vLisPar.put("WTX_CELLFMT",		new Parametro("WTX_CELLFMT",	false));
		vLisPar.put("WTX_ELROW",		new Parametro("WTX_ELROW",		false));

		iListaParametriRichiesti = vLisPar;
    }

    /**
     * Esegue la funzione vera e propria.
     * @return Ritorna il risultato della funzione eseguita.
     * @exception FuncExecException Se il file di formato indicato non esiste.
     */
    protected String execute() throws FuncExecException
    {
		String vTipo		= getValoreParametro("WTX_TIPO");
		String vParametro	= getValoreParametro("WTX_PARAMETRO");
		String vCodice		= getValoreParametro("WTX_CODICE");
		String vTipo2		= getValoreParametro("WTX_TIPO2");
		String vParametro2	= getValoreParametro("WTX_PARAMETRO2");
		String vCodice2		= getValoreParametro("WTX_CODICE2");
		String vCodAttributo= getValoreParametro("WTX_CODATTRIBUTO");
		String vNome		= getValoreParametro("WTX_NOME");

		// An absent or unknown read mode falls back to TUTTI, so one of the three branches below
		// always assigns vLett.
		String vMetodo = "TUTTI";
		if (isParametroPassato("WTX_METODO"))
		{
			vMetodo = getValoreParametro("WTX_METODO");
			if (!vMetodo.equals("TUTTI") &&
				!vMetodo.equals("USATI") &&
				!vMetodo.equals("POSSIBILI"))
				vMetodo = "TUTTI";
		}
		// An absent or unknown format falls back to CD, which shows the code followed by the
		// description.
		String vFormato = "CD";
		if (isParametroPassato("WTX_FORMATO"))
		{
			vFormato = getValoreParametro("WTX_FORMATO");
			if (!vFormato.equals("C") &&
				!vFormato.equals("D") &&
				!vFormato.equals("CD") &&
				!vFormato.equals("DC"))
				vFormato = "CD";
		}
		String vStrInc = null;
		if (isParametroPassato("WTX_CELLFMT"))
		{
			String vLangCode = WebUpUtility.getLangCode(getSessione());
			// The full path is the language- and site-specific root, then the list-format folder,
			// then the file name given in WTX_CELLFMT.
			String vFmtFileURL = MultipleCfgFile.getRootPath(vLangCode, getCodiceWeb()) + MultipleCfgFile.getFormatoListaPath(getCodiceWeb()) + getValoreParametro("WTX_CELLFMT");
			vStrInc = TagFileIncluder.fileToString(vFmtFileURL);
			// A missing file aborts with FMT_NOT_EXIST carrying the full path, which toString
			// reports as "Il file di formato: <path> non esiste".
			if (vStrInc == null)
				throw new FuncExecException(FuncExecException.FMT_NOT_EXIST, vFmtFileURL);
		}
		// Elements per row: "3" gives 3, while a non-numeric value such as "abc" falls back to 1.
		int vElRow = 1;
		if (isParametroPassato("WTX_ELROW"))
		{
			String vTemp = getValoreParametro("WTX_ELROW");
			try
			{
				vElRow = new Integer(vTemp).intValue();
			}
			catch (NumberFormatException exc)
			{
				vElRow = 1;
			}
		}

		GestoreValoriAttributo vGes = new GestoreValoriAttributo(getCodiceCollegamento());
		Vector vLett = null;
		// TUTTI passes vCodice and all three second-level parameters; USATI and POSSIBILI omit
		// vCodice and pass vCodAttributo in third place, so the argument order differs between the
		// calls.
		if (vMetodo.equals("TUTTI"))
			vLett = vGes.leggiValoriAttributo(vTipo,vParametro,vCodice,vTipo2,vParametro2,vCodice2,vCodAttributo);
		else
		if (vMetodo.equals("USATI"))
			vLett = vGes.leggiValoriUtilizzati(vTipo,vParametro,vCodAttributo,vTipo2,vParametro2,vCodice2);
		else
		if (vMetodo.equals("POSSIBILI"))
			vLett = vGes.leggiValoriPossibili(vTipo,vParametro,vCodAttributo,vTipo2,vParametro2,vCodice2);

		Vector vLisObj = new Vector();
		GestoreCompletoAttributi vGesAtt = new GestoreCompletoAttributi(getCodiceCollegamento(),vTipo,vParametro,vCodice);
		Attributo vAtt = vGesAtt.cercaAttributo(vCodAttributo);
		for (int i = 0; i<vLett.size(); i++)
		{
			ValoreAttributo vTemp = (ValoreAttributo)vLett.elementAt(i);
			// Each value becomes an Oggetto with the attribute's value type and parameter, not
			// vTipo and vParametro, plus the value's own code and description.
			Oggetto vObj = new Oggetto(vAtt.getTipoValore(), vAtt.getParametroValore(), vTemp.getCodice(), vTemp.getDescrizione());
			vLisObj.addElement(vObj);
		}

		String vStrCorpo = "";

		// When a cell format file was given, its content is the template as loaded and WTX_FORMATO
		// is ignored; otherwise the template is built here.
		if (!isParametroPassato("WTX_CELLFMT"))
		{
			// C shows only the code, D only the WTX_DSPOBJDEC description tag, CD the code then "
			// - " then the description, and DC the reverse; the #WTX_...# placeholders sit inside
			// the configured tag delimiters.
			if (vFormato.equals("C"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString();
			else
			if (vFormato.equals("D"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "WTX_DSPOBJDEC WTX_TIPO=\"#WTX_TIPO#\" WTX_PARAMETRO=\"#WTX_PARAMETRO#\" WTX_CODICE=\"#WTX_CODICE#\"" + MultipleCfgFile.getEndTagString();
			else
			if (vFormato.equals("CD"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString() + "&nbsp;-&nbsp;" +
							MultipleCfgFile.getIniTagString() + "WTX_DSPOBJDEC WTX_TIPO=\"#WTX_TIPO#\" WTX_PARAMETRO=\"#WTX_PARAMETRO#\" WTX_CODICE=\"#WTX_CODICE#\"" + MultipleCfgFile.getEndTagString();
			else
			if (vFormato.equals("DC"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "WTX_DSPOBJDEC WTX_TIPO=\"#WTX_TIPO#\" WTX_PARAMETRO=\"#WTX_PARAMETRO#\" WTX_CODICE=\"#WTX_CODICE#\"" + MultipleCfgFile.getEndTagString() + "&nbsp;-&nbsp;" +
							MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString();

			// The input takes its name from WTX_NOME and the element code as its value, is closed
			// here, and is followed by the label body.
			vStrInc = 	"<INPUT type=\"" + iTipoInput +	"\" name=\"" + vNome + "\" value=\"" + MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString() + "\">" +
						vStrCorpo ;
		}

		// The whole object list is passed, with its size as the element count.
		return CorpoListaUtility.creaCorpoLista(getRequest(),vStrInc,vLisObj,vElRow,vLisObj.size());
    }
}
