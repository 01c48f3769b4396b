/*
 * Bundles a dom4j document, an externally-defined flag, a form Oggetto and an array of section
 * codes, set once in the constructor. The getters hand back the stored references as they are.
 */
package Telbetix.smeui.uiparg30;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;

import org.dom4j.Document;

class XmlFormType 
{
    Document iDoc= null; 
    boolean  iIsExternalDefined;
    Oggetto  iOggForm= null;
    String[] iSectionCodeArray= null;
    XmlFormType(Document aDoc,boolean aIsExternalDefined,Oggetto aFormOgg,String[] aSectionCodeArray)
    {
        iDoc= aDoc; 
        iIsExternalDefined= aIsExternalDefined;
        iOggForm= aFormOgg;
        iSectionCodeArray= aSectionCodeArray;
    }
    Document getDocument()
    {
        return iDoc;
    }
    boolean isExternalDefined()
    {
        return iIsExternalDefined;
    }
    
    Oggetto getOggForm()
    {
        return iOggForm;
    }
    
    String[] getSectionCodeArray()
    {
        return iSectionCodeArray;
    }
}
