/*
 * Gathers the context of a help request: a graphic object, a function input structure, a dom4j
 * document, and two insertion-ordered string maps of values and variables. toString passes the
 * whole instance to XmlHelper.buildHelpXml, which produces the help XML from it.
 */
package Telbetix.smeui.uidatastructure;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.XmlHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;

public class XmlHelp {

    private AbstractModulePanel abstractModulePanel;   
    /**
     * LinkedHashMap keeps keys in the order they were first put. Putting an existing key again
     * replaces its value without moving it.
     */
    private LinkedHashMap<String, String> iValues = new LinkedHashMap<String, String>();    
    private LinkedHashMap<String, String> iVariables = new LinkedHashMap<String, String>();
    
    private Oggetto componente;
    private UIFunInputStructure fun;
    private Document doc;
    
    /**
     * Reads the object, function and document from the panel once, at construction. If the panel
     * later switches to other instances, this helper does not see the change.
     */
    public XmlHelp(AbstractModulePanel abstractModulePanel) {
	this.abstractModulePanel = abstractModulePanel;
	this.componente = this.abstractModulePanel.getOggettoGrafico();
	this.fun = this.abstractModulePanel.getFunInputStructure();
	this.doc = this.abstractModulePanel.getXMLDocument();
    }
    
    /**
     * Leaves the panel, function and document null. Only the function can be set afterwards, so
     * getXMLDocument always returns null for instances built this way.
     */
    public XmlHelp(Oggetto componente) {	
        this.componente = componente;
    }


    public Map<String, String> getValues() {
        return iValues;
    }

    public void setValue(String aKey, String aValue) {
        this.iValues.put(aKey, aValue);
    }
    
    public Map<String, String> getVariables() {
        return iVariables;
    }
    
    public void setVariable(String aName, String aValue) {
        this.iVariables.put(aName, aValue);
    }

    public Oggetto getComponente() {
	return componente;
    }
    
    public void setComponente(Oggetto componente) {
        this.componente = componente;
    }

    public UIFunInputStructure getFunction() {
        return fun;
    }
    
    public void setFunction(UIFunInputStructure fun) {
	this.fun = fun;
    }
    
    public Document getXMLDocument() {
	return doc;
    }
    
    @Override
    public String toString() {
	return XmlHelper.buildHelpXml(this);
    }
    
}
