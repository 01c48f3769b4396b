/*
 * Event that carries its source and the selected row string, which getSelectedElement returns
 * unchanged.
 */
package Telbetix.smedg.dgConf.event;

import java.util.EventObject;

public class dgSelectionEvent extends EventObject
{
  String iRow; //row that generated the event

  public dgSelectionEvent(Object aSource, String aRow)
  {
    super(aSource);
    iRow = aRow;
  }

  public String getSelectedElement()
  {
    return iRow;
  }
}
