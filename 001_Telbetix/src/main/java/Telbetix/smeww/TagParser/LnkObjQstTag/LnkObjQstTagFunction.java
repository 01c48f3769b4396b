/*
 * Builds the URL of a questionnaire page from the parameters of a WTX_LNKOBJQST tag and returns it
 * as the function's output. setParametriRichiesti declares which tag parameters exist, execute
 * reads them into the instance fields (upper-casing most, filling defaults for the rest) and
 * settles the language, then buildLink turns those fields into a query string. When no
 * questionnaire code is passed but a full configuration object is, buildLink reads the code from
 * one of that object's attributes. The fields are the only state shared between execute and
 * buildLink, so buildLink relies on execute having run first.
 */
package Telbetix.smeww.TagParser.LnkObjQstTag;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.IncFilter.UserInfo;
import Telbetix.smeww.TagParser.FuncExecException;
import Telbetix.smeww.TagParser.FunzioneGenerica;
import Telbetix.smeww.TagParser.Parametro;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

public class LnkObjQstTagFunction extends FunzioneGenerica {

  /**
   * Each field holds one tag parameter after execute has run; until then all are null, and
   * buildLink reads them without re-reading the request.
   */
  String iFunzione = null;
  String iTipo = null;
  String iParametro = null;
  String iCodice = null;
  String iTipoCfg = null;
  String iParametroCfg = null;
  String iCodiceCfg = null;
  String iTipoCfg2 = null;
  String iParamCfg2 = null;
  String iCodiceCfg2 = null;
  String iTipoCfg3 = null;
  String iParamCfg3 = null;
  String iCodiceCfg3 = null;
  String iDefault = null;
  String iModifica = null;
  String iSalva = null;
  String iPaginaInizio = null;
  String iPaginaTop = null;
  String iMostraRiepilogo = null;
  String iMetodo = null;
  String iTParamQstNew = null;
  String iCodiceQstNew = null;
  String iTParamCfgNew1 = null;
  String iCodiceCfgNew1 = null;
  String iTParamCfgNew2 = null;
  String iCodiceCfgNew2 = null;
  String iTParamCfgNew3 = null;
  String iCodiceCfgNew3 = null;
  String iTParamQstFiltro = null;
  String iCodiceQstFiltro = null;
  String iLinkPdf = null;
  String iPaginaFine = null;
  /**
   * The one field not filled from a tag parameter: it comes from the session user or, failing
   * that, the web code's default language.
   */
  String iLingua = null;
  String iShowNavioTree = null;

  public LnkObjQstTagFunction(HttpServletRequest aRequest, String aFunStr) throws FuncExecException {
    super(aRequest, aFunStr);
  }

