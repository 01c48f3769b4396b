/*
 * Stores generated events in a Hashtable keyed by their code, so adding a second event under an
 * existing code replaces the first one. Lookups by code and a snapshot array of every stored event
 * are both read from that table.
 */
package Telbetix.smeui.uimainmodule.externallistener;

import java.util.Enumeration;
import java.util.Hashtable;

public class UIEvtGeneratedList {
	
	Hashtable iGenerated = null;
	
	public UIEvtGeneratedList() {
		iGenerated = new Hashtable();
	}
	
	public void addEvent( final String aCode, final UIGeneratedEvt aEvent) {
		iGenerated.put( aCode, aEvent);
	}
	
	public UIGeneratedEvt[] getGeneratedEvtArray() {
		
		// The array follows the Hashtable's enumeration order, not the order in which events were
		// added.
		UIGeneratedEvt[] vGeneratedEvtArray = new UIGeneratedEvt[ iGenerated.size()];
		
		Enumeration vElemList = iGenerated.elements();
		int vIndex = 0;
		while ( vElemList.hasMoreElements()) {
			vGeneratedEvtArray[ vIndex] = (UIGeneratedEvt)vElemList.nextElement();
			vIndex++;
		}
		
		return vGeneratedEvtArray;
		
	}
	
	public UIGeneratedEvt get( String code) {
		UIGeneratedEvt vResult = null;
		if ( iGenerated != null) {
			vResult = (UIGeneratedEvt)iGenerated.get( code);
		}
		return vResult;
	}

}
