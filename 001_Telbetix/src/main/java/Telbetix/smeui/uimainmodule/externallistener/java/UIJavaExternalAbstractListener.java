package Telbetix.smeui.uimainmodule.externallistener.java;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.EvtEvent;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

/**
 * Abstract class that implements a generic java listener for the Loocup
 * application. An external listener must subclass this class
 */
public abstract class UIJavaExternalAbstractListener extends Thread implements UIJavaExternalListenerInterface {
	// Questi attributi vengono inizializzati durante initialize
	public UILoocupSession iLoocupSession;
	public UIJavaExternalListener iListener;
	/**
	 * Checked at the top of each cycle in run. stopListener also interrupts the sleep, while
	 * destroy only clears the flag, so after destroy the thread can still wait one more polling
	 * interval.
	 */
	private volatile boolean isThreadActive = true;
	/**
	 * Cleared at the start of every cycle and set by sendEvt; if it is still false after doAction,
	 * run sends a ping instead.
	 */
	private boolean iIsEvtSent = false;

	/**
	 * Stop the listener thread
	 */
	public void stopListener() {
		isThreadActive = false;
		try {
			// Wakes the thread from sleep. run swallows the InterruptedException and then sees the
			// cleared flag.
			interrupt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Thread main method: it does something on the listener
	 */
	public void run() {
		if(iListener.isDebugMode()){
			LogManager.logSYSOUT("UIJavaExternalAbstractListener - run ");
		}
		// Attende che l'applicazione si sia avviata
		while(!MainGuiFrame.LOOCUP_STARTED) {
			// Until LOOCUP_STARTED is true the thread only sleeps and yields. An interrupt does
			// not end this wait.
			try {
				sleep(iListener.getPolling());
				yield();
			}
			catch(InterruptedException exc) {}
		}
		
		while(isThreadActive) {
			iIsEvtSent = false;
			
			// Effettua l'azione per cui e' implementato il listener
			doAction();
			
			if(!iIsEvtSent && iListener != null) {
				// Non e' stato inviato nessun evento, quindi deve essere inviato il ping
				ping(iListener.getFocusedFrame());
			}
			
			if(iListener.isDebugMode()){
				LogManager.logSYSOUT("UIJavaExternalAbstractListener - ciclo while");
			}
		    try {
		    	sleep(getListener().getPolling());
		    	yield();
		    }
		    catch(InterruptedException exc) {}
		}
	}
	
	/**
	 * Destroys a listener instance
	 */
	public void destroy() {
		// Termina il thread principale
		isThreadActive = false;
	}
	
	/**
	 * Sends a ping to the listener. Called by the listener thread when
	 * no event is sent to the Loocup application
	 * @param aFrame main window to be notified with the function  
	 * @return a string containing the "ping" response
	 */
	public String ping(MainGuiFrame aFrame) {
		// The EVT service comes from the listener, or is LOSER_11 when none is set; e.g. code LIS1
		// with no service gives "F(EVT;LOSER_11;PNG) LISTENER(LIS1)".
		String vFun = "F(EVT;"+(iListener.getManagingEvtService() != null ? iListener.getManagingEvtService() : "LOSER_11")+";PNG) LISTENER("+iListener.getCodice()+")";
		UIFunInputStructure vStruct = new UIFunctionDecoder(vFun).getFunInput();
		vStruct.setInput("Effettuato ping");
		if(iListener.isDebugMode()){
			LogManager.logSYSOUT(iListener.getDescrizione()+" - inviato ping: " +vFun);
		}
		EvtEvent vEvt = (EvtEvent)new FunctionToGuiEventDecoder(this).getGuiEvent(vStruct);
		try {
			// When there is no frame, the ping goes to the current session transaction instead.
			if(aFrame == null){
				SessionManager.getInstance().getTransaction().guiActionRequested(vEvt,false);
			}
			else{
				aFrame.guiActionRequested(vEvt,false);
			}
		}
		catch(Exception exc) {
			// Dispatch errors are only logged, and "PING" is returned either way.
			LogManager.error("Exception Controlled. Ping requested from listener: "+iListener.getCodice());
			if(MainApplication.DEBUG) {
				LogManager.error(exc);
			}
		}
		return "PING";
	}
	
	/**
	 * Sends an event to the listener
	 * @param aFrame main window to be notified with the function  
	 * @param aFunInput new function to be sent
	 * @return a string contain the new external function
	 */
	public String sendEvt(MainGuiFrame aFrame, UIFunInputStructure aFunInput) {
		// Set before dispatch, so the cycle skips its ping even if the dispatch below throws.
		iIsEvtSent = true;
		if(iListener.isDebugMode()){
			LogManager.logSYSOUT("LISTENER: "+iListener.getDescrizione()+" codice: "+ iListener.getCodice() + " - inviato evento: " +aFunInput.toString());
		}
		// The empty function is replaced on the caller's own structure, so the caller sees
		// LOSER_11 afterwards.
		if(StringUtility.isEmpty(aFunInput.getFunzione())) {
			// L'evento non ha una funzione pertanto viene associato al servizio EVT LOSER_11
			aFunInput.setFunzione("LOSER_11");
		}
		EvtEvent vEvtEvent = (EvtEvent) new FunctionToGuiEventDecoder(this).getGuiEvent(aFunInput);
		// Unlike ping, this has no fallback when aFrame is null.
		aFrame.guiActionRequested(vEvtEvent,false);
		return null;
	}
	
	/**
	 * Other tasks executed by the listener while running. It is executed with the 
	 * interval specified in the listener polling attribute
	 */
	public abstract void doAction();
	
	/**
	 * Returns the external listener object
	 * @return the external listener object
	 */
	public UIJavaExternalListener getListener() {
		return iListener;
	}

	/**
	 * Sets the external listener object
	 * @param listener the external listener object to set
	 */
	public void setListener(UIJavaExternalListener listener) {
		iListener = listener;
	}

	/**
	 * Returns the loocup session in which the listener instance was created
	 * @return the loocup session in which the listener instance was created
	 */
	public UILoocupSession getLoocupSession() {
		return iLoocupSession;
	}

	/**
	 * Sets the loocup session in which the listener instance was created
	 * @param loocupSession the loocup session to set
	 */
	public void setLoocupSession(UILoocupSession loocupSession) {
		iLoocupSession = loocupSession;
	}

	
}
