/*
 * Select variant of the attribute list tag. It reuses DspOavLstTagFunction's parameters and
 * execution unchanged and only adds two required parameters, WTX_RESPONSEVAR and WTX_RETCODE, plus
 * its own tag code.
 */
package Telbetix.smeww.TagParser.DspOavSlcTag;

import Telbetix.smeww.TagParser.DspOavLstTag.DspOavLstTagFunction;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.Parametro;

import javax.servlet.http.HttpServletRequest;

public class DspOavSlcTagFunction extends DspOavLstTagFunction {
	

public DspOavSlcTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
	super(aRequest, aFunStr);
}
@Override
public void setParametriRichiesti() {
	super.setParametriRichiesti();
	// These are added after the parent has built its table, so they extend that table rather than
	// replace it.
	iListaParametriRichiesti.put("WTX_RESPONSEVAR", new Parametro("WTX_RESPONSEVAR", true));
	iListaParametriRichiesti.put("WTX_RETCODE", new Parametro("WTX_RETCODE", true));
}
@Override
protected String execute() throws FuncExecException {
	return super.execute();
}
@Override
public void setCodiceFunzione(){
	iCodiceFunzione = "WTX_DSPOAVSLC";
}
}
