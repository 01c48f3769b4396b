/*
 * Report event that hands its arguments unchanged to FileProducerEvent, with or without a popup
 * Dimension, and reports the type "REPORT_EVENT"; it adds no state of its own.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class ReportEvent extends FileProducerEvent {

	public ReportEvent(Object aSource, UIFunInputStructure aFunInputStructure,boolean aPopup, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aXmlDocument);
	}
	/**
	 * Same as the first constructor but also forwards a popup size.
	 */
	public ReportEvent(Object aSource, UIFunInputStructure aFunInputStructure,boolean aPopup, Dimension aDimension, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aDimension, aXmlDocument);
	}
	
	public String getEventType() {
		return "REPORT_EVENT";
	}
}
