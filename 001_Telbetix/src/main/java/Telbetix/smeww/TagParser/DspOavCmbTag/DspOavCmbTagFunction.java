/*
 * Renders an HTML drop-down (SELECT) that lists the values of one attribute. The values are read
 * through GestoreValoriAttributo in one of three ways chosen by WTX_METODO. The attribute is then
 * looked up to learn its value type, and that type decides how each option's value and label are
 * built. An option is preselected when its code matches the session attribute stored under the
 * same name as the select. setParametriRichiesti fills iListaParametriRichiesti, which the
 * inherited parameter check uses, and setCodiceFunzione sets the tag name to WTX_DSPOAVCMB.
 */
package Telbetix.smeww.TagParser.DspOavCmbTag;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.businnesObj.attributi.GestoreValoriAttributo;
import Telbetix.smec_s.businnesObj.attributi.ValoreAttributo;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * <code>DspOavCmbTagFunction</code> &egrave; la funzione per la 
 * visualizzazione a tendina dei valori per un attributo
 *
 */
public class DspOavCmbTagFunction extends FunzioneGenerica
{

  /**
   *
   * @param aRequest
   * @param aFunStr
   */
  public DspOavCmbTagFunction(HttpServletRequest aRequest,
        String aFunStr) throws FuncExecException
  {
    super(aRequest,aFunStr);
  }
  
  /**
   * metodo di inizializzazione della lista dei parametri richiesti
   */
  public void setParametriRichiesti()
  {
    // A true flag marks a parameter the tag must supply; WTX_CODICE and the second
    // tipo/parametro/codice triple are optional and are passed on to the value readers as they
    // come.
    Hashtable vLisPar = new Hashtable();
    vLisPar.put("WTX_NOME", new Parametro("WTX_NOME",true));
    vLisPar.put("WTX_TIPO", new Parametro("WTX_TIPO",true));
    vLisPar.put("WTX_PARAMETRO", new Parametro("WTX_PARAMETRO",true));
    vLisPar.put("WTX_CODICE", new Parametro("WTX_CODICE",false));
    vLisPar.put("WTX_TIPO2", new Parametro("WTX_TIPO2",false));
    vLisPar.put("WTX_PARAMETRO2", new Parametro("WTX_PARAMETRO2",false));
    vLisPar.put("WTX_CODICE2", new Parametro("WTX_CODICE2",false));
    vLisPar.put("WTX_CODATTRIBUTO", new Parametro("WTX_CODATTRIBUTO",true));
    vLisPar.put("WTX_METODO", new Parametro("WTX_METODO",false));
    vLisPar.put("WTX_ONCHANGE", new Parametro("WTX_ONCHANGE",false));
    vLisPar.put("WTX_FORMATO", new Parametro("WTX_FORMATO",false));
    vLisPar.put("WTX_HTMLENCODE", new Parametro("WTX_HTMLENCODE",false));
    iListaParametriRichiesti = vLisPar;
    
  }
  
