package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Classe per l'amministrazione dei messaggi (gestione)
 */
public class UIMessageAdministrator {

  /**
   * Created lazily on the first getInstance() call; every later call returns that same instance,
   * so all callers share one message store.
   */
  private static UIMessageAdministrator instance = null;

  /**
   * Holds dom4j group elements in insertion order. Each one gets a "Time" attribute when added,
   * and every lookup by key matches on that attribute.
   */
  ArrayList iMessageGroupList = new ArrayList();
  /**
   * Key of the most recently added group. It stays null until addMessagesGroup succeeds once.
   */
  private String iLastXmlRocordingTime = null;

  private UIMessageAdministrator() {
  }

  public static UIMessageAdministrator getInstance() {
    if (instance == null) {
      instance = new UIMessageAdministrator();
    }

    return instance;
  }

  /**
   * Metodo per ricevere la stringa contenente il momento della registrazione
   * dell'ultimo messaggio
   * @return String : String - momento in cui si è registrato l'ultimo messaggio
   */
  public String getLastMessageRecordingTime() {
    return iLastXmlRocordingTime;
  }

  /**
   * Metodo per ricevere un messaggio, a cui è stato assegnato un tempo di
   * registrazione
   * @param aGroupIndex : int - indice del gruppo di messaggi
   * @param aIndex : int - indice del messaggio
   * @return Element: Element - un messaggio
   */
  public Element getMessage(int aGroupIndex,int aIndex) {
	// An out-of-range group index or message index makes the list get() throw. The null check only
	// covers a null entry stored in the list.
	Element vGroupEl=(Element)iMessageGroupList.get(aGroupIndex);
	if (vGroupEl != null) {
	  return vGroupEl.elements("Messaggio").get(aIndex);
	}
	return null;
  }
  
  public Element getLastRecordedMessageGroup() {
	// Keys are unique, so this is the group added last.
	return getMessageGroup(iLastXmlRocordingTime);
  }
  
  /**
   * Metodo per ricevere un messaggio in base al momento in cui è stato
   * registrato
   * @param aGroupKey : String - chiave del gruppo di messaggi
   * @param aIndex : int - indice del messaggio
   * @return Element - un messaggio
   */
  public Element getMessage(String aGroupKey, int aIndex) {
    // A null key never matches and gives null. Keys are compared ignoring case, and only the first
    // group with that key is searched.
    for (int i = 0; i < iMessageGroupList.size(); i++) {
      Element vMsgGroup = (Element) iMessageGroupList.get(i);
      if (vMsgGroup != null && aGroupKey!= null && aGroupKey.equalsIgnoreCase(vMsgGroup.attributeValue(
          "Time"))) {
        return vMsgGroup.elements("Messaggio").get(aIndex);
      }
    }
    return null;
  }

  /**
   * Metodo per ricevere un gruppo di messaggi in base ad una chiave equivalente
   * al momento in cui è stato registrato il gruppo
   * @param aGroupKey : String - chiave del gruppo dei messaggi
   * @return Element - elemento del gruppo di messaggi
   */
  public Element getMessageGroup(String aGroupKey) {
    for (int i = 0; i < iMessageGroupList.size(); i++) {
      Element vMsgGroup = (Element) iMessageGroupList.get(i);
      if (vMsgGroup != null && aGroupKey!= null && aGroupKey.equalsIgnoreCase(vMsgGroup.attributeValue(
          "Time"))) {

        return vMsgGroup;

      }
    }
    return null;
  }

  /**
   * Metodo per ricevere un messaggio in base alla chiave del gruppo di
   * messaggi e al testo del messaggio
   * @param aGroupKey : String - chiave del gruppo di messaggi
   * @param aKey : String - testo del messaggio
   * @return Element - un elemento di messaggio
   */
  public Element getMessage(String aGroupKey, String aKey) {
    // The search stops at the group whose key matches. If the message is not in that group,
    // null is returned.
    for (int i = 0; i < iMessageGroupList.size(); i++) {
      Element vMsgGroup = (Element) iMessageGroupList.get(i);
      if (vMsgGroup != null && aGroupKey !=null && aGroupKey.equalsIgnoreCase(vMsgGroup.attributeValue(
          "Time"))) {
        // cerca il messaggio con l'attributo Testo uguale alla chiave
        for (Iterator iter = vMsgGroup.elementIterator("Messaggio"); iter.hasNext(); ) {
          Element vMsg = (Element) iter.next();
          // "Testo" is compared case-sensitively, unlike the group key. A null aKey matches
          // nothing.
          if (aKey != null && aKey.equals(vMsg.attributeValue("Testo"))) {
            return vMsg;
          }
        }
        return null;
      }
    }
    return null;
  }