  /**
   * Only WTX_FUNZIONE, WTX_TIPO and WTX_PARAMETRO are built with the flag true; every other entry
   * is built with false. execute matches this split by reading the three true entries directly and
   * checking isParametroPassato for each of the others.
   */
  public void setParametriRichiesti() {
    Hashtable vLisPar = new Hashtable();
    vLisPar.put(("WTX_FUNZIONE"), new Parametro("WTX_FUNZIONE", true));
    vLisPar.put(("WTX_TIPO"), new Parametro("WTX_TIPO", true));
    vLisPar.put(("WTX_PARAMETRO"), new Parametro("WTX_PARAMETRO", true));
    vLisPar.put(("WTX_CODICE"), new Parametro("WTX_CODICE", false));
    vLisPar.put(("WTX_TIPO_CFG"), new Parametro("WTX_TIPO_CFG", false));
    vLisPar.put(("WTX_PARAMETRO_CFG"), new Parametro("WTX_PARAMETRO_CFG", false));
    vLisPar.put(("WTX_CODICE_CFG"), new Parametro("WTX_CODICE_CFG", false));
    vLisPar.put(("WTX_TIPO2_CFG"), new Parametro("WTX_TIPO2_CFG", false));
    vLisPar.put(("WTX_PARAMETRO2_CFG"), new Parametro("WTX_PARAMETRO2_CFG", false));
    vLisPar.put(("WTX_CODICE2_CFG"), new Parametro("WTX_CODICE2_CFG", false));
    vLisPar.put(("WTX_TIPO3_CFG"), new Parametro("WTX_TIPO3_CFG", false));
    vLisPar.put(("WTX_PARAMETRO3_CFG"), new Parametro("WTX_PARAMETRO3_CFG", false));
    vLisPar.put(("WTX_CODICE3_CFG"), new Parametro("WTX_CODICE3_CFG", false));
    vLisPar.put(("WTX_DEFAULT"), new Parametro("WTX_DEFAULT", false));
    vLisPar.put(("WTX_MODIFICA"), new Parametro("WTX_MODIFICA", false));
    vLisPar.put(("WTX_SALVA"), new Parametro("WTX_SALVA", false));
    vLisPar.put(("WTX_PAGINA_INIZIO"), new Parametro("WTX_PAGINA_INIZIO", false));
    vLisPar.put(("WTX_PAGINA_TOP"), new Parametro("WTX_PAGINA_TOP", false));
    vLisPar.put(("WTX_MOSTRA_RIEPILOGO"), new Parametro("WTX_MOSTRA_RIEPILOGO", false));
    vLisPar.put(("WTX_METODO"), new Parametro("WTX_METODO", false));
    vLisPar.put(("WTX_TPARAM_QSTNEW"), new Parametro("WTX_TPARAM_QSTNEW", false));
    vLisPar.put(("WTX_CODICE_QSTNEW"), new Parametro("WTX_CODICE_QSTNEW", false));
    vLisPar.put(("WTX_TPARAM_CFGNEW1"), new Parametro("WTX_TPARAM_CFGNEW1", false));
    vLisPar.put(("WTX_CODICE_CFGNEW1"), new Parametro("WTX_CODICE_CFGNEW1", false));
    vLisPar.put(("WTX_TPARAM_CFGNEW2"), new Parametro("WTX_TPARAM_CFGNEW2", false));
    vLisPar.put(("WTX_CODICE_CFGNEW2"), new Parametro("WTX_CODICE_CFGNEW2", false));
    vLisPar.put(("WTX_TPARAM_CFGNEW3"), new Parametro("WTX_TPARAM_CFGNEW3", false));
    vLisPar.put(("WTX_CODICE_CFGNEW3"), new Parametro("WTX_CODICE_CFGNEW3", false));
    vLisPar.put(("WTX_LINK_PDF"), new Parametro("WTX_LINK_PDF", false));
    vLisPar.put(("WTX_PAGINA_FINE"), new Parametro("WTX_PAGINA_FINE", false));
    vLisPar.put(("WTX_TPARAM_QSTFILTRO"), new Parametro("WTX_TPARAM_QSTFILTRO", false));
    vLisPar.put(("WTX_CODICE_QSTFILTRO"), new Parametro("WTX_CODICE_QSTFILTRO", false));
    vLisPar.put(("WTX_SHOW_NAVIO_TREE"), new Parametro("WTX_SHOW_NAVIO_TREE", false));

    // Replaces the inherited list as a whole, so a parameter missing from this table is not listed
    // for this function.
    iListaParametriRichiesti = vLisPar;
  }

