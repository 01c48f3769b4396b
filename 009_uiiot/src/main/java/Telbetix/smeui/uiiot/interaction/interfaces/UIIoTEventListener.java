package Telbetix.smeui.uiiot.interaction.interfaces;

public interface UIIoTEventListener
{
  /**
   * UIIoTConnectorAdapter.fireEventToTelbetix drops the returned string.
   */
  String fieldEventPerformed(UIIoTEventInterface aEvent);
}
