/*
 * Keeps a static, process-wide registry of flow execution histories keyed by history id and
 * renders them as an XML grid for the local GUI. Histories enter through registerHistory and
 * receive message elements through setMessage. getHistoryAsMatrix reads them back, returning
 * either the rows of one flow or the rows of every registered flow joined together.
 * getNewHistoryEvtId derives the next id from the current registry size.
 */
package Telbetix.smeui.uiflow;

import Telbetix.smec_s.utility.HashVector;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Element;

/*
 * Gestore Storico dell'esecuzione dei Flussi su GUI locale
 */
public class FlowHistoryManager {
  /* 
   * Contenitore statico degli storici di esecuzione dei flussi
   */
  private static HashVector iHistory = new HashVector();

  /**
   * Histories with a null id are dropped silently; otherwise the history is stored under its id,
   * which setMessage and the FLU lookup use later.
   */
  public static void registerHistory(FlowExecHistory aHistory) {
    if (aHistory.getHistoryId() != null) {
      iHistory.put(aHistory.getHistoryId(), aHistory);
    }
  }

  /*
   * Ritorna lo storico dei flussi (o del singolo flusso) come matrice xml
   */
  public static String getHistoryAsMatrix(UIFunInputStructure aFunInput, String aMetodo) {
    String vResult = "";
    String vIdFlusso = null;
    // Only method FLU narrows the result to one flow, using the IDFLU parameter; any other method,
    // including ALL, lists every flow.
    if ("FLU".equals((aMetodo))) {
      vIdFlusso = aFunInput.getParamValue("IDFLU");
    }
    LogManager.logSYSOUT("FlowHistoryManager.getHistoryAsMatrix: aFunInput= " + aFunInput.toString());

    // Sixteen columns whose order fixes the index each Aut character controls and the sixteen
    // cells of the placeholder row used when the registry is empty.
    UIGridColumn[] vCols = {new UIGridColumn("Flw00", LangManager.getMsgDef("MSG.0591", "IDFlusso"), "", "20", "", "**FLU", "", ""), 
        new UIGridColumn("Flw01", LangManager.getMsgDef("LAB.0310", "Debug"), "", "1", "", "V2SI/NO", "", ""), 
        new UIGridColumn("Flw02", LangManager.getMsgDef("VAL.0014", "Componente"), "", "20", "", "J1GRA", "", ""), 
        new UIGridColumn("Flw03", LangManager.getMsgDef("VAL.0001", "Tipo"), "", "3", "", "", "", ""), 
        new UIGridColumn("Flw04", LangManager.getMsgDef("VAL.0002", "Parametro"), "", "12", "", "", "", ""), 
        new UIGridColumn("Flw05", LangManager.getMsgDef("VAL.0003", "Codice"), "", "15", "", "", "", ""), 
        new UIGridColumn("Flw06", LangManager.getMsgDef("MSG.0570", "Testo"), "", "35", "", "", "", ""), 
        new UIGridColumn("Flw07", LangManager.getMsgDef("VAL.0004", "Funzione"), "", "200", "", "J1FUN", "", ""), 
        new UIGridColumn("Flw08", LangManager.getMsgDef("MSG.0747", "Stato|Esec."), "", "30", "", "**STESE", "", ""), 
        new UIGridColumn("Flw09", LangManager.getMsgDef("MSG.0748", "Data Inizio"), "", "15", "", "D8*YYMD", "", ""), 
        new UIGridColumn("Flw10", LangManager.getMsgDef("MSG.0749", "Ora Inizio"), "", "20", "", "I12", "", ""), 
        new UIGridColumn("Flw11", LangManager.getMsgDef("MSG.0750", "Data Fine"), "", "15", "", "D8*YYMD", "", ""), 
        new UIGridColumn("Flw12", LangManager.getMsgDef("MSG.0751", "Ora Fine"), "", "20", "", "I12", "", ""), 
        new UIGridColumn("Flw13", LangManager.getMsgDef("MSG.0752", "Durata in ms"), "", "20", "", "NR", "", ""), 
        new UIGridColumn("Flw14", LangManager.getMsgDef("MSG.0753", "Stato"), "", "20", "", "**ST", "", ""), 
        new UIGridColumn("Flw15", LangManager.getMsgDef("LAB.0074", "Messaggi"), "", "200", "", "**MSG", "", ""),};

    UIGridRow[] vRows = null;

    // Autorizzazioni delle colonne: di default tutte visibili, "Aut" le sovrascrive
    String vAut = StringUtility.toSizedString("", vCols.length, true, '1');
    if (StringUtility.isNotEmptyString(aFunInput.getParamValue("Aut"))) {
      vAut = aFunInput.getParamValue("Aut");
    }

    // Character i of Aut governs column i, and anything but '1' hides it; "1011111111111111" hides
    // only Flw01. A shorter Aut throws at the first missing index, which is caught and logged once
    // per remaining column, so those columns stay visible; extra characters are ignored.
    for (int vI = 0; vI < vCols.length; vI++) {
      try {
        if (vAut.charAt(vI) != '1') {
          vCols[vI].setIO("H");
        }
      } catch (IndexOutOfBoundsException vExc) {
        LogManager.error("Wrong length for Aut parameter in JA_00_21 function request. Must to be " + vCols.length + " characters long.");
      }
    }

    if (iHistory != null && iHistory.size() > 0) {
      int vCount = 0;
      if (vIdFlusso != null) {
        // An IDFLU that matches no registered history leaves vRows null, so control falls through
        // to listing all flows.
        FlowExecHistory vFlowExecHistory = (FlowExecHistory) iHistory.get(vIdFlusso);
        if (vFlowExecHistory != null) {
          vRows = vFlowExecHistory.getHistoryAsMatrix();
        }
      }
      if (vRows == null) {
        for (int i = 0; i < iHistory.size(); i++) {
          // Questo succede quando vorrebbe le righe di un flusso ma il flusso non
          // ci fu
          FlowExecHistory vFlowExecHistory = (FlowExecHistory) iHistory.elementAt(i);
          vCount += vFlowExecHistory.getHistorySize();
        }
        // The array is sized from the summed getHistorySize values, then vCount is reset and
        // reused as the write position; rows keep registry order, one flow after another.
        vRows = new UIGridRow[vCount];
        vCount = 0;
        // Mette le righe di tutti i flussi
        for (int i = 0; i < iHistory.size(); i++) {
          FlowExecHistory vFlowExecHistory = (FlowExecHistory) iHistory.elementAt(i);
          UIGridRow[] vTmp = vFlowExecHistory.getHistoryAsMatrix();
          for (int j = 0; j < vTmp.length; j++) {
            vRows[vCount] = vTmp[j];
            vCount++;
          }
        }
      }
    } else {
      // Vuoto ma mi serve una riga
      vRows = new UIGridRow[1];
      // One empty string per column, sixteen in all, so grid XML is still produced when nothing is
      // registered.
      vRows[0] = new UIGridRow("", "", "", new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});
    }
    UIGridXmlObject t = new UIGridXmlObject(vCols, vRows);

    vResult = t.getXml("FlowHistoryManager.getHistoryAsMatrix", aFunInput.toString(), "", "", "JA_00_21", false, true);

    return vResult;
  }

  public static String getNewHistoryEvtId() {
    // The number is the registry size plus one, sized to six characters by StringUtility and
    // prefixed with FLU; with four histories registered, 5 is used.
    int vHistoryId = iHistory.size() + 1;
    return "FLU" + StringUtility.toSizedString(vHistoryId, 6);
  }

  public static void setMessage(String aFlowID, Element aMessaggiEl) {
    // A null id or element, or an id with no registered history, is ignored without error.
    if (aFlowID == null || aMessaggiEl == null) {
      return;
    }
    FlowExecHistory vFlowExecHistory = (FlowExecHistory) iHistory.get(aFlowID);
    if (vFlowExecHistory != null) {
      vFlowExecHistory.setMessage(aMessaggiEl);
    }
  }
}
