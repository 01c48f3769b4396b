/*
 * A GUI event typed "EDIT_EVENT" that forwards source, function input, popup flag, optional popup
 * size and XML document to GenericGuiEvent.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class EditEvent extends GenericGuiEvent {

	
	public EditEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Document aXmlDocument) {
	    super(source, funInputStructure, popup, aXmlDocument);
	    }
	
	public EditEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Dimension dim, Document aXmlDocument) {
		super(source, funInputStructure, popup, dim, aXmlDocument);
		}
	
	@Override
	public String getEventType() {
		return "EDIT_EVENT";
		}
	}
