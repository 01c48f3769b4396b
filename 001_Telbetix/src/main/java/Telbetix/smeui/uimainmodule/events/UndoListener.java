/*
 * Callback invoked with an UndoEvent when an undo is requested.
 */
package Telbetix.smeui.uimainmodule.events;

import java.util.EventListener;

public interface UndoListener extends EventListener
{
  public void undoRequested(UndoEvent aEv);
}
