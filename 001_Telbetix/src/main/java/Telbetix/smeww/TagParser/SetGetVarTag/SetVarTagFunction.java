package Telbetix.smeww.TagParser.SetGetVarTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Classe SetVarTagFunction.
 *
 */
public class SetVarTagFunction extends FunzioneGenerica
{

  /**
   * Costruttore.
   * @param aRequest		oggetto HttpServletRequest contenente i dati della richiesta ricevuta dal browser.
   * @param aFunStr		stringa contenente la funzione e la lista parametri.
   * @throws FuncExecException	eccezione generata durante l'esecuzione della funzione.
   */
  public SetVarTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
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
    // Variabile da impostare
    // -------------------------------------------------------------------------------
    vParametro = new Parametro("WTX_VAR", true);
    vLisPar.put("WTX_VAR", vParametro);
    // -------------------------------------------------------------------------------
    
    
    // -------------------------------------------------------------------------------
    // Valore da impostare
    // -------------------------------------------------------------------------------
    vParametro = new Parametro("WTX_VALUE", true);
    // Both the name and the value are required.
    vLisPar.put("WTX_VALUE", vParametro);
    // -------------------------------------------------------------------------------
    
    iListaParametriRichiesti = vLisPar;
  }
 
  
  /**
   * Imposta il valore di una variabile. 
   * Se il valore della variabile e` una funzione, la esegue e imposta il valore restituito.
   * @return una stringa vuota.
   * 
   */
  protected String execute() throws FuncExecException
  {
      String vValue;
      
      // The value is passed through elaboraFattore before it is stored, so when it is itself a
      // function, its result is stored instead of the raw text.
      vValue = getValoreParametro("WTX_VALUE");

      // controllo se e' una funzione di funzione
      vValue = WebUpUtility.elaboraFattore(getRequest(), vValue);
      
      // scrivo la variabile
      try {
    	  GestoreVariabili.scriviVariabile(getRequest(), getValoreParametro("WTX_VAR"), vValue);
      } catch(VarExecException exc) {
		  // A write failure becomes error code 9, the same code GetVarTagFunction uses for read
		  // failures.
		  throw new FuncExecException(9, exc.toString());
	  }
      
      return "";
  } 
  
  
  /**
   * Inizializza il codice funzione.
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_SETVAR";
  }
}
