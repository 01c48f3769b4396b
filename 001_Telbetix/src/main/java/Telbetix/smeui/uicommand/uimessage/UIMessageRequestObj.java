/*
 * Shows an object-request message (type 3, "TPCO") by opening a UIObjectSelector for the object
 * type and parameter named in the message element, and reports the outcome through its return
 * value. A confirmed selection returns the chosen Oggetto. A cancel returns a fresh plain Object
 * with answer "null", and any other exit returns null with the MSG.0002 text as answer; in these
 * last two cases the message is also added again to UIMessageController's message manager. The
 * static createMessageFromG30 and rispQuestObj build a fixed demo message and its empty answer
 * template.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiobjectfield.UIObjectSelector;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Calendar;
import java.util.List;

import org.dom4j.Element;

public class UIMessageRequestObj extends UIMessageObject
{
  /**
   * Value of the message element's Sel attribute, kept for getSelectionDestination; null until
   * showMessage runs on a message element that carries it.
   */
  String        iSelectionDest = null;

  public UIMessageRequestObj(int aLevel, Object aSource, String aMessageShort, String aMessageLong)
  {
    iTimeStamp = formatTime(Calendar.getInstance().getTimeInMillis()); 

    if (aSource != null)
       iSource    = aSource; 
    else 
       iSource    = LangManager.getMessage("MSG.0078"); 
    
    // Type code 3 distinguishes this message from question messages, which use 2.
    iType      = 3;

    iMessageS  = aMessageShort;
    iMessageL  = aMessageLong;

    // Levels outside 0..100 throw only after the other fields are set, as in UIMessageQuest.
    if (aLevel < 0 || aLevel > 100)
      throw new IllegalArgumentException();

    iLevel     = aLevel;
    iKey       = Calendar.getInstance().getTimeInMillis();
  }
  //==========================================================================

  @Override
  public Object showMessage(Component aFrame)
  {
    UIObjectSelector vObjSel = null;
    Element vMsgEl = getMessageElement();
    String vTipo="";
    String vParametro="";

    if (vMsgEl != null)
    {
       // Tp and Par default to empty strings, and these reach the selector unchanged when no
       // message element exists.
       vTipo          = vMsgEl.attributeValue("Tp", "");
       vParametro     = vMsgEl.attributeValue("Par", "");

       iSelectionDest = vMsgEl.attributeValue("Sel");
    }

    // A null aFrame takes the Frame branch; casting null is allowed, so the selector gets a null
    // owner.
    if ((aFrame == null) || (aFrame instanceof Frame))
    {
      vObjSel = new UIObjectSelector((Frame) aFrame, MainGuiFrame.getFramePrincipale(), MainGuiFrame.getServerSessionID(), vTipo, vParametro, false, false, null, false, false);
    }
    else if (aFrame instanceof Dialog)
    {
      vObjSel = new UIObjectSelector((Dialog) aFrame, MainGuiFrame.getFramePrincipale(), MainGuiFrame.getServerSessionID(), vTipo, vParametro, false, false, null, false, false);
    }

    FrameUtilites.centraFinestra(vObjSel, 650, 200);
    vObjSel.setTitle(getMessageS());
    vObjSel.show();

    // The exit state is read once show() returns. "OK" and "ANNULL" are compared exactly, so any
    // other value, including a different letter case, falls to the last branch.
    if (vObjSel.getExitState().equals("OK"))
    { 
      Oggetto vReturn = vObjSel.getSelectedObject();

      return vReturn;
    }
    else if (vObjSel.getExitState().equals("ANNULL"))
    {
      // The literal string "null" is stored as the answer, not a null reference.
      setAnswer("null");
      UIMessageController.getMsgManager().addMessage(this); 
      // A new plain Object marks cancellation, so callers can tell it apart from a selected
      // Oggetto and from the null returned below.
      return new Object();
    }
    else
    {
      setAnswer(LangManager.getMessage("MSG.0002"));
      UIMessageController.getMsgManager().addMessage(this); 
      return null;
    }
  }
  //==========================================================================

  public String getSelectionDestination()
  {
    return iSelectionDest;
  }
  //==========================================================================

  public static String createMessageFromG30(String aResp)
  {
    // Whatever the answers, the result is the same fixed TPCO message at level 065 with no
    // options. It stays "" when the answer document cannot be parsed or lacks Risposte.
    String    vXml        = "";

    try 
    {
      // Each Risposta must carry Dom and Ris attributes; a missing one raises
      // NullPointerException, which is logged below.
      List vRisposte = UIXmlUtilities. buildDocumentFromXmlString(aResp).
                       getRootElement().element("Risposte").elements("Risposta");
                
      for(int i=0; i < vRisposte.size() ; i++)
      {
            Element vCurrent = (Element)vRisposte.get(i);

            if (vCurrent.attribute("Dom").getValue().
                equals("LIVELLI"))
              vCurrent.attribute("Ris").getValue();
            else if (vCurrent.attribute("Dom").getValue().
                equals("TIPO"))
              vCurrent.attribute("Ris").getValue();
            else if (vCurrent.attribute("Dom").getValue().
                equals("SORGENTECOMPONENTE"))
              vCurrent.attribute("Ris").getValue();
            else if (vCurrent.attribute("Dom").getValue().
                equals("MSGS"))
              vCurrent.attribute("Ris").getValue();
            else if (vCurrent.attribute("Dom").getValue().
                equals("MSGL"))
              vCurrent.attribute("Ris").getValue();
      }

      // Riga di messaggio fissa (demo)
      vXml =      "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>"
                    +"<root>"
                    +"<Service Funzione=\"MSG\"/>"
                    +"<Messaggi>"
                    +"<Messaggio "
                    +"Testo" +"=\"Messaggio con richiesta oggetto. Fine Demo.\" "
                    +"TestoCompleto"+"=\"Selezione iniziale\" "
                    +"Livello=\"065\" "
                    +"Tipo" +"=\""+ "TPCO"+"\"/>"
                    +"</Messaggi>"
                    +"<Esito Stato=\"OK\"/>"
                    +"</root>"
       ;
    }
    catch (Exception e)
    {
      LogManager.error(e);
    }

    return vXml;
  }
  //==========================================================================

  public static String rispQuestObj()
  { 
   // Empty-answer template for the five Dom names read by createMessageFromG30, with TIPO preset
   // to TPCO.
   String vReturn ="";
   vReturn =
           "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>"
          +"<Base>"
          +"<Risposte>"
          +"<Risposta Who=\"USR\" Dom=\"LIVELLI\" Flg=\"\" Ris=\"\" Dec=\"\"/>"  
          +"<Risposta Who=\"USR\" Dom=\"SORGENTECOMPONENTE\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"TIPO\" Flg=\"\" Ris=\"" + "TPCO" + "\" Dec=\""
                                                 + "Messaggio con richiesta oggetto" + "\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"MSGS\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"MSGL\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"</Risposte>"
          +"</Base>";
  return vReturn;
  }
  //==========================================================================

  @Override
  public int getTypeInt()
  {
       return iType;
  }
  //==========================================================================

  @Override
  public String getTypeString()
  {
       // Matches the Tipo="TPCO" written by createMessageFromG30 and rispQuestObj.
       return "TPCO";
  }
  //===========================================================================
}
