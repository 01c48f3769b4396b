/*
 * Event the decoder builds for program codes starting with GN. Both constructors forward to
 * GenericGuiEvent, and getEventType returns the fixed tag GANTT_EVENT.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class GanttEvent extends GenericGuiEvent {
    public GanttEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
        super(aSource, aFunInputStructure, aPopup, aXmlDocument);
    }


    /**
     * The decoder uses this form only when the NFIR or DLGR mode produced a size.
     */
    public GanttEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aDimension, Document aXmlDocument) {
        super(aSource, aFunInputStructure, aPopup, aDimension, aXmlDocument);
    }


    @Override
    public String getEventType() {
        return "GANTT_EVENT";
    }

}
