/*
 * Sends requests to an external module as text written by UISocketClient.writeOnSocket to the
 * single port iExternalModulePort. Undo, dialog, hide, service and popup requests are
 * pipe-delimited messages. A function request sends XML, taken either from the document given to
 * the superclass or from UIXmlProvider; in the registered case the XML is stamped with window
 * codes and recorded in the chronology before it is sent. Most write failures are logged and
 * reported to the main frame as an ErrorEvent. initNotificationManager assembles session, profile,
 * menu, variable and setup data, and only after a successful write tells the frame that the module
 * on that port is initialized.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.UILoocupMenuBar;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.events.ErrorEvent;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.XMLErrorEvent;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Calendar;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Invoca richieste verso un modulo esterno.
 */
public class UIExternalInvoker extends AbstractExternalModule
{
  private static final boolean DEBUG = false;
  
  //Input funzione
  UIFunInputStructure iFunInp;
  
  //Porta del modulo a cui inviare le richieste 
  int iExternalModulePort;
  
  /**
   * Costruttore.
   * @param aExternalModulePort
   */
  public UIExternalInvoker(int aExternalModulePort)
  {
    // Passes no XML document to the superclass and keeps only the port.
    this(aExternalModulePort, null);
  }
  
  /**
   * Costruttore con XML
   * @param aExternalModulePort
   * @param aXmlDocument
   */
  public UIExternalInvoker(int aExternalModulePort, Document aXmlDocument)
  {
    super(aXmlDocument);
    // Every request from this instance goes to this one port.
    iExternalModulePort = aExternalModulePort;
  } 
  
  /**
   * Interfaccia verso il modulo esterno per richiedere un'operazione di undo. 
   * @param aFrame
   * @param aExternalFrameCode
   * @param aNotifyText
   */
  public void undoRequestManager(MainGuiFrame aFrame, String aExternalFrameCode, String aNotifyText)
  {
    try
    {
      // Codes "W1" and notify text "ok" give "|UNDO|W1|ok|". With empty text the message stops
      // after the code: "|UNDO|W1|".
      String vReq = "|UNDO|" + aExternalFrameCode + "|";
      
      if (StringUtility.isNotEmptyString(aNotifyText))
      {
      	vReq = vReq + aNotifyText + "|";
      }
      
      // A write failure lands in the catch below, which logs it and shows MSG.0027 with the
      // exception text.
      UISocketClient.writeOnSocket(iExternalModulePort, vReq);
    }
    catch (Exception exc)
    {
      LogManager.error(exc);
      ErrorEvent vEvt = new ErrorEvent(this,LangManager.getMessage("MSG.0027"), exc.getMessage());
      aFrame.guiActionRequested(vEvt);
    }
  }
  
  
  /**
   * Comunica al programma esterno il codice del dialogo associato alla sua finestra.
   * @param aExternalFrameCode
   * @param aDialogCode
   */
  public void dialogNotifyManager(String aExternalFrameCode, String aDialogCode)
  {
	try
	{
	  // DIALOG | codice modulo esterno chiamato | codice del modulo di partenza
	  String vReq = "|DIALOG|" + aExternalFrameCode + "|" + aDialogCode + "|";
	  
	  // Codes "W1" and "D7" give "|DIALOG|W1|D7|".
	  UISocketClient.writeOnSocket(iExternalModulePort, vReq);
	}
	  
	catch (Exception exc)
	{
	  // This method takes no frame, so a failure is only logged and the user sees nothing.
	  LogManager.error(exc);
	}
	
  }
  
  
  
  /**
   * Interfaccia verso il modulo esterno per richiedere un hide a partire dal codice finestra.
   * @param aFrame
   * @param aExternalFrameCode
   * @param aExternalNewFrameCode
   * @param aClose
   */
  public void hideRequestManager(MainGuiFrame aFrame, String aExternalFrameCode, String aExternalNewFrameCode, boolean aClose)
  {
    try
    {
      String vReq = "|HIDE|" + aExternalFrameCode;
      
      // aClose chooses the flag: "W1", "W2", true gives "|HIDE|W1|ON|W2|", and false gives
      // "|HIDE|W1|OFF|W2|".
      if (aClose)
      {
        vReq += "|ON|";
      }
      else
      {
        vReq += "|OFF|";
      }
      
      vReq = vReq + aExternalNewFrameCode + "|";
      	
      UISocketClient.writeOnSocket(iExternalModulePort, vReq);
    }
    catch (Exception exc)
    {
      LogManager.error(exc);
      ErrorEvent vEvt = new ErrorEvent(this,LangManager.getMessage("MSG.0028"), exc.getMessage());
      aFrame.guiActionRequested(vEvt);
    }
  }
  
