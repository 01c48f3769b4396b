/*
 * An event typed "EXTERNAL_EVENT" that carries the port of an external module and a registration
 * flag. The shorter constructor defaults popup to false.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import org.dom4j.Document;

public class ExternalEvent extends GenericGuiEvent {
	
	/**
	 * Starts true and changes only through setRegistred.
	 */
	private boolean iRegistred = true;
	/**
	 * Both constructors overwrite this with the given port, so -1 is only the field's initial
	 * value.
	 */
	private int iExternalModulePort = -1;

	public ExternalEvent(Object aSource, UIFunInputStructure aInpStr, boolean aPopup, Document aXmlDocument, int aExternalModulePort){
		super(aSource, aInpStr, aPopup, aXmlDocument);
		iExternalModulePort = aExternalModulePort;
	}
	
	public ExternalEvent(Object aSource, UIFunInputStructure aInpStr, Document aXmlDocument, int aExternalModulePort){
		this(aSource, aInpStr, false, aXmlDocument, aExternalModulePort);
	}

	@Override
	public String getEventType() {
		return "EXTERNAL_EVENT";
	}
	
	public void setRegistred(boolean aRegistred){
		this.iRegistred = aRegistred;
	}
	
	public boolean isRegistred() {
		return iRegistred;
	}
	
	public int getExternalModulePort() {
		return iExternalModulePort;
	}

}
