/*
 * Event for program codes starting with G53. It adds only its fixed type tag to FileProducerEvent,
 * whose constructor takes no popup flag or size.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class G53Event extends FileProducerEvent {
	
	public G53Event(Object aSource, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aXmlDocument);
	}	

    @Override
    public String getEventType() {
        return "G53_EVENT";
    }

}
