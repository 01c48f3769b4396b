/*
 * Builds the link to a function page. setParametriRichiesti declares twelve names, and execute
 * reads them and picks the base address by format. It then appends five values always, the method
 * with a default, and five more only when they are non-empty. Each appended value first goes
 * through WebUpUtility.controllaSpaziInStringa.
 */
package Telbetix.smeww.TagParser.LnkFunTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.IncludeFileFinder;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class LnkFunTagFunction extends FunzioneGenerica{

	public LnkFunTagFunction(HttpServletRequest aRequest,String aFunStr) throws FuncExecException {
		super(aRequest,aFunStr); 
		
	}
	
	@Override
	public void setParametriRichiesti(){
		// All twelve names are flagged false.
		Hashtable vLisPar=new Hashtable();		
		vLisPar.put("WTX_FORMATO", new Parametro( "WTX_FORMATO",false));
		vLisPar.put("WTX_TIPOFUNZIONE", new Parametro( "WTX_TIPOFUNZIONE",false));
		vLisPar.put("WTX_CODICEFUNZIONE", new Parametro( "WTX_CODICEFUNZIONE",false));
		vLisPar.put("WTX_TIPO", new Parametro( "WTX_TIPO",false));
		vLisPar.put("WTX_PARAMETRO", new Parametro( "WTX_PARAMETRO",false));
		vLisPar.put("WTX_CODICE", new Parametro( "WTX_CODICE",false));
		vLisPar.put("WTX_METODO", new Parametro( "WTX_METODO",false));		
		vLisPar.put("WTX_ROWFMT", new Parametro( "WTX_ROWFMT",false));
		vLisPar.put("WTX_INPUT", new Parametro( "WTX_INPUT",false));
		vLisPar.put("WTX_VISUALIZZATITOLO", new Parametro( "WTX_VISUALIZZATITOLO",false));		
		vLisPar.put("WTX_CODICERICERCA", new Parametro( "WTX_CODICERICERCA",false));
		vLisPar.put("WTX_NEWDETPAGE", new Parametro( "WTX_NEWDETPAGE",false));						
		
		
		
		iListaParametriRichiesti=vLisPar;
	}



	@Override
	public String execute() throws FuncExecException {
		
		//prendiamo i parametri dalla funzione
		String vFormato =getValoreParametro("WTX_FORMATO").toUpperCase(); 
		String vTipoFunzione = getValoreParametro("WTX_TIPOFUNZIONE").toUpperCase();
		String vCodFun = getValoreParametro("WTX_CODICEFUNZIONE").toUpperCase();
		String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
		String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase(); 
		String vCodice = getValoreParametro("WTX_CODICE").toUpperCase(); 
		String vMetodo = getValoreParametro("WTX_METODO").toUpperCase();
		String vRowFmt = getValoreParametro("WTX_ROWFMT").toUpperCase();
		String vInput = getValoreParametro("WTX_INPUT").toUpperCase();
		// The last three values keep the caller's case, while the first nine are upper-cased.
		String vVisualizzaTitolo = getValoreParametro("WTX_VISUALIZZATITOLO");		
		String vCodiceInizioRicerca = getValoreParametro("WTX_CODICERICERCA");		
		String vNewDetPage = getValoreParametro("WTX_NEWDETPAGE");		
		
		WebUpUtility.getLangCode(getSessione());
		
		// The format only selects the base address and is not itself sent in the query.
		String vDocURL  = IncludeFileFinder.getFunzioneIncludeFile(getSessione(), vFormato);
		vTipo = WebUpUtility.controllaSpaziInStringa(vTipo);
		vParametro = WebUpUtility.controllaSpaziInStringa(vParametro);
		vCodice = WebUpUtility.controllaSpaziInStringa(vCodice);
		vTipoFunzione = WebUpUtility.controllaSpaziInStringa(vTipoFunzione);
		vCodFun = WebUpUtility.controllaSpaziInStringa(vCodFun);
		// These five are appended with no emptiness check, unlike the optional values below, so an
		// empty code still produces "&WTX_CODICE=" in the link.
		vDocURL = vDocURL + "?WTX_TIPO=" + vTipo + "&WTX_PARAMETRO=" + vParametro
				+ "&WTX_CODICE=" + vCodice + "&WTX_TIPOFUNZIONE=" + vTipoFunzione
				+ "&WTX_CODICEFUNZIONE=" +vCodFun;
		
		
		// Either branch appends WTX_METODO, so the query always carries it exactly once. A given
		// method "lst" is sent upper-cased as "LST".
		if (vMetodo != null && !StringUtility.isEmptyString(vMetodo)){
			vMetodo = WebUpUtility.controllaSpaziInStringa(vMetodo);
			vDocURL = vDocURL + "&WTX_METODO="+vMetodo;
		}else 
			//in assenza del parametro il metodo di default e' CRTAUT
			vDocURL = vDocURL + "&WTX_METODO=CRTAUT";
		
		// The remaining five values are optional in the query. Each is appended only when
		// non-empty, always in this fixed order: row format, input, title flag, search code, new
		// detail page.
		if (vRowFmt != null && !StringUtility.isEmptyString(vRowFmt)){
			vRowFmt=WebUpUtility.controllaSpaziInStringa(vRowFmt);			
			vDocURL = vDocURL + "&WTX_ROWFMT="+vRowFmt;
		}
			
		
		if (vInput != null && !StringUtility.isEmptyString(vInput)) {
			vInput=WebUpUtility.controllaSpaziInStringa(vInput);
			vDocURL = vDocURL + "&WTX_INPUT=" + vInput;
		}

		if (vVisualizzaTitolo != null && !StringUtility.isEmptyString(vVisualizzaTitolo)) {
			vVisualizzaTitolo=WebUpUtility.controllaSpaziInStringa(vVisualizzaTitolo);
			vDocURL = vDocURL + "&WTX_VISUALIZZATITOLO=" + vVisualizzaTitolo;
		}		
		if(vCodiceInizioRicerca != null && !StringUtility.isEmptyString(vCodiceInizioRicerca))
		{
			vCodiceInizioRicerca=WebUpUtility.controllaSpaziInStringa(vCodiceInizioRicerca);
			vDocURL = vDocURL +"&WTX_CODICERICERCA=" + vCodiceInizioRicerca;			
		}
		
		if(vNewDetPage != null && !StringUtility.isEmptyString(vNewDetPage))
		{
			vNewDetPage=WebUpUtility.controllaSpaziInStringa(vNewDetPage);
			vDocURL = vDocURL +"&WTX_NEWDETPAGE=" + vNewDetPage;			
		}		
		
		// The returned string is a relative address plus query, with no trailing separator.
		return vDocURL;		
		
	}

	@Override
	public void setCodiceFunzione() {
		// The code by which the parser selects this function.
		this.iCodiceFunzione="WTX_LNKFUN";
		
	}	

}
