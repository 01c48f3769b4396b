/*
 * Wraps a dom4j Element as a "SCHSERVICE_EVENT" with null input structure and document; getRequest
 * serializes the element to XML text and the constructor sets the port from
 * MainGuiFrame.SMETRAY_PORT.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;
import org.dom4j.Element;

public class SchServiceEvent extends GenericGuiEvent {

	/**
	 * The -1 initializer is overwritten by the only constructor.
	 */
	private int iExternalModulePort = -1;
	
	Element iElement = null;
	
	public SchServiceEvent(Object aSource, Element aElement) {
		super(aSource, (UIFunInputStructure)null, (Document)null);
		iElement = aElement;
		iExternalModulePort = MainGuiFrame.SMETRAY_PORT;
	}

	public String getEventType() {
		return "SCHSERVICE_EVENT";
	}
	
	public String getRequest(){
		// A null element gives a null request instead of an exception.
		if (iElement!=null){
			return iElement.asXML();
		}else{
			return null;
		}
	}
	
	public int getExternalModulePort(){
		return iExternalModulePort;
	}
}
