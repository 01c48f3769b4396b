/*
 * Event carrying its source and the dom4j element given at construction, which getElement returns.
 */
package Telbetix.smeui.uitree.event;

import java.util.EventObject;

import org.dom4j.Element;

public class SelectionEvent extends EventObject
{
	Element iElement;
		
	public SelectionEvent(Object aSource, Element aEl)
	{
		super(aSource);
		iElement = aEl;
	}
	
	public Element getElement()
	{
		return iElement;
	}
}
