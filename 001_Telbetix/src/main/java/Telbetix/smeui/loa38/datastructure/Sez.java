/*
 * Builds one section and its connector from configuration reads made in sequence. init takes the
 * first row of the class grid for the TOg, Ogg and Pgm values and the connector class name, checks
 * that class against UILOA38ConnectorInterface and registers it with the framework under this
 * section id. It then reads the Name/Value configuration into a SezConf, creates a Sub for each
 * row of the sub list, and hands the configuration values and subs to the connector's own init.
 * The section counts as ready only when that connector init returns true.
 */
package Telbetix.smeui.loa38.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.loa38.UILOA38Framework;
import Telbetix.smeui.loa38.interaction.UILOA38ConnectorInterface;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Document;

public class Sez {

	/**
	 * The only type constant here; iType starts at this value and init does not change it, so each
	 * Sub created there receives it unless setType was called first.
	 */
	public static final int TYPE_GENERIC = 0;
	
	int iType = TYPE_GENERIC;
	String iId = null;
	String iName = null;
	SezConf iConf = null;
	/**
	 * Fully qualified class name, stored only after isProperInterface has accepted it.
	 */
	String iPluginClass = null;		//si tratta del connettore specifico verso una machine
	
	//Parametri presi dalla funzione di inizializzazione della sezione
	String iTOgg = null;		
	String iOgg = null;
	String iPgm = null;
	
	UILOA38Framework iFramework = null;
	/**
	 * Subs keyed by full id "sectionId.Cod"; a repeated Cod replaces the earlier Sub.
	 */
	HashMap<String, Sub> iSubTable = new HashMap<String, Sub>();		

	/**
	 * Loads the named class with Class.forName and returns true only if it is
	 * UILOA38ConnectorInterface or a subtype of it; a null name or a class that cannot be found
	 * gives false, the latter only logged.
	 */
	public static boolean isProperInterface(String aClassName){
		
		boolean vRet = false;
		Class c = null;
		if (aClassName == null)
			return vRet;
		try {
			LogManager.log(LogManager.LOGGER.A38, "Test interfaccia plugin "+ aClassName + " con "+ UILOA38ConnectorInterface.class.getName());
			c = Class.forName(aClassName);
			vRet = UILOA38ConnectorInterface.class.isAssignableFrom(c);
			if(vRet == false)
				LogManager.warn(LogManager.LOGGER.A38, "WARN: NO PROPER INTERFACE. ClassName: " + aClassName );
			else
				LogManager.warn(LogManager.LOGGER.A38, "MATCHING INTERFACE. ClassName: " + aClassName );
		} catch (ClassNotFoundException ex) {
			LogManager.log(LogManager.LOGGER.A38, "Test interfaccia plugin "+ aClassName + ": fallito.");
			LogManager.log(LogManager.LOGGER.A38, ex.getLocalizedMessage());
		}
		return vRet;
	}
	
