/*
 * Specializes FileProducerEvent, passing source, structure and XML to it unchanged, and reports
 * PDF_FORM_EVENT as its type.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class PdfFormEvent extends FileProducerEvent
{
	public PdfFormEvent( Object aSource, UIFunInputStructure aFunInputStructure, Document aXmlDocument )
	{
		super( aSource, aFunInputStructure, aXmlDocument );
	}
	
	@Override
	public String getEventType()
	{
		return PDF_FORM_EVENT;
	}	
}
