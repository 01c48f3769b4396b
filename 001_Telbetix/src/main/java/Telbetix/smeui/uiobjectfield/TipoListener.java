/*
 * Listener contract for type notifications as FieldEvents, plus clearAll.
 */
package Telbetix.smeui.uiobjectfield;

import java.util.EventListener;

public interface TipoListener extends EventListener {

	public void clearAll();
	
	public void notifyTipo(FieldEvent evt); 

}
