/*
 * Builds the URL of a list page for the WTX_LNKOAVLST tag. execute reads the page format, two
 * type/parameter/code triples and an attribute code, upper-cases all but the format, normalises
 * WTX_METODO, and passes everything to buildLink. buildLink looks up the list include file for the
 * format and appends each value as a fixed-name query parameter after controllaSpaziInStringa. If
 * no file is found, it returns an Italian message instead of a URL. LnkOavSlcTagFunction reuses
 * both methods and appends its own parameters.
 */
package Telbetix.smeww.TagParser.LnkOavLstTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.IncludeFileFinder;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class LnkOavLstTagFunction extends FunzioneGenerica
{
  String iVista = null;

	//***********************************************************************************
	// Costruttore della funzione
	//***********************************************************************************
	public LnkOavLstTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException{super(aRequest, aFunStr);} 

	//***********************************************************************************
	// Imposta i parametri richiesti dalla funzione
	//***********************************************************************************
	public void setParametriRichiesti()
	{
		// The format, the first triple and WTX_CODATTRIBUTO are required. The second triple and
		// WTX_METODO are optional. Subclasses call this method and then add entries to the same
		// table.
		Hashtable vLisPar = new Hashtable();
		vLisPar.put("WTX_PAGFMT",  new Parametro("WTX_PAGFMT", true));
		vLisPar.put("WTX_TIPO",    new Parametro("WTX_TIPO"  , true));
		vLisPar.put("WTX_PARAMETRO", new   Parametro("WTX_PARAMETRO" , true));
		vLisPar.put("WTX_CODICE",  new Parametro("WTX_CODICE", true));
		vLisPar.put("WTX_TIPO2",    new Parametro("WTX_TIPO2"  , false));
		vLisPar.put("WTX_PARAMETRO2", new   Parametro("WTX_PARAMETRO2" , false));
		vLisPar.put("WTX_CODICE2",  new Parametro("WTX_CODICE2", false));
		vLisPar.put("WTX_CODATTRIBUTO",  new Parametro("WTX_CODATTRIBUTO", true));
		vLisPar.put("WTX_METODO",  new Parametro("WTX_METODO", false));
		iListaParametriRichiesti = vLisPar;
	}

	//***********************************************************************************
	// Esegue la funzione
	//***********************************************************************************
	protected String execute() throws FuncExecException
	{	  
		// The page format keeps its case, while every other value is upper-cased: a tag with
		// WTX_TIPO="cn" yields WTX_TIPO=CN in the link.
		String vPagFmt		 = getValoreParametro("WTX_PAGFMT");
		String vTipo			 = getValoreParametro("WTX_TIPO").toUpperCase();
		String vParametro  = getValoreParametro("WTX_PARAMETRO").toUpperCase();
		String vCodice		 = getValoreParametro("WTX_CODICE").toUpperCase();
		String vTipo2			 = getValoreParametro("WTX_TIPO2").toUpperCase();
		String vParametro2  = getValoreParametro("WTX_PARAMETRO2").toUpperCase();
		String vCodice2		 = getValoreParametro("WTX_CODICE2").toUpperCase();
    String vCodAttributo = getValoreParametro("WTX_CODATTRIBUTO").toUpperCase();

    String vMetodo="TUTTI";
    // When the tag omits WTX_METODO, the session value of that name is removed, yet the link still
    // carries the default TUTTI.
    if (isParametroPassato("WTX_METODO"))
    {
      vMetodo = getValoreParametro("WTX_METODO");
			// The comparison is case-sensitive and the value is not upper-cased, so "usati" fails
			// the check and becomes TUTTI; only exact TUTTI, USATI or POSSIBILI pass.
			if (!(vMetodo.equals("TUTTI") || vMetodo.equals("USATI") || vMetodo.equals("POSSIBILI")))
					vMetodo="TUTTI";
    } 
	  else
	  	getSessione().removeValue("WTX_METODO");
    getSessione();

		return(buildLink(vPagFmt, vTipo, vParametro, vCodice, vTipo2, vParametro2, vCodice2, vCodAttributo, vMetodo));
	}

	public String buildLink(String aFormato, String aTipo, String aParametro, String aCodice, String aTipo2, String aParametro2, String aCodice2, String aCodAttributo, String aMetodo)
	{
    // recupera lingua
    WebUpUtility.getLangCode(getSessione());
    // A null result means no list include file is defined for this format, and it selects the
    // message branch below.
    String vDocURL = IncludeFileFinder.getListaIncludeFile(getSessione(), aFormato);
    // check del nullo
    if(vDocURL!=null){
      // Parameters go in a fixed order: the first triple, then the attribute code, the method and
      // the second triple. The URL already holds a "?" query, so further parameters must be joined
      // with "&".
      String vResult = vDocURL+"?WTX_TIPO="+WebUpUtility.controllaSpaziInStringa(aTipo);
      vResult += "&WTX_PARAMETRO="+WebUpUtility.controllaSpaziInStringa(aParametro);
      vResult += "&WTX_CODICE="+WebUpUtility.controllaSpaziInStringa(aCodice);
      vResult += "&WTX_CODATTRIBUTO="+WebUpUtility.controllaSpaziInStringa(aCodAttributo);
      vResult += "&WTX_METODO="+WebUpUtility.controllaSpaziInStringa(aMetodo); 
      vResult += "&WTX_TIPO2="+WebUpUtility.controllaSpaziInStringa(aTipo2);
      vResult += "&WTX_PARAMETRO2="+WebUpUtility.controllaSpaziInStringa(aParametro2);
      vResult += "&WTX_CODICE2="+WebUpUtility.controllaSpaziInStringa(aCodice2);
      return vResult;
    }
    // This fallback is plain text, not a URL, so a caller that appends parameters to it (as the
    // subclass does) produces a string that is not a link.
    return "Il file che definisce la lista non \u00E8 stato trovato" ;
	}

	// imposta il codice funzione
	public void setCodiceFunzione(){ iCodiceFunzione = "WTX_LNKOAVLST";}   
} 

//** End Of TagFunction ****************************************************************
