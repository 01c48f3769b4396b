/*
 * Radio-button variant of the attribute input tag; it passes "RADIO" as the input kind to
 * DspOavInputTagFunction and registers code WTX_DSPOAVRAD.
 */
package Telbetix.smeww.TagParser.DspOavRadTag;

import Telbetix.smeww.TagParser.DspOavInputTagFunction;
import Telbetix.smeww.TagParser.FuncExecException;

import javax.servlet.http.HttpServletRequest;

public class DspOavRadTagFunction extends DspOavInputTagFunction {

public DspOavRadTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
	super(aRequest, aFunStr, "RADIO");
}
@Override
public void setCodiceFunzione(){
	iCodiceFunzione = "WTX_DSPOAVRAD";
}
}
