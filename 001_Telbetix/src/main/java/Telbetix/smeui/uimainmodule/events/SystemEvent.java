/*
 * Event of type "SYSTEM_EVENT" with no fields of its own; both constructors forward to
 * GenericGuiEvent, the second adding a popup Dimension.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class SystemEvent extends GenericGuiEvent {

	public SystemEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aXmlDocument);
	}
	
	/**
	 * aPopupDimension goes to the superclass between the popup flag and the document.
	 */
	public SystemEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aPopupDimension, aXmlDocument);
	}

	public String getEventType() {
		return "SYSTEM_EVENT";
	}

}
