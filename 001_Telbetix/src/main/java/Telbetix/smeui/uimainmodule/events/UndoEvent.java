/*
 * Undo request event of type "UNDO_EVENT" with no input structure or document, carrying refresh
 * and exit flags fixed at construction, a settable show-father flag and an optional response
 * string.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class UndoEvent extends GenericGuiEvent 
{	
  boolean iRefreshRequested = false;
  boolean iExitRequested = false;
  /**
   * Defaults to true, so the father is shown unless setShowFather(false) is called.
   */
  boolean iShowFather = true;  
  private String iResponse=null;  
 
  public UndoEvent(Object aSource)
  {
    super(aSource, (UIFunInputStructure)null, (Document)null);
    
  }

  /**
   * Refresh only; exit is forced to false.
   */
  public UndoEvent(Object aSource, boolean aRefreshRequested)
  {
    this(aSource, aRefreshRequested, false);
  }

  public UndoEvent(Object aSource, boolean aRefreshRequested, boolean aExitRequested)
  {
    // Runs the one-argument constructor first, so the superclass gets nulls before the flags are
    // set.
    this(aSource);
    iRefreshRequested = aRefreshRequested;
    iExitRequested =    aExitRequested;
  }

  public boolean isRefreshRequested()
  {
    return iRefreshRequested;
  }

  public boolean isExitRequested()
  {
    return iExitRequested;
  }

  public String getEventType()
  {
    return "UNDO_EVENT";
  }
  
  public boolean isShowFather()
  {
	  return iShowFather;
  }
  
  public void setShowFather(boolean aShowFather)
  {
	  iShowFather = aShowFather;
  }
  
	public void setResponse(String response) {
		this.iResponse = response;
	}
	public String getResponse() {
		return iResponse;
	}
}
