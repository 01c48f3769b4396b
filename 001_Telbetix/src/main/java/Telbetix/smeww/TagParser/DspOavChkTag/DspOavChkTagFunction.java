package Telbetix.smeww.TagParser.DspOavChkTag;

import Telbetix.smeww.TagParser.DspOavInputTagFunction;
import Telbetix.smeww.TagParser.FuncExecException;

import javax.servlet.http.HttpServletRequest;

/**
 * <code>DspOavChkTagFunction</code> &egrave; la funzione per la visualizzazione a checkbox
 * dei valori per un attributo.
 *
 */
public class DspOavChkTagFunction extends DspOavInputTagFunction
{

	
  /**
   *
   * @param aRequest
   * @param aFunStr prima stringa del tag che definisce la funzione
   */
  public DspOavChkTagFunction(HttpServletRequest aRequest,String aFunStr) throws FuncExecException
  {
    // The shared input-tag base class receives "CHECKBOX" here. This subclass only fixes that kind
    // and the tag name.
    super(aRequest,aFunStr,"CHECKBOX");
  }
  
  
  /**
   * metodo per assegnare alla variabile il nome della funzione
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_DSPOAVCHK";
  }

}
