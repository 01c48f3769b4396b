/*
 * Listener contract for parameter notifications as FieldEvents, plus clearAll.
 */
package Telbetix.smeui.uiobjectfield;

import java.util.EventListener;

public interface ParametroListener extends EventListener {
	
	public void notifyParametro(FieldEvent evt);
	
	public void clearAll();

}
