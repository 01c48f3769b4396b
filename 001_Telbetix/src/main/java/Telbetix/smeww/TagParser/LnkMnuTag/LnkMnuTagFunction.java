/*
 * Turns the WTX_LNKMNU tag into the path of a menu include file. It declares a required page
 * format and an optional group and user, upper-cases all three, and asks IncludeFileFinder for the
 * matching menu file for the current session.
 */
package Telbetix.smeww.TagParser.LnkMnuTag;

import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.IncludeFileFinder;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

// realizza un link a un menu.
public class LnkMnuTagFunction extends FunzioneGenerica
{
  // costruttore.
  public LnkMnuTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException
  {
    super(aRequest, aFunStr);
  } 

  // crea e setta la lista dei parametri richiesti.
  public void setParametriRichiesti()
  {
    // Only WTX_PAGFMT is marked required (true); group and user are optional (false). The new
    // table replaces whatever iListaParametriRichiesti held before.
    Hashtable vLisPar = new Hashtable();
    vLisPar.put("WTX_PAGFMT",  new Parametro("WTX_PAGFMT", true));
    vLisPar.put("WTX_GRUPPO",  new Parametro("WTX_GRUPPO", false));
    vLisPar.put("WTX_UTENTE",  new Parametro("WTX_UTENTE", false));
    iListaParametriRichiesti = vLisPar;
  } 

  // restituisce l'include file del menu.
  protected String execute() throws FuncExecException
  { 
    // All three values are upper-cased before the lookup, so a tag written with "std" and one
    // written with "STD" resolve to the same menu include file.
    String vPagFmt = getValoreParametro("WTX_PAGFMT").toUpperCase();
    String vGruppo = getValoreParametro("WTX_GRUPPO").toUpperCase();
    String vUtente = getValoreParametro("WTX_UTENTE").toUpperCase();
    WebUpUtility.getLangCode(getSessione());
    return IncludeFileFinder.getMenuIncludeFile(getSessione(), vPagFmt, vGruppo, vUtente);
  }
  // imposta il codice funzione.
  public void setCodiceFunzione()
  { 
    iCodiceFunzione = "WTX_LNKMNU";
  } 
}
