package Telbetix.smeui.uimainmodule.externallistener.as400;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListenerWrapper;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.GregorianCalendar;

/**
 * Implementation of the wrapper class for the external AS400 listener
 * class
 */
public class UIAS400ExternalListenerWrapper extends UIAbstractExternalListenerWrapper {
	private String iClientSessionID;
	private String iServerSessionID;

	/**
	 * Constructor of the class
	 * @param aExtListener wrapped external listener object
	 */
	public UIAS400ExternalListenerWrapper(UIAbstractExternalListener aExtListener) {
		super(aExtListener);
	}
	
	/**
	 * Initialize the listener instance
	 * @return true if the listener is initialized correctly
	 */
	public boolean initialize() {
		// Legge i parametri dal listener
		String vAS400Addr = getListener().getAddress();
		String vAS400User = getListener().getParameterValue("user");
		String vAS400Pwd = getListener().getParameterValue("pwd");
		String vAS400Env = getListener().getParameterValue("env");
		// Impostazioni di default
		String vRuntimeUserProfile = "JAJAC0";
		// Costruisce al volo il sessionID da usare
		iClientSessionID = getListener().getCodice() + Long.toString(new GregorianCalendar().getTimeInMillis()); 
		// The client session ID is the listener code followed by the current time in milliseconds,
		// e.g. code "AS1" at 123456789 ms gives "AS1123456789". Two listeners with the same code
		// started in the same millisecond would get the same ID.
		try {
			// Only the address, user, password and environment come from the listener
			// configuration; the library list and runtime profile are fixed.
			AbstractNetServer.getInstance().connect(iClientSessionID,vAS400Addr,vAS400User,vAS400Pwd,vAS400Env,"*LIBL",vRuntimeUserProfile,true,-1);
			// Read only after connect returns normally; after a failure the field keeps its
			// previous value.
			iServerSessionID = AbstractNetServer.getInstance().getServerSessionID(iClientSessionID);
			
		} catch (NetServerConnectionFailedException exc) {
			// Only NetServerConnectionFailedException is caught; any other exception from connect
			// propagates to the caller.
			LogManager.error(getListener().getCodice()+" Listener initializatin failed on external AS400 connection");
			return false;
		} 
		return true;
	}
	
	/**
	 * Sends an event to the listener
	 * @param aFrame main window to be notified with the function  
	 * @param aFunInput new function to be sent
	 * @return a string containing the new function
	 */
	public String sendEvt(MainGuiFrame aFrame, UIFunInputStructure aFunInput) {
		GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(aFunInput);
		// The function is turned into a GUI event with this wrapper as its source and handed
		// straight to the given frame. The return value is always null.
		aFrame.guiActionRequested(vEvt);
		return null;
	}
	
	/**
	 * Destroys the listener instance
	 */
	public void destroy() {
		// Tentativo di disconnessione
		SessionManager.getInstance().disconnect(iClientSessionID);
	}

}
