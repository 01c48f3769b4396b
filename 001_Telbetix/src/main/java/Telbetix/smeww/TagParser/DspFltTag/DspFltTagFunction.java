/*
 * Renders an HTML filter form for tag WTX_DSPFLT, submitted by GET to
 * /servlet/ServletControlloFiltro, with one entry for each field of the filter from
 * leggiFiltroPassato. setParametriRichiesti declares type, parameter and return code plus optional
 * per-field form-kind and value parameters, and registers the filter fields through
 * inserisciCampiFiltro(true) before execute reads them. execute writes the per-field hidden
 * inputs, then calls creaRiga for each field. A field with a fixed value becomes a hidden input;
 * any other field gets a text box, combo box or radio group, chosen from the request or from the
 * attribute's value type. The rows, after a mark tag, pass through IncFileProcessor.processFile
 * before the hidden inputs, submit button and message are appended.
 */
package Telbetix.smeww.TagParser.DspFltTag;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.filtri.Filtro;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.IncFileProcessor;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class DspFltTagFunction extends FunzioneGenerica {
    /**
     * Form kinds accepted in WTX_FORMFILTROn: TXTRIC is a text box with a search link, TXT a plain
     * text box, and COMBOBOX and RADIO emit combo and radio tags.
     */
    public static final String TXT = "TXT";
    public static final String TXTRIC = "TXTRIC";
    public static final String COMBOBOX = "COMBOBOX";
    public static final String RADIO = "RADIO";

    public DspFltTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
        super(aRequest, aFunStr);                           
    }

    public void setParametriRichiesti(){
        Hashtable vLisPar=new Hashtable();
        vLisPar.put("WTX_TIPO",new Parametro("WTX_TIPO",true));
        vLisPar.put("WTX_PARAMETRO",new Parametro("WTX_PARAMETRO",true));
        vLisPar.put("WTX_RETCODE", new Parametro("WTX_RETCODE",true));
        // Indices run from 1 to 49, so per-field parameters are declared for at most 49 fields.
        for(int i=1; i<50; i++) {
            vLisPar.put("WTX_FORMFILTRO"+i, new Parametro("WTX_PARAMETRO"+i, false));
            vLisPar.put("WTX_VALFILTRO"+i, new Parametro("WTX_VALFILTRO"+i, false));
        }
        
        iListaParametriRichiesti=vLisPar;    
      
        
        inserisciCampiFiltro(true);//questo metodo serve ad inserire in iListaFiltroPassato l'array di campi con cui eseguire le richieste
                                   //che arriva indipendentemente da questa funzione (il client dovrà mandarcelo lo stesso)
    }
    
    protected String execute() throws FuncExecException {
        String vTipo = getValoreParametro("WTX_TIPO");
        String vParametro = getValoreParametro("WTX_PARAMETRO");
        String vRetCode = getValoreParametro("WTX_RETCODE");
        Filtro vFiltro=leggiFiltroPassato();
        
        //inserisco in parametriHidden i campi FORMFILTRO
        String vParametriHidden="";
        // Numbering is 1-based to match the parameter names. When a field's form parameter was not
        // passed, vLettura stays null and the hidden input holds the text "null".
        for(int i=1; i<=vFiltro.contaCampiFiltro(); i++) {
            String vLettura=null;
            if(isParametroPassato("WTX_FORMFILTRO"+i)) {
                vLettura=getValoreParametro("WTX_FORMFILTRO"+i);
                // Only in the hidden input is an unknown kind replaced by TXT, while an empty kind
                // is kept; for example, LIST becomes TXT.
                if(!vLettura.equals(TXT) && !vLettura.equals(TXTRIC) && 
                !vLettura.equals(COMBOBOX) && !vLettura.equals(RADIO) && !vLettura.equals(""))
                    vLettura=TXT;
            }
            vParametriHidden+="\n<input type=\"hidden\" name=\"WTX_FORMFILTRO"+i+"\" value=\""+vLettura+"\">";
        }
        String vAction="/servlet/ServletControlloFiltro";
        getSessione();
        // The message is read directly from the request, replaced by an empty string when absent,
        // and shown escaped below the form.
        String vMsg=getRequest().getParameter("WTX_MSG");
        if(vMsg==null)
            vMsg="";
        // The WTX_SETMRK tag defines the mark WTX_THISMARK, which each TXTRIC search link later
        // passes as its WTX_RETCODE.
        String vResult = MultipleCfgFile.getIniTagString() + "WTX_SETMRK WTX_CODE=\"WTX_THISMARK\"" + MultipleCfgFile.getEndTagString();
        // This loop is 0-based while field parameters are 1-based, so field i pairs with
        // WTX_VALFILTRO(i+1) and WTX_FILTRO(i+1).
        for(int i=0; i<vFiltro.contaCampiFiltro(); i++) {
            Attributo vTempAtt=vFiltro.getAttributoCampo(i);
            boolean vFixed=true;
            // A non-empty WTX_VALFILTROn makes the field fixed. Otherwise the older WTX_FILTROn
            // value prefills an editable control; for example, WTX_FILTRO1=A alone gives an
            // editable first row holding A.
            String vValue=getRequest().getParameter("WTX_VALFILTRO"+(i+1));
            if(vValue==null || StringUtility.isEmptyString(vValue)) {
                vFixed=false;
                vValue=getRequest().getParameter("WTX_FILTRO"+(i+1));   //provo il vecchio formato
            }
            if(vValue==null)
                vValue="";
            vResult+=creaRiga(vTempAtt, getValoreParametro("WTX_FORMFILTRO"+(i+1)), "WTX_FILTRO"+(i+1), vValue, vFixed);
        }
        String vSubmit="\n<tr><td></td><td></td><td><input type=\"submit\" value=\" Invia \"></td></tr>";
        String vMessage="\n<tr><td colspan=\"4\"><H4>"+escapeHtml(vMsg)+"</H4></td></tr>";
        vParametriHidden+="\n<input type=\"hidden\" name=\"WTX_TIPO\" value=\""+vTipo+"\">";
        vParametriHidden+="\n<input type=\"hidden\" name=\"WTX_PARAMETRO\" value=\""+vParametro+"\">";
        vParametriHidden+="\n<input type=\"hidden\" name=\"WTX_RETCODE\" value=\""+vRetCode+"\">";
        vParametriHidden+="\n<input type=\"hidden\" name=\"WTX_CODFILTRO\" value=\""+vFiltro.getCodice()+"\">";
        
        IncFileProcessor vIncProcessor=new IncFileProcessor(getRequest());
        // Only the field rows go through processFile; the hidden inputs, submit button and message
        // are appended afterwards as plain text.
        return "\n<form method=\"get\" action=\""+vAction+"\"><table>"+vIncProcessor.processFile(vResult)+vParametriHidden+vSubmit+vMessage+"</table></form>";
    }
    
    /**
     * Crea la riga HTML del campo filtro indicato dall'attributo
     */
    public String creaRiga(Attributo aAttributo, String aFormFiltro, String aName, String aValue, boolean aFixed) {
        getSessione();
        String vReturn="";
            
        // A fixed field emits only a hidden input carrying its value, with no visible table row.
        if(aFixed) {
            vReturn+="\n<input type=\"hidden\" name=\""+aName+"\" value=\""+escapeHtml(aValue)+"\">";
        }else {
            vReturn+="\n<tr><td>"+aAttributo.getDescrizione()+"</td>";
            // Picks a default kind when none was given. A TA value type, unless its parameter is
            // one of the two excluded values, gets COMBOBOX; V1, V2 or V3 get RADIO; everything
            // else gets TXTRIC. For example, type V2 gives RADIO.
            if(aFormFiltro==null || aFormFiltro.equals(""))   {
                if(aAttributo.getTipoValore().equals("TA") && !aAttributo.getParametroValore().equals("V\u00a7C") && !aAttributo.getParametroValore().equals("V\u00a7K"))
                    aFormFiltro=COMBOBOX;
                else {
                    if(aAttributo.getTipoValore().equals("V1") || aAttributo.getTipoValore().equals("V2") || aAttributo.getTipoValore().equals("V3"))
                        aFormFiltro=RADIO;
                    else
                        aFormFiltro=TXTRIC;
                }
            }
            if (aFormFiltro.equals(TXTRIC) || aFormFiltro.equals(TXT)) {
                vReturn+="\n<td><input type=\"text\" name=\""+aName+"\" value=\""+escapeHtml(aValue)+"\">";
                // A non-empty value type adds, after two spaces, the result of
                // TelbetixUtility.decodeObject for the current value.
                if(!aAttributo.getTipoValore().equals(""))
                    vReturn+="&nbsp;&nbsp;"+TelbetixUtility.decodeObject(this.getCodiceCollegamento(),aAttributo.getTipoValore(), aAttributo.getParametroValore(), aValue)+"</td>";
                else 
                    vReturn+="</td>";
                if(aFormFiltro.equals(TXTRIC)) {
                    // The search link embeds a WTX_LNKOBJSLC tag that passes the attribute's type
                    // and parameter, this field name as WTX_RESPONSEVAR, and WTX_THISMARK as
                    // WTX_RETCODE.
                    if(!aAttributo.getTipoValore().equals("") && aAttributo.getTipoValore()!=null && aAttributo.getParametroValore()!=null)
                        vReturn+="<td><a href=\""+MultipleCfgFile.getIniTagString() +
                                                      "WTX_LNKOBJSLC WTX_TIPO=\""+
                                                      aAttributo.getTipoValore()+
                                                      "\" WTX_PARAMETRO=\""+
                                                      aAttributo.getParametroValore()+ 
                                                      "\" WTX_PAGFMT=\"WTX_DSPOBJSLC_F01\" WTX_RESPONSEVAR=\""+aName+"\" WTX_RETCODE=\"WTX_THISMARK\"" + MultipleCfgFile.getEndTagString() +
                                                      "\"><img src=\"/immagini/ricerca_filtro.jpg\" border=\"0\"> </a></td>";
                    else
                        vReturn+="<td></td>";
                }
            }
            else if(aFormFiltro.equals(COMBOBOX))  {
                // The combo box is emitted as a WTX_DSPOBJCMB tag carrying type, parameter, field
                // name and format CD, followed by two empty padding cells.
                vReturn+="<td>"+MultipleCfgFile.getIniTagString() +
                                        "WTX_DSPOBJCMB WTX_TIPO=\""+
                                        aAttributo.getTipoValore()+
                                        "\" WTX_PARAMETRO=\""+
                                        aAttributo.getParametroValore()+
                                        "\" WTX_NOME=\""+
                                        aName+
                                        "\" WTX_FORMATO=\"CD\"" + MultipleCfgFile.getEndTagString() +
                                        "</td>";
                vReturn+="<td></td><td></td>";
            }
            else if(aFormFiltro.equals(RADIO))  {
                // The radio group is emitted as a WTX_DSPOBJRAD tag inside a nested full-width
                // table, with the same attributes and padding as the combo box.
                vReturn+="<td><table width=\"100%\">"+MultipleCfgFile.getIniTagString() +
                                        "WTX_DSPOBJRAD WTX_TIPO=\""+
                                        aAttributo.getTipoValore()+
                                        "\" WTX_PARAMETRO=\""+
                                        aAttributo.getParametroValore()+
                                        "\" WTX_NOME=\""+
                                        aName+
                                        "\" WTX_FORMATO=\"CD\"" + MultipleCfgFile.getEndTagString() +
                                        "</table></td>";
                vReturn+="<td></td><td></td>";
            }
            vReturn+="</tr>";
        }
        return vReturn;
    }

    // escape dei caratteri speciali HTML nei valori arrivati dalla richiesta
    private static String escapeHtml(String aText) {
        // Null in gives null out. Each of & < > " ' becomes its entity and other characters are
        // copied, so a<b becomes a&lt;b.
        if(aText==null)
            return null;
        StringBuilder vSb=new StringBuilder(aText.length());
        for(int i=0; i<aText.length(); i++) {
            char vCh=aText.charAt(i);
            switch(vCh) {
                case '&': vSb.append("&amp;"); break;
                case '<': vSb.append("&lt;"); break;
                case '>': vSb.append("&gt;"); break;
                case '"': vSb.append("&quot;"); break;
                case '\'': vSb.append("&#39;"); break;
                default: vSb.append(vCh);
            }
        }
        return vSb.toString();
    }
    
    
    public void setCodiceFunzione() {
        iCodiceFunzione = "WTX_DSPFLT";
    }
}
