/*
 * Event raised by a connector; it records the id of the source Sub and carries string key-value
 * data.
 */
package Telbetix.smeui.uiiot.interaction;

import Telbetix.smeui.uiiot.interaction.interfaces.UIIoTEventInterface;

import java.util.HashMap;

public class UIIoTEvent implements UIIoTEventInterface {

  String iSourceSubId = null;

  HashMap<String, String> iDataTable = new HashMap<String, String>();

  public UIIoTEvent(String aSourceSubId)
  {
    super();

    iSourceSubId = aSourceSubId;
  }

  public String getSourceSubId()
  {
    return iSourceSubId;
  }

  /**
   * Returns the value previously stored under aKey, or null; HashMap accepts null keys and values.
   */
  public String setData(String aKey, String aValue)
  {
    return iDataTable.put(aKey, aValue);
  }

  public HashMap<String, String> getDataTable()
  {
    return iDataTable;
  }
}