  /**
   * Metodo per inserire un gruppo di messaggi
   * @param aMessages : Element - gruppo dei messaggi
   * @return boolean - <code>true</code> se l'inserimento è andato
   * a buon fine, <code>false</code> altrimenti
   */
  public boolean addMessagesGroup(Element aMessages) {
    // Delegates with no flow id.
    return addMessagesGroup(aMessages, null);
  }

  /**
   * Metodo per inserire un gruppo di messaggi appartenenti ad una precisa
   * funzione.
   * @param aMessages : Element - gruppo di messsaggi
   * @param aFlowID : String - istanza di esecuzione della funzione di cui fanno
   * parte i messaggi
   * @return boolean - <code>true</code> se l'inserimento è andato a
   * buon fine, <code>false</code> altrimenti
   */
  public boolean addMessagesGroup(Element aMessages, String aFlowID) {
    boolean vRet = false;
    // A null group, or a group with no "Messaggio" children, is rejected and the last recording
    // key is left unchanged.
    if (aMessages == null) {
      return false; //non c'erano messaggi!!!

    }
    if (aMessages.elements("Messaggio").size() < 1) {
      return false;
    }

    //aggiungi l'elemento 'id' l'ora
    if (iMessageGroupList == null) {
      iMessageGroupList = new ArrayList();
    }
    // The key is the current time as Date.toString() text: day, month, time of day, zone and year,
    // to the second. A key already taken in the same second gets the group count appended.
    String vTime = GregorianCalendar.getInstance().getTime().toString();
    if (getMessageGroup(vTime) != null) {
      vTime += " (" + iMessageGroupList.size() + ")";
    }
    // addAttribute sets "Time" on the caller's element and returns that same element, so the
    // stored group is the one passed in. ArrayList.add always returns true, so the key is always
    // updated here.
    vRet = (iMessageGroupList.add(aMessages.addAttribute("Time", vTime)));
    if (vRet) {
      iLastXmlRocordingTime = vTime;
    }

    return vRet;

  }

  /**
   * Metodo per la creazione del documento e della tabella contenente
   * l'informazione del gruppo di messaggi che vengono elencati in base al loro
   * testo breve
   * @param aKeyArr : String[] - array di chiavi
   * @param aKeyGroup : String - chiave del gruppo di messaggi
   * @param aKeyMessage : String - chiave del messaggio
   * @return Document - documento di testo contenente informazione del gruppo di
   * messaggi
   */
  public Document getMessagesInfo(String[] aKeyArr, String aKeyGroup,
                                  String aKeyMessage) {
    return getMessagesInfo(null, aKeyArr, aKeyGroup, aKeyMessage);
  }

