/*
 * Contract for an object kept in a frame's module stack: a settable stack code, a type string, the
 * owning frame, its input structure, GUI event and XML document.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;

import org.dom4j.Document;

public interface UIStackableObject {

  /**
   * Three type string values available to implementations.
   */
  final String ABSTRACT_MODULE_PANEL = "ABSTRACT_MODULE_PANEL";
  final String EXTERNAL_REQUEST = "EXTERNAL_REQUEST";
  final String UNKNOW = "UNKNOW";
  
  public String getStackCode(); 
  public void setStackCode(String aStackCode); 
  public String getObjectType();
  public MainGuiFrame getFather(); 
  public UIFunInputStructure getFunInputStructure();
  public GenericGuiEvent getGuiEvent();
  public Document getXMLDocument();
}
