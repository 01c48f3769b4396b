package Telbetix.smeww.TagParser.DspObjRadTag;

import Telbetix.smeww.TagParser.DspObjInputTagFunction;
import Telbetix.smeww.TagParser.FuncExecException;

import javax.servlet.http.HttpServletRequest;

/**
Funzione di TAG parsing che crea un oggetto HTML di tipo RADIO
*/
public class DspObjRadTagFunction extends DspObjInputTagFunction
{
	/**
	Costruttore a partire da funzione in formato String.
	*/
	public DspObjRadTagFunction(HttpServletRequest aRequest ,String aFunStr) throws FuncExecException
	{
		// RADIO is passed to the shared input-tag parent as the HTML input type.
		super(aRequest , aFunStr , "RADIO");
	}

	/**
	Assegna il codice della funzione.
	*/
	public void setCodiceFunzione()
	{
		// This is the code under which this tag function is identified.
		iCodiceFunzione = "WTX_DSPOBJRAD";
	}
}
