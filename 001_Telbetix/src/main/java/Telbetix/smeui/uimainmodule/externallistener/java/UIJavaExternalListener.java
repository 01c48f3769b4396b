package Telbetix.smeui.uimainmodule.externallistener.java;

import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.UIEvtManageList;
import Telbetix.smeui.uiutilities.uilogger.LogSettings;

import java.util.Hashtable;

/**
 * Implementation of the external listener class for external java 
 * module
 */
public class UIJavaExternalListener extends UIAbstractExternalListener {
	/**
	 * Set to true in the constructor: a Java module has no connection step of its own.
	 */
	private boolean CONNECTED = false;

	/**
	 * Constructor of the class
	 * @param aCode listener code
	 * @param aDesc listener description
	 * @param aAddress listener address
	 * @param aLoadOnStartup : Y/N Y means that must be atstartup
	 * @param aMaxDelay Number (in milliseconds) of maximum delay before the task is definitely stopped
	 * @param aWizardScriptParam value of the listener-wizard parameter that must be passed to the wizard that use this listener
	 * @param aParameters parameters to be passed to the listener
	 * @param aModalita Modality of the listener: inactive -> the listener is not used, LOCAL -> the listener start automatically,
	 * REMOTE -> the listener start on sever-side call
	 * @param aEvtManage Call to the Evt service to manage evt function of the listener 
	 * @param aLogSettings log settings for this listener
	 */
	public UIJavaExternalListener(String aCode, String aDesc, String aAddress, String aLoadOnStartup, Long aMaxDelay, String aWizardScriptParam, String aParameters, String aModalita, UIEvtManageList aEvtManage,LogSettings aLogSettings) {
		super(aCode, aDesc, aAddress, aLoadOnStartup, aMaxDelay, aWizardScriptParam, aParameters, aModalita, aEvtManage,aLogSettings);
		// Java Listener e' sempre considerato connesso
		CONNECTED = true;
	}

	/**
	 * Reurns the protocol used for comunication with the listener
	 * @return protocol code (e.g. FTP, JAVA, TCPIP...)
	 */
	public String getProtocol() {
		// Protocol code that identifies this listener type.
		return "JAVA";
	}
	
	/**
	 * Returns a list of parameters required for connecting to the listener
	 * @return map containing the list of parameters
	 */
	public Hashtable getListenerSpecificParametersList() {
		Hashtable vParams = new Hashtable();
		// "class" holds the fully qualified name that the Java wrapper loads with Class.forName.
		// Unlike the AS400 parameters, it is built with true.
		vParams.put("class", new UIServerParameter("class", "Complete class name", true));
		
		return vParams;
	}
	
	/**
	 * Returns true if listener-specific parameters are significant
	 * @return true if listener-specific parameters are ok
	 */
	public boolean validate() {
		// Accepts any configuration; a wrong class name only shows up when the wrapper fails to
		// load it.
		return true;
	}

}
