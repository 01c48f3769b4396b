/*
 * Callback with one method receiving a tree string and an active-document string.
 */
package Telbetix.smeui.uimainmodule;

public interface UISocketResponseListener {
	
	public void onFinischedActionRequest (String tree, String activeDoc);
}
