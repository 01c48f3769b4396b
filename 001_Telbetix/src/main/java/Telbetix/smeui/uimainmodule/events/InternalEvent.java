/*
 * Event typed INTERNAL_EVENT that carries only a source and input structure, with no static XML
 * document.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

public class InternalEvent extends GenericGuiEvent
{
	public InternalEvent( Object aSource, UIFunInputStructure aFunInputStructure )
	{
		super( aSource, aFunInputStructure, null );
	}
	
	@Override
	public String getEventType()
	{
		return INTERNAL_EVENT;
	}
}
