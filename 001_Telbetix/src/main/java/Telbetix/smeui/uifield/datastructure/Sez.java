/*
 * Builds one section from configured XML queries and registers a connector plugin for it. init
 * first reads the class grid. Its first row gives TOg, Ogg, Pgm and a class name, which must
 * implement UIFieldConnectorInterface before the framework registers it under this section's id.
 * init then collects the name/value configuration rows into a SezConf and builds Sub objects from
 * the sub list. Last, it passes the configuration and all subs to the registered connector's init,
 * so the connector sees subs only after every one of them is initialised.
 */
package Telbetix.smeui.uifield.datastructure;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uifield.UIFieldFramework;
import Telbetix.smeui.uifield.UIFieldFramework.Function;
import Telbetix.smeui.uifield.interaction.UIFieldConnectorInterface;
import Telbetix.smeui.uifield.interaction.datastructure.FieldConnectorConf;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.SezUnsupportedException;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Document;

public class Sez {
	public final static int TYPE_GENERIC = 0;
	
	int iType = TYPE_GENERIC;
	String iId = null;
	String iName = null;
	SezConf iConf = null;
	String iPluginClass = null;
	String iTOgg = null;
	String iOgg = null;
	String iPgm = null;
	UIFieldFramework iFramework = null;
	/**
	 * Subs keyed by the id passed to Sub.init. A later row with the same Cod replaces the earlier
	 * Sub.
	 */
	HashMap<String, Sub> iSubTable = new HashMap<String, Sub>();

	/**
	 * Returns true only when the named class loads and UIFieldConnectorInterface is assignable
	 * from it. A null name returns false without a lookup, and a class that cannot be found is
	 * logged and yields false. Class.forName also initialises the class, so its static
	 * initialisers run here.
	 */
	public static boolean isProperInterface(String aClassName){
		boolean vRet= false;
		Class c=null;
		if(aClassName==null)
			return vRet;
		try {
			c = Class.forName(aClassName);
			vRet= UIFieldConnectorInterface.class.isAssignableFrom(c);
		} catch (ClassNotFoundException ex) {
			LogManager.log(LOGGER.FIELD,"Test interfaccia plugin "+aClassName+": fallito.");
		}
		return vRet;
	}

