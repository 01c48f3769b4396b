/*
 * Carries a raw XML string as an "XML_ERROR_EVENT", passing null input structure and document to
 * the superclass.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class XMLErrorEvent extends GenericGuiEvent {

	/**
	 * Replaced by the constructor argument, so it can be null.
	 */
	protected String iXml = "";

	public XMLErrorEvent(Object aSource, String aXml) {
		super(aSource, (UIFunInputStructure) null, (Document) null);
		iXml = aXml;
	}

	public String getXml() {
		return iXml;
	}

	@Override
	public String getEventType() {
		return "XML_ERROR_EVENT";
	}

}
