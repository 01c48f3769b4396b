/*
 * A GUI event typed "COM_EVENT" that forwards source, function input, popup flag and XML document
 * to GenericGuiEvent.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class ComEvent extends GenericGuiEvent {

    public ComEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Document aXmlDocument) {
        super(source, funInputStructure, popup, aXmlDocument);
    }

    @Override
    public String getEventType() {
        return "COM_EVENT";
    }

}
