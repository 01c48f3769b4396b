/*
 * Builds the link to an object's list view. execute copies the tag's parameters into instance
 * fields and fills defaults for the optional ones. buildLink then turns those fields into the list
 * page URL plus a query string, so it depends on execute having run first. The parameters are
 * declared in setParametriRichiesti. LnkObjSlcTagFunction extends this class and appends its own
 * parameters after the string that buildLink returns.
 */
package Telbetix.smeww.TagParser.LnkObjLstTag;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.IncludeFileFinder;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

// TagFramework ---------------------------------------------------------------------------------------------------------------------------------------------------
// Package contenente la funzione WTX_*** per richiamare un oggetto Doc AV e costruire il link di chiamata alla vista lista oggetto
public class LnkObjLstTagFunction extends FunzioneGenerica{
	
	public LnkObjLstTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException{
		super(aRequest, aFunStr);
	}
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void setParametriRichiesti(){
		Hashtable vLisPar = new Hashtable();
		vLisPar.put( "WTX_TIPO", new Parametro("WTX_TIPO",true));
		vLisPar.put( "WTX_PARAMETRO", new Parametro("WTX_PARAMETRO",true));
		vLisPar.put( "WTX_PAGFMT", new Parametro("WTX_PAGFMT",false));
		vLisPar.put( "WTX_LISTPOINTER", new Parametro("WTX_LISTPOINTER",false));
		vLisPar.put( "WTX_DACODICE", new Parametro("WTX_DACODICE",false));
		vLisPar.put( "WTX_ACODICE", new Parametro("WTX_ACODICE",false));
		vLisPar.put( "WTX_METODO", new Parametro("WTX_METODO",false));


		iListaParametriRichiesti = vLisPar;
		inserisciCampiFiltro();
	}
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	String iVista = null;
	/**
	 * These fields are written by execute and read by buildLink, which also overwrites several of
	 * them with their space-checked form.
	 */
	String iListPointer = "";
	String iLimiteInferiore = null;
	String iLimiteSuperiore = null;
	String iMetodo = null;
	String iTipFiltro = null;
	String iParFiltro = null;
	String iCodFiltro = null;
	String iPagFmt = null;
	String iTipo = null;
	String iParametro = null;

