/*
 * Event of type "SPC_EVENT" that keeps no fields and forwards its arguments to GenericGuiEvent,
 * with or without a popup Dimension.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class SPCEvent extends GenericGuiEvent {

	public SPCEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aXmlDocument);
	}
	
	/**
	 * Variant that also passes a Dimension, placed before the XML document in the argument list.
	 */
	public SPCEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aDimension,
			Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aDimension, aXmlDocument);
	}

	public String getEventType() {
		return "SPC_EVENT";
	}
}
