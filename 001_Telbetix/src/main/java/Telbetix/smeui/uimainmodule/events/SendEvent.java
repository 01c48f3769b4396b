/*
 * Event of type "SEND_EVENT" whose three constructors forward to GenericGuiEvent; only one of them
 * takes a popup flag, and the two-argument form passes a null document.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class SendEvent extends GenericGuiEvent {

	public SendEvent(Object aSource, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aXmlDocument);
	}
	public SendEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aXmlDocument);
	}
	/**
	 * Passes null for the XML document.
	 */
	public SendEvent(Object aSource, UIFunInputStructure aFunInputStructure) {
		super(aSource, aFunInputStructure,null);
	}

	public String getEventType() {
		return "SEND_EVENT";
	}
}
