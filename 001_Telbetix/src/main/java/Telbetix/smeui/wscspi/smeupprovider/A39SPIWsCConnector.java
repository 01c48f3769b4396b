/*
 * Opens pooled A39Connection sessions and runs functions on them. init reads pool size, host,
 * port, system, user, password, environment, encoding, HTTPS flag and timeout from the section
 * configuration, resolves variables in each value, and builds and prepares the pool. invoke
 * resolves variables in every input entry, runs the FUN entry with the remaining entries on a
 * checked-out connection, and returns the reply as the free response, or an error XML. init must
 * run before invoke, because invoke reads the pool that init assigns.
 */
package Telbetix.smeui.wscspi.smeupprovider;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa39.utility.A39Connection;
import Telbetix.smeui.loa39.utility.A39ConnectionPool;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorConf;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorInput;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorResponse;
import Telbetix.smeui.wscspi.interaction.SPIWsCConnectorAdapter;

import java.util.HashMap;
import java.util.Iterator;

public class A39SPIWsCConnector extends SPIWsCConnectorAdapter {

	private SezInterface                  iSez;
	private SPIWsCConnectorConf           iConf;
	private A39ConnectionPool iConnPool = null;
	
	/**
	 * Returns true only when preparePool completes without throwing. On failure the exception is
	 * logged and false is returned, but iConnPool stays assigned to the unprepared pool.
	 */
	public boolean init(SezInterface aSez, SPIWsCConnectorConf aConfiguration) {
		boolean        vResult        = false;
		this.iSez = aSez; 
		this.iConf = aConfiguration;
		SezConfInterface vSezConf = this.iSez.getConf();
		
		int vPoolSize = 0;
		
		try{
			// A non-numeric SIZE such as "abc" makes parseInt throw NumberFormatException, which
			// selects the fallback size.
			vPoolSize = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("SIZE"),true));
		}catch (NumberFormatException exc){
			vPoolSize = 3; //valore di default
		}
		
		
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"),true);
		boolean vIsHttps = false;
		// Only the exact string "1" turns HTTPS on; "true", "yes" or null all leave vIsHttps
		// false.
		if ("1".equals(vHttps)) {
			vIsHttps = true;
		}
		String vService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"),true);
		String vPort    = UIVariableManager.resolveVariables(vSezConf.getValue("PORT"),true);
		
		int vPortAsInt = 0; //uso il valore di default del connection pool
		try{
			vPortAsInt = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("PORT"),true));
		}catch (NumberFormatException exc){
			vPortAsInt = 0; //uso il valore di default del connectionpool
		}
		
		String vSystem  = UIVariableManager.resolveVariables(vSezConf.getValue("SYSTEM"),true);
		String vUser    = UIVariableManager.resolveVariables(vSezConf.getValue("USR"),true);
		String vPwd     = UIVariableManager.resolveVariables(vSezConf.getValue("PWD"),true);
		String vEnv     = UIVariableManager.resolveVariables(vSezConf.getValue("ENV"),true);
		String vEnc     = UIVariableManager.resolveVariables(vSezConf.getValue("ENC"),true);
		
		int vTimeout = 300; //valore di default in caso di parsing fallito
		try{
			vTimeout = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("TIMEOUT"),true));
		}catch (NumberFormatException exc){
			vTimeout = 300;
		}
		
		// The pool constructor takes positional arguments in this order: service, port, system,
		// user, password, environment, encoding, HTTPS flag, size, timeout.
		this.iConnPool = new A39ConnectionPool(vService, vPortAsInt, vSystem, vUser, vPwd, vEnv, vEnc, vIsHttps, vPoolSize, vTimeout);
		try{
			this.iConnPool.preparePool();
			vResult = true;
		} catch (Exception vExc){
			LogManager.error("Error initializing A39Connection pool.", vExc);
		}
		
		return vResult;
	}
	
	/**
	 * aMetodo is not read; the function to run comes only from the FUN entry of the input.
	 */
	public SPIWsCConnectorResponse invoke(String aMetodo, SPIWsCConnectorInput aDataTable) {
		SPIWsCConnectorResponse vResponse = new SPIWsCConnectorResponse();
		HashMap<String, String> vResolvedDataTable= new HashMap<String, String>();
		
		// Keys are copied unchanged and each value is passed through resolveVariables, so the
		// connection receives resolved values.
		Iterator<String> vDataIterator = aDataTable.getPropertyTable().keySet().iterator();
		String vCode = null;
		String vValue = null;
		while (vDataIterator.hasNext()) {
			vCode = vDataIterator.next();
			vValue = aDataTable.getPropertyTable().get(vCode);
			vValue = UIVariableManager.resolveVariables(vValue, true);
			vResolvedDataTable.put(vCode, vValue);
		}
		
		String vA39Fun = vResolvedDataTable.get("FUN");
		String vXml = null;
		// Without a non-empty FUN, no connection is taken and a "function not defined" error XML
		// is returned.
		if(StringUtility.isNotEmptyString(vA39Fun)){
			// FUN is removed so that only the other entries reach executeFun as the function's
			// parameters.
			vResolvedDataTable.remove("FUN");
			
			// A null from checkOut means no connection could be obtained, which leads to the "no
			// connection available" error XML.
			A39Connection connection = this.iConnPool.checkOut();
			if(connection != null){
				vXml = connection.executeFun(vA39Fun, vResolvedDataTable);
				// The connection goes back to the pool before its reply is inspected, so an error
				// reply does not keep it checked out.
				this.iConnPool.checkIn(connection);
				// A reply such as "ERROR timeout" becomes error XML with the message "UIWsC-A39
				// connector error:  timeout", because substring(5) keeps the leading space.
				if (vXml.startsWith("ERROR")){
					// The fixed "F(EXB;;)" string is decoded only to supply the function input of
					// the error XML.
					vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "UIWsC-A39 connector error: " + vXml.substring("ERROR".length()), null);
				}
			} else{
				vXml =  UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "UIWsC-A39 connector error: no connection available", null);
			}
		} else {
			vXml =  UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "UIWsC-A39 connector error: function not defined", null);
		}
		
		// Every branch has set vXml by this point, either to the connection reply or to an error
		// XML.
		vResponse.setFreeResponse(vXml);
		return vResponse;
	}
	
	public SezInterface getSez() {
		return this.iSez;
	}

	public boolean unplug() {
		return true;
	}

	public boolean ping() {
		return true;
	} 

}
