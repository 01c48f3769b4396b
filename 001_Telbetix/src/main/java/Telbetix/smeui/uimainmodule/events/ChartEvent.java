/*
 * A GUI event typed "CHART_EVENT" that passes its source, function input, popup flag, optional
 * popup size and XML document unchanged to GenericGuiEvent.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class ChartEvent extends GenericGuiEvent {

public ChartEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Document aXmlDocument) {
    super(source, funInputStructure, popup, aXmlDocument);
    }

public ChartEvent(Object source, UIFunInputStructure funInputStructure, boolean popup, Dimension dim, Document aXmlDocument) {
	super(source, funInputStructure, popup, dim, aXmlDocument);
	}

@Override
public String getEventType() {
	return "CHART_EVENT";
	}
}