  /**
   * Fills every field, then delegates to buildLink, whose return value becomes the tag's output.
   * Absent optional parameters become "" so buildLink's isNotEmpty checks drop them, except the
   * four with non-empty defaults below, which therefore always reach the URL unless passed
   * explicitly empty.
   */
  protected String execute() throws FuncExecException {
    this.getSessione();
    // WTX_FUNZIONE is the one required value kept in its original case; the other two required
    // values are upper-cased.
    iFunzione = this.getValoreParametro("WTX_FUNZIONE");
    iTipo = this.getValoreParametro("WTX_TIPO").toUpperCase();
    iParametro = this.getValoreParametro("WTX_PARAMETRO").toUpperCase();
    if (this.isParametroPassato("WTX_CODICE"))
      this.iCodice = this.getValoreParametro("WTX_CODICE").toUpperCase();
    else
      this.iCodice = "";
    if (this.isParametroPassato("WTX_TIPO_CFG"))
      this.iTipoCfg = this.getValoreParametro("WTX_TIPO_CFG").toUpperCase();
    else
      this.iTipoCfg = "";
    if (this.isParametroPassato("WTX_PARAMETRO_CFG"))
      this.iParametroCfg = this.getValoreParametro("WTX_PARAMETRO_CFG").toUpperCase();
    else
      this.iParametroCfg = "";
    // Configuration codes (here and for the second and third objects) keep their case, while their
    // type and parameter are upper-cased.
    if (this.isParametroPassato("WTX_CODICE_CFG"))
      this.iCodiceCfg = this.getValoreParametro("WTX_CODICE_CFG");
    else
      this.iCodiceCfg = "";
    if (this.isParametroPassato("WTX_TIPO2_CFG"))
      this.iTipoCfg2 = this.getValoreParametro("WTX_TIPO2_CFG").toUpperCase();
    else
      this.iTipoCfg2 = "";
    if (this.isParametroPassato("WTX_PARAMETRO2_CFG"))
      this.iParamCfg2 = this.getValoreParametro("WTX_PARAMETRO2_CFG").toUpperCase();
    else
      this.iParamCfg2 = "";
    if (this.isParametroPassato("WTX_CODICE2_CFG"))
      this.iCodiceCfg2 = this.getValoreParametro("WTX_CODICE2_CFG");
    else
      this.iCodiceCfg2 = "";
    if (this.isParametroPassato("WTX_TIPO3_CFG"))
      this.iTipoCfg3 = this.getValoreParametro("WTX_TIPO3_CFG").toUpperCase();
    else
      this.iTipoCfg3 = "";
    if (this.isParametroPassato("WTX_PARAMETRO3_CFG"))
      this.iParamCfg3 = this.getValoreParametro("WTX_PARAMETRO3_CFG").toUpperCase();
    else
      this.iParamCfg3 = "";
    if (this.isParametroPassato("WTX_CODICE3_CFG"))
      this.iCodiceCfg3 = this.getValoreParametro("WTX_CODICE3_CFG");
    else
      this.iCodiceCfg3 = "";
    if (this.isParametroPassato("WTX_DEFAULT"))
      this.iDefault = this.getValoreParametro("WTX_DEFAULT").toUpperCase();
    else
      this.iDefault = "";
    if (this.isParametroPassato("WTX_SALVA"))
      this.iSalva = this.getValoreParametro("WTX_SALVA").toUpperCase();
    else
      this.iSalva = "";
    if (this.isParametroPassato("WTX_MODIFICA"))
      this.iModifica = this.getValoreParametro("WTX_MODIFICA").toUpperCase();
    else
      this.iModifica = "";
    // The start page doubles as the file name appended to the base URL in buildLink, so its
    // default decides which page the link opens.
    if (this.isParametroPassato("WTX_PAGINA_INIZIO"))
      this.iPaginaInizio = this.getValoreParametro("WTX_PAGINA_INIZIO");
    else
      this.iPaginaInizio = "cfframe.html";
    if (this.isParametroPassato("WTX_PAGINA_TOP"))
      this.iPaginaTop = this.getValoreParametro("WTX_PAGINA_TOP");
    else
      this.iPaginaTop = "cftop.html";
    // Defaults to "SI", as does WTX_SHOW_NAVIO_TREE below, so both flags are written into every
    // link unless the tag sets them.
    if (this.isParametroPassato("WTX_MOSTRA_RIEPILOGO"))
      this.iMostraRiepilogo = this.getValoreParametro("WTX_MOSTRA_RIEPILOGO");
    else
      this.iMostraRiepilogo = "SI";

    if (this.isParametroPassato("WTX_METODO"))
      this.iMetodo = this.getValoreParametro("WTX_METODO").toUpperCase();
    else
      this.iMetodo = "";
    if (this.isParametroPassato("WTX_TPARAM_QSTNEW"))
      this.iTParamQstNew = this.getValoreParametro("WTX_TPARAM_QSTNEW").toUpperCase();
    else
      this.iTParamQstNew = "";
    if (this.isParametroPassato("WTX_CODICE_QSTNEW"))
      this.iCodiceQstNew = this.getValoreParametro("WTX_CODICE_QSTNEW").toUpperCase();
    else
      this.iCodiceQstNew = "";
    if (this.isParametroPassato("WTX_TPARAM_CFGNEW1"))
      this.iTParamCfgNew1 = this.getValoreParametro("WTX_TPARAM_CFGNEW1").toUpperCase();
    else
      this.iTParamCfgNew1 = "";
    // The CFGNEW codes, like the CFG codes, are passed through unchanged in case, unlike their
    // TPARAM counterparts.
    if (this.isParametroPassato("WTX_CODICE_CFGNEW1"))
      this.iCodiceCfgNew1 = this.getValoreParametro("WTX_CODICE_CFGNEW1");
    else
      this.iCodiceCfgNew1 = "";
    if (this.isParametroPassato("WTX_TPARAM_CFGNEW2"))
      this.iTParamCfgNew2 = this.getValoreParametro("WTX_TPARAM_CFGNEW2").toUpperCase();
    else
      this.iTParamCfgNew2 = "";
    if (this.isParametroPassato("WTX_CODICE_CFGNEW2"))
      this.iCodiceCfgNew2 = this.getValoreParametro("WTX_CODICE_CFGNEW2");
    else
      this.iCodiceCfgNew2 = "";
    if (this.isParametroPassato("WTX_TPARAM_CFGNEW3"))
      this.iTParamCfgNew3 = this.getValoreParametro("WTX_TPARAM_CFGNEW3").toUpperCase();
    else
      this.iTParamCfgNew3 = "";
    if (this.isParametroPassato("WTX_CODICE_CFGNEW3"))
      this.iCodiceCfgNew3 = this.getValoreParametro("WTX_CODICE_CFGNEW3");
    else
      this.iCodiceCfgNew3 = "";
    if (this.isParametroPassato("WTX_TPARAM_QSTFILTRO"))
      this.iTParamQstFiltro = this.getValoreParametro("WTX_TPARAM_QSTFILTRO").toUpperCase();
    else
      this.iTParamQstFiltro = "";
    if (this.isParametroPassato("WTX_CODICE_QSTFILTRO"))
      this.iCodiceQstFiltro = this.getValoreParametro("WTX_CODICE_QSTFILTRO").toUpperCase();
    else
      this.iCodiceQstFiltro = "";

    // The PDF link and end page are copied as given, neither upper-cased nor defaulted.
    if (this.isParametroPassato("WTX_LINK_PDF"))
      this.iLinkPdf = this.getValoreParametro("WTX_LINK_PDF");
    else
      this.iLinkPdf = "";
    if (this.isParametroPassato("WTX_PAGINA_FINE"))
      this.iPaginaFine = this.getValoreParametro("WTX_PAGINA_FINE");
    else
      this.iPaginaFine = "";

    if (this.isParametroPassato("WTX_SHOW_NAVIO_TREE"))
      this.iShowNavioTree = this.getValoreParametro("WTX_SHOW_NAVIO_TREE");
    else
      this.iShowNavioTree = "SI";

    // The user is taken from a session attribute; with no user stored, iLingua stays null and the
    // check below falls back to the configured default.
    UserInfo vUserInfo = (UserInfo) this.getSessione().getAttribute("$$WTX_USER_INFO");
    if (vUserInfo != null) {
      iLingua = vUserInfo.getLingua();
    }
    if (StringUtility.isEmptyString(iLingua)) {
      iLingua = MultipleCfgFile.getDefaultLanguage(this.getCodiceWeb());
    }
    // The fields set above are read by buildLink, so this call has to come last.
    return buildLink();
  }

