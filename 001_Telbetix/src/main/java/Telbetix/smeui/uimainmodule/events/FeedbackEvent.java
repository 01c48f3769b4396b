/*
 * A GUI event typed "FEEDBACK_EVENT" that passes its source and function input to GenericGuiEvent
 * without an XML document.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public class FeedbackEvent extends GenericGuiEvent {
	
    public FeedbackEvent(Object source, UIFunInputStructure aFunInputStructure) {
        super(source, aFunInputStructure, null);        
    }

    @Override
    public String getEventType() {
        return "FEEDBACK_EVENT";
    }    

}
