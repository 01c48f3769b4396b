/*
 * Callback receiving a selection event together with the tree panel concerned.
 */
package Telbetix.smeui.uitree.event;

import Telbetix.smeui.uitree.UITreePanel;

public interface SelectionEventListener 
{
	public void notification(SelectionEvent aEvent, UITreePanel aPanel);
}
