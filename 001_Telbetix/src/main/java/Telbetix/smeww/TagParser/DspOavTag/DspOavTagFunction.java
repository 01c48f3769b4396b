/*
 * Finds one attribute by code through GestoreCompletoAttributi, keyed by two type/parameter/code
 * triples, and renders the field chosen by WTX_FORMATO. The result is either returned as the tag
 * output or stored in the session variable named by WTX_VAR. execute sets the iHtmlEncode and
 * iPagFmt fields that buildLink later reads, so buildLink relies on execute having run first. Text
 * fields are HTML-encoded with the chosen mode, while NUMERO is formatted for the user's locale.
 */
package Telbetix.smeww.TagParser.DspOavTag;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.img.GestoreObjIcon;
import Telbetix.smeww.utility.IncludeFileFinder;
import Telbetix.smeww.utility.WebUpUtility;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class DspOavTagFunction extends FunzioneGenerica {
	/**
	 * Page format from WTX_PAGFMT; it is set in execute and passed by buildLink to the detail page
	 * lookup.
	 */
	String iPagFmt = null;
	/**
	 * Encoding mode used by every encodeHTML call in this class; it becomes NONE when not given.
	 */
	private String iHtmlEncode = null;
public DspOavTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
	super(aRequest, aFunStr);
}
@Override
public void setParametriRichiesti() {
	Hashtable vLisPar = new Hashtable();
	vLisPar.put("WTX_CODATTRIBUTO", new Parametro("WTX_CODATTRIBUTO", true));
	vLisPar.put("WTX_TIPO",new Parametro("WTX_TIPO",true));
	vLisPar.put("WTX_PARAMETRO",new Parametro("WTX_PARAMETRO",true));
	vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE", false));
	vLisPar.put("WTX_TIPO2",new Parametro("WTX_TIPO",true));
	vLisPar.put("WTX_PARAMETRO2",new Parametro("WTX_PARAMETRO",true));
	vLisPar.put("WTX_CODICE2", new Parametro("WTX_CODICE", false));
	vLisPar.put("WTX_FORMATO", new Parametro("WTX_FORMATO", false));
	vLisPar.put("WTX_PAGFMT", new Parametro("WTX_PAGFMT", false));
	vLisPar.put("WTX_VAR", new Parametro("WTX_VAR", false));
	vLisPar.put("WTX_HTMLENCODE", new Parametro("WTX_HTMLENCODE", false));	
	iListaParametriRichiesti = vLisPar;
}
@Override
protected String execute() throws FuncExecException {
	// Every parameter is upper-cased, so attribute codes and format names match regardless of
	// case, for example "valdec" becomes VALDEC.
	String vCodiceAttributo = (getValoreParametro("WTX_CODATTRIBUTO")).toUpperCase();
	String vTipo = (getValoreParametro("WTX_TIPO")).toUpperCase();
	String vParametro = (getValoreParametro("WTX_PARAMETRO")).toUpperCase();
	String vCodice = (getValoreParametro("WTX_CODICE")).toUpperCase();
	String vTipo2 = (getValoreParametro("WTX_TIPO2")).toUpperCase();
	String vParametro2 = (getValoreParametro("WTX_PARAMETRO2")).toUpperCase();
	String vCodice2 = (getValoreParametro("WTX_CODICE2")).toUpperCase();
	String vFormato = (getValoreParametro("WTX_FORMATO")).toUpperCase();
	
	iHtmlEncode = getValoreParametro("WTX_HTMLENCODE");
	if (iHtmlEncode != null) {
		iHtmlEncode = iHtmlEncode.toUpperCase();
	}
	
	// Null, empty, or the literal text "NULL" in any case all become NONE.
	if(iHtmlEncode == null || "NULL".equals(iHtmlEncode) || StringUtility.isEmpty(iHtmlEncode)) { 	
		iHtmlEncode = "NONE";
	}

	if(vFormato == null) vFormato = "TIP";
	
	iPagFmt = (getValoreParametro("WTX_PAGFMT")).toUpperCase();	
	String vVar = (getValoreParametro("WTX_VAR")).toUpperCase();
		
	Attributo vFounded = null;
	GestoreCompletoAttributi vGestore = null;
	vGestore = new GestoreCompletoAttributi(
							getCodiceCollegamento(),
							vTipo,
							vParametro,
							vCodice,
							vTipo2,
							vParametro2,
							vCodice2);
										 		
	// When no attribute is found the tag outputs an empty string and WTX_VAR is left unwritten.
	vFounded = vGestore.cercaAttributo(vCodiceAttributo);
	
	if (vFounded != null)
	{
		String vResult = "";
		
		// A format name not listed below leaves vResult empty.
		if (vFormato.equals("TIP"))
			vResult = buildLink(vFounded, false);
		else if (vFormato.equals("TIPDEC"))
					vResult = buildLink(vFounded, true);
		else if (vFormato.equals("VALORE"))
					vResult = WebUpUtility.encodeHTML(vFounded.getValore(), iHtmlEncode);
		else if (vFormato.equals("VALDEC"))
					vResult = WebUpUtility.encodeHTML(vFounded.getValore(), iHtmlEncode) + "&nbsp;"
							+ WebUpUtility.encodeHTML(vFounded.getDecodifica(), iHtmlEncode);
		else if (vFormato.equals("NUMERO"))
					{
						// The language comes from the session's user info, otherwise from the
						// site's default. With "it", for example, 1234.5 is formatted as
						// "1.234,5".
						String vLanguage = null;
						UserInfo vUserInfo = (UserInfo)getSessione().getAttribute("$$WTX_USER_INFO");
						if (vUserInfo != null) vLanguage = vUserInfo.getLingua();
						if (StringUtility.isEmptyString(vLanguage))
						{	
							vLanguage = MultipleCfgFile.getDefaultLanguage(getCodiceWeb());
						}
						Locale vLoc = new Locale(vLanguage);
						
						Double vDoubleNum = null;
						try
						{
						
							// Any exception while converting or formatting the number gives an
							// empty result instead of an error.
							vDoubleNum = new Double(vFounded.getNumAttributo());
							//penserà il formatore a tirar fuori il numero nella lingua corretta.
							vResult = NumberFormat.getInstance(vLoc).format(vDoubleNum);
						}
						catch (Exception ex)
						{
							vResult = "";
						}
					}
		else if (vFormato.equals("DECODIFICA"))
					vResult = WebUpUtility.encodeHTML(vFounded.getDecodifica(), iHtmlEncode);
		else if (vFormato.equals("TIPO"))
					vResult = WebUpUtility.encodeHTML(vFounded.getTipoValore(), iHtmlEncode);
		else if (vFormato.equals("PARAMETRO"))
					vResult = WebUpUtility.encodeHTML(vFounded.getParametroValore(), iHtmlEncode);
		else if (vFormato.equals("DATAINI"))
					vResult = WebUpUtility.encodeHTML(vFounded.getDataInizioValidita(), iHtmlEncode);
		else if (vFormato.equals("TIPPAR"))
					vResult = WebUpUtility.encodeHTML(vFounded.getTipoValore() + vFounded.getParametro(), iHtmlEncode);
		else if (vFormato.equals("DATAFINE"))
					vResult = WebUpUtility.encodeHTML(vFounded.getDataFineValidita(), iHtmlEncode);
		else if (vFormato.equals("CATEGORIA"))
					vResult = WebUpUtility.encodeHTML(vFounded.getCategoria(), iHtmlEncode);
		else if (vFormato.equals("LIVELLO"))
					vResult = WebUpUtility.encodeHTML(vFounded.getLivello(), iHtmlEncode);
		else if (vFormato.equals("INTESTAZIONE"))
					vResult = WebUpUtility.encodeHTML(vFounded.getDescrizione(), iHtmlEncode);
		else if (vFormato.equals("DEVIAZIONE"))					
				vResult = WebUpUtility.encodeHTML(vFounded.getDeviazione(), iHtmlEncode);

		// When WTX_VAR is set, the result is written to that session variable and the tag outputs
		// nothing; if the write fails, an error message is output instead.
		if (StringUtility.isEmptyString(vVar))
			return vResult;
		else
		{
			try
			{
				GestoreVariabili.scriviVariabile(getSessione(), vVar, vResult);
				return "";
			}
			catch (VarExecException exc)
			{
				return "Errore in WTX_DSPOAV: assegnazione a WTX_VAR fallita. " + exc.toString();
			}
		}
	}
	else
	{
		return "";
	}
	
}
/**
 * When the attribute has both a type value and a parameter value, it builds an anchor to the
 * detail page for that object, showing its icon and encoded value and, for TIPDEC, the decoding
 * after it. Otherwise the attribute is free data and only its encoded value is returned.
 */