  /**
   * Metodo per rappresentare in maniera tabellare ed in formato xml il contenuto
   * di un gruppo di messaggi.
   * @param aFunzione : String
   * @param aKeyArr : String[] - array di chiavi
   * @param aKeyGroup : String - gruppo di messaggi
   * @param aKeyMessage : String - messaggio
   * @return Document - documento di testo contenente le informazioni del
   * gruppo di messaggi
   */
  public Document getMessagesInfo(String aFunzione, String[] aKeyArr, String aKeyGroup,
                                  String aKeyMessage) {
    UIGridColumn[] vColumns = {
        new UIGridColumn("Testo", LangManager.getMsgDef("MSG.0570", "Testo"),
                         "Testo",
                         "198", "O", "**", "", ""),
        new UIGridColumn("Testo Completo", LangManager.getMsgDef("MSG.0715",
        "Testo Completo"), "Testo Completo",
                         "30000", "O", "", "", ""),
        new UIGridColumn("Livello", LangManager.getMsgDef("MSG.0081", "Livello"),
                         "Livello", "2",
                         "O", "**", "", ""),
        new UIGridColumn("Tipo", LangManager.getMsgDef("VAL.0001", "Tipo"),
                         "Tipo", "10", "O",
                         "**", "", ""),
        new UIGridColumn("Risposta", LangManager.getMsgDef("MSG.0716",
        "Risposta Utente"), "Risposta", "15",
                         "O", "**", "", "")
    };
    UIGridXmlObject vTable = new UIGridXmlObject(vColumns);

    Document vRetDoc = null;

    // A null or empty aKeyGroup selects groups without filtering. Otherwise only groups whose key
    // matches, ignoring case, contribute rows.
    for (int i = 0; i < iMessageGroupList.size(); i++) {
      Element vMsgGroupEl = (Element) iMessageGroupList.get(i);
      if (vMsgGroupEl != null) {

        // "Time" is read before the null/empty check. This relies on every stored group having
        // been stamped by addMessagesGroup.
        if (vMsgGroupEl.attributeValue("Time").equalsIgnoreCase(aKeyGroup) ||
            aKeyGroup == null || "".equalsIgnoreCase(aKeyGroup)) { //non info per gruppo

          for (Iterator iter = vMsgGroupEl.elementIterator("Messaggio");
                           iter.hasNext(); ) {
            Element element = (Element) iter.next();

            String vKey = element.attributeValue("Testo", "");
            // binarySearch assumes aKeyArr is sorted in natural String order. On an unsorted
            // array, matching messages can be skipped. A null array disables the filter.
            if ((aKeyArr != null) && (Arrays.binarySearch(aKeyArr, vKey) <= -1)) {
              continue;
            }

            String[] vValues = {
                vKey, element.attributeValue("TestoCompleto", ""),
                element.attributeValue("Livello", ""),
                element.attributeValue("Tipo", ""),
                element.attributeValue("RispostaUtente", "")};
            vTable.addRow(new UIGridRow("**","","",vValues));

          }
          // Without a group key, the method returns after the first non-null group, so only that
          // group's messages are listed.
          if (aKeyGroup == null || "".equalsIgnoreCase(aKeyGroup)){
          	vRetDoc = UIXmlUtilities.buildDocumentFromXmlString(vTable.getXml("",aFunzione,"Matrice","Messaggi","JA_00_13"));
          	return vRetDoc;
          }
          // With a specific key, rows accumulate in the shared table across every group with that
          // key. The document is rebuilt after each one, so the last build holds them all.
          vRetDoc = UIXmlUtilities.buildDocumentFromXmlString(vTable.getXml("",aFunzione,"Matrice","Messaggi","JA_00_13"));
        }
      }
    }

    // null when no group matches the key.
    return vRetDoc;

  }

  /**
   * Metodo per presentare in formato xml tutte le opzioni disponibili per ogni
   * messaggio relative alle chiavi presenti nell'array di stringhe.
   * @param aKeyArr : String[] - array di chiavi
   * @param aKeyGroup : String - gruppo di messaggi
   * @return Document - documento di testo contenente le opzioni relative ai
   * messaggi
   */
  public Document getMessagesOptions(String[] aKeyArr, String aKeyGroup) {
    UIGridColumn[] vColumns = {
        new UIGridColumn("Nome", LangManager.getMsgDef("LAB.0046", "Nome"),
                         "Nome",
                         "100", "O", "**", "", ""),
        new UIGridColumn("Funzione", LangManager.getMsgDef("VAL.0004",
        "Funzione"), "Funzione", "100",
                         "O", "**", "", "")
    };
    UIGridXmlObject vTable = new UIGridXmlObject(vColumns);

    // Options are read from the group's own "Opzioni" child, not from its messages. Unlike
    // getMessagesInfo, a null or empty key collects the options of all groups.
    for (int i = 0; i < iMessageGroupList.size(); i++) {
      Element vMsgGroupEl = (Element) iMessageGroupList.get(i);
      if (vMsgGroupEl != null) {

        if (vMsgGroupEl.attributeValue("Time").equalsIgnoreCase(aKeyGroup) ||
            aKeyGroup == null || "".equalsIgnoreCase(aKeyGroup)) { //non info per gruppo

          Element vOptionsElement = vMsgGroupEl.element("Opzioni");
          if (vOptionsElement != null) {

            ArrayList vOptionsList = new ArrayList(vOptionsElement.
                elements("Opzione"));

            for (int j = 0; j < vOptionsList.size(); j++) {
              Element vSingleOptionEl = (Element) vOptionsList.get(j);
              String vTesto = vSingleOptionEl.attributeValue("Nome", "");
              String vExec = vSingleOptionEl.attributeValue("Funzione", "");

              String[] vValues = {vTesto, vExec};
              vTable.addRow(new UIGridRow("**","","",vValues));

            }

          }
        }
      }
    }

    // An empty table document is still returned when nothing matches.
    return vTable.getXmlDocument();
  }

