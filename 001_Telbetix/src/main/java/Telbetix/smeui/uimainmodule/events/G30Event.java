/*
 * Event the decoder builds for program codes starting with G30. Both constructors only forward to
 * GenericGuiEvent, and the second adds the popup size.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class G30Event extends GenericGuiEvent {
    public G30Event(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
        super(aSource, aFunInputStructure, aPopup, aXmlDocument);
    }


    public G30Event(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupSize, Document aXmlDocument) {
        super(aSource, aFunInputStructure, aPopup, aPopupSize, aXmlDocument);
    }


    /**
     * The fixed tag G30_EVENT identifies this event type.
     */
    @Override
    public String getEventType() {
        return "G30_EVENT";
    }

}
