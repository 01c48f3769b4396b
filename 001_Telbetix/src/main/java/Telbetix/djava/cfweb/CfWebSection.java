package Telbetix.djava.cfweb;

import Telbetix.djava.utility.XmlUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Element;

public class CfWebSection {
	Element iXML = null;
	CfWebComunication iCom = null;
	
	public CfWebSection(CfWebComunication aCom) {
		iCom = aCom;
	}	
	
	public CfWebSection(Element aXML, CfWebComunication aCom, String aFormPages) {
		iXML = aXML;
		iCom = aCom;
		// The page list is written onto the section element itself.
		iXML.addAttribute("FormPage",aFormPages);
	}
	
	public CfWebSection(Element aXML, CfWebComunication aCom) {
		iXML = aXML;
		iCom = aCom;
	}
	
	public void readDocument(Element aXML) {
		iXML = aXML;
	}
	public void setFirstSection() {
		iXML.addAttribute("IsFirstSection","1");
	}	
	public void setLastSection() {
		iXML.addAttribute("IsLastSection","1");
	}
	public Element getXML() {
		return iXML;
	}
	
	
	public void setBackOnErrorMsg(String aValue) {
		setOptionValue("BackOnErrorMsg", aValue);
	}
	
	public void setOptionValue(String aAtrName, String aAtrValue) {
		// All options share one WebOption child, created on first use; setting the same name again
		// overwrites it.
		Element vOption = iXML.element("WebOption");
		if (vOption == null) vOption = iXML.addElement("WebOption");
		vOption.addAttribute(aAtrName, aAtrValue);	
	}
	
	public void setSaveAsEnabled(boolean aValue) {
		setOptionValue("SaveAsEnabled", (aValue) ? "1" : "0");
	}
	
	public void setInitMessage(String aMessage) {
		setOptionValue("InitMessage", aMessage);
	}
	
	public void setCompiled(String aCompiled) {
		// Needs a Proprieta child, otherwise this throws.
		iXML.element("Proprieta").addAttribute("Compilata",aCompiled);
	}
	
	public String getXmlAsString() {
		String vXmlSecAsString = null;
		try {
			// Serialized, parsed and written again through UIXmlUtilities; on any failure the
			// error is logged and null is returned.
			vXmlSecAsString = UIXmlUtilities.writeToStringFromDocument(UIXmlUtilities.parseText(iXML.asXML()));
		} catch (Exception ex) {
			XmlUtility.error(ex);
		}
		return vXmlSecAsString;
	}
}
