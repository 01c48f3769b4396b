package Telbetix.smeui.uidatastructure.uigridxml.tablepanel;

import java.util.EventListener;

/**
 * Permette di intercettare la selezione di oggetti.
 */
public interface ObjectSelectionListener extends EventListener {
	/**
	 * Receives the event carrying the objects the user selected in the grid.
	 */
	public void notifyObjectSelection (ObjectSelectionEvent aEvent);
}