	/**
	 * Throws SezUnsupportedException when the class column names no usable connector class, and
	 * returns false when registration throws one of the caught exceptions. Otherwise it returns
	 * true, even when the class XML is unparseable or has no rows. In that case no connector,
	 * configuration, TOg, Ogg or Pgm is set, but subs are still loaded.
	 */
	public boolean init(UIFieldFramework aFramework,String aId, String aName) throws SezUnsupportedException{
		LogManager.log(LOGGER.FIELD,"Inizializzo Sez: "+aId+" - "+aName);
		boolean vRet= true;
		setId(aId);
		setName(aName);
		setFramework(aFramework);
		
		String vClassFun = Function.SEZ_CLS.getConfiguratedFunction(getId());
		UIFunInputStructure vClassStruct = UIFunInputStructure.getFunInputStructure(vClassFun);
		
		String vClassList = UIXmlProvider.readXml(vClassStruct);
		Document vSezClassDocument = UIXmlUtilities.buildDocumentFromXmlString(vClassList);
		if(vSezClassDocument!=null){
			UIGridXmlObject vClassDataGrid = new UIGridXmlObject(vSezClassDocument);
			if(vClassDataGrid.getRowsCount()>0){
				String vTOgg = vClassDataGrid.getValueForCell(0, "TOg");
				LogManager.log(LOGGER.FIELD,"Sez "+getId()+". TOg: "+vTOgg);
				setTOgg(vTOgg);

				String vOgg = vClassDataGrid.getValueForCell(0, "Ogg");
				LogManager.log(LOGGER.FIELD,"Sez "+getId()+". Ogg: "+vOgg);
				setOgg(vOgg);

				String vPgm = vClassDataGrid.getValueForCell(0, "Pgm");
				LogManager.log(LOGGER.FIELD,"Sez "+getId()+". Pgm: "+vPgm);
				setPgm(vPgm);

				String vClass = vClassDataGrid.getValueForCell(0, "Class");
				LogManager.log(LOGGER.FIELD,"Sez "+getId()+". Gestore: "+vClass);

				// This check runs before setPluginClass, so an unusable class is never stored. The
				// exception reaches the caller, and Network then drops the section.
				if(!isProperInterface(vClass))
					throw new SezUnsupportedException("Problemai con "+vClass+" in UIField");

				setPluginClass(vClass);
				try {
					LogManager.log(LOGGER.FIELD,"Registro "+vClass+" come gestore sez. "+getId());
					// A registration failure returns false before the configuration and subs are
					// read. The Sez is then left with only id, name, TOg, Ogg, Pgm and plugin
					// class set.
					getFramework().addFieldConnector(getId(), vClass);
				} catch (InstantiationException ex) {
					LogManager.error(LOGGER.FIELD,ex);
					return false ;
				} catch (IllegalAccessException ex) {
					LogManager.error(LOGGER.FIELD,ex);
					return false ;
				} catch (ClassNotFoundException ex) {
					LogManager.error(LOGGER.FIELD,ex);
					return false;
				}catch (RuntimeException ex){
					LogManager.error(LOGGER.FIELD,ex);
					return false;
				}

				String vConfFun = Function.SEZ_CNF.getConfiguratedFunction(getId());
				UIFunInputStructure vConfStruct = UIFunInputStructure.getFunInputStructure(vConfFun);
			
				String vConfString =UIXmlProvider.readXml(vConfStruct); 
				Document vSezConfDocument = UIXmlUtilities.buildDocumentFromXmlString(vConfString);
				// A SezConf is set even when the configuration XML fails to parse, so an empty
				// configuration still reaches the connector.
				SezConf vConf = new SezConf();
				if(vSezConfDocument!=null){
					UIGridXmlObject vConfDataGrid = new UIGridXmlObject(vSezConfDocument);
					int vRowsCount = vConfDataGrid.getRowsCount();
					for(int vI=0;vI<vRowsCount;vI++){
						String vName = vConfDataGrid.getValueForCell(vI, "Name");
						String vValue = vConfDataGrid.getValueForCell(vI, "Value");
						LogManager.log(LOGGER.FIELD,"Aggiungo a Conf Sez "+vName+" - "+vValue);
						// A repeated Name overwrites the earlier value, so the last row wins.
						vConf.addValue(vName, vValue);
					}
				}
				setConf(vConf);
				
			}
				
		}
		
		String vSubListFun = Function.SUB_LIST.getConfiguratedFunction(getId());
		UIFunInputStructure vSubListStruct = UIFunInputStructure.getFunInputStructure(vSubListFun);
		
		String vSubListString = UIXmlProvider.readXml(vSubListStruct);
		Document vSubListDocument = UIXmlUtilities.buildDocumentFromXmlString(vSubListString);
		if(vSubListDocument!=null){
			UIGridXmlObject vSubListDataGrid = new UIGridXmlObject(vSubListDocument);
			int vRowsCount = vSubListDataGrid.getRowsCount();
			for(int vI=0;vI<vRowsCount;vI++){
				String vCod = vSubListDataGrid.getValueForCell(vI, "Cod");
				String vDesc = vSubListDataGrid.getValueForCell(vI, "Txt");
				Sub vSub = new Sub();
				// Sub ids extend the section id: section "N1.A" with Cod "X" gives "N1.A.X".
				String vSubId=getId()+"."+vCod;
				vSub.init(vSubId,vDesc);
				addSub(vSubId,vSub);
			}
		}
		
		
		UIFieldConnectorInterface vConnector = getFramework().getFieldConnector(getId());
		// A configuration exists only when the class grid had a row and registration succeeded, so
		// the connector is initialised only on that path.
		if(getConf()!=null && vConnector!=null){
			FieldConnectorConf vConnectorConf = new FieldConnectorConf();
			
			Set<String> vKeysSet = getConf().getKeys();
			for(Iterator i=vKeysSet.iterator();i.hasNext();){
				String vKey = (String) i.next();
				vConnectorConf.addData(vKey, getConf().getValue(vKey));
			}
			
			// The subs are passed as a new list in HashMap iteration order, not in grid row order.
			vConnectorConf.addSubs(new ArrayList<Sub>(iSubTable.values()));
			vConnector.init(this, vConnectorConf);

		}
		
		
		return vRet;

	}
	
	public Sub addSub(String aSubId,Sub aSub){
		return iSubTable.put(aSubId, aSub);
	}
	
	public Sub getSub(String aSubId){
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

	public UIFieldFramework getFramework() {
		return iFramework;
	}

	public void setFramework(UIFieldFramework aFramework) {
		this.iFramework = aFramework;
	}

	public HashMap<String, Sub> getSubTable() {
		return iSubTable;
	}

	public int getType() {
		return iType;
	}

	public void setType(int aType) {
		this.iType = aType;
	}
	
	/**
	 * Logs under the FIELD code, a dash and this section's id, so each section writes to its own
	 * logger name.
	 */
	public void log(String aMessage){
		String vText = aMessage;
		LogManager.log(LogManager.LOGGER.FIELD.getCode().concat("-").concat(getId()),vText);
	}
	

	/**
	 * Returns false when no framework is set. Otherwise it returns what the framework reports
	 * about the server.
	 */
	public boolean checkServerSession(){
		return getFramework()!=null?getFramework().isServerAlive():false;
	}
	
}