	/**
	 * The framework must be set before any read, since registration and connector lookup go
	 * through getFramework; an unbuilt or empty class grid, an incompatible class, a refused
	 * registration, an unbuilt sub list or a failed connector init each leave the result false.
	 */
	public boolean init(UILOA38Framework aFramework, String aId, String aName) {

		LogManager.log(LogManager.LOGGER.A38, "Inizializzo Sez: " + aId + " - " + aName);
		boolean vRet = false;
		setId(aId);
		setName(aName);
		setFramework(aFramework);
		
		String vClassFun = UILOA38Framework.Function.SEZ_CLS.getConfiguratedFunction(getId());
		UIFunInputStructure vClassStruct = UIFunInputStructure.getFunInputStructure(vClassFun);
		String vClassList = UIXmlProvider.readXml(vClassStruct);
		Document vSezClassDocument = UIXmlUtilities.buildDocumentFromXmlString(vClassList);
		if(vSezClassDocument != null) {
			UIGridXmlObject vClassDataGrid = new UIGridXmlObject(vSezClassDocument);
			// With no rows the method returns false without logging an error; the else below
			// covers only a document that cannot be built.
			if(vClassDataGrid.getRowsCount() > 0){
				// Only row 0 is read; any further rows in the class grid are ignored.
				String vTOgg = vClassDataGrid.getValueForCell(0, "TOg");
				LogManager.log(LogManager.LOGGER.A38, "Sez " + getId()+ ". TOg: " + vTOgg);
				setTOgg(vTOgg);
				String vOgg = vClassDataGrid.getValueForCell(0, "Ogg");
				LogManager.log(LogManager.LOGGER.A38, "Sez " + getId()+ ". Ogg: " + vOgg);
				setOgg(vOgg);
				String vPgm = vClassDataGrid.getValueForCell(0, "Pgm");
				LogManager.log(LogManager.LOGGER.A38, "Sez " + getId()+ ". Pgm: " + vPgm);
				setPgm(vPgm);
				
				String vClass = vClassDataGrid.getValueForCell(0, "Class");
				LogManager.log(LogManager.LOGGER.A38, "Sez " + getId()+ ". Gestore: " + vClass);
				
				//Test dell'implementazione corretta
				if (false == isProperInterface(vClass)){
					LogManager.error("Classe " + vClass + " non compatibile con Framework LOA38. Proverò con Framework WSCSPI");

					// Returns before setPluginClass and registration, so no connector class is
					// recorded for this section.
					return false;
				}
				setPluginClass(vClass);
				LogManager.log(LogManager.LOGGER.A38, "Registro " + vClass + " come gestore sez. "+ getId() );
				if(getFramework().addFieldConnector(getId(), vClass)){
					String vConfFun = UILOA38Framework.Function.SEZ_CNF.getConfiguratedFunction(getId());
					UIFunInputStructure vConfStruct = UIFunInputStructure.getFunInputStructure(vConfFun);
					String vConfString = UIXmlProvider.readXml(vConfStruct);
					Document vSezConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vConfString);
					SezConf vConf = new SezConf();
					// An unbuilt configuration document still leaves an empty SezConf set, so
					// getConf is non-null from here on.
					if(vSezConfDocument != null) {
						UIGridXmlObject vConfDataGrid = new UIGridXmlObject(vSezConfDocument);
						int vRowsCount = vConfDataGrid.getRowsCount();
						//Leggo tutte le righe e creo SezConf
						for(int vI = 0; vI < vRowsCount; vI++){
							String vName = vConfDataGrid.getValueForCell(vI, "Name");
							String vValue = vConfDataGrid.getValueForCell(vI, "Value");
							LogManager.log(LogManager.LOGGER.A38, "Aggiungo a Conf Sez " + vName +" - " + vValue );
							// A repeated Name overwrites the earlier value in the SezConf map.
							vConf.addValue(vName, vValue);
						}
					}
					setConf(vConf);
					//Lista delle SubSez
					String vSubListFun = UILOA38Framework.Function.SUB_LIST.getConfiguratedFunction(getId());
					UIFunInputStructure vSubListStruct = UIFunInputStructure.getFunInputStructure(vSubListFun);
					String vSubListString = UIXmlProvider.readXml(vSubListStruct);
					Document vSubListDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubListString);
					if(vSubListDocument != null){
						UIGridXmlObject vSubListDataGrid = new UIGridXmlObject(vSubListDocument);
						int vRowsCount = vSubListDataGrid.getRowsCount();
						for(int vI=0; vI < vRowsCount; vI++){
							String vCod = vSubListDataGrid.getValueForCell(vI, "Cod");
							String vDesc = vSubListDataGrid.getValueForCell(vI, "Txt");
							//Creo anche le SubSez
							Sub vSub = new Sub();				//Creo subsez
							// For example section "N1.S2" with Cod "C3" gives "N1.S2.C3".
							String vSubId = getId() + "." + vCod;
							// The Sub's own init result is not checked; each Sub is added whatever
							// it returns.
							vSub.init(vSubId,vDesc, getType());
							addSub(vSubId, vSub);
						}
					
						//Me la prendo dalla stessa lista e la passo al connettore
						UILOA38ConnectorInterface vConnector = getFramework().getFieldConnector(getId());
						if(getConf() != null && vConnector != null){
							LOA38ConnectorConf vConnectorConf = new LOA38ConnectorConf();
							Set<String> vKeysSet = getConf().getKeys();
							Iterator<String> vKeyIter = vKeysSet.iterator();
							while(vKeyIter.hasNext()){
								String vKey = vKeyIter.next();
								vConnectorConf.addData(vKey, getConf().getValue(vKey));
							}
							// Subs are passed as a new list built from the map values, so they
							// follow HashMap order, not grid order.
							vConnectorConf.addSubs(new ArrayList<Sub>(iSubTable.values()));
							// The connector receives this section as well as the copied data, and
							// its boolean result alone decides the return value.
							if(vConnector.init(this, vConnectorConf)){
								vRet = true;
							} else {
								LogManager.error("Errore di inizializzazione sezione " + aId +" in LOA38. Inizializzazione del connettore fallita");
							}
						}
					} else {
						LogManager.error("Errore di inizializzazione sezione " + aId +" in LOA38. Lista sub sezioni non corretta.");
					}
				} else {
					LogManager.error("Errore di inizializzazione sezione " + aId +" in LOA38. Non posso registrare il connettore: " + vClass);
				}
			}
		}else {
			LogManager.error("Errore di inizializzazione sezione " + aId +" in LOA38. Classe connettore non definita");
		}
		return vRet;
	}

	public Sub addSub(String aSubId, Sub aSub) {
		return iSubTable.put(aSubId, aSub);
	}
	public Sub getSub(String aSubId) {
		return iSubTable.get(aSubId);
	}
	public String getId() {
		return iId;
	}
	public void setId(String aId) {
		this.iId = aId;
	}
	public String getName() {
		return iName;
	}
	public void setName(String aName) {
		this.iName = aName;
	}
	public SezConf getConf() {
		return iConf;
	}
	public void setConf(SezConf aConf) {
		this.iConf = aConf;
	}
	public String getPluginClass() {
		return iPluginClass;
	}
	public void setPluginClass(String aPluginClass) {
		this.iPluginClass = aPluginClass;
	}
	public String getTOgg() {
		return iTOgg;
	}
	public void setTOgg(String aTOgg) {
		this.iTOgg = aTOgg;
	}
	public String getOgg() {
		return iOgg;
	}
	public void setOgg(String aOgg) {
		this.iOgg = aOgg;
	}
	public String getPgm() {
		return iPgm;
	}
	public void setPgm(String aPgm) {
		this.iPgm = aPgm;
	}

	
	public UILOA38Framework getFramework() {
		return iFramework;
	}

	public void setFramework(UILOA38Framework aFramework) {
		this.iFramework = aFramework;
	}

	public HashMap<String, Sub> getSubTable() {
		return iSubTable;
	}

	//=============================
	//Type utilization
	//=============================
	
	public int getType() {
		return iType;
	}

	public void setType(int aType) {
		this.iType = aType;
	}
	
}
