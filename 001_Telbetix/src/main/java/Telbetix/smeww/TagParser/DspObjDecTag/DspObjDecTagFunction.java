package Telbetix.smeww.TagParser.DspObjDecTag;

import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
Funzione di TAG parsing che restituisce la descrizione di un oggetto dato il codice
*/
public class DspObjDecTagFunction extends FunzioneGenerica
{
	
	/**
	Costruttore a partire da funzione in formato String.
	*/
	public DspObjDecTagFunction(HttpServletRequest aRequest ,String aFunStr) throws FuncExecException
	{
		super(aRequest,aFunStr);
	}

	/**
	Inizializza la lista dei parametri richiesti.
	PreCondizioni: -
	PostCondizioni: viene valorizzata la iListaParametriRichiesti con l'insieme
	                dei parametri costituenti la funzione
	*/
	public void setParametriRichiesti()
	{
		Hashtable vLisPar = new Hashtable();
		vLisPar.put("WTX_TIPO",new Parametro("WTX_TIPO",true));
		vLisPar.put("WTX_PARAMETRO",new Parametro("WTX_PARAMETRO",true));
		vLisPar.put("WTX_CODICE",new Parametro("WTX_CODICE",true));
		vLisPar.put("WTX_HTMLENCODE",new Parametro("WTX_HTMLENCODE",false));
		
		iListaParametriRichiesti = vLisPar;
	}
	
	protected String execute() throws FuncExecException
	{
		// Type, parameter and code are upper-cased before decoding, so the tag can write them in
		// any case.
		String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
		String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
		String vCodice = getValoreParametro("WTX_CODICE").toUpperCase();
		String vHtmlEncode = getValoreParametro("WTX_HTMLENCODE");
		
		String vDecode = TelbetixUtility.decodeObject(getCodiceCollegamento(),vTipo,vParametro,vCodice);
		
		// The description is HTML-encoded according to the optional WTX_HTMLENCODE before it goes
		// into the page.
		vDecode = WebUpUtility.encodeHTML(vDecode, vHtmlEncode);
		
		return vDecode;
	}

	public void setCodiceFunzione()
	{
		iCodiceFunzione = "WTX_DSPOBJDEC";
	}
	
	
}
