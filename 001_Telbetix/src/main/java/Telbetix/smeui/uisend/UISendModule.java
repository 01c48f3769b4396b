package Telbetix.smeui.uisend;

import Telbetix.smeui.uicomm.mail.UIMailModule;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * -------------------------------------------------------------------------
 * 
 * Description: Gestisce la comunicazione con i vari tipi di moduli di comunicazione disponibili
 *              
 * 
 * 
 * -------------------------------------------------------------------------
 */
public class UISendModule
{
	//Main GUI frame.
	private MainGuiFrame iMainFrame;

	//Structure of parameters received in input
	private UIFunInputStructure iFunInputStructure;
	
	/**
	 * Static or dynamic Xml.
	 * 
	 * Static -> passed to the constructor
	 * Dynamic -> call to backend
	 * 
	 */
	private Document iXmlDocument;
	
	/**
	 * Does this module have a static xml (passed to the constructor)
	 */
	private boolean iHasStaticXML;
	
	/**
	 * Event dispatched
	 */
	GenericGuiEvent iEvent = null;

	/**
	 * Value of MAIL
	 */
	public static final String MAIL  = "MAIL";

	/**
	 * Value of SKYPE
	 */	
	public static final String SKYPE = "SKYPE";
	
	/**
	 * Value of MSM
	 */		
	public static final String MSM   = "MSN";
	
	/**
	 * Constructor
	 *
	 * @param aEvt GenericEvent dispatched
	 * @param aFrame Main GUI frame
	 * @param aFunInpStr Structure of parameters received in input
	 * @param aXmlDocument Static or dynamic Xml.
	 */
	public UISendModule(GenericGuiEvent aEvt, MainGuiFrame aFrame, UIFunInputStructure aFunInpStr, Document aXmlDocument)
	{
		iMainFrame = aFrame;
		iEvent = aEvt;
		iFunInputStructure = aFunInpStr;
		
		iXmlDocument = aXmlDocument;
		// A non-null document counts as static XML. Otherwise the XML is requested from the
		// backend with the current session IDs.
		if (aXmlDocument != null) {
			iHasStaticXML = true;
		}
		
		/**
		 * Has not static Xml -> it comes from backend
		 */
		if (!iHasStaticXML) {
			String vXmlString = new UIXmlService(aFunInpStr).requestXML(MainGuiFrame.getClientSessionID(),MainGuiFrame.getServerSessionID());
			iXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(vXmlString);
		}
		
		/**
		 * Default transmission mode
		 */
		String vModeValue = MAIL;
		
		// The mode comes from Setup/Program/SND@Mode. A missing element anywhere on that path, or
		// a missing attribute, leaves MAIL.
		Element vSetup = iXmlDocument.getRootElement().element("Setup");
		if(vSetup != null) {
			Element vSetupProgram = vSetup.element("Program");
			if( vSetupProgram != null ) {
				Element vSetupProgramSND = vSetupProgram.element("SND");
				if( vSetupProgramSND != null ) {
					vModeValue = vSetupProgramSND.attributeValue("Mode",MAIL);
				}
			}
		}

		// Only MAIL is handled, and the match ignores case. SKYPE, MSN or any other mode starts no
		// module.
		if (MAIL.equalsIgnoreCase(vModeValue)) {
			UIMailModule vModule = new UIMailModule(iEvent, aFrame, aFunInpStr, iXmlDocument);
			vModule.work();
		}
		
		// The event is reported finished whatever the mode, even when no module ran.
		MainGuiFrame.notifyFinishedGuiEvent(iEvent);	
	}
}
