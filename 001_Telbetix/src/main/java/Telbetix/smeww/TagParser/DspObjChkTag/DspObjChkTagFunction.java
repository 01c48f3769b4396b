package Telbetix.smeww.TagParser.DspObjChkTag;

import Telbetix.smeww.TagParser.DspObjInputTagFunction;
import Telbetix.smeww.TagParser.FuncExecException;

import javax.servlet.http.HttpServletRequest;

/**
Funzione di TAG parsing che crea un oggetto HTML di tipo CHECKBOX
*/
public class DspObjChkTagFunction extends DspObjInputTagFunction
{
	/**
	Costruttore a partire da funzione in formato String.
	*/
	public DspObjChkTagFunction(HttpServletRequest aRequest ,String aFunStr) throws FuncExecException
	{
		// CHECKBOX is passed to the shared input-tag parent as the HTML input type.
		super(aRequest , aFunStr , "CHECKBOX");
	}

	/**
	Assegna il codice della funzione.
	*/
	public void setCodiceFunzione()
	{
		// This is the code under which this tag function is identified.
		iCodiceFunzione = "WTX_DSPOBJCHK";
	}
}