  /**
   * metodo che esegue la funzione
   */
  protected String execute() throws FuncExecException
  {
    String vNome = getValoreParametro("WTX_NOME");
    String vTipo = getValoreParametro("WTX_TIPO");
    String vParametro = getValoreParametro("WTX_PARAMETRO");
    String vCodice = getValoreParametro("WTX_CODICE");
    String vTipo2 = getValoreParametro("WTX_TIPO2");
    String vParametro2 = getValoreParametro("WTX_PARAMETRO2");
    String vCodice2 = getValoreParametro("WTX_CODICE2");
    String vCodAttributo = getValoreParametro("WTX_CODATTRIBUTO");
    String vHtmlEncode = getValoreParametro("WTX_HTMLENCODE");
    // An unrecognised WTX_METODO is reset to TUTTI instead of raising an error, and the test is
    // case-sensitive, so for example "usati" also ends up as TUTTI.
    String vMetodo = "TUTTI";

    if (isParametroPassato("WTX_METODO"))
    {
      vMetodo = getValoreParametro("WTX_METODO");
      if(!vMetodo.equals("TUTTI") && !vMetodo.equals("USATI")
        && !vMetodo.equals("POSSIBILI"))
      {
        vMetodo = "TUTTI";
      }

    }
    
    // The format picks the option label: C is the code only, D the description only, CD is "code -
    // description", DC is "description - code". Any other value, including lowercase ones, falls
    // back to CD.
    String vFormato = "CD";
    if (isParametroPassato("WTX_FORMATO"))
    {
      vFormato = getValoreParametro("WTX_FORMATO");
      if (!vFormato.equals("C") && !vFormato.equals("D") && !vFormato.equals("CD") && !vFormato.equals("DC"))
      {
        vFormato = "CD";
      }
    }
    
    HttpSession vSession = getSessione();
    getRequest();
    
    String vOnChange ="";
    if(isParametroPassato("WTX_ONCHANGE"))
    {
      // The handler text is placed verbatim inside double quotes as the ONCHANGE attribute of the
      // SELECT tag.
      vOnChange = " ONCHANGE=\"" + getValoreParametro("WTX_ONCHANGE") + "\" ";
    }
    
    GestoreValoriAttributo vGes = new GestoreValoriAttributo
                                  (getCodiceCollegamento());

    // Because vMetodo was normalised above, exactly one of the three branches runs. USATI and
    // POSSIBILI do not pass WTX_CODICE to the reader.
    Vector vLett = null;
    if(vMetodo.equals("TUTTI"))
    {
        vLett = vGes.leggiValoriAttributo(vTipo, vParametro, 
                                          vCodice, vTipo2, vParametro2, 
                                          vCodice2, vCodAttributo);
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
    
    //decodifico l'attributo per conoscere il tipo dei suoi valori
    GestoreCompletoAttributi vGesAtt = new GestoreCompletoAttributi(
        getCodiceCollegamento(), vTipo, vParametro);
    // The attribute is looked up by tipo and parametro only, and its value type (vTipoOav) then
    // decides the rendering branch inside the loop.
    Attributo vAtt = vGesAtt.cercaAttributo(vCodAttributo);
    String vTipoOav = vAtt.getTipoValore();
    vAtt.getParametroValore();
    
    String vCodiceOav = "";
    String vDescOav = "";
    String vSelected = "";    
    
    // The first option has a single space as its value, so the list always opens with an entry
    // that stands for no choice.
    String vResult = "\n<SELECT NAME=\"" + vNome + "\"" + vOnChange + ">";
    vResult += "\n<OPTION VALUE=\" \"> ... </OPTION>";
    String vStrCorpo = "";
    
    for (int i=0; i<vLett.size(); i++)
    {        
      // Values with a non-empty type other than NR get an HTML-encoded description and a label
      // chosen by WTX_FORMATO. When the type is null, empty or NR, only the code is shown.
      if(vTipoOav != null && !StringUtility.isEmptyString(vTipoOav) && !vTipoOav.equalsIgnoreCase("NR"))
      {
        ValoreAttributo vValOav =(ValoreAttributo)vLett.elementAt(i);
        vCodiceOav = vValOav.getCodice();
        vDescOav = WebUpUtility.encodeHTML(vValOav.getDescrizione(), vHtmlEncode);
        
        
          if (vFormato.equals("C"))
          {
            vStrCorpo = vCodiceOav;
          } 
          else if (vFormato.equals("D"))
          {
             vStrCorpo = vDescOav;
          }
          else if (vFormato.equals("CD"))
          {
            vStrCorpo = vCodiceOav + "&nbsp; - &nbsp;" + vDescOav;
          }
          else if (vFormato.equals("DC"))
          {
            vStrCorpo = vDescOav + "&nbsp; - &nbsp;" + vCodiceOav;
          }
        
        
        // Preselection compares the code with the session attribute named like the select,
        // ignoring case; a missing session value never matches, because equalsIgnoreCase(null) is
        // false.
        String vNameValue = (String)vSession.getAttribute(vNome);
        if(vCodiceOav.equalsIgnoreCase(vNameValue))
        {
          vSelected = " selected";
        }
        else
        {
          vSelected = "";
        }
      }
      else
      {
        ValoreAttributo vValOav =(ValoreAttributo)vLett.elementAt(i);
        if("NR".equalsIgnoreCase(vTipoOav))
        {
          // For NR attributes the code is reformatted by StringUtility.convertNumberString. The
          // reformatted text is then used as the option value, as the label and in the session
          // comparison.
          vCodiceOav = StringUtility.convertNumberString(
              vValOav.getCodice(), 5, false, ',');
        }
        else
        {
          vCodiceOav = vValOav.getCodice();          
        }
        vStrCorpo = vCodiceOav;
        
        if(vCodiceOav.equalsIgnoreCase((String)vSession.getAttribute(vNome)))
        {
          vSelected = " selected";
        }
        else
        {
          vSelected = "";
        }
      }
      // The option value is the raw code and is not HTML-encoded; only the description was passed
      // through encodeHTML.
      vResult += "\n<OPTION value=\"" + vCodiceOav + "\"" +
                          vSelected + ">" + vStrCorpo + "</OPTION>";       
       
    }
    vResult += "\n</SELECT>";
    return vResult;
  }

 


  /**
   * metodo per assegnare alla variabile il nome della funzione
   */
  public void setCodiceFunzione()
  {
    iCodiceFunzione = "WTX_DSPOAVCMB";
  }

}
