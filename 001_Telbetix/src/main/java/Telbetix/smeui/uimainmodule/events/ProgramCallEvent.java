/*
 * Program call event of type "PROGRAMCALL_EVENT" that remembers which UIProgramCallListener asked
 * for the call, starting as the event source and replaceable through setProgramCallRequester, plus
 * a show-father-on-undo flag.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;

import org.dom4j.Document;

public class ProgramCallEvent extends GenericGuiEvent {

	private static final long serialVersionUID = 1L;
	UIProgramCallListener iProgramCallRequester = null;
	/**
	 * Defaults to true until setShowFatherOnUndo(false) is called.
	 */
	private boolean iShowFatherOnUndo = true;
	
	public ProgramCallEvent(UIProgramCallListener aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aXmlDocument);
		
		// Kept in its own field so the requester can later differ from the event source.
		iProgramCallRequester = aSource;
	}
	
	public void setProgramCallRequester(UIProgramCallListener aCallListener) {
		iProgramCallRequester = aCallListener;
	}
	public UIProgramCallListener getProgramCallRequester() {
		return iProgramCallRequester;
	}

	public String getEventType() {
		return "PROGRAMCALL_EVENT";
	}

	public void setShowFatherOnUndo(boolean aShowFatherOnUndo) {
		iShowFatherOnUndo = aShowFatherOnUndo;
	}
	public boolean isShowFatherOnUndo() {
		return iShowFatherOnUndo;
	}

}
