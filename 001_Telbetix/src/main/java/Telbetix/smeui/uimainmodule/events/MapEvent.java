/*
 * Event of type MAP_EVENT forwarding popup flag, optional frame size and static XML to
 * GenericGuiEvent; a pressed Shift key in the structure still turns popup on even when false is
 * passed.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class MapEvent extends GenericGuiEvent
{
	public MapEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup,Document aXmlDocument )
	{
		super( aSource, aFunInputStructure, aPopup,aXmlDocument );
	}
	public MapEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension,Document aXmlDocument )
	{
		super( aSource, aFunInputStructure, aPopup, aPopupDimension,aXmlDocument );
	}
	
	@Override
	public String getEventType()
	{
		return MAP_EVENT;
	}
}