  /**
   * Metodo per presentare in formato xml tutte le opzioni disponibili per un
   * singolo messaggio, identificato in base alla chiave del gruppo di messaggi
   * ed alla sua posizione
   * @param aKeyArr : String[] - array di chiavi
   * @param aKeyGroup : String - gruppo di messaggi
   * @param aIndex : int - posizione del sigolo messaggio
   * @return Document - documento di testo contenente le opzioni del singolo
   * messaggio
   */
  public Document getSingleMessageOptions(String[] aKeyArr, String aKeyGroup, int aIndex) {
    UIGridColumn[] vColumns = {
        new UIGridColumn("Nome", LangManager.getMsgDef("LAB.0046", "Nome"),
                         "Nome",
                         "100", "O", "**", "", ""),
        new UIGridColumn("Funzione", LangManager.getMsgDef("VAL.0004",
        "Funzione"), "Funzione", "100",
                         "O", "**", "", "")
    };
    UIGridXmlObject vTable = new UIGridXmlObject(vColumns);

    for (int i = 0; i < iMessageGroupList.size(); i++) {
      Element vMsgGroupEl = (Element) iMessageGroupList.get(i);
      if (vMsgGroupEl != null) {

        if (vMsgGroupEl.attributeValue("Time").equalsIgnoreCase(aKeyGroup) ||
            aKeyGroup == null || "".equalsIgnoreCase(aKeyGroup)) { //non info per gruppo

          // getMessage returns null for a null or empty key, so this method only yields rows when
          // a real group key is given. An out-of-range index throws.
          Element vSingleMsg = getMessage(aKeyGroup,aIndex);
          if (vSingleMsg != null && vMsgGroupEl == getMessageGroup(aKeyGroup)) {

            String vKey = vSingleMsg.attributeValue("Testo", "");
            if (vKey != null) {

            //cerca un elemento PopUp, se lo trovi hai altre opzioni sul messaggio
            Element vOptionsElement = vSingleMsg.element("UIPopup");
          	// A "UIPopup" child takes precedence: when it is present, the message's "Opzioni"
          	// child is ignored. Its "Oggetto" entries supply the columns from "Codice" and "Exec".
          	if (vOptionsElement != null){
          		if (vOptionsElement != null) {
	              ArrayList vOptionsList = new ArrayList(vOptionsElement.
    	              elements("Oggetto"));
        	      for (int j = 0; j < vOptionsList.size(); j++) {
            	    Element vSingleOptionEl = (Element) vOptionsList.get(j);
                	String vTesto = vSingleOptionEl.attributeValue("Codice", "");
	                String vExec = vSingleOptionEl.attributeValue("Exec", "");

    	            String[] vValues = {vTesto, vExec};
        	        vTable.addRow(new UIGridRow("**","","",vValues));

            	  }
            	}
          	}else{
            	// The fallback reads "Opzione" entries using "Nome" and "Funzione", the same
            	// layout as the group-level options.
            	vOptionsElement = vSingleMsg.element("Opzioni");
	            if (vOptionsElement != null) {
    	          ArrayList vOptionsList = new ArrayList(vOptionsElement.
        	          elements("Opzione"));
            	  for (int j = 0; j < vOptionsList.size(); j++) {
                	Element vSingleOptionEl = (Element) vOptionsList.get(j);
	                String vTesto = vSingleOptionEl.attributeValue("Nome", "");
    	            String vExec = vSingleOptionEl.attributeValue("Funzione", "");

        	        String[] vValues = {vTesto, vExec};
            	    vTable.addRow(new UIGridRow("**","","",vValues));
	              }
    	        }
          	}
            }
          }
        }
      }
    }

    return vTable.getXmlDocument();
  }

