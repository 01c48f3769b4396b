/*
 * Runs one function request on its own thread and blocks that thread until the request reports it
 * has finished. run decodes the function string into a GUI event and registers this object for the
 * end of the request: as requester for a program-call event, otherwise as a finished-event
 * listener. It then hands the event to the session transaction and waits on iLock. Both callbacks
 * end in unlock, which clears LOCKED and wakes the waiter. The wait gives up after 300000 ms (five
 * minutes).
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.events.ProgramCallEvent;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;

public class FunctionSetupRequestManager
		extends Thread
		implements UIProgramCallListener,
			GuiEventFinishedListener {
	protected Thread iParentThread=null;
	private boolean LOCKED=false;
	private Object iLock=new Object();
	
	String iFunction=null;
	public FunctionSetupRequestManager(String aFunction) {
		iFunction=aFunction;
	}
	
	public void run() {
		FunctionToGuiEventDecoder vFunDec=new FunctionToGuiEventDecoder(this);
		GenericGuiEvent vFunctionCallEvent=vFunDec.getGuiEvent(iFunction);
		if (vFunctionCallEvent instanceof ProgramCallEvent) {
			((ProgramCallEvent)vFunctionCallEvent).setProgramCallRequester(this);
			((ProgramCallEvent)vFunctionCallEvent).setShowFatherOnUndo(false);
		} else {
			vFunctionCallEvent.addGuiEventFinishedListener(this);
		}
		try {
			synchronized (iLock) {
				// LOCKED is set before the request is handed over. If the callback runs
				// synchronously inside guiActionRequested, LOCKED is already false, so the wait is
				// skipped instead of sitting out the full timeout.
				LOCKED=true;
				SessionManager.getInstance().getTransaction().guiActionRequested(vFunctionCallEvent);
				if (LOCKED) {
					iLock.wait(300000);
				}
			}
		} catch (InterruptedException e) {
		}
		// Reached after a notification, the timeout or an interrupt alike, so the result may not
		// be ready yet.
		String vOriginatedXml=vFunctionCallEvent.getOriginatedResult();
		LogManager.logSYSOUT("Xml originato= " + vOriginatedXml);
	}

	protected void Print(String s){
		if (MainApplication.DEBUG) LogManager.logSYSOUT("(" + iParentThread.getName()+ "): " + s);
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uiprogramcall.UIProgramCallListener#returnedAnswerFromProgramCall(java.lang.String)
	 */
	public void returnedAnswerFromProgramCall(String answer) {
		unlock();
	}



	public void onFinishedGuiEvent(GenericGuiEvent aFinishedEvent, String aResponse) {
		// Finished GUI events take the same wake-up path as program-call answers; the response is
		// not used.
		returnedAnswerFromProgramCall("");
	}
	public void unlock() {
		LOCKED=false;
		synchronized (iLock) {
			iLock.notifyAll();
		}		
	}
}
