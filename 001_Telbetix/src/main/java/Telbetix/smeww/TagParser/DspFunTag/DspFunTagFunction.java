/*
 * Renders a function tag as an HTML table: it reads the tag's parameters, and only when the
 * function code starts with 'J' does it hand them to HTMLTableGenerator. With method CRTLIB it
 * first loads a row-format file and passes that text, together with this object, to the generator;
 * otherwise the generator builds the table on its own. Any other function code is logged and
 * yields null instead of markup.
 */
package Telbetix.smeww.TagParser.DspFunTag;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeww.FileIncluder.TagFileIncluder;
import Telbetix.smeww.TableParser.HTMLTableGenerator;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class DspFunTagFunction extends FunzioneGenerica {

	public DspFunTagFunction(HttpServletRequest aRequest, String aFunStr)
			throws FuncExecException {
		super(aRequest, aFunStr);
		
	}

	@Override
	public void setParametriRichiesti() {
		
		// Each key repeats its Parametro's own name; only WTX_TIPO, WTX_PARAMETRO and WTX_CODICE
		// are built with true, the rest with false. The finished table replaces the inherited
		// iListaParametriRichiesti.
		Hashtable vLisPar = new Hashtable();
		
		vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO", true));
		vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO", true));
		vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE", true));
		
		vLisPar.put("WTX_TIPOFUNZIONE", new Parametro("WTX_TIPOFUNZIONE", false));
		vLisPar.put("WTX_CODICEFUNZIONE", new Parametro("WTX_CODICEFUNZIONE", false));
		
		vLisPar.put("WTX_METODO", new Parametro("WTX_METODO", false));		
		vLisPar.put("WTX_ROWFMT", new Parametro("WTX_ROWFMT", false));
		
		vLisPar.put("WTX_INPUT", new Parametro("WTX_INPUT", false));
		
		vLisPar.put("WTX_VISUALIZZATITOLO", new Parametro("WTX_VISUALIZZATITOLO", false));
		
		vLisPar.put("WTX_CODICERICERCA", new Parametro("WTX_CODICERICERCA", false));
		
		vLisPar.put("WTX_NEWDETPAGE", new Parametro("WTX_NEWDETPAGE", false));
		
		vLisPar.put("WTX_TIPOPAGINAZ", new Parametro("WTX_TIPOPAGINAZ", false));
			
		iListaParametriRichiesti = vLisPar;
		
	}

	@Override
	protected String execute() throws FuncExecException {
		
		String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();  
		
		String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
		
		String vCodice = getValoreParametro("WTX_CODICE").toUpperCase();
		
		String vTipoFunzione = getValoreParametro("WTX_TIPOFUNZIONE").toUpperCase();  
		
		String vCodiceFunzione = getValoreParametro("WTX_CODICEFUNZIONE").toUpperCase();
		
		// Method and row format keep their original case: the method is compared
		// case-insensitively below, while the row format becomes part of a file path.
		String vMetodo = getValoreParametro("WTX_METODO");
		
		String vRowFmt = getValoreParametro("WTX_ROWFMT");
		
		// Both a real null and the literal text "null" fall back to CRTAUT, so the non-empty check
		// below fails only when an empty format is given explicitly.
		if (vRowFmt == null || "null".equals(vRowFmt)) {
			vRowFmt = "CRTAUT";
		}
		
		String vInput = getValoreParametro("WTX_INPUT").toUpperCase();
		
		String vVisualizzaTitolo = getValoreParametro("WTX_VISUALIZZATITOLO");
		
		String vCodiceInizioRicerca = getValoreParametro("WTX_CODICERICERCA");
		
		String vNewDetPage = getValoreParametro("WTX_NEWDETPAGE"); 
		
		String vTipoPaginazione = getValoreParametro("WTX_TIPOPAGINAZ");
		
		 
		// Only the first character of the upper-cased function code picks the table path, so "J01"
		// and "j01" both pass.
		if (vCodiceFunzione.charAt(0) == 'J') {
			
			HTMLTableGenerator vHtmlTable = new HTMLTableGenerator(getRequest(), getCodiceCollegamento(), 
					                                               getCodiceWeb(), 
					                                               vTipo, vParametro, vCodice, "FU", vTipoFunzione, vCodiceFunzione, 		
					                                               vInput, vVisualizzaTitolo, vCodiceInizioRicerca, vNewDetPage, 
					                                               vTipoPaginazione);
			
			String vResponse = "";
			
			String vLangCode = WebUpUtility.getLangCode(getSessione());
			
			if (vMetodo.equalsIgnoreCase("CRTLIB") && !vRowFmt.equals("")) {
		
				// The format file's location is the language- and site-specific root path, then
				// the function-format folder, then the row format name; with CRTLIB and no
				// WTX_ROWFMT the name appended is CRTAUT.
				String vRowURL = MultipleCfgFile.getRootPath(vLangCode,
						getCodiceWeb())
						+ MultipleCfgFile.getFormatoFunzionePath(getCodiceWeb()) + vRowFmt;
						
				
				String vFileInc = TagFileIncluder.fileToString(vRowURL);
				
				// A null from the includer counts as a missing format and aborts the tag with
				// FMT_NOT_EXIST, naming the path that was tried.
				if (vFileInc == null) {
					throw new FuncExecException(FuncExecException.FMT_NOT_EXIST,
							                     vRowURL);
				}
				
				vResponse = vHtmlTable.generaCodiceTabella(this, vFileInc);
					
			}
			else {	
				vResponse = vHtmlTable.generaCodiceTabella();
			}
			
			return vResponse;
		}
		
		else {
			LogManager.logSYSOUT("Codice Funzione Non Valido: " + vCodiceFunzione);
			return null;
		}
		
	}

	public void setCodiceFunzione() {
		iCodiceFunzione = "WTX_DSPFUN";
	}

}
