package Telbetix.smeww.TagParser.SetGetVarTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Classe RmvVarTagFunction.
 *
 */
public class RmvVarTagFunction extends FunzioneGenerica
{
  /**
   * Costruttore
   * @param aRequest		oggetto HttpServletRequest contenente i dati della richiesta ricevuta dal browser.
   * @param aFunStr		stringa contenente la funzione e la lista parametri.
   * @throws FuncExecException	eccezione generata durante l'esecuzione della funzione.
   */
  public RmvVarTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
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
    
    // WTX_VAR is declared required.
    vParametro = new Parametro("WTX_VAR", true);
    vLisPar.put("WTX_VAR", vParametro);
    
    iListaParametriRichiesti = vLisPar;
  }
 
  /**
   * Esegue la funzione e rimuove la variabile indicata da WTX_VAR, se passata.
   * @return una stringa vuota.
   */
  protected String execute() throws FuncExecException
  {
	   
	  // Removal still happens only when WTX_VAR was actually passed. Otherwise nothing is touched.
	  if (isParametroPassato("WTX_VAR"))
	      GestoreVariabili.rimuoviVariabile(getRequest(), getValoreParametro("WTX_VAR"));

	  // No output, whether or not a variable was removed.
	  return "";
  } 
  
  /**
   * Inizializza il codice funzione.
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_RMVVAR";
  }
}
