/*
 * Shows a question message (type 2) as an option dialog whose buttons come from Opzione elements,
 * and stores the clicked option's name as the answer. showMessage takes the options from this
 * message's own element or, when it has none, from the document held in UIMessageController.iXml.
 * The icon beside the text opens a G30 dialog for the controller's current message on a single
 * click, and dispatches a fixed function through UIMessageShower.iFrame on a double click. The
 * static createMessageFromG30 turns a Risposte answer document into the XML of a new QUEST
 * message; rispQuest gives that document as an empty template.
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
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Question message whose answer is the display name of the chosen option, not its Funzione value.
 */
public class UIMessageQuest extends UIMessageObject
{
  /**
   * Resolved once when the class loads and shared by all instances as the dialog title.
   */
  private static String TEXT_QUEST = LangManager.getMessage("MSG.0077");
  //==========================================================================================================

  public UIMessageQuest(int aLevel, Object aSource, String aMessageShort, String aMessageLong)
  {
    iTimeStamp = formatTime(Calendar.getInstance().getTimeInMillis()); 

    // Se non gli passano la sorgente gli mettiamo quella di default
    //
    if (aSource != null)
       iSource    = aSource; 
    else 
       iSource    = LangManager.getMessage("MSG.0078"); 
    
    // Type code 2 is what getTypeInt reports for question messages; UIMessageRequestObj uses 3.
    iType      = 2;

    iMessageS  = aMessageShort;
    iMessageL  = aMessageLong;

    // The range check runs after the other fields are set. A level such as 101 or -1 still throws
    // IllegalArgumentException, so no object is returned; 0 and 100 are accepted.
    if (aLevel < 0 || aLevel > 100)
      throw new IllegalArgumentException();

    iLevel     = aLevel;
    // The key is the creation time in milliseconds, so two messages built within the same
    // millisecond get equal keys.
    iKey       = Calendar.getInstance().getTimeInMillis();
  }
  //==========================================================================

