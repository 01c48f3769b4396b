/*
 * Event of type "WRITE_EVENT" forwarded to GenericGuiEvent with a popup flag.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class WriteEvent extends GenericGuiEvent {

	public WriteEvent(Object aSource, UIFunInputStructure aInpStr, boolean aPopup, Document aXmlDocument) {
		super(aSource, aInpStr, aPopup, aXmlDocument);
	}
	
	/**
	 * Without a popup argument the flag is false, via the four-argument constructor.
	 */
	public WriteEvent(Object aSource, UIFunInputStructure aInpStr, Document aXmlDocument) {
		this(aSource, aInpStr, false, aXmlDocument);
	}
	
	public String getEventType() {
		return "WRITE_EVENT";
	}
}
