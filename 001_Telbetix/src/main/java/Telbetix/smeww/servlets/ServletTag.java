/*
 * Builds a tag string from HTTP request parameters, runs it through the tag processor, and
 * forwards to an include page named after the tag. executeFunction reads the tag name from WTX_WBP
 * and matches it against a chain of fixed names to pick a list of parameter names. It appends each
 * non-blank request parameter from that list as name="value" and wraps the text in the configured
 * start and end markers. It then stores the built tag and the processed result in the existing
 * session and forwards to the tag's page under /pagineTest, prefixed by a language folder on
 * multi-language sites. Each list method returns a fixed array of parameter names and touches no
 * state.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.TagProcessorEngine;
import Telbetix.smeww.config.MultipleCfgFile;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ServletTag extends GenericFunctionServlet {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Builds the tag named by WTX_WBP from the request parameters, processes it
	 * and forwards to the matching test page.
	 */
	@Override
	public String executeFunction(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// These markers come from configuration and are placed around the built tag just before
		// processing, so the processor receives one complete tag.
		String vCharIni = MultipleCfgFile.getIniTagString();
		String vCharEnd = MultipleCfgFile.getEndTagString();
		// Passing false reuses the caller's existing session and never creates one; the same
		// session object is written twice below and read for the language code.
		HttpSession vSession = request.getSession(false);
		String vTag = "";
		try{
			// If reading WTX_WBP throws, the method logs the message and returns null at once, so
			// no tag is built and no forward takes place.
			vTag = GestoreVariabili.leggiVariabile(request,"WTX_WBP");
		}catch(Exception exc){
			LogManager.logSYSOUT("Variable WTX_WBP is required");
			return null;
		}
		// The chain of if blocks compares vTag with distinct literal names, so at most one branch
		// assigns this array; if none matches it stays null and is handled below.
		String[] vParTag = null;
		if(vTag.equals("WTX_LNKOBJDET")){
			vParTag = lnkObjDet();
		}
		if(vTag.equals("WTX_LNKOBJLST")){
			vParTag = lnkObjLst();
		}
		if(vTag.equals("WTX_LNKOAVLST")){
			vParTag = lnkOavLst();
		}
		if(vTag.equals("WTX_LNKFUN")){
			vParTag = lnkFun();
		}
		if(vTag.equals("WTX_LNKMNU")){
			vParTag = lnkMnu();
		}
		if(vTag.equals("WTX_LNKOBJSLC")){
			vParTag = lnkObjSlc();
		}
		if(vTag.equals("WTX_LNKOAVSLC")){
			vParTag = lnkOavSlc();
		}
		if(vTag.equals("WTX_LNKFLT")){
			vParTag = lnkFlt();
		}
		if(vTag.equals("WTX_DSPFLT")){
			vParTag = dspFlt();
		}
		if(vTag.equals("WTX_DSPOBJLST")){
			vParTag = dspObjLst();
		}
		if(vTag.equals("WTX_DSPOAVLST")){
			vParTag = dspOavLst();
		}		
		if(vTag.equals("WTX_DSPOAV")){
			vParTag = dspOav();
		}		
		if(vTag.equals("WTX_DSPOBJDEC")){
			vParTag = dspObjDec();
		}		
		if(vTag.equals("WTX_DSPOBJIMG")){
			vParTag = dspObjImg();
		}
		if(vTag.equals("WTX_DSPOBJICN")){
			vParTag = dspObjIcn();
		}
		
		if(vTag.equals("WTX_DSPOBJCMB")){
			vParTag = dspObjCmb();
		}		
		if(vTag.equals("WTX_DSPOAVCMB")){
			vParTag = dspOavCmb();
		}		
		// Checkbox and radio object tags take the same parameter list, so WTX_DSPOBJCHK and
		// WTX_DSPOBJRAD send identical attributes and differ only in tag name and target page.
		if(vTag.equals("WTX_DSPOBJCHK")){
			vParTag = dspObjInput();
		}		
		if(vTag.equals("WTX_DSPOBJRAD")){
			vParTag = dspObjInput();
		}	
		// The radio and checkbox attribute-value tags likewise share one list from dspOavInput.
		if(vTag.equals("WTX_DSPOAVRAD")){
			vParTag = dspOavInput();
		}		
		if(vTag.equals("WTX_DSPOAVCHK")){
			vParTag = dspOavInput();
		}
		if(vTag.equals("WTX_DSPFUN")){
			vParTag = dspFun();
		}
		if(vTag.equals("WTX_DSPNUM")){
			vParTag = dspNum();
		}
		if(vTag.equals("WTX_SETVAR")){
			vParTag = setVar();
		}
		if(vTag.equals("WTX_GETVAR")){
			vParTag = getVar();
		}
		if(vTag.equals("WTX_RMVVAR")){
			vParTag = rmvVar();
		}
		if(vTag.equals("WTX_DSPOBJSLC")){
			vParTag = dspObjSlc();
		}
		if(vTag.equals("WTX_DSPOAVSLC")){
			vParTag = dspOavSlc();
		}
		if(vTag.equals("WTX_IF")){
			vParTag = getIf();
		}		
		if(vTag.equals("WTX_DSPTXTSRC")){
			vParTag = dspTxtSrc();
		}		
		if(vTag.equals("WTX_DSPOBJLNK")){
			vParTag = dspObjLnk();
		}
		if(vTag.equals("WTX_EXEFUN")){
			vParTag = exeFun();
		}		
		if(vTag.equals("WTX_CHGSRV")){
			vParTag = chgSrv();
		}
		if(vTag.equals("WTX_SETLIN")){
			vParTag = setLin();
		}		
		if(vTag.equals("WTX_SETMRK")){
			vParTag = setMrk();
		}		
		if(vTag.equals("WTX_LNKMRK")){
			vParTag = lnkMrk();
		}		
		if(vTag.equals("WTX_RMVMRK")){
			vParTag = rmvMrk();
		}		
		if(vTag.equals("WTX_ESEFUN")){
			vParTag = eseFun();
		}
		if(vTag.equals("WTX_DSPNST")){
			vParTag = dspNst();
		}
		if(vTag.equals("WTX_DSPOAVNUM")){
			vParTag = dspOavNum();
		}
		if(vTag.equals("WTX_LNKOBJQST")){
			vParTag = lnkObjQst();
		}
		if(vTag.equals("WTX_DSPIMGLST")){
			vParTag = dspImgLst();
		}		
		if(vTag.equals("WTX_LNKEXTFUN")){
			vParTag = lnkExtFun();
		}
		if(vTag.equals("WTX_LNKOBJIMG")){
			vParTag = lnkObjImg();
		}
		if(vTag.equals("WTX_LOGOUT")){
			vParTag = logout();
		}
		// An unrecognised tag name returns this text and skips the session writes and the forward.
		if(vParTag == null){
			return "Unknow function " + vTag;
		}
		// Attributes follow the order of the chosen array, and absent or whitespace-only
		// parameters are dropped; for example, WTX_GETVAR with WTX_VAR=abc gives the text
		// WTX_GETVAR WTX_VAR="abc", and with WTX_VAR blank it gives WTX_GETVAR alone.
		String vStrTag = vTag;
		for(int i = 0; i < vParTag.length; i++){
			String vTemp = request.getParameter(vParTag[i]);
			if(vTemp != null && !vTemp.trim().equals("")){
				vStrTag = vStrTag + " " + vParTag[i] + "=\"" + vTemp + "\"";
			}
		}
		// The tag text is stored before processing, so the forwarded page can show what was sent
		// alongside the result saved as WTX_RSLTAG.
		vSession.setAttribute("WTX_STRTAG",vStrTag);		
		TagProcessorEngine vIncProcessor = new TagProcessorEngine(request);
		// The processor gets the tag wrapped in the configured markers, in the same form a tag
		// takes inside a page, and returns its output as a string.
		String vResult = vIncProcessor.processFile(vCharIni + vStrTag + vCharEnd);	
		// The included page reads the result from the session under this key, so it must be set
		// before the forward below.
		vSession.setAttribute("WTX_RSLTAG",vResult);	
		// On a multi-language site the path gets the language folder for the language code held in
		// the session attribute $WTX_SITE_LANGUAGE; otherwise the path starts at /pagineTest.
		if(MultipleCfgFile.isMultiLanguageSite(getWebCode())){
			String vLangCode = (String) vSession.getAttribute("$WTX_SITE_LANGUAGE");
			String vLangFolder = MultipleCfgFile.getLangFolder(getWebCode(),vLangCode);
			// The page name is the tag name in lower case; for example, WTX_DSPNUM forwards to the
			// language folder followed by /pagineTest/wtx_dspnum.inc.
			getServletContext().getRequestDispatcher(vLangFolder + "/pagineTest/" + vTag.toLowerCase() + ".inc").forward(request, response);
		}else{
			getServletContext().getRequestDispatcher("/pagineTest/" + vTag.toLowerCase() + ".inc").forward(request, response);
		}
		// A null return follows both a completed forward and a missing WTX_WBP, while an unknown
		// tag returns a message string.
		return null;

	}
	
	/**
	 * Each list method builds a new array of request parameter names on every call, and
	 * executeFunction copies those names in array order as tag attributes; the logout tag passes
	 * only WTX_PAGE.
	 */
	public String[] logout(){
		String[] vParametri = {"WTX_PAGE"};
		return vParametri;
	}
	public String[] lnkObjLst(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_PAGFMT", "WTX_METODO", "WTX_DACODICE", "WTX_ACODICE", "WTX_CODFILTRO", "WTX_FILTRO1", "WTX_FILTRO2"
				, "WTX_FILTRO3", "WTX_FILTRO4", "WTX_FILTRO5"};
		return vParametri;		
	}
	/**
	 * The selection variant is lnkObjLst's list with WTX_RESPONSEVAR and WTX_RETCODE appended, the
	 * same pairing used by lnkOavSlc, dspObjSlc and dspOavSlc over their list counterparts.
	 */
	public String[] lnkObjSlc(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_PAGFMT", "WTX_METODO", "WTX_DACODICE", "WTX_ACODICE", "WTX_CODFILTRO", "WTX_FILTRO1", "WTX_FILTRO2"
				, "WTX_FILTRO3", "WTX_FILTRO4", "WTX_FILTRO5", "WTX_RESPONSEVAR", "WTX_RETCODE"};
		return vParametri;		
	}
	public String[] lnkOavLst(){
		String[] vParametri = {"WTX_PAGFMT", "WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2"
				, "WTX_CODICE2", "WTX_CODATTRIBUTO", "WTX_METODO"};
		return vParametri;		
	}
	public String[] lnkOavSlc(){
		String[] vParametri = {"WTX_PAGFMT", "WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2"
				, "WTX_CODICE2", "WTX_CODATTRIBUTO", "WTX_METODO", "WTX_RESPONSEVAR", "WTX_RETCODE"};
		return vParametri;		
	}
	public String[] lnkFlt(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_PAGFMT", "WTX_CODFILTRO", "WTX_FORMFILTRO1", "WTX_FORMFILTRO2"
				, "WTX_FORMFILTRO3", "WTX_FORMFILTRO4", "WTX_FORMFILTRO5", "WTX_RETCODE"};
		return vParametri;		
	}
	/**
	 * dspFlt drops WTX_PAGFMT from lnkFlt's list and adds the five WTX_VALFILTRO names beside the
	 * five form-filter names.
	 */
	public String[] dspFlt(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODFILTRO", "WTX_FORMFILTRO1", "WTX_FORMFILTRO2"
				, "WTX_FORMFILTRO3", "WTX_FORMFILTRO4", "WTX_FORMFILTRO5", "WTX_VALFILTRO1", "WTX_VALFILTRO2"
				, "WTX_VALFILTRO3", "WTX_VALFILTRO4", "WTX_VALFILTRO5", "WTX_RETCODE"};
		return vParametri;		
	}
	/**
	 * The detail link passes the object identity (WTX_TIPO, WTX_PARAMETRO, WTX_CODICE) plus a page
	 * format.
	 */
	public String[] lnkObjDet(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_PAGFMT"};
		return vParametri;		
	}	
	public String[] lnkObjImg(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_CODOAV"};
		return vParametri;		
	}
	public String[] lnkMnu(){
		String[] vParametri = {"WTX_PAGFMT", "WTX_GRUPPO", "WTX_UTENTE"};
		return vParametri;		
	}
	public String[] dspObjLst(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CELLFMT", "WTX_ELROW", "WTX_NROGG", "WTX_PAGYN", "WTX_POSPAG"
				, "WTX_METODO", "WTX_DACODICE", "WTX_ACODICE", "WTX_CODFILTRO", "WTX_FILTRO1", "WTX_FILTRO2"
				, "WTX_FILTRO3", "WTX_FILTRO4", "WTX_FILTRO5"};
		return vParametri;		
	}
	public String[] dspObjSlc(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CELLFMT", "WTX_ELROW", "WTX_NROGG", "WTX_PAGYN", "WTX_POSPAG"
				, "WTX_METODO", "WTX_DACODICE", "WTX_ACODICE", "WTX_CODFILTRO", "WTX_FILTRO1", "WTX_FILTRO2"
				, "WTX_FILTRO3", "WTX_FILTRO4", "WTX_FILTRO5", "WTX_RESPONSEVAR", "WTX_RETCODE"};
		return vParametri;		
	}
	public String[] dspOavLst(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2","WTX_CODICE2"
				, "WTX_CODATTRIBUTO", "WTX_METODO", "WTX_CELLFMT", "WTX_ELROW", "WTX_NROGG"};
		return vParametri;		
	}	
	public String[] dspOavSlc(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2","WTX_CODICE2"
				, "WTX_CODATTRIBUTO", "WTX_METODO", "WTX_CELLFMT", "WTX_ELROW", "WTX_NROGG", "WTX_RESPONSEVAR", "WTX_RETCODE"};
		return vParametri;		
	}
	/**
	 * Among the attribute-value lists, dspOav is the one that also carries WTX_VAR and
	 * WTX_HTMLENCODE.
	 */
	public String[] dspOav(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2","WTX_CODICE2"
				, "WTX_CODATTRIBUTO", "WTX_FORMATO","WTX_PAGFMT", "WTX_VAR", "WTX_HTMLENCODE"};
		return vParametri;		
	}
	public String[] dspNum(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_CODICENUMERO","WTX_FORMATO"
				, "WTX_VAR"};
		return vParametri;		
	}	
	public String[] dspObjDec(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_HTMLENCODE"};
		return vParametri;		
	}	
	public String[] dspObjImg(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_SIZE", "WTX_INDEX", "WTX_FILEEXT"};
		return vParametri;		
	}	
	public String[] dspObjIcn(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_INDEX", "WTX_FILEEXT"};
		return vParametri;		
	}	
	/**
	 * The object combo list mixes filter names with value, ordering and selection names, sixteen
	 * in all.
	 */
	public String[] dspObjCmb(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_NOME", "WTX_ONCHANGE", "WTX_FORMATO", "WTX_CODFILTRO", "WTX_FILTRO1", "WTX_FILTRO2"
				, "WTX_FILTRO3", "WTX_FILTRO4", "WTX_FILTRO5", "WTX_RETCODE", "WTX_VALORE", "WTX_HTMLENCODE"
				, "WTX_ORDERBY", "WTX_SELECTBY"};
		return vParametri;		
	}
	public String[] dspOavCmb(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2","WTX_CODICE2"
				, "WTX_CODATTRIBUTO", "WTX_NOME", "WTX_METODO", "WTX_ONCHANGE", "WTX_FORMATO", "WTX_HTMLENCODE"};
		return vParametri;		
	}
	/**
	 * dspObjInput and dspOavInput each start from the object or attribute-value identity and add
	 * WTX_NOME, WTX_FORMATO, WTX_CELLFMT and WTX_ELROW.
	 */
	public String[] dspObjInput(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_NOME", "WTX_FORMATO", "WTX_CELLFMT", "WTX_ELROW", "WTX_CODFILTRO", "WTX_FILTRO1", "WTX_FILTRO2"
				, "WTX_FILTRO3", "WTX_FILTRO4", "WTX_FILTRO5"};
		return vParametri;		
	}
	public String[] dspOavInput(){
		String[] vParametri = {"WTX_NOME", "WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2","WTX_CODICE2"
				, "WTX_CODATTRIBUTO", "WTX_METODO", "WTX_FORMATO", "WTX_CELLFMT", "WTX_ELROW"};
		return vParametri;		
	}	
	public String[] dspFun(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPOFUNZIONE", "WTX_CODICEFUNZIONE","WTX_METODO"
				, "WTX_ROWFMT","WTX_INPUT","WTX_VISUALIZZATITOLO","WTX_CODICERICERCA","WTX_NEWDETPAGE"};
		return vParametri;		
	}
	/**
	 * lnkFun is dspFun's list with WTX_FORMATO added at the front, so a function link and a
	 * function display differ only in that first attribute.
	 */
	public String[] lnkFun(){
		String[] vParametri = {"WTX_FORMATO", "WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPOFUNZIONE", "WTX_CODICEFUNZIONE","WTX_METODO"
				, "WTX_ROWFMT","WTX_INPUT","WTX_VISUALIZZATITOLO","WTX_CODICERICERCA","WTX_NEWDETPAGE"};
		return vParametri;		
	}
	public String[] exeFun(){
		String[] vParametri = {"WTX_TIPOFUNZIONE", "WTX_CODICEFUNZIONE", "WTX_PAGINACONFERMA", "WTX_PAGINAERRORE", "WTX_NOMEFORM"};
		return vParametri;		
	}
	/**
	 * getVar and rmvVar pass the same single name, WTX_VAR; setVar adds WTX_VALUE to it.
	 */
	public String[] getVar(){
		String[] vParametri = {"WTX_VAR"};
		return vParametri;		
	}
	public String[] rmvVar(){
		String[] vParametri = {"WTX_VAR"};
		return vParametri;		
	}
	public String[] setVar(){
		String[] vParametri = {"WTX_VAR","WTX_VALUE"};
		return vParametri;		
	}
	
	/**
	 * setMrk, lnkMrk and rmvMrk share WTX_CODE only between setMrk and rmvMrk; lnkMrk instead
	 * passes the return code and the two variable names.
	 */
	public String[] setMrk(){
		String[] vParametri = {"WTX_CODE","WTX_URLTOMARK"};
		return vParametri;		
	}
	
	public String[] lnkMrk(){
		String[] vParametri = {"WTX_RETCODE","WTX_RESPONSEVAR","WTX_VALUEVAR"};		
		return vParametri;		
	}
		
	public String[] rmvMrk(){
		String[] vParametri = {"WTX_CODE"};
		return vParametri;		
	}
	
	/**
	 * The conditional tag takes two factors, an operator and the then and else values, all passed
	 * as plain attributes.
	 */
	public String[] getIf(){
		String[] vParametri = {"WTX_FATTORE1","WTX_FATTORE2","WTX_OPERATORE","WTX_THEN","WTX_ELSE"};
		return vParametri;		
	}	
	/**
	 * The text search list is the longest display list and includes ten form field names,
	 * WTX_FIELDNAME and WTX_FIELDNAME1 through WTX_FIELDNAME9.
	 */
	public String[] dspTxtSrc(){
		String[] vParametri = {"WTX_TIPO","WTX_PARAMETRO","WTX_CODICE","WTX_POSELEM","WTX_CELLFMT","WTX_ELROW","WTX_NROGG","WTX_PAGYN","WTX_POSPAG","WTX_METODO","WTX_DACODICE","WTX_ACODICE","WTX_PAGINALISTA","WTX_DISABLEINPUT","WTX_BTNIMAGE","WTX_CODFILTRO"
				,"WTX_CLASS_DECODIFICA","WTX_HTMLENCODE","WTX_FILTRO1","WTX_FILTRO2","WTX_FILTRO3","WTX_FILTRO4","WTX_FILTRO5"
				,"WTX_FORMNAME","WTX_FIELDNAME","WTX_FIELDNAME1","WTX_FIELDNAME2","WTX_FIELDNAME3","WTX_FIELDNAME4","WTX_FIELDNAME5","WTX_FIELDNAME6","WTX_FIELDNAME7","WTX_FIELDNAME8","WTX_FIELDNAME9"};
		return vParametri;		
	}	
	
	public String[] dspObjLnk(){
		String[] vParametri = {"WTX_TIPO","WTX_PARAMETRO","WTX_CODICE","WTX_LINKPAGDETYN"};
		return vParametri;		
	}	
	
	/**
	 * WTX_PASSWORD is copied into the tag text like any other parameter whenever it is non-blank,
	 * and that tag text is then stored in the session.
	 */
	public String[] chgSrv(){
		String[] vParametri = {"WTX_SYSTEM","WTX_USER","WTX_PASSWORD","WTX_LIB","WTX_PGM","WTX_VERBOSE"};
		return vParametri;		
	}
	
	public String[] setLin(){
		String[] vParametri = {"WTX_LANGUAGE","WTX_VERBOSE"};
		return vParametri;		
	}
	
	public String[] eseFun(){
		String[] vParametri = {"WTX_TIPO","WTX_PARAMETRO","WTX_CODICE","WTX_TIPOFUNZIONE","WTX_CODICEFUNZIONE","WTX_PAGINARISULTATO",
				"WTX_PAGINAERRORE","WTX_NOMEFORM" ,"WTX_METODO" ,"WTX_CELLFMT" ,"WTX_VISUALIZZATITOLO","WTX_NEWDETPAGE","WTX_CODICERICERCA"};
		return vParametri;		
	}
	
	public String[] dspNst(){
		String[] vParametri = {"WTX_CONTENT_TYPE","WTX_KEY1","WTX_KEY2","WTX_KEY3","WTX_FROM","WTX_TO","WTX_VAR","WTX_HTMLENCODE"};
		return vParametri;		
	}
	
	public String[] dspOavNum(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_TIPO2", "WTX_PARAMETRO2","WTX_CODICE2"
				, "WTX_CODATTRIBUTO", "WTX_METODO", "WTX_CELLFMT", "WTX_NROGG", "WTX_ELROW"};
		return vParametri;		
	}	
	/**
	 * The questionnaire link carries three sets of configuration identity (WTX_TIPO_CFG to
	 * WTX_CODICE3_CFG) and three sets of new-configuration pairs, besides page and display
	 * settings.
	 */
	public String[] lnkObjQst(){
		
		String[] vParametri = {
				"WTX_FUNZIONE",
		        "WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE",
		        "WTX_TIPO_CFG", "WTX_PARAMETRO_CFG", "WTX_CODICE_CFG",
		        "WTX_TIPO2_CFG", "WTX_PARAMETRO2_CFG", "WTX_CODICE2_CFG",
		        "WTX_TIPO3_CFG", "WTX_PARAMETRO3_CFG", "WTX_CODICE3_CFG",
		        "WTX_DEFAULT",
		        "WTX_SALVA",
		        "WTX_MODIFICA",
		        "WTX_PAGINA_INIZIO", "WTX_PAGINA_TOP",
		        "WTX_MOSTRA_RIEPILOGO",
		        "WTX_METODO",
		        "WTX_TPARAM_QSTNEW", "WTX_CODICE_QSTNEW",
		        "WTX_TPARAM_CFGNEW1", "WTX_CODICE_CFGNEW1", "WTX_TPARAM_CFGNEW2", "WTX_CODICE_CFGNEW2", "WTX_TPARAM_CFGNEW3", "WTX_CODICE_CFGNEW3"
		        , "WTX_PAGINA_FINE"
		        , "WTX_LINK_PDF"
		        , "WTX_TPARAM_QSTFILTRO", "WTX_CODICE_QSTFILTRO"	
		        , "WTX_SHOW_NAVIO_TREE"
		        };

		return vParametri;		
	}
	
	public String[] dspImgLst(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_CODCOLLEZIONE","WTX_FILEEXT", "WTX_INDEX", "WTX_SEPARATORE"};
		return vParametri;		
	}
	
	public String[] lnkExtFun(){
		String[] vParametri = {"WTX_TIPO", "WTX_PARAMETRO", "WTX_CODICE", "WTX_GRUPPO","WTX_CODAZIONE", "WTX_FUNPAGE", "WTX_RESULTPAGE"
				, "WTX_INPIUTNAME", "WTX_OUTPUTNAME"};
		return vParametri;		
	}
	
	/**
	 * componiTag repeats executeFunction's attribute loop with the function name and name list
	 * given as arguments; it only returns the text and writes nothing to the session, so with aFun
	 * WTX_SETVAR, WTX_VAR=x and WTX_VALUE blank it returns WTX_SETVAR WTX_VAR="x".
	 */
	public String componiTag(HttpServletRequest aRequest,String aFun,String[] aParametri){
		String vTag = aFun;
		String vTemp = "";
		for(int i = 0; i < aParametri.length; i++){
			vTemp = aRequest.getParameter(aParametri[i]);
			if(vTemp != null && !vTemp.trim().equals("")){
				vTag = vTag + " " + aParametri[i] + "=\"" + vTemp + "\"";
			}
		}
		return(vTag);
	}

	/**
	 * POST requests are handed to doGet with the same request and response, so both methods follow
	 * the same path.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		doGet(request, response);
	}

	/**
	 * The servlet description is a fixed string.
	 */
	public String getServletInfo() {
		return "ServletTag Information: Motore di Test API WEB.UP";
	}

	/**
	 * The function code this servlet reports to its base class is the fixed value TEST.
	 */
	@Override
	public String getFunctionCode() {
		return "TEST";
	}

}
