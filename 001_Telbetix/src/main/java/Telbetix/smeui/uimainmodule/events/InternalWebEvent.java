/*
 * Subclass tagged INTERNAL_WEB_EVENT adding no state of its own; callers pick a constructor
 * without popup size, leaving getPopupFrameDimension null, or one that supplies it.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class InternalWebEvent extends GenericGuiEvent {
		public InternalWebEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup,Document aXmlDocument )
		{
			super( aSource, aFunInputStructure, aPopup,aXmlDocument );
		}
		public InternalWebEvent( Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension,Document aXmlDocument )
		{
			super( aSource, aFunInputStructure, aPopup, aPopupDimension,aXmlDocument );
		}
		
		@Override
		public String getEventType() {
			return INTERNAL_WEB_EVENT;
		}		

}
