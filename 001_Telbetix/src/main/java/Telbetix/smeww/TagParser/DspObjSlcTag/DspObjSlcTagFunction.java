package Telbetix.smeww.TagParser.DspObjSlcTag;

import Telbetix.smeww.TagParser.DspObjLstTag.DspObjLstTagFunction;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.Parametro;

import javax.servlet.http.HttpServletRequest;

/**
 * Lista di oggetti per la selezione: come WTX_DSPOBJLST, con la variabile di risposta
 * e il codice di ritorno della selezione.
 */
public class DspObjSlcTagFunction extends DspObjLstTagFunction {

public DspObjSlcTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
	super(aRequest, aFunStr);
}
@Override
public void setParametriRichiesti() {
	super.setParametriRichiesti();
	iListaParametriRichiesti.put("WTX_RESPONSEVAR", new Parametro("WTX_RESPONSEVAR", true));
	iListaParametriRichiesti.put("WTX_RETCODE", new Parametro("WTX_RETCODE", true));
}
@Override
public void setCodiceFunzione(){
	iCodiceFunzione = "WTX_DSPOBJSLC";
}
}