  /**
   * Metodo richiesta di un programma di attribuzione di una funzione.
   * @param aFrame
   * @param aFunInp
   * @param aRegistred
   * @param aEvt
   * @return ritorno
   */
  public boolean functionRequestManager(MainGuiFrame aFrame, UIFunInputStructure aFunInp, boolean aRegistred, GenericGuiEvent aEvt)
  {
    String vXml = "";
    
    // A document already held is serialized as it is. If serializing throws, the method returns
    // false without an error event.
    if (hasStaticXML())
    {
      try
      {
        vXml = UIXmlUtilities.writeToStringFromDocument(this.iXmlDocument);
      }
      catch (IOException exc)
      {
        return false;
      }
    }
    else
    {
      aFunInp.setMessaggio("FUN"); //Inserisco tipo di messaggio
      vXml = UIXmlProvider.readXml(aFrame, aFunInp ,aEvt );
      // "*NONE", in any case, returns false and leaves the panel stack alone. An empty reply first
      // calls showLastPanelInStack(false) and then returns false.
      if ("*NONE".equalsIgnoreCase(vXml)) return false;
      if (StringUtility.isEmptyString(vXml)) 
      {
        aFrame.showLastPanelInStack(false);
        return false; 
      }
      // The parsed reply replaces iXmlDocument. A parse failure leaves it null, and only the
      // registered branch checks for that.
      this.iXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(vXml);
    }
    
    try
    {
      if (aRegistred)
      {
        // The stack object is built from the input's string form and the raw XML.
        // registerNewModule returns the window code that is stamped on the Service element below.
        UIExternalObjRequest vExtObjReq = new UIExternalObjRequest(aFrame, aFunInp.toString() ,this.iExternalModulePort, vXml);
        vExtObjReq.setGuiEvent(aEvt);
        String vStackCode = aFrame.registerNewModule(vExtObjReq);
        
        //Se il parse fallisce, il XML ha errori: viene mostrato all'utente
        if (this.iXmlDocument == null)
        {
        	// With no parsed document, the top entry of the frame's iOpenedModules is popped, and
        	// the raw XML is shown in an XMLErrorEvent before returning false.
        	aFrame.iOpenedModules.pop();
        	XMLErrorEvent vEvt = new XMLErrorEvent(this, vXml);
        	aFrame.guiActionRequested(vEvt);
        	return false; 
        }
        
        /*** Viene inserito nel tag service l'attributo del codice finestra, cosi che 
             le risposte del modulo esterno possano essere individuate...
             Se il tag service non esiste, lo costruisco ***/
        Element vElem = (Element)this.iXmlDocument.selectSingleNode("//Service");
        // "//Service" searches the whole document and takes the first match. When there is none, a
        // new Service child is added under the root so the attributes always have somewhere to go.
        if (vElem == null)
        {
          //Segnalato come warning in SYSOUT: in ogni caso viene generato un tag service.
          LogManager.logSYSOUT("Warning from UIExternalInvoker.functionRequestManager: Service node does not exist under XML root node. Create one.");
          vElem = this.iXmlDocument.getRootElement().addElement("Service");
        }
        
        // dom4j's addAttribute replaces an attribute that already exists, so codes sent earlier in
        // the XML are overwritten.
        vElem.addAttribute("CodiceFinestra", vStackCode);
        vElem.addAttribute("CodiceFinestraRichiedente", aEvt.getRequesterCode());
        
        //Metto modo grafico
        vElem.addAttribute("ModoGrafico", aFunInp.getModoGrafico());
        
        // The decode and re-encode runs only when a wait parameter or graphic setup is given and
        // Service already has a Funzione attribute. The given values override those in the decoded
        // function, and the result is written back.
        if (!StringUtility.isEmptyString(aFunInp.getWaitParameter()) || !StringUtility.isEmptyString(aFunInp.getSetupGrafico()))
        {
          String vFun = vElem.attributeValue("Funzione");
          if (StringUtility.isNotEmptyString(vFun))
          {
            UIFunInputStructure vFunObj = new UIFunctionDecoder(vFun).getFunInput();
            if (!StringUtility.isEmptyString(aFunInp.getWaitParameter())) vFunObj.setWaitParameter(aFunInp.getWaitParameter());
            if (!StringUtility.isEmptyString(aFunInp.getSetupGrafico()))  vFunObj.setSetupGrafico(aFunInp.getSetupGrafico());
            vElem.addAttribute("Funzione", vFunObj.toString());
          }
        }
        
  	    // Compact format with the application encoding. The document is written into a
  	    // StringWriter and that text is what gets sent.
  	    OutputFormat vOutFormat = OutputFormat.createCompactFormat();
  	    
  	    vOutFormat.setEncoding(MainApplication.ENCODING);
  	    
  	    StringWriter vStringWriter = new StringWriter();
  	    
  	    XMLWriter vWriter = new XMLWriter(vStringWriter, vOutFormat);
  	   
  	    vWriter.write(iXmlDocument);
  	    vWriter.flush();
  	    
  	    // The default "" means a Service without Funzione skips the chronology update.
  	    String vFunzione = vElem.attributeValue("Funzione","");
  	    if (StringUtility.isNotEmptyString(vFunzione))
  	    {
  	      //Genero l'evento relativo alla funzione in ingresso al programma esterno
  	      GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(vFunzione);
  	      UIFunInputStructure vStr = vEvt.getFunInputStructure();
  	      vFunzione = vStr.toString();
  	      Element vRoot = this.iXmlDocument.getRootElement();
          // The chronology label is the root's Testo attribute when it is present, otherwise the
          // function string normalized through the decoded event.
          String vTextFunzione = (vRoot != null)?vRoot.attributeValue("Testo", vFunzione):vFunzione;
          
          //Carico elemento che ha causato la chiamata al modulo esterno in cronologia.
          MainGuiFrame.updateChronology(vTextFunzione, vFunzione); 
  	    }
  	    
        // The registered path sends the stamped, re-serialized document, not the original vXml.
        UISocketClient.writeOnSocket(iExternalModulePort, vStringWriter.toString());
        vStringWriter.close();
      }
      else
      {
        // The unregistered path sends vXml unchanged and does not check whether it parsed.
        UISocketClient.writeOnSocket(iExternalModulePort, vXml);
      }
      
      return true;
    }
    catch (Exception exc)
    {
      LogManager.error(exc);
      ErrorEvent vEvt = new ErrorEvent(this,LangManager.getMessage("MSG.0029"), exc.getMessage());
      aFrame.guiActionRequested(vEvt);
      LogManager.error(exc);
      return false;
    }
  }
  
