/*
 * Runs remote functions over a pool of WSConnection objects that is created once per session. init
 * reads size, address, credentials, environment, encoding and timeout from the session
 * configuration, builds the pool and prepares it. init returns false when preparation throws. Each
 * invoke resolves variables in its input, borrows a connection, runs the FUN function with the
 * remaining entries as parameters and returns the connection to the pool. invoke depends on the
 * pool that init creates, so init must run first.
 */
package Telbetix.smeui.loa38.smeupprovider;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.SezConf;
import Telbetix.smeui.loa38.interaction.UILOA38ConnectorAdapter;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorInput;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorResponse;
import Telbetix.smeui.loa38.utility.WSConnection;
import Telbetix.smeui.loa38.utility.WSConnectionPool;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.HashMap;
import java.util.Iterator;

/**
 * handles a WS function with a stateful connection on remote MSS
 */
public class WSLOA38Connector extends UILOA38ConnectorAdapter {

	private Sez iSez;
	private LOA38ConnectorConf iConf;
	/**
	 * Shared by all invoke calls on this connector, and null until init assigns it.
	 */
	private WSConnectionPool iConnPool = null;

	@Override
	public boolean init(Sez aSez, LOA38ConnectorConf aConfiguration) {
		boolean vResult = false;
		iSez = aSez;
		iConf = aConfiguration;
		SezConf vSezConf = iSez.getConf();
		int vPoolSize = 0;
		try {
			// A SIZE that does not parse falls back to 3, but an explicit "0" is parsed and passed
			// to the pool as 0.
			vPoolSize = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("SIZE"), true));
		} catch (NumberFormatException exc) {
			vPoolSize = 3;
		}
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"), true);
		boolean vIsHttps = false;
		// Only the exact resolved string "1" turns HTTPS on.
		if ("1".equals(vHttps)) {
			vIsHttps = true;
		}
		String vService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"), true);
		UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true);
		int vPortAsInt = 0;
		try {
			// An unparsable port becomes 0, unlike SIZE and TIMEOUT, which get non-zero defaults.
			vPortAsInt = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true));
		} catch (NumberFormatException exc) {
			vPortAsInt = 0;
		}
		String vSystem = UIVariableManager.resolveVariables(vSezConf.getValue("SYSTEM"), true);
		String vUser = UIVariableManager.resolveVariables(vSezConf.getValue("USR"), true);
		String vPwd = UIVariableManager.resolveVariables(vSezConf.getValue("PWD"), true);
		String vEnv = UIVariableManager.resolveVariables(vSezConf.getValue("ENV"), true);
		String vEnc = UIVariableManager.resolveVariables(vSezConf.getValue("ENC"), true);
		int vTimeout = 300;
		try {
			// A missing or unparsable TIMEOUT keeps 300; the unit is decided by WSConnectionPool.
			vTimeout = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("TIMEOUT"), true));
		} catch (NumberFormatException exc) {
			vTimeout = 300;
		}

		// create connection pool
		iConnPool = new WSConnectionPool(vService, vPortAsInt, vSystem, vUser, vPwd, vEnv, vEnc, vIsHttps, vPoolSize,
				vTimeout);
		try {
			// Any exception from preparePool is logged and leaves the result false, but iConnPool
			// stays assigned.
			iConnPool.preparePool();
			vResult = true;
		} catch (Exception vExc) {
			LogManager.error("Error initializing WSConnection pool.", vExc);
		}
		return vResult;
	}

	@Override
	public LOA38ConnectorResponse invoke(String aMetodo, LOA38ConnectorInput aDataTable) {
		LOA38ConnectorResponse vResponse = new LOA38ConnectorResponse();
		HashMap<String, String> vResolvedDataTable = new HashMap<String, String>();
		// Resolves variables in each input value and keeps its key.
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
		if (StringUtility.isNotEmptyString(vWSFun)) {
			// FUN names the function, so it is taken out before the remaining entries are sent as
			// parameters.
			vResolvedDataTable.remove("FUN");
			WSConnection connection = iConnPool.checkOut();
			// A null from checkOut is handled as no free connection and gives an error XML instead
			// of waiting.
			if (connection != null) {
				vXml = connection.executeFun(vWSFun, vResolvedDataTable);
				// The connection goes back to the pool before the reply is examined, so building
				// the error XML does not hold it.
				iConnPool.checkIn(connection);
				// An "ERROR" prefix marks failure; for "ERRORbusy" the message ends in "error:
				// busy".
				if (vXml.startsWith("ERROR")) {
					vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(),
							"LOA38-WS connector error: " + vXml.substring("ERROR".length()), null);
				}
			} else {
				vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(),
						"LOA38-WS connector error: no connection available", null);
			}
		} else {
			// Reached when FUN is missing or empty, and no connection is borrowed.
			vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(),
					"LOA38-WS connector error: function not defined", null);
		}
		vResponse.setFreeResponse(vXml);
		return vResponse;
	}

	@Override
	public Sez getSez() {
		return iSez;
	}

	@Override
	public boolean unplug() {
		// Returns true and leaves the pool and its connections as they are.
		return true;
	}

	@Override
	public boolean ping() {
		// Reports success without borrowing or testing a pooled connection.
		return true;
	}

}
