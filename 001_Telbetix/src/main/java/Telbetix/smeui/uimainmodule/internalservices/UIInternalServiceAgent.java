/*
 * Bridges a caller to the GUI frame: setEvent registers the agent as the event's finish listener,
 * run hands the event to the frame, and the finish callback stores the event's result for
 * getResult.
 */
package Telbetix.smeui.uimainmodule.internalservices;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;

public class UIInternalServiceAgent implements GuiEventFinishedListener {

	String iResult = null;
	MainGuiFrame iFrame = null;
	GenericGuiEvent iEvent = null;

	public void setFrame(MainGuiFrame aFrame) {
		iFrame = aFrame;
	}
	
	public void setEvent(GenericGuiEvent aEvt) {
		iEvent = aEvt;
		if (iEvent != null)
			iEvent.addGuiEventFinishedListener(this);
	}
	
	/**
	 * setFrame must be called before this; getResult stays null until the finish callback fires.
	 */
	public synchronized void run() {
		iFrame.guiActionRequested(iEvent);
	}
	
	public void onFinishedGuiEvent(GenericGuiEvent aFinishedEvent, String vResponse) {
		iResult = aFinishedEvent.getOriginatedResult();
	}
	
	public String getResult() {
		return iResult;
	}
	
}