  @Override
  public Object showMessage(Component aFrame)
  {
      LogManager.logSYSOUT("QUEST -- showMessage");

      // vList holds dom4j Element nodes; vListArrayName becomes the button labels, in the same
      // order as the index the dialog returns.
      List vList = null;
      Object[] vListArrayName = null;
      Object[] vListArrayAction= null;
      try
      {
        // Recupero la lista delle opzioni
        //
        if (getMessageElement() != null)
        {
          // Options sit under the message element as Opzioni/Opzione; a missing Opzioni leaves
          // vList null and leads to the single default button below.
          Element vOpzioniEl = getMessageElement().element("Opzioni");
          if (vOpzioniEl != null)
            vList               = vOpzioniEl.elements("Opzione");
        }
        else
        {
          Document vDoc = UIMessageController.iXml;
          // The XPath is relative to the root element, and "*" matches any child of root. For the
          // generated layout root/Messaggi/Opzioni/Opzione, this picks up every option of the
          // shared document.
          vList = vDoc.getRootElement().selectNodes("*/Opzioni/Opzione");
        }
  
        if (vList == null || vList.size() == 0 )
        {
          // With no options the dialog still gets one button, labelled from message key MSG.0013,
          // so the user can always dismiss it.
          vListArrayName   = new String[] { LangManager.getMessage("MSG.0013") };
          Object[] vListArrayAction1 = new Object[] { new Object() };
        }
        else
        {
          vListArrayName   = new String[vList.size()];
          vListArrayAction = new Object[vList.size()];
  
          for(int i=0; i < vList.size() ; i++)
          {
            Element vOpzione = (Element)vList.get(i);
            // Missing Nome or Funzione attributes become empty strings rather than null, so every
            // label is a non-null String for the toString call below.
            vListArrayName[i]   = vOpzione.attributeValue("Nome","");
            vListArrayAction[i] = vOpzione.attributeValue("Funzione","");  
          }
        }
        
        
        ImageIcon vImageObject = IconUtility.getImageIcon("VIEW_ALL");
        JLabel vLabelImage = new JLabel(vImageObject);
        JLabel vMsg = new JLabel(getMessageS());
        
         
        JPanel vPanelMsg = new JPanel();
        vPanelMsg.add(vLabelImage); 
        vPanelMsg.add(vMsg);
        
        // The listener sits on the icon label only; the text label and the panel take no clicks.
        vLabelImage.addMouseListener(new MouseAdapter() 
        {
          @Override
          public void mouseClicked(MouseEvent e)
          {
            // For a point inside the label, getComponentAt returns the label itself, so this check
            // drops events whose point falls outside its bounds.
            if (e.getComponent().getComponentAt(e.getPoint())==vLabelImage)
            {
              // Swing reports a double click as a click with count 1 followed by one with count 2.
              // A double click therefore first opens the G30 dialog and then runs the function
              // below.
              if (e.getClickCount()<2)
              {
                // Click singolo: apro il dialogo G30 con la risposta del messaggio corrente
                UIMessageObject vFound = UIMessageController.currentMsg;
                // Uses the controller's current message rather than this one; with no current
                // message a single click does nothing.
                if (vFound != null)
                {
                  Document vXmlResp = vFound.createResp();
    			  // The dialog is built on the main frame with the response document from
    			  // createResp; its result is only logged, not stored as this message's answer.
    			  UIG30Dialog vDlg = new UIG30Dialog(MainGuiFrame.getFramePrincipale(), "SER_MSG",  "MSGOBJ",  vXmlResp);
    			  LogManager.logSYSOUT("UIMessageQuest risposta=" + vDlg.getResult());      
                }
              }  
              else
              {
               // Doppio click: eseguo la funzione di scheda messaggi
               LogManager.logSYSOUT("QUEST -- Clickato cont CTRL");
               String vExec           = "F(EXD;*SCO;)2(MB;SCP_SCH;MSG)G(NFI)";
               // The event goes to the frame held by UIMessageShower, not to aFrame.
               MainGuiFrame vFrame    = UIMessageShower.iFrame; 
               // Here "this" is the anonymous MouseAdapter, so the decoder receives the listener,
               // not the UIMessageQuest instance.
               FunctionToGuiEventDecoder vFunDec  = new FunctionToGuiEventDecoder(this);
	           GenericGuiEvent vEvt   = vFunDec.getGuiEvent(vExec);
	           vFrame.guiActionRequested(vEvt); 
             }
            }
          }
        });
        
        vPanelMsg.setToolTipText(LangManager.getMessage("MSG.0079"));
        
        // The returned int is used directly as an index into vListArrayName.
        int vInput = 
          ExtendedOptionPane.showOptionDialog(
              aFrame,
              TEXT_QUEST,
              vPanelMsg,
              vListArrayName);
        
        // If the index does not address a label, for instance a negative value, the out-of-bounds
        // exception lands here. The answer then falls back to the MSG.0078 text, the same one used
        // as the default source.
        try
          { setAnswer(vListArrayName[vInput].toString()); }
        catch (Exception e)
          { setAnswer(LangManager.getMessage("MSG.0078")); }

      }
      catch (Exception e)
      {
        // Any other failure is logged and the lists are emptied; the method still returns whatever
        // answer was set before the failure.
        LogManager.error(e);
        vList = new Vector<Object>(0);
        vListArrayName = new Object[0];
        vListArrayAction= new Object[0];      
      }
    
    // The returned value is the chosen label as set by setAnswer, e.g. "Si" when the user clicks
    // the Si button.
    return getAnswer();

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
       // Matches the Tipo="QUEST" written by createMessageFromG30 and the TIPO answer in
       // rispQuest.
       return "QUEST";
  }
  //==========================================================================

