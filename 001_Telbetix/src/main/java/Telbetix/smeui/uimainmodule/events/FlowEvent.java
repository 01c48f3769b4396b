/*
 * A GUI event typed "FLOW_EVENT" that records its creation date when it is constructed, after the
 * GenericGuiEvent setup.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

import org.dom4j.Document;

public class FlowEvent extends GenericGuiEvent {

	private static final long serialVersionUID = -781792769972810598L;
	
	private Date iCreationDate = null;

    public FlowEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Document aXmlDocument) {
        super(source, funInputStructure, popup, aXmlDocument);
        // The date comes from a fresh Calendar, so it is the local current time at construction.
        iCreationDate = Calendar.getInstance().getTime();
    }

    public FlowEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Dimension popupSize, Document aXmlDocument) {
        super(source, funInputStructure, popup, popupSize, aXmlDocument);
        iCreationDate = Calendar.getInstance().getTime();
    }
    
    /**
     * Returns the stored Date itself, so a caller that changes it also changes this event's date.
     */
    public Date getCreationTime(){
    	return iCreationDate;
    }

    @Override
    public String getEventType() {
        return "FLOW_EVENT";
    }


}
