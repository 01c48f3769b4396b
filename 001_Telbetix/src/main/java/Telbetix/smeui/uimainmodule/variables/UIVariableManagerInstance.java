/*
 * Holds the UI variables in a map keyed by code. setVariableList rebuilds the map from a Variables
 * XML element and then adds fixed session, user, environment and runtime entries. getVarValue
 * works out *NOW, *NOWDAY, *NOWMILLIS, *CLIPBOARD and *CLIPTYPE at each call, and otherwise reads
 * the stored value under the upper-cased code. The same map can be exported as a tree document, as
 * a grid table document, or as a Variables string that setVariableList can read back, and it is
 * edited through addVar, setVarValue and deleteVar.
 */
package Telbetix.smeui.uimainmodule.variables;

import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplicationInfo;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIVariableManagerInstance {

   /**
    * The TreeMap keeps keys sorted, so every export, printout and prefix selection walks the
    * variables in code order; keys from setVariableList are upper-case, while addVar, setVarValue
    * and deleteVar use the code exactly as passed.
    */
   private TreeMap<String,UIVariable> iVariableList;
   /**
    * Only a placeholder value: getVarValue checks the runtime codes before the map, so it never
    * returns this text, but the exports do show it.
    */
   private static String RUNTIME_DEF = "Calcolata a Runtime";

   public UIVariableManagerInstance() {
      iVariableList = new TreeMap<String,UIVariable>();
   }

   /**
    * Discards the previous map entirely; with a null element the result holds only the predefined
    * entries, and any of them also present in the XML is overwritten by the predefined version.
    */
   public void setVariableList(Element aVariablesElem) {

      iVariableList = new TreeMap<String,UIVariable>();

      if (aVariablesElem != null) {
         List vNodes = aVariablesElem.selectNodes("Variable");
         String vTmpCode = null;
         String vTmpDesc = null;
         String vTmpValue = null;

         Element vVarNode = null;
         // Nodes are read from last to first, so a duplicated code ends up with the earliest
         // node's data; for Cod="a" with Value X followed by Cod="A" with Value Y, Y is stored
         // first and X then replaces it under key "A".
         for (int i = vNodes.size() - 1; i >= 0; i--) {
            vVarNode = (Element)vNodes.get(i);
            vTmpCode = vVarNode.attributeValue("Cod");
            vTmpDesc = vVarNode.attributeValue("Txt");
            vTmpValue = vVarNode.attributeValue("Value");
            // Nodes whose Cod fails this check are skipped, and their Txt and Value are dropped.
            if (StringUtility.isNotEmptyString(vTmpCode)) {
               iVariableList.put(vTmpCode.toUpperCase(), new UIVariable(vTmpCode.toUpperCase(), vTmpDesc, vTmpValue));
            }
         }
      }

      // Definiamo le variabili predefinite
      iVariableList.put("*COD_CONN", new UIVariable("*COD_CONN", "Codice connessione AS/400", MainGuiFrame.getClientSessionID()));
      iVariableList.put("*SESSION_ID", new UIVariable("*SESSION_ID", "Codice sessione", MainGuiFrame.getServerSessionID()));
      iVariableList.put("*SYSTEM", new UIVariable("*SYSTEM", "Codice server AS/400", MainGuiFrame.getSystem()));
      iVariableList.put("*USER", new UIVariable("*USER", "Utente", "OJ", "*USRPRF", MainGuiFrame.getUser()));
      iVariableList.put("*ENV", new UIVariable("*ENV", "Ambiente", MainGuiFrame.getDescAmbiente()));
      iVariableList.put("*ENV_CODE", new UIVariable("*ENV_CODE", "Codice ambiente", "IU", MainGuiFrame.getUser(), MainGuiFrame.getCodiceAmbienteStatic()));
      iVariableList.put("*VERSION", new UIVariable("*VERSION", "Versione client loocup", MainApplicationInfo.VERSION));
      iVariableList.put("*DATE", new UIVariable("*DATE", "Data odierna", DateTimeUtility.getDataOdierna(false, "-")));
      // These four store only RUNTIME_DEF, so they appear in listings, while getVarValue supplies
      // their current value.
      iVariableList.put("*NOW", new UIVariable("*NOW", "Ora", RUNTIME_DEF));
      iVariableList.put("*NOWDAY", new UIVariable("*NOWDAY", "Data-Ora", RUNTIME_DEF));
      iVariableList.put("*NOWMILLIS", new UIVariable("*NOWMILLIS", "Istante in millisecondi", RUNTIME_DEF));
      iVariableList.put("*CLIPBOARD", new UIVariable("*CLIPBOARD", "Valore del Clipboard di sistema", RUNTIME_DEF));

      // versione letta dalla segnalazione dei problemi, se l'ambiente non la da'
      if (this.getVarValue("TELBETIX.VER") == null) {
         // Reached only when the element gave no TELBETIX.VER; the lookup finds upper-cased XML
         // keys because getVarValue upper-cases the code.
         iVariableList.put("TELBETIX.VER", new UIVariable("TELBETIX.VER", "Versione Telbetix", MainApplicationInfo.VERSION));
      }

      if (this.getVarValue("*BASEMNU") == null) {
         // A *BASEMNU given in the XML is kept, so this "0" default applies only when it is
         // absent.
         iVariableList.put("*BASEMNU", new UIVariable("*BASEMNU", "Caricamento menu di base (0 per no, 1 per si)", "0"));
      }

   }

   /**
    * The runtime codes match in any case; other codes are upper-cased before lookup, so a key
    * stored in lower case through addVar is not found here. A null code passes the
    * equalsIgnoreCase checks and then throws a NullPointerException at toUpperCase.
    */
   public String getVarValue(String aCode) {
      // Le variabili calcolate a runtime vengono valutate al momento della richiesta
      if ("*NOW".equalsIgnoreCase(aCode)) {
         return DateTimeUtility.getOraAttuale();
      } else if ("*NOWDAY".equalsIgnoreCase(aCode)) {
         return DateTimeUtility.getDataOra(true, "-");
      } else if ("*NOWMILLIS".equalsIgnoreCase(aCode)) {
         return "" + System.currentTimeMillis();
      } else if ("*CLIPBOARD".equalsIgnoreCase(aCode)) {
         // The clipboard content is fetched according to the type that *CLIPTYPE reports, read
         // through UIVariableManager.
         return SystemUtils.getClipboardValue(UIVariableManager.getVarValue("*CLIPTYPE"));
      } else if ("*CLIPTYPE".equalsIgnoreCase(aCode)) {
         return SystemUtils.getClipboardType();
      }

      UIVariable vTmpVar = iVariableList.get(aCode.toUpperCase());
      if (vTmpVar != null) {
         return vTmpVar.getValore();
      } else {
         return null;
      }
   }

   /**
    * Builds one Oggetto per variable, in key order, under a UiTelbetix root. Values and
    * descriptions go in unescaped, so if the text is not well-formed XML the DocumentException is
    * logged and null is returned.
    */
   public Document getVarListAsTreeXML() {
      StringBuffer vXml = new StringBuffer();
      vXml.append("<UiTelbetix Testo=\"Lista variabili\">\n");
      UIVariable vTmpVar = null;
      Iterator vIter = iVariableList.keySet().iterator();
      while (vIter.hasNext()) {
         Object vKey = vIter.next();
         vTmpVar = iVariableList.get(vKey);
         vXml.append("<Oggetto " +
                     "Nome=\"\" " +
                     "Tipo=\"" +
                     vTmpVar.getTipoValore() + "\" " +
                     "Parametro=\"" +
                     vTmpVar.getParametroValore() + "\" " +
                     "Codice=\"" +
                     vTmpVar.getValore() + "\" " +
                     "Testo=\"" +
                     "Variabile " + vTmpVar.getCodVariabile() + " (" + vTmpVar.getDescrizione() + ")" + "\" " +
                     "Exec=\"\" />\n");
      }
      vXml.append("</UiTelbetix>\n");

      Document vTreeXml = null;
      try {
         vTreeXml = DocumentHelper.parseText(vXml.toString());
      } catch (DocumentException exc) {
         LogManager.error(exc);
      }

      return vTreeXml;
   }

   public Document getVarListAsTableXML() {

      Document vResult = null;

      // Each row below supplies five cells in the same order as these columns: code, description,
      // type, parameter and value.
      UIGridColumn[] vColumns = new UIGridColumn[5];
      vColumns[0] = new UIGridColumn("CODVAR",     LangManager.getMessage("LAB.0024"), "", "15", "", "", "", "");
      vColumns[1] = new UIGridColumn("DESVAR",     LangManager.getMessage("VAL.0031"), "", "50", "", "", "", "");
      vColumns[2] = new UIGridColumn("TIPO",       LangManager.getMessage("LAB.0025"), "", "2",  "H", "OGOG", "", "");
      vColumns[3] = new UIGridColumn("PARAMETRO",  LangManager.getMessage("LAB.0027"), "", "10", "H", "OG[TIPO]", "", "");
      vColumns[4] = new UIGridColumn("VALORE",     LangManager.getMessage("LAB.0023"), "", "50", "",  "[TIPO][PARAMETRO]", "", "");

      // Sized to the map and filled in key order, so vIndex ends exactly at size and no slot is
      // left null.
      UIGridRow[] vRows = new UIGridRow[iVariableList.size()];

      UIVariable vTmpVar = null;
      int vIndex = 0;
      Iterator vIter = iVariableList.keySet().iterator();
      while (vIter.hasNext()) {
         Object vKey = vIter.next();
         vTmpVar = iVariableList.get(vKey);
         vRows[vIndex] = new UIGridRow(vTmpVar.getTipoValore(), vTmpVar.getParametroValore(), vTmpVar.getValore(), new String[] {vTmpVar.getCodVariabile(), vTmpVar.getDescrizione(), vTmpVar.getTipoValore(), vTmpVar.getParametroValore(), vTmpVar.getValore()});
         vIndex++;
      }

      UIGridXmlObject vTableObj = new UIGridXmlObject(vColumns, vRows);

      try {
         // Unlike the tree export, a parse failure is not logged; the caller just gets null.
         vResult = DocumentHelper.parseText(vTableObj.getXml("Lista variabili", "F(EXB;;)", "Lista variabili", ""));
      } catch (DocumentException exc) {
         vResult = null;
      }

      return vResult;

   }

   /**
    * Uses the Variable/Cod/Txt/Value layout that setVariableList reads back; TVal and PVal are
    * written but ignored there. The description, PVal and value are encoded.
    */
   public String getVarListAsXML() {
      StringBuffer vXml = new StringBuffer();
      vXml.append("<Variables>\n");
      UIVariable vTmpVar = null;
      Iterator vIter = iVariableList.keySet().iterator();
      while (vIter.hasNext()) {
         Object vKey = vIter.next();
         vTmpVar = iVariableList.get(vKey);
         // Cod and TVal are written raw; only Txt, PVal and Value go through
         // UIXmlUtilities.encodeString.
         vXml.append("<Variable " +
                     "Cod=\"" + 
                     vTmpVar.getCodVariabile() + "\" " +
                     "Txt=\"" + 
                     UIXmlUtilities.encodeString(vTmpVar.getDescrizione()) + "\" " +
                     "TVal=\"" + 
                     vTmpVar.getTipoValore() + "\" " +
                     "PVal=\"" +
                     UIXmlUtilities.encodeString(vTmpVar.getParametroValore()) + "\" " +
                     "Value=\"" +
                     UIXmlUtilities.encodeString(vTmpVar.getValore()) + "\"" +
                     "/>\n");
      }
      vXml.append("</Variables>\n");

      return vXml.toString();
   }

   /**
    * A rejected code or a null variable returns silently. Otherwise any existing entry under the
    * same key is replaced; the key is not upper-cased and is not checked against the variable's
    * own code.
    */
   public void addVar(String aVarCode, UIVariable aVariable) {

      // controllo la correttezza dei parametri
      if (!StringUtility.isNotEmptyString(aVarCode) || aVariable == null) {
         return;
      }

      iVariableList.put(aVarCode, aVariable);
   }


   public void setVarValue(String aVarCode, String aValue) {
     // The match is case-sensitive, so "a" and "A" are separate entries. An existing variable
     // keeps its description and type and only its value changes.
     if(iVariableList.containsKey(aVarCode)){
       iVariableList.get(aVarCode).setValore(aValue);
     }
     else{
       // A new variable gets an empty description and goes through addVar, so a code that addVar
       // rejects is dropped silently.
       UIVariable vVar = new UIVariable(aVarCode,"",aValue);
       addVar(aVarCode, vVar);
     }
   }

   /**
    * Removes only an exact, case-sensitive key match; an unknown code does nothing.
    */
   public void deleteVar(String aVarCode) {
      if (iVariableList.containsKey(aVarCode)) {
         iVariableList.remove(aVarCode);
      }
   }

   /**
    * Writes one code: "value" line per variable, in key order, after a heading.
    */
   public void printVarList() {

      UIVariable vTmpVar = null;
      LogManager.logSYSOUT("Lista variabili");
      LogManager.logSYSOUT("===========================================");
      Iterator vIter = iVariableList.keySet().iterator();
      while (vIter.hasNext()) {
         Object vKey = vIter.next();
         vTmpVar = iVariableList.get(vKey);
         LogManager.logSYSOUT(vTmpVar.getCodVariabile() + ": \"" + vTmpVar.getValore() + "\"");
      }

   }

  /**
   * The list itself, keyed by code.
   */
  public TreeMap<String,UIVariable> getVariableList() {
    return iVariableList;
  }

  /**
   * Looked up as given, then upper-cased; null for an unknown code.
   */
  public UIVariable getVariable(String aCode) {
    UIVariable vVar = iVariableList.get(aCode);
    return vVar != null ? vVar : iVariableList.get(aCode.toUpperCase());
  }

  /**
   * Matches key prefixes in any case, and a null prefix becomes "", which selects everything; for
   * example "*now" returns *NOW, *NOWDAY and *NOWMILLIS, in key order.
   */
  public ArrayList<UIVariable> selectVarList( String aPrefix) {
    ArrayList<UIVariable> vVar = new ArrayList<UIVariable>();
    String vPrefix = aPrefix;
    if (vPrefix==null) vPrefix = "";
    Iterator<String> vKeyIter = iVariableList.keySet().iterator();
    while ( vKeyIter.hasNext() ) {
      String vSingleKey = vKeyIter.next();
      if (vSingleKey.toLowerCase().startsWith(vPrefix.toLowerCase())) {
        vVar.add(iVariableList.get(vSingleKey));
      }
    }
    return vVar;
  }
}