	protected String execute()throws FuncExecException{

		this.getSessione();

		// WTX_PAGFMT is kept as passed, while WTX_TIPO and WTX_PARAMETRO are uppercased.
		iPagFmt = this.getValoreParametro("WTX_PAGFMT");

		iTipo = this.getValoreParametro("WTX_TIPO").toUpperCase();

		iParametro = this.getValoreParametro("WTX_PARAMETRO").toUpperCase();
		
		if(this.isParametroPassato("WTX_LISTPOINTER")){
			iListPointer = this.getValoreParametro("WTX_LISTPOINTER");
		}else{
			iListPointer = "";
		}
		
		if (this.isParametroPassato("WTX_DACODICE"))
			iLimiteInferiore = this.getValoreParametro("WTX_DACODICE");
		
		if (this.isParametroPassato("WTX_ACODICE"))
			iLimiteSuperiore = this.getValoreParametro("WTX_ACODICE");
		
		// Without WTX_METODO the link carries WTX_METODO=CCA, because buildLink always appends the
		// method.
		if (this.isParametroPassato("WTX_METODO"))
			iMetodo = this.getValoreParametro("WTX_METODO");
		else
			iMetodo = "CCA";
		
		// The empty default makes buildLink leave WTX_CODFILTRO out of the link.
		if (this.isParametroPassato("WTX_CODFILTRO"))
			iCodFiltro = this.getValoreParametro("WTX_CODFILTRO");
		else
			iCodFiltro = "";
		
		return buildLink();
	}
	public String buildLink() throws FuncExecException{
		String vResult = null;

		WebUpUtility.getLangCode(this.getSessione());
		
		// A null result means there is no list page for iPagFmt. The function then fails with
		// LST_NOT_EXIST instead of returning a half-built link.
		String vDocURL = IncludeFileFinder.getListaIncludeFile(this.getSessione(),iPagFmt);

		if(vDocURL == null){
			throw new FuncExecException(FuncExecException.LST_NOT_EXIST, iPagFmt);
		}

		// There are three cases. A type with a parameter puts both in the link. A type alone puts
		// only WTX_TIPO. No type puts both keys with empty values, even if a parameter was passed.
		if(!StringUtility.isEmptyString(iTipo) && iTipo != null){
			iTipo = WebUpUtility.controllaSpaziInStringa(iTipo);
			if(!StringUtility.isEmptyString(iParametro) && iParametro != null){
				iParametro = WebUpUtility.controllaSpaziInStringa(iParametro);
				vResult = vDocURL + "?WTX_TIPO=" + iTipo + "&WTX_PARAMETRO=" + iParametro;
			}else{
				vResult = vDocURL + "?WTX_TIPO=" + iTipo;
			}	
		}else{
			vResult = vDocURL + "?WTX_TIPO=&WTX_PARAMETRO=";
		}
		
		// WTX_LISTPOINTER and WTX_METODO are always appended, possibly empty. The code bounds and
		// WTX_CODFILTRO are appended only when non-empty.
		iListPointer = WebUpUtility.controllaSpaziInStringa(iListPointer);
		vResult += "&WTX_LISTPOINTER=" + iListPointer;

		if(iLimiteInferiore != null && !StringUtility.isEmptyString(iLimiteInferiore)){
			iLimiteInferiore = WebUpUtility.controllaSpaziInStringa(iLimiteInferiore);
			vResult += "&WTX_DACODICE=" + iLimiteInferiore;	
		}

		if(iLimiteSuperiore != null && !StringUtility.isEmptyString(iLimiteSuperiore)){
			iLimiteSuperiore = WebUpUtility.controllaSpaziInStringa(iLimiteSuperiore);
			vResult += "&WTX_ACODICE=" + iLimiteSuperiore;
		}

		iMetodo = WebUpUtility.controllaSpaziInStringa(iMetodo);
		vResult += "&WTX_METODO=" + iMetodo;

		if(iCodFiltro != null && !StringUtility.isEmptyString(iCodFiltro)){
			iCodFiltro = WebUpUtility.controllaSpaziInStringa(iCodFiltro);
			vResult += "&WTX_CODFILTRO=" + iCodFiltro;
		}

		//Aggiungo i parametri di filtro WTX_FILTRO1..WTX_FILTRO50 valorizzati.
		for(int i=1;i<=50;i++){

			// Filters 1 to 50 are read in ascending order, and only the non-empty ones are
			// appended, so gaps in the numbering stay as passed: WTX_FILTRO2 and WTX_FILTRO7 give
			// &WTX_FILTRO2=...&WTX_FILTRO7=....
			String vTempFiltro = this.getValoreParametro("WTX_FILTRO" + i);
			if(vTempFiltro != null && !StringUtility.isEmptyString(vTempFiltro)){
				vTempFiltro = WebUpUtility.controllaSpaziInStringa(vTempFiltro);
				vResult += "&WTX_FILTRO" + i + "=" + vTempFiltro;
			}

		}

		iPagFmt = WebUpUtility.controllaSpaziInStringa(iPagFmt);
		// WTX_PAGFMT always comes last. Take type "AR", no parameter, format "F1", and no optional
		// values or filters, with the space check leaving them unchanged: the result is the list
		// URL plus ?WTX_TIPO=AR&WTX_LISTPOINTER=&WTX_METODO=CCA&WTX_PAGFMT=F1.
		vResult += "&WTX_PAGFMT=" + iPagFmt;
		return vResult;
	}
	// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void setCodiceFunzione(){
		iCodiceFunzione = "WTX_LNKOBJLST";
	} 
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------

}
