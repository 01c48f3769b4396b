/*
 * GenericGuiEvent subclass that reports JGRAPH_EVENT rather than GRAPH_EVENT as its type; both
 * constructors pass the popup flag, optional popup size and static XML straight to the base class.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class GraphEvent extends GenericGuiEvent
{
	public GraphEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument )
	{
		super( aSource, aFunInputStructure, aPopup, aXmlDocument );
	}
	public GraphEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension, Document aXmlDocument )
	{
		super( aSource, aFunInputStructure, aPopup, aPopupDimension, aXmlDocument );
	}
	
	@Override
	public String getEventType()
	{
		return JGRAPH_EVENT;
	}	
}