public String buildLink(Attributo aAttributo, boolean aDecSiNo)
{
	Attributo vObj = aAttributo;
	String vTipo = vObj.getTipoValore();
	String vParametro = vObj.getParametroValore();
	String vCodice = vObj.getCodice();
	String vValore = vObj.getValore();
	String vDecodifica = vObj.getDecodifica();
	
	if ((!vTipo.equals("")) && (!vParametro.equals("")))
	{
		String vLangCode = WebUpUtility.getLangCode(getSessione());
		
		// Icona dell'oggetto
		String vIconURL = GestoreObjIcon.getIconURL(
							getCodiceWeb(),
							vTipo,
							vParametro,
							vValore,
							vLangCode);
		

		
		// The detail page is looked up with the attribute's own code, while the query string
		// passes the attribute's value as WTX_CODICE.
		String vDocURL = IncludeFileFinder.getDettaglioIncludeFile(getSessione(), vTipo, vParametro, vCodice, iPagFmt);
		vDocURL += "?WTX_TIPO=" + UIResourceUtility.encodeURL(String.valueOf(vTipo)) + "&WTX_PARAMETRO=" + UIResourceUtility.encodeURL(String.valueOf(vParametro)) + "&WTX_CODICE=" + UIResourceUtility.encodeURL(String.valueOf(vValore));


		String vRetHTML = "<A HREF=\"" + vDocURL + "\">";
		vRetHTML += "<IMG SRC=\"" + vIconURL + "\" border=\"0\">&nbsp;";
		vRetHTML += WebUpUtility.encodeHTML(vValore, iHtmlEncode) + "&nbsp;";
		vRetHTML += "</A>";
		
		// The decoding is placed outside the anchor, so it is not part of the link.
		if (aDecSiNo)
			vRetHTML += WebUpUtility.encodeHTML(vDecodifica, iHtmlEncode);

		return vRetHTML;
	}
	else
	{
		//si tratta di dato 'libero'
		return WebUpUtility.encodeHTML(vObj.getValore(), iHtmlEncode);
	}
}
@Override
public void setCodiceFunzione(){
	// Tag code that identifies this function.
	iCodiceFunzione = "WTX_DSPOAV";
}
}
