/*
 * Callback that receives each selection event together with the generator that sent it.
 */
package Telbetix.smedg.dgConf.event;

public interface dgSelectionEventListener
{
  public void notification(dgSelectionEvent aEvent, dgSelectionEventGenerator aGenerator);
}
