/*
 * Builds a link to the external-function servlet from the tag's parameters. setParametriRichiesti
 * declares the nine names the tag accepts, and execute reads their values, upper-cases most of
 * them, URL-encodes each one and joins them into a single query string. setCodiceFunzione fixes
 * the code this function answers to.
 */
package Telbetix.smeww.TagParser.LnkExtFunTag;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;

import java.net.URLEncoder;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class LnkExtFunTagFunction extends FunzioneGenerica{

	public LnkExtFunTagFunction(HttpServletRequest aRequest,String aFunStr) throws FuncExecException {
		super(aRequest,aFunStr); 
	}
	
	@Override
	public void setParametriRichiesti(){
		// Registers nine names, five flagged true (TIPO, PARAMETRO, GRUPPO, CODAZIONE, FUNPAGE)
		// and four flagged false. The finished table replaces whatever the inherited field held.
		Hashtable vLisPar=new Hashtable();		
		vLisPar.put("WTX_TIPO", new Parametro( "WTX_TIPO",true));
		vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO",true));
		vLisPar.put("WTX_CODICE", new Parametro( "WTX_CODICE",false));
		vLisPar.put("WTX_GRUPPO",new Parametro("WTX_GRUPPO",true));
		vLisPar.put("WTX_CODAZIONE",new Parametro("WTX_CODAZIONE",true));
		vLisPar.put("WTX_FUNPAGE",new Parametro("WTX_FUNPAGE",true));		
		vLisPar.put("WTX_RESULTPAGE",new Parametro("WTX_RESULTPAGE",false));
		vLisPar.put("WTX_INPUTNAME",new Parametro("WTX_INPUTNAME",false));
		vLisPar.put("WTX_OUTPUTNAME",new Parametro("WTX_OUTPUTNAME",false));				
		iListaParametriRichiesti = vLisPar;
	}

	
	@Override
	public String execute() throws FuncExecException {
	
		//prendiamo i parametri dalla funzione
		String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
		String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
		String vCodice = getValoreParametro("WTX_CODICE").toUpperCase();
		String vGruppo = getValoreParametro("WTX_GRUPPO").toUpperCase();
		String vCodAzione = getValoreParametro("WTX_CODAZIONE").toUpperCase();		
		// The two page names are the only values kept in their original case. The other seven are
		// upper-cased, so "cli" reaches the servlet as "CLI".
		String vFunPage = getValoreParametro("WTX_FUNPAGE");
		String vResultPage = getValoreParametro("WTX_RESULTPAGE");		
		String vInputName = getValoreParametro("WTX_INPUTNAME").toUpperCase();
		String vOutputName = getValoreParametro("WTX_OUTPUTNAME").toUpperCase();		
		
		//codifica URL di ogni stringa dei parametri
		try {
			// The one-argument encode uses the platform default charset and turns a space into
			// '+'. So "AB C" becomes "AB+C", and an '&' or '=' inside a value cannot split the
			// query.
			vTipo = URLEncoder.encode(vTipo);
			vParametro = URLEncoder.encode(vParametro);
			vCodice = URLEncoder.encode(vCodice);
			vGruppo = URLEncoder.encode(vGruppo);
			vCodAzione = URLEncoder.encode(vCodAzione);
			vFunPage = URLEncoder.encode(vFunPage);
			vResultPage = URLEncoder.encode(vResultPage);
			vInputName = URLEncoder.encode(vInputName);
			vOutputName = URLEncoder.encode(vOutputName);
		}catch (Exception exc) {
			LogManager.logSYSOUT("Problema encoding parametro in LnkExtFunTag");
			LogManager.error(exc);
		}		
	
		//formo l'url che richiama la servlet di funzioni esterne		
		String vDocURL = new String("/servlet/ExtFunctionExecutionServlet?"+
				                    "WTX_TIPO="+vTipo+
				                    "&WTX_PARAMETRO="+vParametro+
				                    "&WTX_CODICE="+vCodice+
				                    "&WTX_GRUPPO="+vGruppo+
				                    "&WTX_CODAZIONE="+vCodAzione+
				                    "&WTX_FUNPAGE="+vFunPage+
				                    "&WTX_RESULTPAGE="+vResultPage+
				                    "&WTX_INPUTNAME="+vInputName+
				                    "&WTX_OUTPUTNAME="+vOutputName+
				                    "&WTX_ERRRORSTATE=OFF"+                   
				                    "&WTX_MSG=&");
			
		return vDocURL;
	}
	
	@Override
	public void setCodiceFunzione(){
		// The code by which the parser selects this function.
		iCodiceFunzione="WTX_LNKEXTFUN";
	}

}
