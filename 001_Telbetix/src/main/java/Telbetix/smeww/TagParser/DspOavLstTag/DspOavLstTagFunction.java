/*
 * Renders the values of one attribute as a list laid out by an HTML template file. The values are
 * read in one of three ways chosen by WTX_METODO, and each value is wrapped in an Oggetto that
 * carries the attribute's value type and parameter. The template is loaded from a path built from
 * the session language, the site's list-format folder and the WTX_CELLFMT file name.
 * CorpoListaUtility.creaCorpoLista then merges the template with the objects, using a per-row
 * count and a total count, and its result is the tag output.
 */
package Telbetix.smeww.TagParser.DspOavLstTag;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.businnesObj.attributi.GestoreValoriAttributo;
import Telbetix.smec_s.businnesObj.attributi.ValoreAttributo;
import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.FileIncluder.TagFileIncluder;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.CorpoListaUtility;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * <code>DspOavLstTagFunction</code> &egrave; la funzione per la
 * visualizzazione a lista dei valori per un attributo
 *
 */
public class DspOavLstTagFunction extends FunzioneGenerica
{

  /**
   *
   * @param aRequest
   * @param aFunStr
   */
  public DspOavLstTagFunction(HttpServletRequest aRequest,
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
    vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO",true));
    vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO",true));
    vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE",true));
    vLisPar.put("WTX_TIPO2", new Parametro("WTX_TIPO2",false));
    vLisPar.put("WTX_PARAMETRO2", new Parametro("WTX_PARAMETRO2",false));
    vLisPar.put("WTX_CODICE2", new Parametro("WTX_CODICE2",false));
    vLisPar.put("WTX_CODATTRIBUTO", new Parametro("WTX_CODATTRIBUTO",true));
    vLisPar.put("WTX_METODO", new Parametro("WTX_METODO",false));
    vLisPar.put("WTX_CELLFMT", new Parametro("WTX_CELLFMT",false));
    vLisPar.put("WTX_NROGG", new Parametro("WTX_NROGG",false));
    vLisPar.put("WTX_ELROW", new Parametro("WTX_ELROW",false));

    //in questo modo eredito automaticamente la funzione di verifica dei parametri
    iListaParametriRichiesti = vLisPar;

  }

