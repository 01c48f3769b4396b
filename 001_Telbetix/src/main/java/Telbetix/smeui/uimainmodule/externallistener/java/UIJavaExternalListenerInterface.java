package Telbetix.smeui.uimainmodule.externallistener.java;

import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

/**
 * Interface that must be implemented by the class that contains
 * the external plugin that manage dialog between the application
 * and the listener
 */
public interface UIJavaExternalListenerInterface {
	
	/**
	 * Initialize the plugin
	 * @param aLoocupSession Loocup session associated with the listener
	 * @param aJavaListener Main UIJavaExtenrnalListener object
	 * @return true if the module is initialized correctly, false otherwise
	 */
	public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalListener aJavaListener);
	
	/**
	 * Sends an event to the listener
	 * @param aFrame main window to be notified with the function  
	 * @param aFunInput new function to be sent
	 * @return a string contain the new external function
	 */
	public String sendEvt(MainGuiFrame aFrame, UIFunInputStructure aFunInput);
	
	/**
	 * Sends a ping to the listener. Called by the listener thread when
	 * no event is sent to the Loocup application
	 * @param aFrame main window to be notified with the function  
	 * @return a string containing the "ping" response
	 */
	public String ping(MainGuiFrame aFrame);
	
	/**
	 * Destroys a listener instance
	 */
	public void destroy();
	

}
