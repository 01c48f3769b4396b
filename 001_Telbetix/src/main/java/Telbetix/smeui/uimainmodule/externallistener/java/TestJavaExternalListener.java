package Telbetix.smeui.uimainmodule.externallistener.java;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import javax.swing.JOptionPane;

/**
 * Listener for the test of java listener functionaly. Starts the listener
 * thread and sends a test function at each polling cycle
 */
public class TestJavaExternalListener extends UIJavaExternalAbstractListener {

	
	/**
	 * Initialize the plugin
	 * @param aLoocupSession Loocup session associated with the listener
	 * @param aJavaListener Main UIJavaExtenrnalListener object
	 * @return true if the module is initialized correctly, false otherwise
	 */
	public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalListener aJavaListener) {
		setLoocupSession(aLoocupSession);
		setListener(aJavaListener);
		JOptionPane.showMessageDialog(null,"Modulo esterno di test: ricevuta richiesta di inizializzazione");
		// Started only after the session and the listener are set, because run reads the listener
		// at once. The dialog above is modal, so the thread starts only once it is closed.
		start();
		return true;
	}
	
	/**
	 * Sends a test function (FBK;TST) to the focused frame, or to the
	 * main frame if no frame is focused
	 */
	public void doAction() {
		// Costruisce la funzione da inviare
		UIFunInputStructure vFunInput = new UIFunInputStructure();
		vFunInput.setProgramma("FBK");
		vFunInput.setFunzione("TST");
		vFunInput.setServer(getListener().getCodice());
		MainGuiFrame vFocused = null;
		
		try {
			// Any failure while finding the focused frame is swallowed, and logged only in debug
			// mode, so the test function still goes to the main frame below.
			vFocused = MainGuiFrame.getFocusedGuiFrame();
		}
		
		catch(Exception exc) {
			if(MainApplication.DEBUG) {
				LogManager.error("********** Exception controlled *************");
				LogManager.error(exc);
				LogManager.error("**** END * Exception controlled * END *******");
				
			}
		}
		
		if(vFocused == null) {
			// Seleziona il frame principale di default
			vFocused = MainGuiFrame.getFramePrincipale();
		}
		
		// sendEvt marks the event as sent, so the polling loop skips its ping for this cycle.
		sendEvt(vFocused,vFunInput);
	}

	
}
