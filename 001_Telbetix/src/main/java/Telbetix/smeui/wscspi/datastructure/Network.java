/*
 * Describes one network and the sections that belong to it. init records the framework, id and
 * name, then resolves the section-list function for this network id and reads its XML result as a
 * grid. Each grid row becomes a Sez with the composite id "networkId.sezId", and it is kept only
 * if its own init succeeds. Callers should run init before they look up sections through getSez or
 * getNetworkStructure.
 */
package Telbetix.smeui.wscspi.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.SPIWsCFramework;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;

import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Oggetto che descrive un network del canale
 */
public class Network
{
  SPIWsCFramework iFramework = null;
  String iId = null;
  String iName = null;
  Element iNetworkDataElement = null;
  
  /**
   * Filled only by init, keyed by the id each initialised Sez reports.
   */
  HashMap<String, SezInterface> iNetworkStructure = new HashMap<String, SezInterface>();
  
  /**
   * Metodo che inizializza il network cercando le sezioni
   * associate allo stesso e memorizzando per ognuna una sez element 
   * 
   * @param aFramework
   * @param aId
   * @param aName
   */
  public boolean init(SPIWsCFramework aFramework, String aId, String aName)
  {
    LogManager.log(LogManager.LOGGER.WSCSPI, "Inizializzo Network: " + aId + " - " + aName);
    boolean vRet = false;
    setFramework(aFramework);
    setId(aId);
    setName(aName);
    
    // The function is resolved from the network id, so setId must run before this line.
    String vFun = SPIWsCFramework.Function.SEZ_LIST.getConfiguratedFunction(getId());
    
    //Esecuzione chiamata servizio per richiesta delle sezioni del network passando l'id dello stesso
    
    UIFunInputStructure vStruct = UIFunInputStructure.getFunInputStructure(vFun);
    String vList = UIXmlProvider.readXml(vStruct);
    
    Document vNetworksDocument = UIXmlUtilities.buildDocumentFromXmlString(vList);
    
    // If the XML can't be parsed, no sections are added and init returns false.
    if(vNetworksDocument!=null)
    {
      UIGridXmlObject vDataGrid = new UIGridXmlObject(vNetworksDocument);
      int vRows = vDataGrid.getRowsCount();
      
      // Example: on network "N1", rows with Cod "A" and "B" give sections initialised as "N1.A"
      // and "N1.B".
      for(int vI=0; vI<vRows; vI++)
      {
        String vSezId = vDataGrid.getValueForCell(vI, "Cod");
        String vSezDesc = vDataGrid.getValueForCell(vI, "Txt");
        
        //Creazione e inzializzazione sezione di appartenenza al network (sez id: networkId.sezId)
        Sez vSez = new Sez();
        if (vSez.init(getFramework(), getId() + "." + vSezId, vSezDesc))
        {
          iNetworkStructure.put(vSez.getId(), vSez);
          // vRet turns true once any one section succeeds, so true doesn't mean every row
          // initialised; the other failures are only logged.
          vRet = true;
        }
        else
        {
          LogManager.error("WSCPI-Errore di inizializzazione della sezione " + vSezId + " del network " + aId + "-" + aName + " nel framework WSCSPI");
        }
      }
    }
    
    // Also false when the grid has no rows.
    return vRet;
  }
  
  public HashMap<String, SezInterface> getNetworkStructure()
  {
    // Returns the live map, so a caller's changes alter this network's sections.
    return iNetworkStructure;
  }
  
  public SezInterface getSez(String aSezId)
  {
    // Null when no section is stored under that id.
    return iNetworkStructure.get(aSezId);
  }
  
  public String getId()
  {
    return iId;
  }
  
  /**
   * 
   * @param aNetworkId
   */
  public void setId(String aNetworkId)
  {
    iId = aNetworkId;
  }
  
  public SPIWsCFramework getFramework()
  {
    return iFramework;
  }
  
  /**
   * 
   * @param aFramework
   */
  public void setFramework(SPIWsCFramework aFramework)
  {
    iFramework = aFramework;
  }
  
  /**
   * 
   * @param aNetworkDataElement
   */
  public void setNetworkDataElement(Element aNetworkDataElement)
  {
    // init never sets this, so it stays null until a caller supplies it.
    iNetworkDataElement = aNetworkDataElement;
  }
  
  public Element getNetworkDataElement()
  {
    return iNetworkDataElement;
  }
  
  public String getName()
  {
    return iName;
  }
  
  /**
   * 
   * @param aName
   */
  public void setName(String aName)
  {
    iName = aName;
  }
}
