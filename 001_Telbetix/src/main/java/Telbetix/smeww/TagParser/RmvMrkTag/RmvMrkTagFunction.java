package Telbetix.smeww.TagParser.RmvMrkTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Classe RmvMrkTagFunction
 *
 */
public class RmvMrkTagFunction extends FunzioneGenerica
{
  
  /**
   * Costruttore.
   * @param aRequest		oggetto HttpServletRequest contenente i dati della richiesta ricevuta dal browser.
   * @param aFunStr		stringa contenente la funzione e la lista parametri.
   * @throws FuncExecException	eccezione generata durante l'esecuzione della funzione.
   */
  public RmvMrkTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
  { 
    super(aRequest, aFunStr);
  }
  
  
  /**
   * Inizializza la lista dei parametri richiesti dalla funzione.
   */
  public void setParametriRichiesti()
  {
    String vNomeParametro;
    Parametro vParametro;
    Hashtable vListaParametriRichiesti = new Hashtable();
    
    // -------------------------------------------------------------------------------
    // Codice del mark da rimuovere
    // -------------------------------------------------------------------------------
    vNomeParametro = "WTX_CODE";
    // WTX_CODE is required.
    vParametro = new Parametro(vNomeParametro,true);
    
    //aggiungo alla lista dei parametri
    vListaParametriRichiesti.put(vNomeParametro,vParametro);
    
    // -------------------------------------------------------------------------------
    
    // inizializza la lista finale
    iListaParametriRichiesti = vListaParametriRichiesti;
  }
 
  
  /**
   * Esegue la funzione
   * @return stringa vuota.
   * 
   */
  public String execute() throws FuncExecException
  {
    HttpSession vSession;
    HttpServletRequest vRequest;
    
    vSession = getSessione();
    vRequest = getRequest();
    
    
    // The mark code is used as given as a Hashtable key, so only an exact, case-sensitive match is
    // removed.
    String vCodeMark = getValoreParametro("WTX_CODE");
    
    // recupero la hashtable dei mark
    Hashtable vHash = (Hashtable) vSession.getAttribute("$$WTX_MARK_HASH_LIST");
    
    // With no mark table in the session there is nothing to remove. An unknown code is ignored as
    // well.
    if (vHash == null) // nessuna lista di mark in sessione
      return "";
    
    // se il mark esiste lo cancello, altrimenti non faccio niente
    if (vHash.containsKey(vCodeMark))
      vHash.remove(vCodeMark);
   
    
    // The output is always empty, whether or not a mark was removed.
    return ""; // non c'e' niente da visualizzare
  } 
  
  
  /**
   * Definisce il codice funzione.
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_RMVMRK";
  }
}
