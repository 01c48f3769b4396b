/*
 * Renders a list of input elements, one per object of a given type and parameter that matches a
 * filter passed with the tag. setParametriRichiesti declares the fixed parameters and then the
 * filter fields. execute reads them, optionally loads a cell format file, reads the filtered
 * objects and builds the list with CorpoListaUtility.creaCorpoLista. Without a cell format it also
 * passes the values already submitted under the input name, through a different creaCorpoLista
 * overload.
 */
package Telbetix.smeww.TagParser;

import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.businnesObj.oggetti.GestoreOggetti;
import Telbetix.smeww.FileIncluder.TagFileIncluder;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.CorpoListaUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Classe astratta per le funzioni che disegnano una lista di input (radio/checkbox) sugli oggetti di un tipo.
 */
public abstract class DspObjInputTagFunction extends FunzioneGenerica
{
	/**
	 * Values meant for aTipoInput; they are written into the HTML type attribute.
	 */
	public static final String RADIO 	= "RADIO";
	public static final String CHECKBOX = "CHECKBOX";

	protected String iTipoInput = null;

	/**
	 * Costruttore.
	 * @param aRequest Request dell'applicazione web.
	 * @param aFunStr Stringa contenente il nome della funzione da eseguire e tutti i paramenti passati.
	 * @param aTipoInput Tipo di oggetto input da disegnare.
	 */
    public DspObjInputTagFunction(HttpServletRequest aRequest, String aFunStr, String aTipoInput) throws FuncExecException
    {
		super(aRequest, aFunStr);
		iTipoInput = aTipoInput;
    }
    
	/**
	 * Definisce i parametri accettati dalla funzione e la loro tipologia (obbligatorio/facoltativo),
	 * piu` i campi del filtro.
	 */
    public void setParametriRichiesti()
    {
		Hashtable vLisPar = new Hashtable();

		vLisPar.put("WTX_TIPO",			new Parametro("WTX_TIPO",		true));
		vLisPar.put("WTX_PARAMETRO",	new Parametro("WTX_PARAMETRO",	true));
		vLisPar.put("WTX_NOME",			new Parametro("WTX_NOME",		true));
		// Here WTX_FORMATO is mandatory and, unlike in the attribute-value variant, has no
		// default.
		vLisPar.put("WTX_FORMATO",		new Parametro("WTX_FORMATO",	true));
		vLisPar.put("WTX_CELLFMT",		new Parametro("WTX_CELLFMT",	false));
		vLisPar.put("WTX_ELROW",		new Parametro("WTX_ELROW",		false));

		iListaParametriRichiesti = vLisPar;
		// Filter fields are registered after the fixed table has been assigned to
		// iListaParametriRichiesti.
		inserisciCampiFiltro();
    }

    /**
     * Esegue la funzione vera e propria.
     * @return Ritorna il risultato della funzione eseguita.
     * @exception FuncExecException Se il file di formato indicato non esiste.
     */
    protected String execute() throws FuncExecException
    {
		String vResult			= "";
		String vFormato			= "";
		String vFmtFileURL		= "";
		String vStrInc			= "";
		String vStrFiltro		= "";
		String vStrCorpo		= "";
		Vector vLisObj			= null;

		String vTipo		= getValoreParametro("WTX_TIPO");
		String vParametro	= getValoreParametro("WTX_PARAMETRO");
		String vNome 	 	= getValoreParametro("WTX_NOME");
		// Values of the request parameter named by WTX_NOME, as returned by getParameterValues;
		// this is null when the request carries no such parameter.
		String[] vValori	= getRequest().getParameterValues(vNome);

		if(isParametroPassato("WTX_FORMATO"))
			vFormato = getValoreParametro("WTX_FORMATO");

		if (isParametroPassato("WTX_CELLFMT"))
		{
			String vLanguage = WebUpUtility.getLangCode(getSessione());
			// The path is the language- and site-specific root, then the list-format folder, then
			// the WTX_CELLFMT file name; a missing file raises FMT_NOT_EXIST with that path.
			vFmtFileURL = MultipleCfgFile.getRootPath(vLanguage, getCodiceWeb()) + MultipleCfgFile.getFormatoListaPath(getCodiceWeb()) + getValoreParametro("WTX_CELLFMT");
			vStrInc = TagFileIncluder.fileToString(vFmtFileURL);
			if (vStrInc == null)
				throw new FuncExecException(FuncExecException.FMT_NOT_EXIST, vFmtFileURL);
		}

		Filtro vFiltro = leggiFiltroPassato();

		// A non-numeric WTX_ELROW falls back to 1 element per row, while "4" gives 4.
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

		GestoreOggetti vGesObj = new GestoreOggetti(getCodiceCollegamento(),vTipo,vParametro);
		// Reads the objects of vTipo and vParametro that match vFiltro; the size of the result is
		// later passed as the element count.
		vLisObj = vGesObj.filteredReadAll("","",0,0,vFiltro);

		// With a cell format file, its content is the whole template and goes to the five-argument
		// overload without vValori.
		if (!isParametroPassato("WTX_CELLFMT"))
		{
			// A format other than C, D, CD or DC matches no branch and leaves the label body
			// empty.
			if (vFormato.equals("C"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString();
			else
			if (vFormato.equals("D"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "WTX_DSPOBJDEC WTX_TIPO=\"#WTX_TIPO#\" WTX_PARAMETRO=\"#WTX_PARAMETRO#\" WTX_CODICE=\"#WTX_CODICE#\"" + MultipleCfgFile.getEndTagString();
			else
			if (vFormato.equals("CD"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString() + "&nbsp;-&nbsp;" + MultipleCfgFile.getIniTagString() + "WTX_DSPOBJDEC WTX_TIPO=\"#WTX_TIPO#\" WTX_PARAMETRO=\"#WTX_PARAMETRO#\" WTX_CODICE=\"#WTX_CODICE#\"" + MultipleCfgFile.getEndTagString();
			else
			if (vFormato.equals("DC"))
				vStrCorpo = "&nbsp;" + MultipleCfgFile.getIniTagString() + "WTX_DSPOBJDEC WTX_TIPO=\"#WTX_TIPO#\" WTX_PARAMETRO=\"#WTX_PARAMETRO#\" WTX_CODICE=\"#WTX_CODICE#\"" + MultipleCfgFile.getEndTagString() + "&nbsp;-&nbsp;" +
							MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString();

			// The tag is left without its closing '>'; the label body goes separately, together
			// with vValori, to the seven-argument creaCorpoLista.
			vStrInc = 	"<INPUT type=\"" + iTipoInput +	"\" name=\"" + vNome + "\" value=\"" + MultipleCfgFile.getIniTagString() + "#WTX_CODICE#" + MultipleCfgFile.getEndTagString() + "\"";
			return CorpoListaUtility.creaCorpoLista(getRequest(), vStrInc, vStrCorpo, vLisObj, vElRow, vLisObj.size(), vValori);
		}
		else
			return CorpoListaUtility.creaCorpoLista(getRequest(), vStrInc, vLisObj, vElRow, vLisObj.size());
	}
}
