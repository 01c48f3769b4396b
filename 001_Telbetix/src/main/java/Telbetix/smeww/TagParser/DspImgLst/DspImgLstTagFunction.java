/*
 * Builds a one-row HTML pager for an image collection, with one cell per image URL returned by
 * GestoreObjImage, numbered from 1 and divided by a configurable separator. The active number
 * comes from WTX_INDEX, taken from the tag parameter or, if that is empty, from a session
 * variable. That number is shown bold without a link, and every other number links back to the
 * current page with WTX_INDEX set to the collection code followed by that number.
 */
package Telbetix.smeww.TagParser.DspImgLst;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.img.GestoreObjImage;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class DspImgLstTagFunction extends FunzioneGenerica {

	/**
	 * Default separator; a non-empty WTX_SEPARATORE overwrites this field, so the new value stays
	 * on the object after execute returns.
	 */
	private String iSeparator = "-";

	public DspImgLstTagFunction(HttpServletRequest aRequest, String aFunStr)
			throws FuncExecException {
		super(aRequest, aFunStr);
	}

	public void setParametriRichiesti() {
		
		// Tipo, Parametro, Codice and the collection code are built with true, and extension,
		// index and separator with false; the map replaces the inherited iListaParametriRichiesti.
		Hashtable vLisPar = new Hashtable();
		
		// Parametri da aggiungere alle chiamate
		
		vLisPar.put("WTX_TIPO",           new Parametro("WTX_TIPO",           true)); 
		vLisPar.put("WTX_PARAMETRO",      new Parametro("WTX_PARAMETRO",      true));
		vLisPar.put("WTX_CODICE",         new Parametro("WTX_CODICE",         true));
	
		// L'oggetto visualizzabile è composto (oltre che da Tipo, Parametro e Codice) da
		// un codice collezione
		vLisPar.put("WTX_CODCOLLEZIONE",  new Parametro("WTX_CODCOLLEZIONE",  true));
		
		vLisPar.put("WTX_FILEEXT",        new Parametro("WTX_FILEEXT", false));
		vLisPar.put("WTX_INDEX",          new Parametro("WTX_INDEX", false));
		vLisPar.put("WTX_SEPARATORE",     new Parametro("WTX_SEPARATORE", false));
				
		iListaParametriRichiesti = vLisPar;
	
	}
	
	public void setCodiceFunzione() {
		iCodiceFunzione = "WTX_DSPIMGLST"; 
	}

	protected String execute() throws FuncExecException {
		
	  	  //---------------Recupero Parametri Generali-----------------
	  	  String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
	  	  String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
	  	  String vCodice = getValoreParametro("WTX_CODICE").toUpperCase();
	  	  //------------------------------------------------------------
	 	  
	  	  String vCodCollezione = getValoreParametro("WTX_CODCOLLEZIONE").toUpperCase();
	  	  
		  String vExtension = getValoreParametro("WTX_FILEEXT").toUpperCase();
		  
		  // Only GIF, JPG and BMP change the image format, through a static setter called before
		  // the URLs are fetched; any other extension leaves the format as it was previously set.
		  if (vExtension.equals("GIF")) GestoreObjImage.setImageFormat(GestoreObjImage.GIF); 
		  if (vExtension.equals("JPG")) GestoreObjImage.setImageFormat(GestoreObjImage.JPG); 
		  if (vExtension.equals("BMP")) GestoreObjImage.setImageFormat(GestoreObjImage.BMP); 
		  
		  String vIndex = getValoreParametro("WTX_INDEX").toUpperCase();
		  
		  if (StringUtility.isEmptyString(vIndex)) {
			  try {
				  // If the session variable cannot be read, the index becomes empty, which later
				  // yields active index 0.
				  vIndex = GestoreVariabili.leggiVariabile(getSessione(), "WTX_INDEX");
			  }
			  catch (VarExecException exc) {
				  vIndex = "";
			  }
		  }
		  
		  String vSeparator = getValoreParametro("WTX_SEPARATORE").toUpperCase();
		  
		  // The separator is upper-cased before use and HTML-encoded when it is written out.
		  if (!StringUtility.isEmptyString(vSeparator)) iSeparator = vSeparator;
		   
		  String vLangCode = WebUpUtility.getLangCode(getSessione());
		  
		  //Recupero la lista delle url dei file
		  String[] vCollURLs = GestoreObjImage.getImageCollectionURLs(getCodiceWeb(), vTipo, vParametro, vCodice, vCodCollezione, vLangCode);
		  
		  int vActiveIndex = 0;
		  
		  // L'indice attivo segue il codice collezione nel valore di WTX_INDEX
		  try {
			  // The number after the collection code is the active index, so code COLL and
			  // WTX_INDEX COLL3 give 3. A non-numeric tail, or an index shorter than the code,
			  // throws and leaves 0, which matches no cell because numbering starts at 1.
			  vActiveIndex = Integer.parseInt(vIndex.substring(vCodCollezione.length()));
		  }
		  catch (Exception exc) {}
		  
		  // Genero il codice Html
		  String vCurrUrl = WebUpUtility.getCurrentPageUrl(getRequest());
		  String vResult = "<table border =\"0\" cellspacing=\"0\" cellpadding=\"0\">";
		  vResult += "<tr>";
		  for (int i = 1; i <= vCollURLs.length; i++) {
		    
			if (i == vActiveIndex) {
			  // Indice attivo senza link
		      vResult += "<td width=\"10\">"; 
		      vResult += "<div align=\"center\"><b>" + i + "</b></div>";
		      vResult += "</td>";
			}
			else {
			  vResult += "<td width=\"10\">";
		      vResult += "<div align=\"center\">";
			  String vLnkUrl = WebUpUtility.insertQueryInURL(vCurrUrl, "WTX_INDEX=" + vCodCollezione + i);
			  vResult += "<a href=\""+ WebUpUtility.encodeHTML(vLnkUrl, "CHAR_NO_RETURN") + "\">"+ i +"</a>";		       
		      vResult += "</div></td>";
			}
		      
		      
			 // Separator cells go between numbers only, so three URLs give 1 - 2 - 3 with no
			 // trailing separator.
			 if (i != vCollURLs.length) {
			  vResult += "<td width=\"5\">"; 
		      vResult += "<div align=\"center\">" + WebUpUtility.encodeHTML(iSeparator, "CHAR_NO_RETURN") + "</div>";
		      vResult += "</td>"; 
			 }
		    }
		  	vResult += "</tr></table>";
		  return vResult;		
	}

}
