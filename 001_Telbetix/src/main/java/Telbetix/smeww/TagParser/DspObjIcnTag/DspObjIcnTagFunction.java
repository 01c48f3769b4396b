package Telbetix.smeww.TagParser.DspObjIcnTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.img.GestoreObjIcon;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
Funzione di TAG parsing che restituisce con il path relativo l'icona dell'oggetto
*/
public class DspObjIcnTagFunction extends FunzioneGenerica
{
	
	/**
	Costruttore a partire da funzione in formato String.
	*/
	public DspObjIcnTagFunction(HttpServletRequest aRequest ,String aFunStr) throws FuncExecException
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
		//il WTX_TIPO è facoltativo...
		vLisPar.put("WTX_TIPO",new Parametro("WTX_TIPO",false));
		vLisPar.put("WTX_PARAMETRO",new Parametro("WTX_PARAMETRO",false));
		vLisPar.put("WTX_CODICE",new Parametro("WTX_CODICE",false));
		vLisPar.put("WTX_INDEX",new Parametro("WTX_INDEX",false));
		vLisPar.put("WTX_FILEEXT",new Parametro("WTX_FILEEXT",false));
		
		iListaParametriRichiesti = vLisPar;
	}
	
	protected String execute() throws FuncExecException
	{
		// Type, parameter, code and index are upper-cased. The extension is lower-cased instead,
		// e.g. "PNG" becomes "png".
		String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
		String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
		String vCodice = getValoreParametro("WTX_CODICE").toUpperCase();
		String vIndex = getValoreParametro("WTX_INDEX").toUpperCase();
		String vExtension = getValoreParametro("WTX_FILEEXT").toLowerCase();
 		
 		// The icon type is set on the class itself rather than on an instance, before getIconURL
 		// runs, and it also receives the same extension.
 		GestoreObjIcon.setIconType(vExtension);
 		// The session language code is passed along with the object keys to build the icon URL.
 		String vLangCode = WebUpUtility.getLangCode(getSessione());
 		
 		return GestoreObjIcon.getIconURL(getCodiceWeb(), vTipo, vParametro, vCodice, vIndex, vExtension, vLangCode);
	}

	public void setCodiceFunzione()
	{
		iCodiceFunzione = "WTX_DSPOBJICN";
	}
	
	
}
