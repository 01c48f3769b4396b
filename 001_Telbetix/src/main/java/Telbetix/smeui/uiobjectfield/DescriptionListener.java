/*
 * Callback receiving description notifications carried in a FieldEvent.
 */
package Telbetix.smeui.uiobjectfield;

public interface DescriptionListener {
	
	public void notifyDescription(FieldEvent evt); 

}
