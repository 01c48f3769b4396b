/*
 * Contract for a field connector: it is set up from a Sez and an IoTConnectorConf, answers
 * requests through invoke, pushes events to registered listeners, and reports liveness through
 * ping and detaching through unplug.
 */
package Telbetix.smeui.uiiot.interaction.interfaces;

import Telbetix.smeui.uiiot.datastructure.interfaces.SezInterface;
import Telbetix.smeui.uiiot.datastructure.interfaces.SubInterface;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorConf;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorInput;
import Telbetix.smeui.uiiot.datastructure.iotconnector.IoTConnectorResponse;

import java.util.ArrayList;

public interface UIIoTConnectorInterface
{
  boolean init(SezInterface aSez, IoTConnectorConf aConf);

  void fireEventToTelbetix(UIIoTEventInterface aEvent);

  void addEventListener(UIIoTEventListener aListener);

  /**
   * Handles one request whose Sub id and properties come from IoTConnectorInput.
   */
  IoTConnectorResponse invoke(IoTConnectorInput aInput);

  ArrayList<SubInterface> getSubList();

  SubInterface getSub(String aSubId);

  SezInterface getSez();

  void log(int aLevel, String aMessage);

  boolean unplug();

  boolean ping();
}
