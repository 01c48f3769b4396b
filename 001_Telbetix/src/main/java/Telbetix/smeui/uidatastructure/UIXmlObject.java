/*
 * Abstract base that holds a dom4j document, two title strings, a function string, a service
 * string and a message collection; subclasses produce the XML text through getXml. Both element
 * lookups read from the stored document's root, so the document must be supplied first, by the
 * constructor or by setXMLDocument.
 */
package Telbetix.smeui.uidatastructure;

import org.dom4j.Document;
import org.dom4j.Element;

public abstract class UIXmlObject {
 
   private Document iXmlDocument = null;
   private String iFun;
   private String iTitolo1;
   private String iTitolo2;
   private String iServizio;
   /**
    * Created eagerly and never replaced, so getUIXmlMessagesObject never returns null and every
    * caller adds messages to this same instance.
    */
   private UIXmlMessagesObject iMessages = new UIXmlMessagesObject();
    


   public UIXmlMessagesObject getUIXmlMessagesObject() {
       return iMessages;
   }
   
    
   public String getTitolo1() {
       return iTitolo1;
   }
    
   public void setTitolo1(String aTitolo1) {
       iTitolo1 = aTitolo1;
   }
   
   public String getTitolo2() {
       return iTitolo2;
   }
    
   public void setTitolo2(String aTitolo2) {
       iTitolo2 = aTitolo2;
   }
   
   public String getFun() {
       return iFun;
   }
   
   public void setFun(String aFun) {
       iFun = aFun;
   }
   
   public String getServizio() {
       return iServizio;
   }
   
   public void setServizio(String aServizio) {
       iServizio = aServizio;
   }
   
    public UIXmlObject(final Document aXmlDocument) {
        super();
        iXmlDocument = aXmlDocument;
    }

    public UIXmlObject() {
	super();
    }
    
    
    public void setXMLDocument(Document aXmlDoc) {
	iXmlDocument = aXmlDoc;
    }
    
    public Document getXmlDocument() {
	return iXmlDocument;
    }

    /**
     * restituisce l'elemento servizio
     * 
     * @return elemento dom
     */
    public Element getServiceAsElement() {
    	// The XPath "Service" is relative to the root element, so it matches only a direct child
    	// named Service; the result is null when there is none.
    	return (Element) iXmlDocument.getRootElement().selectSingleNode("Service");
    }

    /**
     * restituisce l'elemento setup riferito ad un determinato programma
     * 
     * @param aCodiceProgramma le cui impostazioni sono contenute nella ennupla
     * @return elemento dom
     */
    public Element getSetupAsElement(final String aCodiceProgramma) {
      Element vResult = null;
      // Finds Program under Setup below the root. The program code is then used as a relative
      // XPath, so "ABC" selects root/Setup/Program/ABC. Null is returned when either level is
      // missing.
      Element vProgramNode = (Element) iXmlDocument.getRootElement().selectSingleNode("Setup/Program");
      
      if(vProgramNode != null ) {
    	  vResult = (Element) vProgramNode.selectSingleNode(aCodiceProgramma);
      }

      return vResult;
    }
  
    public abstract String getXml();
}
