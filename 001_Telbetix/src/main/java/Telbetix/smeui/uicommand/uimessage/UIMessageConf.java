/*
 * Represents a confirmation message and shows it as an OK/Cancel dialog. The constructor fills the
 * inherited message fields, and showMessage builds a panel from an icon and the short text, then
 * records the user's choice through setAnswer. A click on the icon opens a dialog on the
 * controller's current message, and a double click dispatches a function string to the main frame.
 * Two static helpers build XML: createMessageFromG30 reads a Risposte answer document and returns
 * a fixed CONF message document, and rispConf returns an answer template with the same Dom names.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiparg30.UIG30Dialog;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * classe di messaggi di conferma
 */
public class UIMessageConf
    extends UIMessageObject {

  /**
   * The dialog title is looked up once, when the class is initialised, not on each display.
   */
  private static String TEXT_CONF = LangManager.getMessage("MSG.0083");

  /**
   * creatore di messaggi di tipo conferma
   * @param aLevel : int - livello del messaggio
   * @param aSource : Object
   * @param aMessageShort : String - testo breve del messaggio
   * @param aMessageLong : String - testo completo del messaggio
   */
  public UIMessageConf(int aLevel, Object aSource,
                          String aMessageShort, String aMessageLong) {

    // The timestamp and the key below are both taken from the clock, so they are read at
    // construction time.
    iTimeStamp = formatTime(Calendar.getInstance().getTimeInMillis());

    if (aSource != null) {
      iSource = aSource;
    } else {
      // When no source object is given, the localised text is used as the source.
      iSource = LangManager.getMessage("MSG.0078");;
    }

    iType = 1;
    iMessageS = aMessageShort;
    iMessageL = aMessageLong;

    // Only levels from 0 to 100 inclusive are accepted; the fields above are already set before
    // the exception is thrown for, say, level 101 or -1.
    if (!(aLevel < 0 || aLevel > 100)) {
      iLevel = aLevel;
      iType = 1;
      iKey = Calendar.getInstance().getTimeInMillis();
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Metodo per mostrare il messaggio
   * @param aFrame : Component - componente principale
   * @return Object - messaggio
   */
  @Override
  public Object showMessage(Component aFrame) {
    LogManager.logSYSOUT("CONF -- showMessage");
    ImageIcon vImageObject = IconUtility.getImageIcon("VIEW_ALL");
    JLabel vLabelImage = new JLabel(vImageObject);
    JLabel vMsg = new JLabel(getMessageS());
    JPanel vPanelMsg = new JPanel();
    vPanelMsg.add(vLabelImage);
    vPanelMsg.add(vMsg);

    vLabelImage.addMouseListener(new MouseAdapter() {

      @Override
      public void mouseReleased(MouseEvent e) {
        Component jc = e.getComponent();

        // The listener sits on the label itself, so this check passes only when the button is
        // released inside the icon's bounds.
        if (jc.getComponentAt(e.getPoint()) == vLabelImage) {
          // Swing reports a double click as a release with count 1 and then one with count 2, so
          // the single-click branch also runs before the double-click branch.
          if (e.getClickCount() < 2) {
            // This reads the controller's current message, not this instance, and does nothing
            // when there is none.
            UIMessageObject vFound = UIMessageController.currentMsg;
            if (vFound != null) {

              Document vXmlResp = vFound.createResp();
              UIG30Dialog vG30Dialog = new UIG30Dialog(MainGuiFrame.
                  getFramePrincipale(), "SER_MSG", "MSGOBJ", vXmlResp);
            }
          } else {
            //doppio click mostra finestra messaggi
            String vExec = "F(EXD;*SCO;)2(MB;SCP_SCH;MSG) G(NFI)";
            // This relies on UIMessageShower.iFrame already being set, because it is used without
            // a null check.
            MainGuiFrame vFrame = UIMessageShower.iFrame;
            FunctionToGuiEventDecoder vFunDec =
                new FunctionToGuiEventDecoder(this);
            GenericGuiEvent vEvt = vFunDec.getGuiEvent(vExec);
            vFrame.guiActionRequested(vEvt);
          }

        }
      }
    });
    vPanelMsg.setToolTipText(LangManager.getMessage("MSG.0079"));

    // aFrame must be a MainGuiFrame, or the cast fails with ClassCastException.
    int vInput = ExtendedOptionPane.showConfirmDialog( (MainGuiFrame) aFrame,
        vPanelMsg,
        TEXT_CONF,
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE);
    // Only OK and Cancel store an answer; any other dialog result, such as closing the window,
    // returns an empty string and leaves the answer unchanged.
    switch (vInput) {
      case JOptionPane.OK_OPTION:
        setAnswer("*OK");
        return "*OK";
      case JOptionPane.CANCEL_OPTION:
        setAnswer("*ANNULLA");
        return "*ANNULLA";
    }
    return "";

  }

  /**
   * Metodo per ricevere il tipo di messaggio in formato intero
   * @return int - tipo del messaggio in formato intero
   */
  @Override
  public int getTypeInt() {
    return iType;
  }

  /**
   * Metodo per ricevere il tipo di messaggio in formato stringa
   * @return String - tipo del messaggio in formato stringa
   */
  @Override
  public String getTypeString() {
    return "CONF";
  }

  static String createMessageFromG30(String aResp) {

    String vXml = "";
    try {
      // Any exception, for example from a missing Risposte element or a missing Dom or Ris
      // attribute, is logged, and the method then returns the empty string.
      Element vRootTmp = UIXmlUtilities.buildDocumentFromXmlString(aResp).
          getRootElement();
      Element vRisposte = vRootTmp.element("Risposte");
      String vLiv;
      String vTip;
      String vSor;
      String vMsgs;
      String vMsgl;

      List vRisposteTmp = vRisposte.elements("Risposta");
      for (int i = 0; i < vRisposteTmp.size(); i++) {
        Element vCurrent = (Element) vRisposteTmp.get(i);
        // Each answer is matched on its Dom attribute with a case-sensitive comparison; answers
        // with other Dom values are ignored.
        if (vCurrent.attribute("Dom").getValue().equals("LIVELLI")) {
          vLiv = vCurrent.attribute("Ris").getValue();
        } else if (vCurrent.attribute("Dom").getValue().equals("TIPO")) {
          vTip = vCurrent.attribute("Ris").getValue();
        } else if (vCurrent.attribute("Dom").getValue().equals(
            "SORGENTECOMPONENTE")) {
          vSor = vCurrent.attribute("Ris").getValue();
        } else if (vCurrent.attribute("Dom").getValue().equals("MSGS")) {
          vMsgs = vCurrent.attribute("Ris").getValue();
        } else if (vCurrent.attribute("Dom").getValue().equals("MSGL")) {
          vMsgl = vCurrent.attribute("Ris").getValue();
        }
      }

      // The document starts with an XML declaration that uses the application encoding, and it
      // holds one CONF message followed by an OK outcome.
      StringBuffer vBuff = new StringBuffer();
      vBuff.append("<?xml version=\"1.0\" encoding=\"");
      vBuff.append(MainApplication.ENCODING);
      vBuff.append("\"?>");

      vBuff.append("<root>");

      vBuff.append("<Service Funzione=\"MSG\"/>");

      vBuff.append("<Messaggi>");
      vBuff.append("<Messaggio Testo=\"Messaggio con conferma. Terminare la demo?\" ");
      vBuff.append("TestoCompleto=\"Selezione iniziale\" ");
      vBuff.append("Livello=\"065\" ");
      vBuff.append("Tipo=\"");
      vBuff.append("CONF");
      vBuff.append("\"/>");
      vBuff.append("</Messaggi>");
      vBuff.append("<Esito Stato=\"OK\"/>");
      vBuff.append("</root>");
      vXml = vBuff.toString();
    } catch (Exception e) {
      LogManager.error(e);
    }
    return vXml;
  }

  /**
   * Metodo per creare la risposta di tipo conferma in formato xml.
   * @return String - stringa contenente l'xml relativo alla risposta
   */
  public static String rispConf() {
    // The template has one Risposta per field that createMessageFromG30 reads; only TIPO is
    // pre-filled, with CONF and its localised description.
    StringBuffer vBuff = new StringBuffer();
    vBuff.append("<?xml version=\"1.0\" encoding=\"");
    vBuff.append(MainApplication.ENCODING);
    vBuff.append("\"?>");
    vBuff.append("<Base>");
    vBuff.append("<Risposte>");
    vBuff.append("<Risposta Who=\"USR\" Dom=\"LIVELLI\" Flg=\"\" Ris=\"\" Dec=\"\"/>");
    vBuff.append("<Risposta Who=\"USR\" Dom=\"SORGENTECOMPONENTE\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>");
    vBuff.append("<Risposta Who=\"USR\" Dom=\"TIPO\" Flg=\"\" Ris=\"");
    vBuff.append("CONF");
    vBuff.append("\" Dec=\"");
    vBuff.append(LangManager.getMessage("MSG.0077"));
    vBuff.append("\" Err=\"\"/>");
    vBuff.append(
        "<Risposta Who=\"USR\" Dom=\"MSGS\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>");
    vBuff.append(
        "<Risposta Who=\"USR\" Dom=\"MSGL\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>");
    vBuff.append("</Risposte>");
    vBuff.append("</Base>");
    return vBuff.toString();
  }

}
