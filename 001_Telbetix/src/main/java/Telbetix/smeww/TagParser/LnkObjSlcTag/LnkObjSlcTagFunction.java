/*
 * Builds the link for a selection list view. It takes the list link from LnkObjLstTagFunction and
 * appends the response variable and, when passed, a return code. It reuses the parent's parameter
 * table and execute. It adds its entries to the table only after the parent has built it, and adds
 * its parameters to the URL after the parent's string.
 */
package Telbetix.smeww.TagParser.LnkObjSlcTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.LnkObjLstTag.LnkObjLstTagFunction;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.WebUpUtility;

import javax.servlet.http.HttpServletRequest;

// TagFramework ---------------------------------------------------------------------------------------------------------------------------------------------------
// Package contenente la funzione WTX_*** per costruire il link alla vista lista di selezione, con la variabile di risposta WTX_RESPONSEVAR
public class LnkObjSlcTagFunction extends LnkObjLstTagFunction{
	
	public LnkObjSlcTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException{
		super(aRequest, aFunStr);
	}
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	
	public void setParametriRichiesti(){
		// This call must come first, because the parent assigns a new table and any entries put in
		// before it would be lost.
		super.setParametriRichiesti();
		
		iListaParametriRichiesti.put( "WTX_RESPONSEVAR", new Parametro("WTX_RESPONSEVAR", true));
		iListaParametriRichiesti.put( "WTX_RETCODE", new Parametro("WTX_RETCODE", false));
	}
	
	public String execute()throws FuncExecException{
		String vReturn = super.execute();
		String vResponseVar = this.getValoreParametro("WTX_RESPONSEVAR");
		// The parent's link ends with WTX_PAGFMT, so these parameters follow it, giving for
		// example ...&WTX_PAGFMT=F1&WTX_RESPONSEVAR=V1.
		vReturn += "&WTX_RESPONSEVAR=" + WebUpUtility.controllaSpaziInStringa(vResponseVar);
		
		if(this.isParametroPassato("WTX_RETCODE")){
			vReturn += "&WTX_RETCODE=" + WebUpUtility.controllaSpaziInStringa(this.getValoreParametro("WTX_RETCODE"));
		}
		
		return vReturn;
	}

	// --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void setCodiceFunzione(){
		iCodiceFunzione = "WTX_LNKOBJSLC";		
	} 
	// -----------------------------------------------------------------------------------------------------------------------------------------------------------------------
}
