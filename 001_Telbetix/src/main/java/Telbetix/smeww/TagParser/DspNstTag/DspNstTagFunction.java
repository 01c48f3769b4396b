/*
 * Reads a structured note through GestoreNote, selected by content type, up to three keys and a
 * from/to range, and HTML-encodes the result. The text is returned for the page or, when WTX_VAR
 * names a variable, stored in the session under that name and replaced by an empty string.
 */
package Telbetix.smeww.TagParser.DspNstTag;

import Telbetix.smec_s.businnesObj.noteStrutturate.GestoreNote;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class DspNstTagFunction extends FunzioneGenerica {

	public DspNstTagFunction(HttpServletRequest aRequest, String aFunStr)
			throws FuncExecException {
		super(aRequest, aFunStr);
	}

	public void setParametriRichiesti() {
		
		Hashtable vLisPar = new Hashtable();
		// Only the content type and the first key are built with true; the map replaces the
		// inherited iListaParametriRichiesti.
		vLisPar.put("WTX_CONTENT_TYPE",       new Parametro("WTX_CONTENT_TYPE", true));  // Content Type
		vLisPar.put("WTX_KEY1",               new Parametro("WTX_KEY1", true));          // Content Key1
		vLisPar.put("WTX_KEY2",               new Parametro("WTX_KEY2", false));         // Content Key2
		vLisPar.put("WTX_KEY3",               new Parametro("WTX_KEY3", false));         // Content Key3
		
		vLisPar.put("WTX_FROM",               new Parametro("WTX_FROM",  false));
		vLisPar.put("WTX_TO",                 new Parametro("WTX_TO",    false));
		vLisPar.put("WTX_VAR",                new Parametro("WTX_VAR",   false));
		vLisPar.put("WTX_HTMLENCODE",         new Parametro("WTX_HTMLENCODE",   false));
		
		
		iListaParametriRichiesti = vLisPar;
		
	}
	
	protected String execute() throws FuncExecException {
	  	  
		String vTipoContenuto = getValoreParametro("WTX_CONTENT_TYPE").toUpperCase();
		
		String vChiave1 = getValoreParametro("WTX_KEY1").toUpperCase();
		String vChiave2 = getValoreParametro("WTX_KEY2").toUpperCase();
		String vChiave3 = getValoreParametro("WTX_KEY3").toUpperCase();
		
		String vDa = getValoreParametro("WTX_FROM").toUpperCase();
		String vA = getValoreParametro("WTX_TO").toUpperCase();
		
		// The variable name is upper-cased, so the stored variable gets an upper-case name, while
		// the encode mode keeps its case.
		String vVar =  getValoreParametro("WTX_VAR").toUpperCase();
		
		String vHtmlEncode = getValoreParametro("WTX_HTMLENCODE");
		
		GestoreNote vGestoreNote = new GestoreNote(getCodiceCollegamento());
		
		String vResult = vGestoreNote.getValue(vTipoContenuto, vChiave1, vChiave2, vChiave3, vDa, vA);
		
		// With no mode given, the text is encoded with CHAR_NO_RETURN, the same mode the image
		// pager uses for its links and separator.
		if (StringUtility.isEmpty(vHtmlEncode)) vHtmlEncode = "CHAR_NO_RETURN";
		
		vResult = WebUpUtility.encodeHTML(vResult, vHtmlEncode);
				
		// Con WTX_VAR il risultato va nella variabile e non in pagina
		if (!StringUtility.isEmptyString(vVar)) {
		  // A failed write is ignored, and the tag still returns an empty string, so the page
		  // shows nothing either way.
		  try {
		    GestoreVariabili.scriviVariabile(getSessione(), vVar, vResult);
		  }
		  catch (VarExecException exc)	{
		  }	
		  
		  return "";
		} 
		else {
		  return vResult;
		}

	}

	public void setCodiceFunzione() {
		iCodiceFunzione = "WTX_DSPNST";
	}

}
