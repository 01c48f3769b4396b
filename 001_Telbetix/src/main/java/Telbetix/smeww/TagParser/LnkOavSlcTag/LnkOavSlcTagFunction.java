/*
 * Extends the list link for the WTX_LNKOAVSLC tag with two more required parameters,
 * WTX_RESPONSEVAR and WTX_RETCODE. It builds the base URL through the parent's execute. It then
 * processes a WTX_SETMRK tag with the same return code through a new TagProcessorEngine on the
 * current request. Finally it appends the return code and response variable to the URL.
 */
package Telbetix.smeww.TagParser.LnkOavSlcTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.LnkOavLstTag.LnkOavLstTagFunction;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.TagProcessorEngine;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import javax.servlet.http.HttpServletRequest;

public class LnkOavSlcTagFunction extends LnkOavLstTagFunction
{

	//***********************************************************************************
	// Costruttore della funzione
	//***********************************************************************************
	public LnkOavSlcTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException{super(aRequest, aFunStr);} 

	//***********************************************************************************
	// Imposta i parametri richiesti dalla funzione
	//***********************************************************************************
	public void setParametriRichiesti()
	{
		// Calling super first keeps every list parameter; both entries added here are required.
		super.setParametriRichiesti();
		iListaParametriRichiesti.put("WTX_RESPONSEVAR", new Parametro("WTX_RESPONSEVAR", true));
		iListaParametriRichiesti.put("WTX_RETCODE", new Parametro("WTX_RETCODE", true));
	}

	//***********************************************************************************
	// Esegue la funzione
	//***********************************************************************************
	public String execute() throws FuncExecException
	{	  
		// On success, vReturn already contains a "?" query, which is why the suffix below starts
		// with "&". If the list file was missing, the suffix is appended to the message text
		// instead.
		String vReturn = super.execute();

    // recupera la variabile di risposta
    String vResponseVar = getValoreParametro("WTX_RESPONSEVAR");

    // recupera il codice ret
    String vRetCode = getValoreParametro("WTX_RETCODE");

    // setta l'id dei links
    TagProcessorEngine vEngine = new TagProcessorEngine(getRequest());
    // The tag is wrapped in the configured start and end delimiters, e.g. WTX_SETMRK
    // WTX_RETCODE="R1" between them. The return code goes in as written, and the text processFile
    // returns is not used.
    vEngine.processFile(MultipleCfgFile.getIniTagString()+
      "WTX_SETMRK WTX_RETCODE=\""+vRetCode+"\""+
      MultipleCfgFile.getEndTagString());

		// The conversion happens only after the engine call, so WTX_SETMRK receives the code as
		// written in the tag, while the URL gets the converted value.
		vRetCode = WebUpUtility.controllaSpaziInStringa(vRetCode); 
		vResponseVar = WebUpUtility.controllaSpaziInStringa(vResponseVar); 

		return(vReturn + "&WTX_RETCODE="+vRetCode+"&WTX_RESPONSEVAR="+vResponseVar);
	}
	
	// imposta il codice funzione
	public void setCodiceFunzione(){ iCodiceFunzione = "WTX_LNKOAVSLC";}   
} 

//** End Of TagFunction ****************************************************************
