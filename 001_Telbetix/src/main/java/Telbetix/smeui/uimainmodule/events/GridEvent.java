/*
 * GenericGuiEvent subclass tagged GRID_EVENT; its two constructors differ only in whether a popup
 * frame size is passed on, and the base class still lets Shift and Ctrl raise popup and preview.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class GridEvent extends GenericGuiEvent
{
	public GridEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup,Document aXmlDocument )
	{
		super( aSource, aFunInputStructure, aPopup,aXmlDocument );
	}
	public GridEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension,Document aXmlDocument )
	{
		super( aSource, aFunInputStructure, aPopup, aPopupDimension,aXmlDocument );
	}
	
	@Override
	public String getEventType()
	{
		return GRID_EVENT;
	}
}
