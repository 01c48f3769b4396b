/*
 * A close event, typed "CLOSE_EVENT", that forwards its arguments to GenericGuiEvent.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

/**
 * Evento di chiusura
 */
public class CloseEvent extends GenericGuiEvent {
	
	public CloseEvent(Object aSource, UIFunInputStructure aInpStr, boolean aPopup, Document aXmlDocument){
		super(aSource, aInpStr, aPopup, aXmlDocument);
	}
	
	/**
	 * This shorter form always opens without a popup.
	 */
	public CloseEvent(Object aSource, UIFunInputStructure aInpStr, Document aXmlDocument){
		this(aSource, aInpStr, false, aXmlDocument);
	}

	@Override
	public String getEventType() {
		return "CLOSE_EVENT";
	}

}
