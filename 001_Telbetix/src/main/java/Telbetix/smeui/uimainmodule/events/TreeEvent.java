/*
 * Event of type "TREE_EVENT" that also carries a sub type, CLASSIC_TREE or HYPER_TREE, which
 * defaults to CLASSIC_TREE.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;

import org.dom4j.Document;

public class TreeEvent extends GenericGuiEvent {

	final public static int CLASSIC_TREE = 0;
	final public static int HYPER_TREE = 1;
	
	int iSubType = CLASSIC_TREE;
	
	public TreeEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aXmlDocument);
	}
	public TreeEvent(Object aSource, UIFunInputStructure aFunInputStructure, boolean aPopup, Dimension aPopupDimension, Document aXmlDocument) {
		super(aSource, aFunInputStructure, aPopup, aPopupDimension, aXmlDocument);
	}

	public String getEventType() {
		return "TREE_EVENT";
	}

	/**
	 * Values outside 0..1 fall back to CLASSIC_TREE instead of being rejected, e.g. setSubType(5)
	 * or setSubType(-1) leaves 0; the range check relies on the two constants being consecutive.
	 */
	public void setSubType(int aSubType) {
		if ( (aSubType >= CLASSIC_TREE) && (aSubType <= HYPER_TREE) )
			iSubType = aSubType;
		else
			iSubType = CLASSIC_TREE;
	}
	
	
	public int getSubType() {
		return iSubType;
	}
}