  static String createMessageFromG30(String aResp)
  {
    // Stays empty if parsing fails, so callers get "" rather than null on error.
    String    vXml        = "";
      
    try 
    {
      // A missing Risposte element, or any Risposta without Dom or Ris, raises
      // NullPointerException; it is caught below and yields "".
      List vRisposte = UIXmlUtilities.buildDocumentFromXmlString(aResp).getRootElement().
                       element("Risposte").elements("Risposta");
      String vOpzioneA = "";
      String vOpzioneB = "";
      String vOpzioneC = "";
      String vOpzioneD = "";
      boolean F4 = false;
      // Each Risposta is matched on its Dom attribute and only the four OPZIONE answers are kept.
      // Their order in the input matters only for the early stop on OPZIONEA.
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
       else if (vCurrent.attribute("Dom").getValue().
                equals("OPZIONEA"))
	   {   
          vOpzioneA = vCurrent.attribute("Ris").getValue();
          // An OPZIONEA answer of exactly "F4" stops the scan at once, so later options are
          // ignored and the demo message below is produced instead.
          if (vOpzioneA.equals("F4"))
		  { 
            F4 = true;
            break;
		  }  
	   }  
       else if (vCurrent.attribute("Dom").getValue().
                equals("OPZIONEB"))
          vOpzioneB = vCurrent.attribute("Ris").getValue();
       else if (vCurrent.attribute("Dom").getValue().
                equals("OPZIONEC"))
          vOpzioneC = vCurrent.attribute("Ris").getValue();
       else if (vCurrent.attribute("Dom").getValue().
                equals("OPZIONED"))
          vOpzioneD = vCurrent.attribute("Ris").getValue();
      }

      // On this path the level attribute's name is looked up from message key MSG.0081 and given
      // the value 095.
      if (!F4)
	  {	  
        // Option values are escaped before being placed in attributes. Options A and B are always
        // emitted, even when empty.
        vXml =      "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>"
                    +"<root>"
                    +"<Service Funzione=\"MSG\"/>"
                    +"<Messaggi>"
                    +"<Messaggio "
                    +"Testo" +"=\""+ LangManager.getMessage("MSG.0080")+"\" "
                    +"TestoCompleto"+"=\"Demo\" "
                    +LangManager.getMessage("MSG.0081")+"=\"095\" "
                    +"Tipo" +"=\""+ "QUEST"+"\"/>"
                    +"<Opzioni>"
                    +"<Opzione Nome=\""+ UIXmlUtilities.encodeString(vOpzioneA) +"\" Funzione=\"\"/>"
                    +"<Opzione Nome=\""+ UIXmlUtilities.encodeString(vOpzioneB) +"\" Funzione=\"\"/>"
     ;
        // C and D are added only when non-empty. With A="Si", B="No", C="" and D="Forse", the
        // message gets three Opzione elements in the order Si, No, Forse.
        if (!vOpzioneC.equals(""))
          vXml = vXml+"<Opzione Nome=\""+ UIXmlUtilities.encodeString(vOpzioneC) +"\" Funzione=\"\"/>";
        if (!vOpzioneD.equals(""))
          vXml = vXml+"<Opzione Nome=\""+ UIXmlUtilities.encodeString(vOpzioneD) +"\" Funzione=\"\"/>";
  
        // Closes the option list and marks the response as successful with Esito Stato="OK".
        vXml = vXml+"</Opzioni>"
            +"</Messaggi>"
            +"<Esito Stato=\"OK\"/>"
            +"</root>"
        ;
        
  
        return vXml;
	 }	
	 else
	 {	 
        // The F4 branch builds a fixed level-100 message with one option whose Funzione is F4, so
        // showMessage would label its only button "Selezione".
        vXml =      "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>"
                    +"<root>"
                    +"<Service Funzione=\"UIMessageDemo\"/>"
                    +"<Messaggi>"
                    +"<Messaggio "
                    +"Testo" +"=\"Start Demo....?\" "
                    +"TestoCompleto"+"=\"1'step demo\" "
                    +LangManager.getMessage("MSG.0081")+"=\"100\" "
                    +"Tipo" +"=\""+ "QUEST"+"\"/>"
                    +"<Opzioni>"
                    +"<Opzione Nome=\"Selezione\" Funzione=\"F4\"/>"
                    +"</Opzioni>"
                    +"</Messaggi>"
                    +"<Esito Stato=\"OK\"/>"
                    +"</root>"
        ;
        
  
        return vXml;
	 }	
	
    }
    catch (Exception e)
    {
      LogManager.error(e);
    }

    return vXml;
  }
  //==========================================================================

  public static String rispQuest()
  { 
   // Answer template listing, with empty Ris values, the Dom names createMessageFromG30 looks for;
   // TIPO is preset to QUEST.
   String vReturn ="";
   vReturn =
           "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>"
          +"<Base>"
          +"<Risposte>"
          +"<Risposta Who=\"USR\" Dom=\"LIVELLI\" Flg=\"\" Ris=\"\" Dec=\"\"/>"  
          +"<Risposta Who=\"USR\" Dom=\"SORGENTECOMPONENTE\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"TIPO\" Flg=\"\" Ris=\"" + "QUEST" + "\" Dec=\""
                                                 + LangManager.getMessage("MSG.0082") + "\" Err=\"\"/>"

          +"<Risposta Who=\"USR\" Dom=\"MSGS\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"MSGL\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"OPZIONEA\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"OPZIONEB\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"OPZIONEC\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"<Risposta Who=\"USR\" Dom=\"OPZIONED\" Flg=\"\" Ris=\"\" Dec=\"\" Err=\"\"/>"
          +"</Risposte>"
          +"</Base>";
  return vReturn;
  }
  //==========================================================================

}
