/*
 * Contract for an event carrying the id of its source Sub and a string key-value table.
 */
package Telbetix.smeui.uiiot.interaction.interfaces;

import java.util.HashMap;

public abstract interface UIIoTEventInterface
{
  String getSourceSubId();

  HashMap<String, String> getDataTable();

  String setData(String aKey, String aData);
}
