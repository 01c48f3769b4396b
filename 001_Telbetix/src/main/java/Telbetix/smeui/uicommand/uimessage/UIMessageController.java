/*
 * Turns an XML reply that contains a Messaggi section into message objects, shows the ones whose
 * level reaches the display threshold, and records every parsed message in a shared manager. The
 * public entry points parse the XML into the static iXml and pick the parent component into the
 * static iFrame, then delegate to a private loop. That loop builds one message object per
 * Messaggio element and, for each non-empty user answer, resolves the chosen option through
 * executeFunctionFromResponse. The result is left in XMLRESULT and, where it is a parseable
 * document, loaded into a main frame. All state is static and shared, so every method reads
 * whatever the last entry point stored.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.XMLErrorEvent;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Component;
import java.util.List;
import java.util.NoSuchElementException;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UIMessageController
{

    /**
     * Created on the first getMsgManager call and reused afterwards; receives every batch of
     * parsed messages.
     */
    private static UIMessageManager iMsgManager = null;
    /**
     * Result of the latest message processing: preset per message from its level, then replaced by
     * executeFunctionFromResponse when a non-empty answer is given.
     */
    public static String XMLRESULT;
    public static String ANSWER;
    /**
     * Document that the message loops and executeFunctionFromResponse read; replaced by each
     * public find call whenever its XML argument is non-null.
     */
    public static Document iXml;
    /**
     * Last message object built, assigned before it is shown.
     */
    public static UIMessageObject currentMsg;

    public static final String FORMDOC = "SER_MSG";
    public static final String SEZMESSAGGIO = "MESSAGGIO";
    public static final String SEZMSGOBJ = "MSGOBJ";
    public static final String SEZMSGQUEST = "MSGQUEST";
    public static final String SEZRISPOSTA = "RISPOSTA";
    public static final String SEZRISPQUEST = "RISPQUEST";
    public static final String SEZRISPOBJ = "RISPOBJ";
    
    /**
     * Parent component for message dialogs, set by each public entry point before any message is
     * shown.
     */
    static Component iFrame = null;

    /**
     * Lazily creates the single manager instance; later calls return the same object.
     */
    public static UIMessageManager getMsgManager()
    {
        if (iMsgManager == null)
        {
            iMsgManager = new UIMessageManager();
        }
        return iMsgManager;
    }

    /**
     * Controlla la presenza di messaggi e genera un oggetto se i messaggi sono
     * presenti.
     */
    public static boolean findMessageGroup(String aXml, Component aFrame)
    {
        // Parsing happens before the emptiness checks, so iXml is replaced even when this call
        // then returns false.
        if (aXml != null)
        {
            iXml = UIXmlUtilities.buildDocumentFromXmlString(aXml);
        }

        // Skips processing when there is no Messaggi tag or it is written as an empty element, so
        // the XML is not walked for nothing.
        if (StringUtility.isEmptyString(aXml)
                || !StringUtility.contains(aXml, "<Messaggi")
                || StringUtility.contains(aXml, "<Messaggi/>")
                || StringUtility.contains(aXml, "<Messaggi></Messaggi>"))
        {
            return false;
        }

        try
        {
            if (aXml == null)
            {
                return false;
            }
            
            // An explicit frame wins; otherwise the focused main frame is used, and when there is
            // none iFrame becomes null.
            if(aFrame != null)
            	{
            		iFrame = aFrame;
            	}
            else
            	{
            		try
            		{
            			iFrame = MainGuiFrame.getFocusedGuiFrame();
            		}
            		catch (NoSuchElementException nsee)
            		{
            			iFrame = null;
            		}
            	}

            // Any exception raised while walking or showing messages is turned into false by the
            // catch below.
            return findMessageGroup();

        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Same entry checks and frame selection as findMessageGroup(String, Component), but delegates
     * to findMessages(), which treats both *AVANTI and *OK results as a request to reload iXml.
     */
    public static boolean findMessages(String aXml, Component aFrame)
    {
        
        if (aXml != null)
        {
            iXml = UIXmlUtilities.buildDocumentFromXmlString(aXml);
        }

        if (StringUtility.isEmptyString(aXml)
                || !StringUtility.contains(aXml, "<Messaggi")
                || StringUtility.contains(aXml, "<Messaggi/>")
                || StringUtility.contains(aXml, "<Messaggi></Messaggi>"))
        {

            return false;
        }

        try
        {
            if (aXml == null)
            {
                return false;
            }

            if(aFrame != null)
	        {
	        	iFrame = aFrame;
	        }
	        else
	        {
            	try
	            {
                	iFrame = MainGuiFrame.getFocusedGuiFrame();
            	}
            	catch (NoSuchElementException nsee)
            	{
                	iFrame = null;
            	}
	        }

            // Returns true only if at least one Messaggio element was processed.
            return findMessages();

        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Intercetta i messaggi contenuti in un documento e genera un messaggio
     */
    private static boolean findMessages()
    {
        try
        {
            if (iXml != null)
            {
                Element vRoot = iXml.getRootElement();
                if (vRoot != null)
                {
                    // Only the Messaggi element directly under the root is searched; a document
                    // without it falls through to return false.
                    Element vMess = vRoot.element("Messaggi");
                    String vSourceString = "";
                    if (vMess != null)
                    {
                        // The optional Service element supplies the source shown with each
                        // message: the program decoded from its Funzione attribute, or the raw
                        // attribute if decoding throws.
                        Element vSourceElement = vRoot.element("Service");
                        if (vSourceElement != null)
                        {
                            try
                            {
                                vSourceString = new UIFunctionDecoder(
                                        vSourceElement
                                        .attributeValue("Funzione", ""))
                                        .getProgramma();
                            }
                            catch (Exception exc)
                            {
                                vSourceString = vSourceElement
                                        .attributeValue("Funzione", "");
                            }
                        }

                        // Only direct Messaggio children are taken; the array gets one slot per
                        // element, and every slot is filled by the loop.
                        List vElements = vMess.elements("Messaggio");
                        Element vElementQuest = null;
                        int vLevel;
                        UIMessageObject[] vNewMessages = new UIMessageObject[vElements.size()];
                        
                        // With no Messaggio children nothing reaches the manager and the method
                        // returns false.
                        if (vElements != null && !vElements.isEmpty())
                        {
                            for (int i = 0; i < vElements.size(); i++)
                            {
                                Element vMsgElem = (Element) vElements.get(i);
                                // A missing or non-numeric Livello gives -1, for example "7" gives
                                // 7 and "abc" gives -1.
                                vLevel = getLivello(
                                        vMsgElem.attributeValue("Livello", "-1"));
                                // Level 99 presets XMLRESULT to an XML document with an empty root
                                // in the application encoding; every other level clears it, so a
                                // message that is not answered leaves this preset as the result.
                                if (vLevel == 99)
                                {
                                    XMLRESULT = "<?xml version=\"1.0\" encoding=\""
                                            + MainApplication.ENCODING
                                            + "\"?><root></root>";
                                }
                                else
                                {
                                    XMLRESULT = null;
                                }
                                String vMsgS = vMsgElem.attributeValue("Testo",
                                        "");
                                String vMsgL = vMsgElem.attributeValue(
                                        "TestoCompleto", "");

                                // Tipo selects the message class; a missing attribute counts as
                                // INFO.
                                String vTypeString = "INFO";
                                try
                                {
                                    vTypeString = vMsgElem.attributeValue("Tipo",
                                            "INFO");
                                }
                                catch (Exception e)
                                {
                                    LogManager.error(e);
                                    vTypeString = "INFO";
                                }

                                UIMessageObject vMsgObj;

                                // Case-insensitive dispatch: INFO, QUEST, CONF and TPCO each have
                                // a class, and any other value falls back to an info message.
                                if (vTypeString.equalsIgnoreCase("INFO"))
                                {
                                    vMsgObj = new UIMessageInfo(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }
                                else if (vTypeString.equalsIgnoreCase("QUEST"))
                                {
                                    vMsgObj = new UIMessageQuest(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                    vElementQuest = (Element) vElements.get(i);
                                }
                                else if (vTypeString.equalsIgnoreCase("CONF"))
                                {
                                    vMsgObj = new UIMessageConf(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }
                                else if (vTypeString.equalsIgnoreCase("TPCO"))
                                {
                                    vMsgObj = new UIMessageRequestObj(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }
                                else
                                {
                                    vMsgObj = new UIMessageInfo(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }

                                // The source element stays attached to the object, so later
                                // attribute changes such as RispostaUtente reach it.
                                vMsgObj.setMessageElement(vMsgElem);

                                currentMsg = vMsgObj;
                                // Messages below the display threshold are not shown and never
                                // trigger a request, but they are still stored in the manager.
                                if (vLevel >= UIMessageShower.MSG_SHOW_LEVEL_LIMIT)
                                {
                                    // Only a String return counts as an answer; null or any other
                                    // type skips the option handling.
                                    Object vResponseObj = vMsgObj.showMessage(iFrame);
                                    String vResponseString = null;

                                    Document vXmlDoc = null;
                                    if (vResponseObj != null
                                            && vResponseObj instanceof String)
                                    {
                                        vResponseString = (String) vResponseObj;
                                        // An empty answer changes nothing beyond the level preset
                                        // of XMLRESULT.
                                        if (! "".equalsIgnoreCase(vResponseString))
                                        {
                                            String vXmlContent = null;
                                            // The option is resolved before RispostaUtente is
                                            // added, so a document serialized inside
                                            // executeFunctionFromResponse does not carry the
                                            // answer, while iXml.asXML() below does.
                                            XMLRESULT = executeFunctionFromResponse(vResponseString);
                                            vMsgElem.addAttribute("RispostaUtente",
                                                    vResponseString);
                                            if (XMLRESULT != null)
                                            {
                                                // A result equal to *AVANTI or *OK,
                                                // case-insensitive, reloads the current document
                                                // including the new answer attribute; any other
                                                // result is parsed as returned XML.
                                                vXmlContent = (!"*AVANTI".equalsIgnoreCase(XMLRESULT) && !"*OK".equalsIgnoreCase(XMLRESULT)) 
                                                		? XMLRESULT : 
                                                							iXml.asXML();
                                                							
                                                try
                                                {
                                                    // A parse failure leaves vXmlDoc null, which routes
                                                    // the unparsed text to the error event below.
                                                    vXmlDoc = DocumentHelper
                                                            .parseText(vXmlContent);
                                                }
                                                catch (DocumentException e)
                                                {}
                                            }
                                            else
                                            {
                                                // A null result, as returned for *ANNULLA or an
                                                // unmatched option, keeps iXml; because XMLRESULT is
                                                // null no module is loaded below.
                                                vXmlDoc = iXml;
                                            }
                                            
                                            MainGuiFrame vFrame = null;
                                            // Load and error handling go to the dialog parent when
                                            // it is a main frame, otherwise to the principal
                                            // frame.
                                            if(iFrame instanceof MainGuiFrame)
                                            	{
                                            		vFrame = (MainGuiFrame) iFrame;
                                            	}
                                            else
                                            	vFrame = MainGuiFrame.getFramePrincipale();

                                            // The error event carries the text that failed to
                                            // parse, so the frame can report it.
                                            if (vXmlDoc == null)
                                            {
                                                String vXml = vXmlContent;
                                                XMLErrorEvent vEvt = new XMLErrorEvent(vFrame, vXml);
                                                vFrame.guiActionRequested(vEvt);
                                            }
                                            else if (XMLRESULT != null)
                                            {
                                                // Only a non-null result with a parsed document
                                                // replaces the frame's module.
                                                vFrame.loadModuleFromXMLDocument(vXmlDoc);
                                            }
                                            
                                            
                                        }
                                    }
                                }

                                // Every message, shown or not, ends up in the batch given to the
                                // manager.
                                vNewMessages[i] = vMsgObj;
                            }
                            
                            getMsgManager().addMessage(vNewMessages);
                            return true;
                        }
                    }
                }

            }
        }
        catch (Exception ex)
        {
            // Exceptions anywhere in the loop abandon the whole batch, so nothing is added to the
            // manager.
            return false;
        }
        return false;
    }
    
    /**
     * Mirrors findMessages(); the difference is the result check below, where only *AVANTI reloads
     * the current document and *OK is parsed as returned XML.
     */
    private static boolean findMessageGroup()
    {
        try
        {
            if (iXml != null)
            {
                Element vRoot = iXml.getRootElement();
                if (vRoot != null)
                {
                    Element vMess = vRoot.element("Messaggi");
                    String vSourceString = "";
                    if (vMess != null)
                    {
                        Element vSourceElement = vRoot.element("Service");
                        if (vSourceElement != null)
                        {
                            try
                            {
                                vSourceString = new UIFunctionDecoder(
                                        vSourceElement
                                        .attributeValue("Funzione", ""))
                                        .getProgramma();
                            }
                            catch (Exception exc)
                            {
                                vSourceString = vSourceElement
                                        .attributeValue("Funzione", "");
                            }
                        }

                        List vElements = vMess.elements("Messaggio");
                        Element vElementQuest = null;
                        int vLevel;
                        UIMessageObject[] vNewMessages = new UIMessageObject[vElements.size()];
                        
                        if (vElements != null && !vElements.isEmpty())
                        {
                            for (int i = 0; i < vElements.size(); i++)
                            {
                                Element vMsgElem = (Element) vElements.get(i);
                                vLevel = getLivello(
                                        vMsgElem.attributeValue("Livello", "-1"));
                                if (vLevel == 99)
                                {
                                    XMLRESULT = "<?xml version=\"1.0\" encoding=\""
                                            + MainApplication.ENCODING
                                            + "\"?><root></root>";
                                }
                                else
                                {
                                    XMLRESULT = null;
                                }
                                String vMsgS = vMsgElem.attributeValue("Testo",
                                        "");
                                String vMsgL = vMsgElem.attributeValue(
                                        "TestoCompleto", "");

                                String vTypeString;
                                try
                                {
                                    vTypeString = vMsgElem.attributeValue("Tipo","INFO");
                                }
                                catch (Exception e)
                                {
                                    LogManager.error(e);
                                    vTypeString = "INFO";
                                }

                                UIMessageObject vMsgObj;

                                if (vTypeString.equalsIgnoreCase("INFO"))
                                {
                                    vMsgObj = new UIMessageInfo(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }
                                else if (vTypeString.equalsIgnoreCase("QUEST"))
                                {
                                    vMsgObj = new UIMessageQuest(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                    vElementQuest = (Element) vElements.get(i);
                                }
                                else if (vTypeString.equalsIgnoreCase("CONF"))
                                {
                                    vMsgObj = new UIMessageConf(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }
                                else if (vTypeString.equalsIgnoreCase("TPCO"))
                                {
                                    vMsgObj = new UIMessageRequestObj(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }
                                else
                                {
                                    vMsgObj = new UIMessageInfo(vLevel,
                                            vSourceString, vMsgS, vMsgL);
                                }

                                vMsgObj.setMessageElement(vMsgElem);

                                currentMsg = vMsgObj;
                                if (vLevel >= UIMessageShower.MSG_SHOW_LEVEL_LIMIT)
                                {
                                    Object vResponseObj = vMsgObj.showMessage(iFrame);

                                    String vResponseString = null;

                                    Document vXmlDoc = null;
                                    if (vResponseObj != null
                                            && vResponseObj instanceof String)
                                    {
                                        vResponseString = (String) vResponseObj;

                                        if (! "".equalsIgnoreCase(vResponseString))
                                        {
                                            String vXmlContent = null;
                                            XMLRESULT = executeFunctionFromResponse(vResponseString);
                                            vMsgElem.addAttribute("RispostaUtente",
                                                    vResponseString);
                                            if (XMLRESULT != null)
                                            {
                                                // Case-insensitive *AVANTI reloads iXml, including
                                                // the answer attribute added just above; any other
                                                // non-null result is parsed as is.
                                                vXmlContent = "*AVANTI".equalsIgnoreCase(XMLRESULT)? 
                                                			  iXml.asXML() : XMLRESULT;
                                                try
                                                {
                                                    vXmlDoc = DocumentHelper
                                                            .parseText(vXmlContent);
                                                }
                                                catch (DocumentException e)
                                                {}
                                            }
                                            else
                                            {
                                                vXmlDoc = iXml;
                                            }
                                            
                                            MainGuiFrame vFrame = null;
                                            if(iFrame instanceof MainGuiFrame)
                                            	{
                                            		vFrame = (MainGuiFrame) iFrame;
                                            	}
                                            else
                                            	vFrame = MainGuiFrame.getFramePrincipale();

                                            if (vXmlDoc == null)
                                            {
                                                String vXml = vXmlContent;
                                                XMLErrorEvent vEvt = new XMLErrorEvent(vFrame, vXml);
                                                vFrame.guiActionRequested(vEvt);
                                            }
                                            else if (XMLRESULT != null)
                                            {
                                                vFrame.loadModuleFromXMLDocument(vXmlDoc);
                                            }
                                            
                                            
                                        }
                                    }
                                }

                                vNewMessages[i] = vMsgObj;
                            }
                            
                            getMsgManager().addMessage(vNewMessages);
                            return true;
                        }
                    }
                }

            }
        }
        catch (Exception ex)
        {
            return false;
        }
        return false;
    }

    /**
     * Resolves a user answer against the option list of iXml: the first option whose Nome equals
     * the answer case-insensitively and has a non-empty Funzione decides the result, and null is
     * returned when none matches. Requires iXml to be set.
     */
    private static String executeFunctionFromResponse(String aResponseString)
    {
        String vRet = null;
        // The path selects Opzione elements under an Opzioni child of any child of the root, in
        // document order.
        List vList = iXml.getRootElement().selectNodes("*/Opzioni/Opzione");
        
        if (vList.size() > 0)
        {
            for (int i = 0; i < vList.size(); i++)
            {
                Element vOpzione = (Element) vList.get(i);

                String vNome = vOpzione.attributeValue("Nome", "");
                if (vNome.equalsIgnoreCase(aResponseString))
                {
                    String vExec = vOpzione.attributeValue("Funzione", "");

                    // Options with an empty Funzione are skipped, so a later option with the same
                    // name can still match.
                    if (! "".equalsIgnoreCase(vExec))
                    {
                        // *AVANTI and *OK return the whole current document serialized, so the
                        // caller reloads it.
                        if ("*AVANTI".equalsIgnoreCase(vExec) 
                        		|| "*OK".equalsIgnoreCase(vExec))
                        {
                            vRet = iXml.asXML();
                            return vRet;
                        }
                        else if ("*ANNULLA".equalsIgnoreCase(vExec))
                        {
                            // *ANNULLA always yields null; the value assigned to vExec is never
                            // read afterwards.
                            vExec = "F(TRE;JA_00_00;NUL)";
                            vRet = null;
                            return vRet;
                        }
                        else
                        {
                            // Any other function is decoded and its input sent as an XML service
                            // request with the client and server session IDs; the reply string
                            // becomes the result.
                            UIFunctionDecoder vDecoder = new UIFunctionDecoder(vExec);
                            UIXmlService vService = new UIXmlService(vDecoder.getFunInput());
                            vRet = vService
                                    .requestXML(MainGuiFrame.getClientSessionID(),
                                    MainGuiFrame.getServerSessionID());
                            return vRet;
                        }
                    }
                }
            }
        }

        return vRet;
    }

    /**
     * Parses a level attribute, mapping any parse failure, including null input, to -1.
     */
    private static int getLivello(String aLivello)
    {
        int vLivello = -1;
        try
        {
            vLivello = Integer.parseInt(aLivello);
        }
        catch (Exception e)
        {
            vLivello = -1;
        }

        return vLivello;
    }

    /**
     * Brings the message manager window to the front and makes it visible.
     */
    public static void viewAllMessages()
    {
        FrameUtilites.onTop(getMsgManager());
        getMsgManager().setVisible(true);
    }
    
    /**
     * Processes a single message element outside the batch loops: it sets iFrame like the find
     * methods and shows the message if its level reaches the threshold. It stores the option
     * result in XMLRESULT, but loads no module and adds nothing to the manager.
     */
    public void manageMessage(Element aMsgElement, Component aFrame)
    {
        Element vMsgElem = aMsgElement;
        
        // An existing iXml is kept, so option lookup uses whatever document is already stored; the
        // element's own document is used only when none is.
        if(iXml == null && vMsgElem != null)
        	{
        		iXml = vMsgElem.getDocument();
        	}
        
        if(aFrame != null)
        {
        	iFrame = aFrame;
        }
        else
        {
        	try
        	{
        		iFrame = MainGuiFrame.getFocusedGuiFrame();
        	}
        	catch (NoSuchElementException nsee)
        	{
            	iFrame = null;
        	}
        }
        
        
        // Level parsing and the 99 preset follow the same rules as the batch loops.
        int vLevel = getLivello(vMsgElem.attributeValue("Livello", "-1"));
        if (vLevel == 99)
        {
            XMLRESULT = "<?xml version=\"1.0\" encoding=\""
                    + MainApplication.ENCODING
                    + "\"?><root></root>";
        }
        else
        {
            XMLRESULT = null;
        }
        String vMsgS = vMsgElem.attributeValue("Testo", "");
        String vMsgL = vMsgElem.attributeValue("TestoCompleto", "");

        String vTypeString;
        try
        {
            vTypeString = vMsgElem.attributeValue("Tipo",
                    "INFO");
        }
        catch (Exception e)
        {
            LogManager.error(e);
            vTypeString = "INFO";
        }

        UIMessageObject vMsgObj;

        // Messages built here get a null source, as no Service element is read.
        if (vTypeString.equalsIgnoreCase("INFO"))
        {
            vMsgObj = new UIMessageInfo(vLevel,
                    null, vMsgS, vMsgL);
        }
        else if (vTypeString.equalsIgnoreCase("QUEST"))
        {
            vMsgObj = new UIMessageQuest(vLevel,
                    null, vMsgS, vMsgL);
        }
        else if (vTypeString.equalsIgnoreCase("CONF"))
        {
            vMsgObj = new UIMessageConf(vLevel,
                    null, vMsgS, vMsgL);
        }
        else if (vTypeString.equalsIgnoreCase("TPCO"))
        {
            vMsgObj = new UIMessageRequestObj(vLevel,
                    null, vMsgS, vMsgL);
        }
        else
        {
            vMsgObj = new UIMessageInfo(vLevel,
                    null, vMsgS, vMsgL);
        }

        vMsgObj.setMessageElement(vMsgElem);

        currentMsg = vMsgObj;
        // Below the threshold the message is neither shown nor answered, leaving XMLRESULT at its
        // level preset.
        if (vLevel >= UIMessageShower.MSG_SHOW_LEVEL_LIMIT)
        {
            Object vResponseObj = vMsgObj.showMessage(iFrame);
            String vResponseString = null;
            
            if (vResponseObj != null
                    && vResponseObj instanceof String)
            {
                vResponseString = (String) vResponseObj;
                if (! "".equalsIgnoreCase(vResponseString))
                {
                    // Unlike the batch loops, the answer is not written back to the element.
                    XMLRESULT = executeFunctionFromResponse(vResponseString);
                }
            }
        }
    }

    /**
     * Runs the message demo; main calls it directly.
     */
    public static void test()
    {
        new UIMessageDemo().startDemo();
    }

    public static void main(String[] aArgs)
    {
        test();
    }
}