  /**
   * Inizializza una richiesta di servizio.
   * @param aFrame
   * @param aService
   * @param aRequest
   * @return risultato
   */
  public String serviceRequestManager(MainGuiFrame aFrame, String aService, String aRequest)
  {
    String vKeyRequest = null;
    
    // An empty service name is reported with MSG.0029, and the method returns null without writing
    // anything.
    if (StringUtility.isEmpty(aService))
    {
      ErrorEvent vEvt = new ErrorEvent(this,LangManager.getMessage("MSG.0029"));
      aFrame.guiActionRequested(vEvt);
      return null;
    }
    
    try
    {
      // Service "SRV", time 1000 and random 0.5 give the key "SRV[1000_0.5]" and the message
      // "|SRV[1000_0.5]|" followed by the request. The same key is returned to the caller.
      vKeyRequest = aService + "[" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + "_" + Math.random() + "]";
      String vWhatToWrite = "|" + vKeyRequest + "|" + aRequest;
      
      UISocketClient.writeOnSocket(iExternalModulePort, vWhatToWrite);
      return vKeyRequest;
    }
    catch (Exception exc)
    {
      LogManager.error(exc);
      ErrorEvent vEvt = new ErrorEvent(this,LangManager.getMessage("MSG.0029"), exc.getMessage());
      aFrame.guiActionRequested(vEvt);
    }
    
    // Reached only after a write failure, so null means either an empty service name or a failed
    // send.
    return null;
  }
  
  
  /**
   * Metodo per aprire il pop up di una funzione da un programma esterno.
   */
  public void popupRequestManager(MainGuiFrame aFrame, 
		                          String aStackCode,
		                          String aTipo, 
		                          String aParametro, 
		                          String aCodice,
		                          String aContestoApplicativo)
  {
	          
    // Type, parameter and code fill the three slots after the fixed "FUN", "TRE", "*FUN" and an
    // empty field. Every other field is blank.
    UIFunInputStructure vStruct = 
	      			new UIFunInputStructure("FUN","TRE","*FUN","",
	      			    aTipo,aParametro,aCodice,
	      			    "","","","","",
	      			    "","","","","",
	      			    "","","","","",
	      			    "","","","");
    
    if (aContestoApplicativo != null)
    {
      // The application context is passed wrapped as CONAP(...) in the setup.
      vStruct.setSetupSetup("CONAP(" + aContestoApplicativo + ")");
    }
    
    vStruct.setRequesterPort(iExternalModulePort); // Serve perche' venga ritornato lo xml al chiamante	        
    
    // The XML reply is used without any check for empty or "*NONE", unlike functionRequestManager.
    String vXml = UIXmlProvider.readXml(aFrame, vStruct);
    
    // The stack code becomes the message header; without one the header is "|POPUP|". With stack
    // code "W3" the message is "|W3|" followed by the XML.
    if (aStackCode != null)
    {
      vXml = "|" + aStackCode + "|" + vXml; 
    }
    else
    {
      vXml = "|POPUP|" + vXml;
    }
    
    try
    {
      UISocketClient.writeOnSocket(iExternalModulePort, vXml);
    }
    catch (Exception exc)
    {
      LogManager.error(exc);
      ErrorEvent vEvt = new ErrorEvent(this,LangManager.getMessage("MSG.0029"), exc.getMessage());
      aFrame.guiActionRequested(vEvt);
      return;
    }
  }
  