  /**
   * Concatenates the configured questionnaire base, the start page and a query string. Example,
   * assuming controllaSpaziInStringa leaves plain values unchanged: WTX_FUNZIONE=F, WTX_TIPO=ab,
   * WTX_PARAMETRO=cd and nothing else give base +
   * "cfframe.html?WTX_FUNZIONE=F&WTX_TIPO=AB&WTX_PARAMETRO=CD&WTX_CODICE=&WTX_PAGINA_INIZIO=cfframe.html&WTX_PAGINA_TOP=cftop.html&WTX_MOSTRA_RIEPILOGO=SI&WTX_SHOW_NAVIO_TREE=SI&WTX_LINGUA="
   * followed by the language.
   */
  public String buildLink() throws FuncExecException {
    // The start page is appended straight after this value with no separator, so the configured
    // base must end where a file name can follow.
    String vDocURL = MultipleCfgFile.getPagineQuestionario(this.getCodiceWeb());
    StringBuffer vResult = new StringBuffer(vDocURL);
    vResult.append(iPaginaInizio);
    StringBuffer vQuestKey = new StringBuffer("_qst_");
    iFunzione = WebUpUtility.controllaSpaziInStringa(iFunzione);
    // The first parameter starts with "?" and every later one with "&", so WTX_FUNZIONE must stay
    // the first one written.
    vResult.append("?WTX_FUNZIONE=");
    vResult.append(iFunzione);
    iTipo = WebUpUtility.controllaSpaziInStringa(iTipo);
    vResult.append("&WTX_TIPO=");
    vResult.append(iTipo);
    vQuestKey.append(iTipo);
    iParametro = WebUpUtility.controllaSpaziInStringa(iParametro);
    vResult.append("&WTX_PARAMETRO=");
    vResult.append(iParametro);
    vQuestKey.append(iParametro);
    iCodice = WebUpUtility.controllaSpaziInStringa(iCodice);
    // Unlike the optional parameters further on, the WTX_CODICE name is written even when no code
    // is found, leaving "WTX_CODICE=" with an empty value.
    vResult.append("&WTX_CODICE=");
    // The three configuration values are processed before the lookup so that the lookup below and
    // the URL use the same processed strings.
    if (StringUtility.isNotEmpty(iTipoCfg))
      iTipoCfg = WebUpUtility.controllaSpaziInStringa(iTipoCfg);
    if (StringUtility.isNotEmpty(iParametroCfg))
      iParametroCfg = WebUpUtility.controllaSpaziInStringa(iParametroCfg);
    if (StringUtility.isNotEmpty(iCodiceCfg))
      iCodiceCfg = WebUpUtility.controllaSpaziInStringa(iCodiceCfg);
    // The lookup runs only when the code is empty and all three configuration values are present;
    // with any one missing, or when no attribute matches, iCodice stays empty.
    if (StringUtility.isEmpty(iCodice) && StringUtility.isNotEmpty(iTipoCfg) && StringUtility.isNotEmpty(iParametroCfg) && StringUtility.isNotEmpty(iCodiceCfg)) {
      // No questionnaire code given: read it from the configuration object's attribute
      GestoreCompletoAttributi vGesAtr = new GestoreCompletoAttributi(this.getCodiceCollegamento(), iTipoCfg, iParametroCfg, iCodiceCfg);
      // The pattern string is handed to cercaAttributo as given; the first Attributo it returns
      // supplies the questionnaire code.
      Attributo vAtr = vGesAtr.cercaAttributo("C/.*QU");
      if (vAtr != null) {
        iCodice = vAtr.getValore();
      }
    }
    vResult.append(iCodice);
      vQuestKey.append("_" + iCodice);
      vQuestKey.append("_cfg_");

    // Configuration type, parameter and code are each written only when non-empty, so a partial
    // configuration object produces a partial set of parameters.
    if (StringUtility.isNotEmpty(iTipoCfg)) {
      vResult.append("&WTX_TIPO_CFG=");
      vResult.append(iTipoCfg);
        vQuestKey.append(iTipoCfg);
    }

    if (StringUtility.isNotEmpty(iParametroCfg)) {
      vResult.append("&WTX_PARAMETRO_CFG=");
      vResult.append(iParametroCfg);
        vQuestKey.append(iParametroCfg);
    }
      vQuestKey.append("_");

    if (StringUtility.isNotEmpty(iCodiceCfg)) {
      vResult.append("&WTX_CODICE_CFG=");
      vResult.append(iCodiceCfg);
        vQuestKey.append(iCodiceCfg);
    }
      vQuestKey.append("_");
    // The second and third configuration objects are not used for the code lookup, so each of
    // their values is processed only when present and is written just after.
    if (StringUtility.isNotEmpty(iTipoCfg2)) {
        iTipoCfg2 = WebUpUtility.controllaSpaziInStringa(iTipoCfg2);
      vResult.append("&WTX_TIPO2_CFG=");
      vResult.append(iTipoCfg2);
        vQuestKey.append(iTipoCfg2);
    }
    if (StringUtility.isNotEmpty(iParamCfg2)) {
        iParamCfg2 = WebUpUtility.controllaSpaziInStringa(iParamCfg2);
      vResult.append("&WTX_PARAMETRO2_CFG=");
      vResult.append(iParamCfg2);
        vQuestKey.append(iParamCfg2);
    }
      vQuestKey.append("_");
    if (StringUtility.isNotEmpty(iCodiceCfg2)) {
        iCodiceCfg2 = WebUpUtility.controllaSpaziInStringa(iCodiceCfg2);
      vResult.append("&WTX_CODICE2_CFG=");
      vResult.append(iCodiceCfg2);
        vQuestKey.append(iCodiceCfg2);
    }
      vQuestKey.append("_");
    if (StringUtility.isNotEmpty(iTipoCfg3)) {
        iTipoCfg3 = WebUpUtility.controllaSpaziInStringa(iTipoCfg3);
      vResult.append("&WTX_TIPO3_CFG=");
      vResult.append(iTipoCfg3);
        vQuestKey.append(iTipoCfg3);
    }
    if (StringUtility.isNotEmpty(iParamCfg3)) {
        iParamCfg3 = WebUpUtility.controllaSpaziInStringa(iParamCfg3);
      vResult.append("&WTX_PARAMETRO3_CFG=");
      vResult.append(iParamCfg3);
        vQuestKey.append(iParamCfg3);
    }
      vQuestKey.append("_");
    if (StringUtility.isNotEmpty(iCodiceCfg3)) {
        iCodiceCfg3 = WebUpUtility.controllaSpaziInStringa(iCodiceCfg3);
      vResult.append("&WTX_CODICE3_CFG=");
      vResult.append(iCodiceCfg3);
        vQuestKey.append(iCodiceCfg3);
    }
    // From here on each optional parameter follows one rule: skipped when empty, otherwise
    // processed and appended under its own WTX_ name, in this fixed order.
    if (StringUtility.isNotEmpty(iDefault)) {
        iDefault = WebUpUtility.controllaSpaziInStringa(iDefault);
      vResult.append("&WTX_DEFAULT=");
      vResult.append(iDefault);
    }
    if (StringUtility.isNotEmpty(iModifica)) {
        iModifica = WebUpUtility.controllaSpaziInStringa(iModifica);
      vResult.append("&WTX_MODIFICA=");
      vResult.append(iModifica);
    }
    if (StringUtility.isNotEmpty(iSalva)) {
        iSalva = WebUpUtility.controllaSpaziInStringa(iSalva);
      vResult.append("&WTX_SALVA=");
      vResult.append(iSalva);
    }
    // The start page is written a second time as a parameter; the copy in the path was appended
    // before this processing step, so the two may differ.
    if (StringUtility.isNotEmpty(iPaginaInizio)) {
        iPaginaInizio = WebUpUtility.controllaSpaziInStringa(iPaginaInizio);
      vResult.append("&WTX_PAGINA_INIZIO=");
      vResult.append(iPaginaInizio);
    }
    if (StringUtility.isNotEmpty(iPaginaTop)) {
        iPaginaTop = WebUpUtility.controllaSpaziInStringa(iPaginaTop);
      vResult.append("&WTX_PAGINA_TOP=");
      vResult.append(iPaginaTop);
    }
    if (StringUtility.isNotEmpty(iMostraRiepilogo)) {
        iMostraRiepilogo = WebUpUtility.controllaSpaziInStringa(iMostraRiepilogo);
      vResult.append("&WTX_MOSTRA_RIEPILOGO=");
      vResult.append(iMostraRiepilogo);
    }
    // WTX_METODO and the QSTNEW, CFGNEW and QSTFILTRO values are passed on as received; this class
    // gives them no meaning of its own.
    if (StringUtility.isNotEmpty(iMetodo)) {
        iMetodo = WebUpUtility.controllaSpaziInStringa(iMetodo);
      vResult.append("&WTX_METODO=");
      vResult.append(iMetodo);
    }
    if (StringUtility.isNotEmpty(iTParamQstNew)) {
        iTParamQstNew = WebUpUtility.controllaSpaziInStringa(iTParamQstNew);
      vResult.append("&WTX_TPARAM_QSTNEW=");
      vResult.append(iTParamQstNew);
    }
    if (StringUtility.isNotEmpty(iCodiceQstNew)) {
        iCodiceQstNew = WebUpUtility.controllaSpaziInStringa(iCodiceQstNew);
      vResult.append("&WTX_CODICE_QSTNEW=");
      vResult.append(iCodiceQstNew);
    }
    if (StringUtility.isNotEmpty(iTParamCfgNew1)) {
        iTParamCfgNew1 = WebUpUtility.controllaSpaziInStringa(iTParamCfgNew1);
      vResult.append("&WTX_TPARAM_CFGNEW1=");
      vResult.append(iTParamCfgNew1);
    }
    if (StringUtility.isNotEmpty(iCodiceCfgNew1)) {
        iCodiceCfgNew1 = WebUpUtility.controllaSpaziInStringa(iCodiceCfgNew1);
      vResult.append("&WTX_CODICE_CFGNEW1=");
      vResult.append(iCodiceCfgNew1);
    }
    if (StringUtility.isNotEmpty(iTParamCfgNew2)) {
        iTParamCfgNew2 = WebUpUtility.controllaSpaziInStringa(iTParamCfgNew2);
      vResult.append("&WTX_TPARAM_CFGNEW2=");
      vResult.append(iTParamCfgNew2);
    }
    if (StringUtility.isNotEmpty(iCodiceCfgNew2)) {
        iCodiceCfgNew2 = WebUpUtility.controllaSpaziInStringa(iCodiceCfgNew2);
      vResult.append("&WTX_CODICE_CFGNEW2=");
      vResult.append(iCodiceCfgNew2);
    }
    if (StringUtility.isNotEmpty(iTParamCfgNew3)) {
        iTParamCfgNew3 = WebUpUtility.controllaSpaziInStringa(iTParamCfgNew3);
      vResult.append("&WTX_TPARAM_CFGNEW3=");
      vResult.append(iTParamCfgNew3);
    }
    if (StringUtility.isNotEmpty(iCodiceCfgNew3)) {
        iCodiceCfgNew3 = WebUpUtility.controllaSpaziInStringa(iCodiceCfgNew3);
      vResult.append("&WTX_CODICE_CFGNEW3=");
      vResult.append(iCodiceCfgNew3);
    }
    if (StringUtility.isNotEmpty(iTParamQstFiltro)) {
        iTParamQstFiltro = WebUpUtility.controllaSpaziInStringa(iTParamQstFiltro);
      vResult.append("&WTX_TPARAM_QSTFILTRO=");
      vResult.append(iTParamQstFiltro);
    }
    if (StringUtility.isNotEmpty(iCodiceQstFiltro)) {
        iCodiceQstFiltro = WebUpUtility.controllaSpaziInStringa(iCodiceQstFiltro);
      vResult.append("&WTX_CODICE_QSTFILTRO=");
      vResult.append(iCodiceQstFiltro);
    }
    // The end page is written before the PDF link, reversing the order in which execute reads
    // them.
    if (StringUtility.isNotEmpty(iPaginaFine)) {
        iPaginaFine = WebUpUtility.controllaSpaziInStringa(iPaginaFine);
      vResult.append("&WTX_PAGINA_FINE=");
      vResult.append(iPaginaFine);
    }
    if (StringUtility.isNotEmpty(iLinkPdf)) {
        iLinkPdf = WebUpUtility.controllaSpaziInStringa(iLinkPdf);
      vResult.append("&WTX_LINK_PDF=");
      vResult.append(iLinkPdf);
    }

    // Always present unless the tag passes an empty value, because execute defaults it to "SI".
    if (StringUtility.isNotEmpty(iShowNavioTree)) {
        iShowNavioTree = WebUpUtility.controllaSpaziInStringa(iShowNavioTree);
      vResult.append("&WTX_SHOW_NAVIO_TREE=");
      vResult.append(iShowNavioTree);
    }
    // Keeps only digits, letters and underscores of the questionnaire key
    StringBuffer vRes = new StringBuffer();
    for (int i = 0; i < vQuestKey.length(); i++) {
        char vCurChar = vQuestKey.charAt(i);
        if (((int) vCurChar >= 48 && (int) vCurChar <= 57) || ((int) vCurChar >= 97 && (int) vCurChar <= 122) || ((int) vCurChar >= 65 && (int) vCurChar <= 90) || (int) vCurChar == 95) {
            vRes.append(vCurChar);
        }
    }
    // The language is appended last and unconditionally, taken from the user in the session or the
    // web code's default.
    vResult.append("&WTX_LINGUA=");
    vResult.append(this.iLingua);
    return vResult.toString();
  }

  /**
   * Sets iCodiceFunzione to the tag's function code "WTX_LNKOBJQST".
   */
  public void setCodiceFunzione() {
    this.iCodiceFunzione = "WTX_LNKOBJQST";
  }
}
