package Telbetix.smeww.TagParser.DspNumTag;

import Telbetix.smec_s.businnesObj.numeri.GestoreNumeri;
import Telbetix.smec_s.businnesObj.numeri.Numero;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.GestoreVariabili;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.TagParser.VarExecException;
import Telbetix.smeww.config.MultipleCfgFile;

import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * <code>DspNumTagFunction</code> &egrave; la funzione per la visualizzazione del valore
 *  di un numero di lista numeri
 */
public class DspNumTagFunction extends FunzioneGenerica
{

  /**
   * Valore ammesso per WTX_FORMATO: visualizza il valore del numero
   */
  public static final String VALORE = "VALORE";

  /**
   * Valore ammesso per WTX_FORMATO: visualizza la descrizione del numero
   */
  public static final String DECODIFICA = "DECODIFICA";

  /**
   *
   * @param aRequest
   * @param aFunStr
   */
  public DspNumTagFunction(HttpServletRequest aRequest,
        String aFunStr) throws FuncExecException
  {
    super(aRequest,aFunStr);
  }

  /**
   * metodo di inizializzazione della lista dei parametri richiesti
   */
  public void setParametriRichiesti()
  {

    Hashtable vLisPar = new Hashtable();
    vLisPar.put("WTX_CODICENUMERO", new Parametro("WTX_CODICENUMERO",true));
    vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO",true));
    vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO",true));
    vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE",true));

    vLisPar.put("WTX_FORMATO", new Parametro("WTX_FORMATO",false));

    //in questo modo eredito automaticamente la funzione di verifica dei parametri
    iListaParametriRichiesti = vLisPar;
  }

  /**
   * metodo che esegue la funzione
   */
  protected String execute() throws FuncExecException
  {
    String vResponse = "";

    // All four keys are upper-cased before use, so the case written in the tag never reaches
    // GestoreNumeri.
    String vCodiceNumero = getValoreParametro("WTX_CODICENUMERO").toUpperCase();
    String vTipo = getValoreParametro("WTX_TIPO").toUpperCase();
    String vParametro = getValoreParametro("WTX_PARAMETRO").toUpperCase();
    String vCodice = getValoreParametro("WTX_CODICE").toUpperCase();
    // WTX_FORMATO defaults to VALORE when absent. Any value other than VALORE or DECODIFICA, after
    // upper-casing, raises error 14 with the value and the parameter name.
    String vFormato = VALORE;
    if(isParametroPassato("WTX_FORMATO"))
    {
      vFormato = getValoreParametro("WTX_FORMATO").toUpperCase();
      if(!vFormato.equals(VALORE)&& !vFormato.equals(DECODIFICA))
      {
        throw new FuncExecException(FuncExecException.VALUE_ERR,
                                    vFormato, "WTX_FORMATO");
      }
    }
    String vVar = getValoreParametro("WTX_VAR").toUpperCase();

    Numero vNumero = null;
    GestoreNumeri vGestore = new GestoreNumeri(
        getCodiceCollegamento(), vTipo, vParametro, vCodice);
    vNumero = vGestore.cercaNumero(vCodiceNumero);

    // When no number is found the response stays empty, both as tag output and as the value
    // written to WTX_VAR.
    if (vNumero!=null)
    {
      if(vFormato.equals(VALORE))
      {
        // The language comes from the session user, else from the site default. The Locale carries
        // only a language, so separators follow it: 1234.5678 gives "1,234.568" for "en" and
        // "1.234,568" for "it", since the default instance keeps three fraction digits.
        String vLanguage = null;
        UserInfo vUserInfo = (UserInfo) getSessione().getAttribute(
            "$$WTX_USER_INFO");
        if (vUserInfo != null)
        {
          vLanguage = vUserInfo.getLingua();
        }
        if (StringUtility.isEmptyString(vLanguage))
        {
          vLanguage = MultipleCfgFile.getDefaultLanguage(getCodiceWeb());
        }
        Locale vLoc = new Locale(vLanguage);
        //TODO cambiare il formato da default (controllare anche il decimale a due cifre)
        vResponse = NumberFormat.getInstance(vLoc).format(vNumero.getValore());
      }
      else
      {
        vResponse = vNumero.getDescrizione();
      }
    }

    // Without WTX_VAR the text is the tag output. With it the text goes into a session variable
    // and the tag outputs nothing.
    if(StringUtility.isEmptyString(vVar))
    {
      return vResponse;
    }
    GestoreVariabili vGestVar = new GestoreVariabili();
    try
    {
      // A VarExecException from the write is ignored, and the tag still returns an empty string.
      vGestVar.scriviVariabile(getSessione(), vVar, vResponse);
    }
    catch(VarExecException exc)
    {
    }
    return "";
  }

  /**
   * metodo per assegnare alla variabile il nome della funzione
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_DSPNUM";
  }

}
