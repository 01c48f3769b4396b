package Telbetix.smeui.uimainmodule.externallistener.as400;

import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.UIEvtManageList;
import Telbetix.smeui.uimainmodule.externallistener.UIGeneratedEvt;
import Telbetix.smeui.uiutilities.uilogger.LogSettings;

import java.util.Hashtable;

/**
 * Implementation of the external listener class that manage comunication
 * with an external AS400 system
 */
public class UIAS400ExternalListener extends UIAbstractExternalListener {
	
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
	public UIAS400ExternalListener(String aCode, String aDesc, String aAddress, String aLoadOnStartup, Long aMaxDelay, String aWizardScriptParam, String aParameters, String aModalita, UIEvtManageList aEvtManage, LogSettings aLogSettings) {
		super(aCode, aDesc, aAddress, aLoadOnStartup, aMaxDelay, aWizardScriptParam, aParameters, aModalita, aEvtManage,aLogSettings);
		// Aggiunge l'elenco degli eventi generati
		addGeneratedEvt(new UIGeneratedEvt("PNG","ping"));
	}
	
	/**
	 * Returns the protocol used for comunication with the listener
	 * @return protocol code (e.g. FTP, JAVA, TCPIP...)
	 */
	public String getProtocol() {
		// Protocol code that identifies this listener type; the Java listener returns "JAVA"
		// instead.
		return "AS400";
	}
	
	/**
	 * Returns a list of parameters required for connecting to the listener
	 * @return map containing the list of parameters
	 */
	public Hashtable getListenerSpecificParametersList() {
		Hashtable vParams = new Hashtable();
		// The keys user, pwd and env are the names the AS400 wrapper reads with getParameterValue
		// in initialize, so a key renamed here must also be renamed there.
		vParams.put("user", new UIServerParameter("user", "AS400 user name", false));
		vParams.put("pwd", new UIServerParameter("pwd", "AS400 user password", false));
		vParams.put("env", new UIServerParameter("env", "AS400 user environment", false));
		
		return vParams;
	}
	
	/**
	 * Returns true if listener-specific parameters are significant
	 * @return true if listener-specific parameters are ok, false otherwise
	 */
	public boolean validate() {
		// No check is made here, so every configuration passes; bad credentials only show up when
		// the wrapper's connect fails and initialize returns false.
		return true;
	}

}
