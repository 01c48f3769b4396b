/*
 * Event typed NULL_EVENT, built from a source and input structure with no static XML.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public class NullEvent extends GenericGuiEvent
{
	
	public NullEvent( Object aSource, UIFunInputStructure aFunInp )
	{
		super( aSource, aFunInp, null );
	}
	
	@Override
	public String getEventType()
	{
		return NULL_EVENT;
	}
}
