/*
 * Listener contract receiving text notifications as FieldEvents.
 */
package Telbetix.smeui.uiobjectfield;

import java.util.EventListener;

public interface TestoListener extends EventListener {
	
	public void notifyTesto(FieldEvent evt); 

}