  /**
   * metodo che esegue la funzione
   */
  protected String execute() throws FuncExecException
  {
    String vTipo = getValoreParametro("WTX_TIPO");
    String vParametro = getValoreParametro("WTX_PARAMETRO");
    String vCodice = getValoreParametro("WTX_CODICE");
    String vTipo2 = getValoreParametro("WTX_TIPO2");
    String vParametro2 = getValoreParametro("WTX_PARAMETRO2");
    String vCodice2 = getValoreParametro("WTX_CODICE2");
    String vCodAttributo = getValoreParametro("WTX_CODATTRIBUTO");
    // WTX_METODO is read even when it is not passed. Any value other than the three exact
    // uppercase words becomes TUTTI.
    String vMetodo = getValoreParametro("WTX_METODO");
    if(!vMetodo.equals("TUTTI") && !vMetodo.equals("USATI")
      && !vMetodo.equals("POSSIBILI"))
    {
      vMetodo = "TUTTI";
    }
    // The session language code selects the root folder from which the template file is read.
    String vLangCode = WebUpUtility.getLangCode(getSessione());
   	// per l'aspetto fisico ora dobbiamo tirar fuori un pezzo di HTML col
    // nome passato come parametro e utilizzare il file corrispondente
    String vCellFmt = getValoreParametro("WTX_CELLFMT");
    // If no template name is given, default.txt is used.
    if (vCellFmt == null || StringUtility.isEmptyString(vCellFmt))
    {
      vCellFmt = "default.txt";
    }

    // For example, with WTX_CELLFMT absent, the path is the language root plus the list-format
    // path plus "default.txt".
    String vFmtFileURL = MultipleCfgFile.getRootPath(vLangCode, getCodiceWeb())
                       + MultipleCfgFile.getFormatoListaPath(getCodiceWeb())
                       + vCellFmt;
    // A file name that contains ".." is refused with FMT_NOT_EXIST, so the name cannot climb out
    // of the list-format folder.
    if (vCellFmt.indexOf("..") >= 0)
    {
      throw new FuncExecException(FuncExecException.FMT_NOT_EXIST, vFmtFileURL);
    }


    // faccio il parsing dei parametri opzionali
    String vStrElRow = getValoreParametro("WTX_ELROW");
    // WTX_ELROW gives the number of elements per row, with a default of 1. "3" gives 3 and
    // non-numeric text such as "x" gives 1. Zero or negative numbers are kept as they are.
    int vElRow = 1;
    if (!vStrElRow.equals(""))
    {
      try
      {
        vElRow = (new Integer(vStrElRow)).intValue();
      }
      catch(NumberFormatException exc)
      {
        vElRow = 1;
      }
    }

    String vStrNrOgg = getValoreParametro("WTX_NROGG");
    // A value of 0 here means "all objects" and is replaced further down by the size of the list.
    int vNrOgg = 0;
    if (!vStrNrOgg.equals(""))
    {
      try
      {
        vNrOgg = (new Integer(vStrNrOgg)).intValue();
      }
      catch(NumberFormatException exc)
      {
        vNrOgg = 0;
      }
    }

    GestoreValoriAttributo vGes = new GestoreValoriAttributo
                                  (getCodiceCollegamento());

    Vector vLett = null;
    // This is the same three-way choice as the combo function, but here TUTTI also passes
    // WTX_CODICE, which is required in this tag.
    if(vMetodo.equals("TUTTI"))
    {
        vLett = vGes.leggiValoriAttributo(vTipo, vParametro,
                                          vCodice, vTipo2, vParametro2, vCodice2,
                                          vCodAttributo);
    }
    else if(vMetodo.equals("USATI"))
    {
        vLett = vGes.leggiValoriUtilizzati(vTipo, vParametro, vCodAttributo,
                                           vTipo2, vParametro2, vCodice2);
    }
    else if(vMetodo.equals("POSSIBILI"))
    {
        vLett = vGes.leggiValoriPossibili(vTipo, vParametro, vCodAttributo,
                                          vTipo2, vParametro2, vCodice2);

    }

    Vector vLisObj = new Vector();
    // Unlike the combo function, this lookup includes WTX_CODICE.
    GestoreCompletoAttributi vGesAtt = new GestoreCompletoAttributi(
                                       getCodiceCollegamento(), vTipo, vParametro, vCodice);
    Attributo vAtt = vGesAtt.cercaAttributo(vCodAttributo);
    for (int i=0; i<vLett.size(); i++)
    {
        ValoreAttributo vTemp = (ValoreAttributo)vLett.elementAt(i);
        // Each value keeps its position in the list and becomes an Oggetto typed by the
        // attribute's value type and value parameter, holding the value's code and description.
        Oggetto vObj = new Oggetto
        (
            vAtt.getTipoValore(),
            vAtt.getParametroValore(),
            vTemp.getCodice(),
            vTemp.getDescrizione()
        );
        vLisObj.addElement(vObj);
    }

    // The template is read into memory only after the values have been loaded. A null result means
    // the file could not be read, and the built path is reported in the exception.
    final String vStrInc = TagFileIncluder.fileToString(vFmtFileURL);

 if (vStrInc == null)
    {
      throw new FuncExecException(FuncExecException.FMT_NOT_EXIST,
                                  vFmtFileURL);
    }


    // For example, with seven values and WTX_NROGG absent or 0, seven objects are passed to
    // creaCorpoLista.
    if (vNrOgg == 0)
    {
      vNrOgg = vLisObj.size();
    }
    return CorpoListaUtility.creaCorpoLista(getRequest(), vStrInc, vLisObj, vElRow, vNrOgg);
  }

  /**
   * metodo per assegnare alla variabile il nome della funzione
   */
  public void setCodiceFunzione()
  {
    // This is the name under which the tag parser recognises this function.
    iCodiceFunzione = "WTX_DSPOAVLST";
  }

}
