/*
 * Contract for a source that registers listeners and sends them selection events.
 */
package Telbetix.smedg.dgConf.event;

public interface dgSelectionEventGenerator
{
  public void notifyToAllListener(dgSelectionEvent aEvent);
  public void addSelectionEventListener(dgSelectionEventListener aListener);
}
