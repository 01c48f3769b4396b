/*
 * Workflow event reported under the type "PETRI_EVENT"; both constructors forward to
 * GenericGuiEvent, the second with a popup Dimension.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class WorkflowEvent extends GenericGuiEvent {
	
  public WorkflowEvent(Object aSource,UIFunInputStructure aFunInputStructure,boolean aPopup, Document aXmlDocument){
    super (aSource,aFunInputStructure,aPopup, aXmlDocument);
  }
  
  /**
   * aDimension goes to the superclass between the popup flag and the document.
   */
  public WorkflowEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aDimension, Document aXmlDocument){
	    super (aSource,aFunInputStructure,aPopup,aDimension, aXmlDocument);
  }

  public String getEventType(){
    return "PETRI_EVENT";
  }
}
