/*
 * Pools WSConnection objects and routes function calls through them. init resolves variables in
 * the section's SIZE, HTTPS, SERVICE, PORT, SYSTEM, USR, PWD, ENV, ENC and TIMEOUT values, creates
 * the pool with them and prepares it. invoke resolves variables in every input value and removes
 * FUN as the function name. It runs that function with the remaining entries on a checked-out
 * connection and wraps the reply, or an error XML, in the response. The pool is the shared state,
 * so invoke depends on init having run.
 */
package Telbetix.smeui.wscspi.smeupprovider;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorConf;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorInput;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorResponse;
import Telbetix.smeui.wscspi.interaction.SPIWsCConnectorAdapter;
import Telbetix.smeui.wscspi.utility.WSConnection;
import Telbetix.smeui.wscspi.utility.WSConnectionPool;

import java.util.HashMap;
import java.util.Iterator;

public class WSSPIWsCConnector extends SPIWsCConnectorAdapter {

	private SezInterface                  iSez;
	private SPIWsCConnectorConf           iConf;
	private WSConnectionPool iConnPool = null;
	
	/**
	 * Success means preparePool returned normally. An exception from it is logged and false is
	 * returned, while iConnPool keeps the unprepared pool.
	 */
	public boolean init(SezInterface aSez, SPIWsCConnectorConf aConfiguration) {
		boolean        vResult        = false;
		this.iSez = aSez; 
		this.iConf = aConfiguration;
		SezConfInterface vSezConf = this.iSez.getConf();
		
		int vPoolSize = 0;
		
		try{
			// A non-numeric SIZE value makes parseInt throw NumberFormatException, so the pool
			// size falls back to 3.
			vPoolSize = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("SIZE"),true));
		}catch (NumberFormatException exc){
			vPoolSize = 3; //valore di default
		}
		
		
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"),true);
		boolean vIsHttps = false;
		// HTTPS counts as on only for the exact string "1"; any other value leaves the pool on
		// plain HTTP.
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
			// A TIMEOUT such as "60" is used as given; a non-numeric value keeps 300.
			vTimeout = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("TIMEOUT"),true));
		}catch (NumberFormatException exc){
			vTimeout = 300;
		}
		
		// The arguments are positional: service, port, system, user, password, environment,
		// encoding, HTTPS flag, size, timeout.
		this.iConnPool = new WSConnectionPool(vService, vPortAsInt, vSystem, vUser, vPwd, vEnv, vEnc, vIsHttps, vPoolSize, vTimeout);
		try{
			this.iConnPool.preparePool();
			vResult = true;
		} catch (Exception vExc){
			LogManager.error("Error initializing WSConnection pool.", vExc);
		}
		
		return vResult;
	}
	
	/**
	 * The aMetodo argument is ignored; the FUN entry of the input selects what runs.
	 */
	public SPIWsCConnectorResponse invoke(String aMetodo, SPIWsCConnectorInput aDataTable) {
		SPIWsCConnectorResponse vResponse = new SPIWsCConnectorResponse();
		HashMap<String, String> vResolvedDataTable= new HashMap<String, String>();
		
		// Builds a copy of the input with each value passed through resolveVariables and each key
		// unchanged.
		Iterator<String> vDataIterator = aDataTable.getPropertyTable().keySet().iterator();
		String vCode = null;
		String vValue = null;
		while (vDataIterator.hasNext()) {
			vCode = vDataIterator.next();
			vValue = aDataTable.getPropertyTable().get(vCode);
			vValue = UIVariableManager.resolveVariables(vValue, true);
			vResolvedDataTable.put(vCode, vValue);
		}
		
		String vWSFun = vResolvedDataTable.get("FUN");
		String vXml = null;
		// A missing or empty FUN skips the pool entirely and yields "function not defined" error
		// XML.
		if(StringUtility.isNotEmptyString(vWSFun)){
			// Removing FUN leaves only the function's parameters in the table handed to
			// executeFun.
			vResolvedDataTable.remove("FUN");
			
			// checkOut returning null means no connection could be obtained, which leads to the
			// "no connection available" error XML.
			WSConnection connection = this.iConnPool.checkOut();
			if(connection != null){
				vXml = connection.executeFun(vWSFun, vResolvedDataTable);
				// The connection is checked back in before its reply is examined, so it is
				// released whatever the reply holds.
				this.iConnPool.checkIn(connection);
				// For example, a reply of "ERROR bad input" becomes error XML with the message
				// "UIWsC-WS connector error:  bad input", keeping the space that follows the
				// prefix.
				if (vXml.startsWith("ERROR")){
					// The constant "F(EXB;;)" is decoded only to give the error XML its
					// function-input part.
					vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "UIWsC-WS connector error: " + vXml.substring("ERROR".length()), null);
				}
			} else{
				vXml =  UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "UIWsC-WS connector error: no connection available", null);
			}
		} else {
			vXml =  UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(), "UIWsC-WS connector error: function not defined", null);
		}
		
		// vXml always holds either the connection's reply or an error XML when it is stored as the
		// free response.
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
