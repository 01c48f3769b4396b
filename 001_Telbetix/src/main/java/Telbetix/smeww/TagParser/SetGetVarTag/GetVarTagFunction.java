package Telbetix.smeww.TagParser.SetGetVarTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.VarExecException;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Classe GetVarTagFunction.
 *
 */
public class GetVarTagFunction extends FunzioneGenerica
{
  /**
	 * Costruttore.
	 * @param aRequest		oggetto HttpServletRequest contenente i dati della richiesta ricevuta dal browser.
	 * @param aFunStr		stringa contenente la funzione e la lista parametri.
	 * @throws FuncExecException	eccezione generata durante l'esecuzione della funzione.
	 */
  public GetVarTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
  { 
    super(aRequest, aFunStr);
  }
  
  
  /**
   * Inserisce la lista di parametri richiesti in iListaParametriRichiesti.
   */
  public void setParametriRichiesti()
  {
    Hashtable vLisPar = new Hashtable();
    Parametro vParametro;
    
    // -------------------------------------------------------------------------------
    // Variabile da leggere
    // -------------------------------------------------------------------------------
    vParametro = new Parametro("WTX_VAR", true);
    // WTX_VAR is required and names the variable to read.
    vLisPar.put("WTX_VAR", vParametro);
    // -------------------------------------------------------------------------------

    
    iListaParametriRichiesti = vLisPar;
  }
 
  
  /**
   * Esegue la funzione.
   * @return il valore letto da leggiVariabile.
   * 
   */
  protected String execute() throws FuncExecException
  {
	  String readed;
	  
	    // leggo la variabile da mettere nell'output
	  try {
		  // The value read is returned as is and becomes this tag's output.
		  readed = GestoreVariabili.leggiVariabile(getRequest(), getValoreParametro("WTX_VAR"));
	  } catch(VarExecException exc) {
		  // A read failure becomes error code 9. Only the text of the original exception is kept,
		  // not the exception itself.
		  throw new FuncExecException(FuncExecException.ERR_LET_VAR, exc.toString());
	  }
	  
	  return readed;
  } 
  
  
  /**
   * Inizializza il codice funzione.
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_GETVAR";
  }
}