  /**
   * Sostituisce i caratteri riservati XML nel testo.
   */
  private static String escapeXmlText(String aText)
  {
    // Null passes straight through. The & is replaced first so the entities added after it are not
    // escaped again: "A&B<C" becomes "A&amp;B&lt;C".
    if (aText == null) return null;
    return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
  
  /**
   * Notifica di inizializzazione
   */
  public void initNotificationManager(MainGuiFrame aFrame)
  {
    // The XML is assembled as text. Only the System, User and Environment values and the profile
    // paths go through escapeXmlText.
    StringBuffer vXml = new StringBuffer(
        "<?xml version=\"1.0\" encoding=\"").append(MainApplication.ENCODING).append("\"?>\n").append(
        "<InitDatas>\n");
    
    //Versione di LOOCUP
    vXml.append("<LoocupVersion>").append(MainApplicationInfo.VERSION).
    append("</LoocupVersion>\n");
    // Main stays empty when there is no AS400 session. The session ID and connection codes are
    // appended without escaping.
    vXml.append("<Connection>\n").
    append("<System>").append(escapeXmlText(MainGuiFrame.getSystem())).append("</System>\n").
    append("<User>").append(escapeXmlText(MainGuiFrame.getUser())).append("</User>\n").
    append("<Environment>").append(escapeXmlText(MainGuiFrame.getDescAmbiente())).append("</Environment>\n").
    append("<SessionID>").append(MainGuiFrame.getServerSessionID()).append("</SessionID>\n").
    append("<AS400Sessions>\n").
    append("<Main>").append(MainGuiFrame.getAS400Session() == null ? "" : MainGuiFrame.getAS400Session().getCodConnAS400Master()).append("</Main>\n");
    
    if (MainGuiFrame.getAS400Session() != null)
    {
      // Secondary ids are 1-based: array index 0 is written with Id="1".
      for (int i = 0; i < MainGuiFrame.getAS400Session().getCodConnAS400Secondarie().length; i++)
      {
        vXml.append("<Secondary Id=\"" + (i + 1) + "\">");
        vXml.append(MainGuiFrame.getAS400Session().getCodConnAS400Secondarie()[i]);
        vXml.append("</Secondary>\n");
      }
    }
    
    vXml.append("</AS400Sessions>\n</Connection>\n");
    
    //Metto le indicazioni del profile...
    vXml.append("<Profile>");
        
    // These paths use backslashes under USER_DIR and the same validated names as the environment
    // panel. They are written whether or not the files exist.
    String vSysImgPath = SystemUtils.USER_DIR + "\\LOOCUP_PRF\\SYS\\" + FileUtility.validateStringAsPath(MainGuiFrame.getSystem()) + ".jpg"; 
    String vEnvImgPath = SystemUtils.USER_DIR + "\\LOOCUP_PRF\\ENV\\" + FileUtility.validateStringAsPath(MainGuiFrame.getDescAmbiente()) + ".jpg"; 
    String vUsrImgPath = SystemUtils.USER_DIR + "\\LOOCUP_PRF\\USR\\" + FileUtility.validateStringAsPath(MainGuiFrame.getUser()) + ".jpg"; 
    
    vXml.append("<System_Img>" + escapeXmlText(vSysImgPath) + "</System_Img>\n");
    vXml.append("<Environment_Img>" + escapeXmlText(vEnvImgPath) + "</Environment_Img>\n");
    vXml.append("<User_Img>" + escapeXmlText(vUsrImgPath) + "</User_Img>\n");
    
    vXml.append("</Profile>\n");
    
    //Metto sezione menu in XML
    try
    {
      // If building the menu fails, the stack trace is printed and the XML carries on without a
      // menu section.
      vXml.append(new UILoocupMenuBar().getBaseMenuXML());
    }
    catch (Exception exc)
    {
      exc.printStackTrace();
    }
    
    //Metto variabili
    vXml.append(UIVariableManager.getVarListAsXML());
    
    //Metto variabili di lingua
    vXml.append(LangManager.getLangVarListAsXML());
    
    //Metto le indicazioni di setup...
    if (MainGuiFrame.getMainSetupElement() != null)
    {
      //Inserisco il setup autorizzazioni
      Element vAuthElement = (Element)MainGuiFrame.getMainSetupElement().selectSingleNode("Program/BAS/Authorizations");
      // Each setup child (Authorizations, Paths, MenuTab, Combo) is found relative to the main
      // setup element and copied verbatim with asXML only when present.
      if (vAuthElement != null) vXml.append(vAuthElement.asXML());
      
      //Inserisco il setup percorsi
      Element vPathsElement = (Element)MainGuiFrame.getMainSetupElement().selectSingleNode("Program/BAS/Paths");
      if (vPathsElement != null) vXml.append(vPathsElement.asXML());
      
      //Inserisco il setup impostazioni menu tab
      Element vMenuTabElement = (Element)MainGuiFrame.getMainSetupElement().selectSingleNode("Program/BAS/MenuTab");
      if (vMenuTabElement != null) vXml.append(vMenuTabElement.asXML());
      
      //Inserisco il setup impostazioni combo valori per campi alfanumerici
      Element vComboElement = (Element)MainGuiFrame.getMainSetupElement().selectSingleNode("Program/BAS/Combo");
      if (vComboElement != null) vXml.append(vComboElement.asXML());
    }
    
    vXml.append("</InitDatas>");
    
    // The message is logged in full before the write is attempted.
    String vMsg = "|INITRES|" + vXml.toString();
    
    LogLoocup.log(LogManager.LOGGER.QUE, "1", "ExternalInvoker", "WRITE", "PORTA=" + iExternalModulePort, vMsg);
    
    try
    {
      UISocketClient.writeOnSocket(iExternalModulePort, vMsg);
    }
    catch (Exception exc)
    {
      LogManager.error("Errore in ExternalInvoker.initNotificationManager. Impossibile inzializzare il modulo esterno su porta " + iExternalModulePort ,
                 exc);
      // On a failed write the method returns early, so the frame is never told that this port is
      // initialized.
      return;
    }
    
    // Reached only after the whole init message was written to the port.
    aFrame.notifyExternalModuleInitialization(this.iExternalModulePort);
  }
}
