/*
 * Event reported as "ACTION_EVENT" whose three constructors forward to GenericGuiEvent: without a
 * popup flag, with one, or with a flag plus a Dimension.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class TelbeTixActionEvent extends GenericGuiEvent {

	/**
	 * No popup argument is passed here, so the superclass's three-argument constructor decides the
	 * popup setting.
	 */
	public TelbeTixActionEvent(Object aSource, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aXmlDocument);
	}
	
	public TelbeTixActionEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aXmlDocument);
	}
	
	public TelbeTixActionEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aPopupDimension, aXmlDocument);
	}

	public String getEventType() {
		return "ACTION_EVENT";
	}
}