  /**
   * Metodo per presentare in formato xml il contenuto di un singolo messaggio.
   * @param aKeyArr : String[] - array di chiavi
   * @param aKeyGroup : String - gruppo di messaggi
   * @param aIndex : int - posizione del singolo messaggio
   * @return Document - documento di testo contenente il contenuto del singolo
   * messaggio
   */
  public Document getSingleMessageInfo(String[] aKeyArr, String aKeyGroup,
                                       int aIndex) {
    UIGridColumn[] vColumns = {
        new UIGridColumn("Testo", LangManager.getMsgDef("MSG.0570", "Testo"),
                         "Testo",
                         "100", "O", "**", "", ""),
        new UIGridColumn("Testo Completo", LangManager.getMsgDef("MSG.0715",
        "Testo Completo"), "Testo Completo",
                         "100", "O", "**", "", ""),
        new UIGridColumn("Livello", LangManager.getMsgDef("MSG.0081", "Livello"),
                         "Livello", "2",
                         "O", "**", "", ""),
        new UIGridColumn("Tipo", LangManager.getMsgDef("VAL.0001", "Tipo"),
                         "Tipo", "10", "O",
                         "**", "", ""),
        new UIGridColumn("Risposta", LangManager.getMsgDef("MSG.0716",
        "Risposta Utente"), "Risposta", "15",
                         "O", "**", "", "")
    };
    UIGridXmlObject vTable = new UIGridXmlObject(vColumns);

    Document vRetDoc = null;

    for (int i = 0; i < iMessageGroupList.size(); i++) {
      Element vMsgGroupEl = (Element) iMessageGroupList.get(i);
      if (vMsgGroupEl != null) {

        if (vMsgGroupEl.attributeValue("Time").equalsIgnoreCase(aKeyGroup) ||
            aKeyGroup == null || "".equalsIgnoreCase(aKeyGroup)) { //non info per gruppo

          // As with the options, a null or empty key finds no message here, so the result is null.
          Element vSingleMsg = getMessage(aKeyGroup,aIndex);
          if (vSingleMsg != null) {

            String vKey = vSingleMsg.attributeValue("Testo", "");
            if (vKey != null){
	            String[] vValues = {
    	            vKey, vSingleMsg.attributeValue("TestoCompleto", ""),
        	        vSingleMsg.attributeValue("Livello", ""),
            	    vSingleMsg.attributeValue("Tipo", ""),
                	vSingleMsg.attributeValue("RispostaUtente", "")};
	            vTable.addRow(new UIGridRow("**","","",vValues));
    	        vRetDoc = vTable.getXmlDocument();
        		// Returns the single row as soon as the first message is found.
        		return vRetDoc;
            }
          }
        }
      }
    }
    return vRetDoc;
  }

  public Document getMessagesList() {
    UIGridColumn[] vColumns = {
        new UIGridColumn("Data", LangManager.getMsgDef("MSG.0571", "Data"),
                         "Data",
                         "100", "O", "**", "", ""),
        new UIGridColumn("Risposta Utente", LangManager.getMsgDef("MSG.0716",
        "Risposta Utente"), "Risposta Utente",
                         "100", "O", "**", "", "")
    };
    UIGridXmlObject vTable = new UIGridXmlObject(vColumns);
    // One row per stored group in insertion order. "RispostaUtente" is read from the group element
    // itself.
    for (int i = 0; i < iMessageGroupList.size(); i++) {

      Element vEl = (Element) iMessageGroupList.get(i);
      String[] vValues = {vEl.attributeValue("Time", ""),
                         vEl.attributeValue("RispostaUtente", "")};
      vTable.addRow(new UIGridRow("**","","",vValues));

    }

    Document vRetDoc = vTable.getXmlDocument();

    return vRetDoc;
  }

  public static boolean isMessageManagedInternally(UIFunInputStructure aFunInputStructure){
    // Returns false only when the request came in on the SMETRAY port and *NEW_MSG_MODE is not
    // "NO", ignoring case. A null input always gives true.
    if ((aFunInputStructure != null) && (aFunInputStructure.getRequesterPort() == MainGuiFrame.SMETRAY_PORT) &&
      !"NO".equalsIgnoreCase(UIVariableManager.getVarValue("*NEW_MSG_MODE"))){
      return false;
    }
    return true;
  }

}
