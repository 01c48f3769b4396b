/*
 * Abstract event base that adds a table of named properties to EvtEvent; subclasses fill it by
 * implementing buildInfo. Both constructors fix popup to false, and the first one passes a null
 * listener id.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.Hashtable;

import org.dom4j.Document;

/**
 * 
 * Classe generalizzatrice per gli evt con proprieta'
 *
 */
public abstract class CommEvent extends EvtEvent {


	public Hashtable iProperties = new Hashtable(10);

	
	public CommEvent(Object source, UIFunInputStructure funInputStructure, Document aXmlDocument) {
	    super(null, source, funInputStructure, false, aXmlDocument);
	}

	public CommEvent(String evt, Object source, UIFunInputStructure funInputStructure, Document aXmlDocument) {
	    super(evt, source, funInputStructure, false, aXmlDocument);
	}

	
	public abstract void buildInfo();
    
   
 	public void setProperty(String aVar, Object aVal) {
		// Hashtable rejects a null key or value with a NullPointerException.
		iProperties.put(aVar, aVal);
	}
 
	public Object getProperty(String aVar) {
		Object val = iProperties.get(aVar);
		// Values come back in their toString() form, so a stored Integer 5 reads as "5"; a missing
		// key gives null.
		return val == null ? null : val.toString();
	}

	@Override
	public void setFunInput(UIFunInputStructure aFun) {
		this.iFunInputStructure = aFun;
	}

}
