/*
 * Abstract base for UI messages, holding a timestamp, a source, short and long text, a level, a
 * numeric type code, an answer and a key taken from creation time. Subclasses implement
 * showMessage to display it. Type codes 0 to 3 map both to short strings and to the TYPE enum, and
 * unknown codes or strings fall back to INFORMATION. createResp and getMessageAsXml turn the
 * fields into dom4j XML. The package-private length limits are the widths the table renderer wraps
 * cells to.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public abstract class UIMessageObject {
    
  /**
   * Each constant pairs an int code with its short string. Because enum constants are single
   * shared instances, calling a setter changes that value for every user of the constant.
   */
  public enum TYPE {
    INFORMATION(INFORMATION_MESSAGE ,UIMessageObject.INFORMATION_MESSAGE_STRING), 
    CONFIRM(CONFIRM_MESSAGE, UIMessageObject.CONFIRM_MESSAGE_STRING), 
    QUESTION(QUESTION_MESSAGE, UIMessageObject.QUESTION_MESSAGE_STRING), 
    REQUESTOBJ(REQUESTOBJ_MESSAGE, UIMessageObject.REQUESTOBJ_MESSAGE_STRING);
    
    TYPE(int aType, String aTypeString) {
      this.type = aType;
      this.typeString = aTypeString;
    }
    
    private int type;
    /** @return the type */
    public int getType() { return type; }
    /** @param type the type to set */
    public void setType(int aType) { this.type = aType; }
    
    private String typeString;
    public String getTypeString() { return typeString; }
    /** @param type the type String to set */
    public void setTypeString(String aTypeString) { this.typeString = aTypeString; }
    

  }
  
    public static final int INFORMATION_MESSAGE = 0;
    public static final String INFORMATION_MESSAGE_STRING = "INFO"; //$NON-NLS-1$
    public static final int CONFIRM_MESSAGE = 1;
    public static final String CONFIRM_MESSAGE_STRING = "CONF";
    public static final int QUESTION_MESSAGE = 2;
    public static final String QUESTION_MESSAGE_STRING = "QUEST";
    public static final int REQUESTOBJ_MESSAGE = 3;
    public static final String REQUESTOBJ_MESSAGE_STRING = "TPCO";
    /**
     * Character limits: the renderer uses time 30, source 40, short message 120 and answer 50, and
     * setMessageL uses MAX_LENGTH_MSG_L.
     */
    static final int MAX_LENGTH_TIME = 30;
    static final int MAX_LENGTH_MSG_S = 120;
    static final int MAX_LENGTH_MSG_L = 120;
    static final int MAX_LENGTH_ANSW = 50;
    static final int MAX_LENGTH_SOURCE = 40;   
    String iTimeStamp;
    Object iSource;
    String iMessageS;
    String iMessageL;
    /**
     * A value of -1 means no level; createResp pads only non-negative levels.
     */
    int iLevel = -1;
    int iType;
    String iAnswer;
    long iKey;
    
    /**
     * Both formatters are created lazily on the first formatTime call. DATE_FORMATTER holds the
     * clock pattern and TIME_FORMATTER the day pattern.
     */
    private static SimpleDateFormat DATE_FORMATTER;
    private static SimpleDateFormat TIME_FORMATTER;
    private Element iMessageElement;
    
    public UIMessageObject() {
      iTimeStamp = ""; //$NON-NLS-1$
      iType = -1;
      iMessageS = ""; //$NON-NLS-1$
      iMessageL = ""; //$NON-NLS-1$
      // The key is the creation time in milliseconds, so two messages made in the same millisecond
      // share a key.
      iKey = Calendar.getInstance().getTimeInMillis();
    }
    
    /**
     * Crea una risposta a partire dai dati del messaggio
     */
    public Document createResp() {
      // getSource().toString() requires a non-null source. Source, both texts and the answer pass
      // through encodeString before being placed in Ris attributes.
      String vSorgente = UIXmlUtilities.encodeString(getSource().toString());
      String vMsgS = UIXmlUtilities.encodeString(getMessageS());
      String vMsgL = UIXmlUtilities.encodeString(getMessageL());
      String vAnswer = UIXmlUtilities.encodeString(getAnswer());
      String vLevel = String.valueOf(getLevel());
      // Non-negative levels are padded to three digits, e.g. 42 becomes "042" and 5 becomes "005".
      if(getLevel() >= 0 && vLevel.length() < 3) {
        vLevel = String.format("%03d", getLevel()); //$NON-NLS-1$
      }
      
      // Builds Base/Risposte with six Risposta elements, one each for Dom LIVELLI, TIPO,
      // SORGENTECOMPONENTE, MSGS, MSGL and RISPOSTA, with the value in Ris. An unset level stays
      // "-1".
      StringBuffer vResp = new StringBuffer("<Base>") //$NON-NLS-1$
                              .append("<Risposte>") //$NON-NLS-1$
                                .append("<Risposta Who=\"USR\" Dom=\"LIVELLI\" Flg=\"\" ") //$NON-NLS-1$
                                .append("Ris=\"").append(vLevel).append("\" Dec=\"099\"/>") //$NON-NLS-1$ //$NON-NLS-2$
                                .append("<Risposta Who=\"USR\" Dom=\"TIPO\" Flg=\"\" ") //$NON-NLS-1$
                                .append("Ris=\"").append(getTypeString()).append("\" Dec=\"Tipologia di messaggio\" Err=\"\"/>") //$NON-NLS-1$ //$NON-NLS-2$
                                .append("<Risposta Who=\"USR\" Dom=\"SORGENTECOMPONENTE\" Flg=\"\" ") //$NON-NLS-1$
                                .append("Ris=\"").append(vSorgente).append("\" Dec=\"Scheda oggetto\" Err=\"\"/>") //$NON-NLS-1$ //$NON-NLS-2$
                                .append("<Risposta Who=\"USR\" Dom=\"MSGS\" Flg=\"\" ") //$NON-NLS-1$
                                .append("Ris=\"").append(vMsgS).append("\" Dec=\"Descrizione breve\" Err=\"\"/>") //$NON-NLS-1$ //$NON-NLS-2$
                                .append("<Risposta Who=\"USR\" Dom=\"MSGL\" Flg=\"\" ") //$NON-NLS-1$
                                .append("Ris=\"").append(vMsgL).append("\" Dec=\"Descrizione dettagliata\" Err=\"\"/>") //$NON-NLS-1$ //$NON-NLS-2$
                                .append("<Risposta Who=\"USR\" Dom=\"RISPOSTA\" Flg=\"\" ") //$NON-NLS-1$
                                .append("Ris=\"").append(vAnswer).append("\" Dec=\"Risposta dell'utente\" Err=\"\"/>") //$NON-NLS-1$ //$NON-NLS-2$
                              .append("</Risposte>") //$NON-NLS-1$
                            .append("</Base>"); //$NON-NLS-1$
      // The assembled string is parsed into a dom4j Document.
      return UIXmlUtilities.buildDocumentFromXmlString(vResp.toString());
    }
    
    /**
     * Implementare questo metodo per visualizzare i dati del messaggio.
     * 
     * @param aComponent Il componente che ricevera' il messaggio
     */
    public abstract Object showMessage(Component aComponent);
    
    /**
     * Ritorna l'ora in formato stringa, ricevendo come parametro un valore long
     */
    public static String formatTime(long aTime) {
      Date vTmp = new Date(aTime);
      if(DATE_FORMATTER == null) {
        DATE_FORMATTER = new SimpleDateFormat("HH:mm:ss"); //$NON-NLS-1$
        TIME_FORMATTER = new SimpleDateFormat("dd-MM-yyyy"); //$NON-NLS-1$
      }
      // The localized template MSG.0278 receives the clock part first (e.g. "14:05:09") and the
      // day part second.
      return LangManager.getMessage("MSG.0278", DATE_FORMATTER.format(vTmp), TIME_FORMATTER.format(vTmp));
    }
    
    /**
     * Divide la stringa lunga del messaggio in modo tale da visualizzarlo fino ad un certo numero di caratteri al massimo in orrizzontale
     */
    void setMessageL() {
      // Inserts "<p>" after every 120 original characters, with vCount shifting each position by
      // the tags already inserted. For 300 characters, tags go at 120 and 243. For exactly 240
      // characters, the second tag lands at the very end.
      StringBuffer vStringL = new StringBuffer(iMessageL);
      int vLength = vStringL.length();
      if (vLength > MAX_LENGTH_MSG_L) {
        int numTokens = vLength/MAX_LENGTH_MSG_L;
        int vCount=0;
        for (int i=1;i<=numTokens;i++) {
          vStringL.insert(MAX_LENGTH_MSG_L*i+vCount,"<p>"); //$NON-NLS-1$
          vCount += "<p>".length(); //$NON-NLS-1$
        }
      }
      // The text is wrapped in html/body even when it is short, so every call adds another layer
      // of wrapping.
      vStringL.insert(0,"<html><body>"); //$NON-NLS-1$
      vStringL.append("</body></html>"); //$NON-NLS-1$
      iMessageL = vStringL.toString();
    }
    
    /**
     * Orders by level only; messages with equal levels compare as 0 whatever their other fields.
     */
    public int compareTo(UIMessageObject aCompare) {
      if (iLevel > aCompare.iLevel) { return 1; }
      else if (iLevel == aCompare.iLevel) { return 0; }
      else { return -1; }
    }
    
    /**
     * The same source reference gives 0; otherwise the toString values are compared with the first
     * "class " removed, so a Class source "class a.B" compares as "a.B".
     */
    public int compareSource(UIMessageObject aCompare) {
      if (iSource == aCompare.iSource) { return 0; }
      else { return iSource.toString().replaceFirst("class ","").compareTo(aCompare.iSource.toString().replaceFirst("class ","")); }
    }
    
    public Element getMessageAsXml() {
      Element vMessaggiEl = DocumentHelper.createElement("Messaggi"); //$NON-NLS-1$
      // The type goes from code to string to TYPE, so unknown codes end up as INFORMATION.
      Element vMessaggioEl = UIXmlUtilities.buildMessageElement(getMessageS(), getMessageL(), iLevel, getType(getTypeString()));
      vMessaggiEl.add(vMessaggioEl);
      return vMessaggiEl;
    }
    
    public void setAnswer(String aAnswer) {
      // Also writes the static UIMessageController.ANSWER, which holds the last answer set on any
      // message.
      UIMessageController.ANSWER = aAnswer;
      iAnswer = aAnswer;
    }
    
    /**
     * @return the iTimeStamp
     */
    public String getTimeStamp() { return iTimeStamp.toString(); }
    
    /**
     * @return the iSource
     */
    public Object getSource() { return iSource; }
    
    /**
     * @return the iMessageS
     */
    public String getMessageS() { return iMessageS; }
    
    /**
     * @return the iMessageL
     */
    public String getMessageL() { return iMessageL; }
    
    /**
     * @return the iLevel
     */
    public int getLevel() { return iLevel; }
    
    public long getKey() { return iKey; }
    
    /**
     * @return the iAnswer
     */
    public String getAnswer() { return iAnswer; }
    
    /**
     * @return the iType
     */
    public int getTypeInt() { return iType; }    
    /**
     * Unknown codes, including the initial -1, give "INFO".
     */
    public String getTypeString() {
      String vRet = "INFO";
      switch (iType) {
        case 0: vRet = INFORMATION_MESSAGE_STRING; break;
        case 1: vRet = CONFIRM_MESSAGE_STRING; break;
        case 2: vRet = QUESTION_MESSAGE_STRING; break;
        case 3: vRet = REQUESTOBJ_MESSAGE_STRING; break;
        default: vRet = "INFO"; break;
      }
      return vRet;
    }
    
    
    public TYPE getType() {
      TYPE vRet = TYPE.INFORMATION;
      switch (iType) {
        case 0: vRet = TYPE.INFORMATION; break;
        case 1: vRet = TYPE.CONFIRM; break;
        case 2: vRet = TYPE.QUESTION; break;
        case 3: vRet = TYPE.REQUESTOBJ; break;
        default: vRet = TYPE.INFORMATION; break;
      }
      return vRet;
    }

    /**
     * Matching ignores case, and null or unmatched strings give INFORMATION, since
     * equalsIgnoreCase(null) is false.
     */
    public static TYPE getType(String aTypeStr) {
      if (INFORMATION_MESSAGE_STRING.equalsIgnoreCase(aTypeStr)) { return TYPE.INFORMATION; }
      else if(CONFIRM_MESSAGE_STRING.equalsIgnoreCase(aTypeStr)) { return TYPE.CONFIRM; }
      else if(QUESTION_MESSAGE_STRING.equalsIgnoreCase(aTypeStr)) { return TYPE.QUESTION; }
      else if(REQUESTOBJ_MESSAGE_STRING.equalsIgnoreCase(aTypeStr)) { return TYPE.REQUESTOBJ; }
      return TYPE.INFORMATION;
    }
    
    public void setMessageElement(Element aMsgElem) {
      iMessageElement = aMsgElem;
    }
    
    public Element getMessageElement() {
      return iMessageElement;
    }
    
    /**
     * Unlike getType(String), matching is case-sensitive, so "conf" yields INFORMATION_MESSAGE
     * (0), not 1.
     */
    public static int getMessageType(String aMessageTypeString) {
      int vMessageType = UIMessageObject.INFORMATION_MESSAGE;
      if (UIMessageObject.INFORMATION_MESSAGE_STRING.equals(aMessageTypeString)) {
        vMessageType = UIMessageObject.INFORMATION_MESSAGE;
      } else if (UIMessageObject.CONFIRM_MESSAGE_STRING.equals(aMessageTypeString)) {
        vMessageType = UIMessageObject.CONFIRM_MESSAGE;     
      } else if (UIMessageObject.QUESTION_MESSAGE_STRING.equals(aMessageTypeString)) {
        vMessageType = UIMessageObject.QUESTION_MESSAGE;     
      } else if (UIMessageObject.REQUESTOBJ_MESSAGE_STRING.equals(aMessageTypeString)) {
        vMessageType = UIMessageObject.REQUESTOBJ_MESSAGE;     
      }
      return vMessageType;
    }
}
