/*
 * Runs one remote function per call over a new, short-lived A39Connection. init copies the session
 * configuration into fields once, and every later invoke reuses those fields, so init must run
 * before invoke. invoke resolves variables in the input properties, takes the FUN entry as the
 * function name and sends the other entries as its parameters. It then disconnects and returns
 * either the remote XML or a built error XML as the free response.
 */
package Telbetix.smeui.loa38.smeupprovider;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.SezConf;
import Telbetix.smeui.loa38.interaction.UILOA38ConnectorAdapter;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorInput;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorResponse;
import Telbetix.smeui.loa39.utility.A39Connection;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.HashMap;
import java.util.Iterator;

/**
 * handles an stateless remote A39 function
 */
public class SLA39LOA38Connector extends UILOA38ConnectorAdapter {

	/**
	 * Kept only so getSez can return the session passed to init.
	 */
	private Sez iSez;
	private LOA38ConnectorConf iConf;
	/**
	 * These connection settings are filled by init and read by each invoke to open a fresh
	 * connection; they are not changed afterwards.
	 */
	private boolean iIsHttps;
	private String iService;
	private int iPortAsInt;
	private String iSystem;
	private String iUser;
	private String iPwd;
	private String iEnv;
	private String iEnc;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean init(Sez aSez, LOA38ConnectorConf aConfiguration) {
		iSez = aSez;
		iConf = aConfiguration;
		SezConf vSezConf = aSez.getConf();
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"), true);
		iIsHttps = false;
		// Only the exact resolved string "1" turns HTTPS on; values such as "true" or "yes" leave
		// it off.
		if ("1".equals(vHttps)) {
			iIsHttps = true;
		}
		iService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"), true);
		UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true);
		iPortAsInt = 0;
		try {
			// A port that does not parse as an int, for example "80a", leaves the port at 0
			// instead of failing init.
			iPortAsInt = Integer.parseInt(UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true));
		} catch (NumberFormatException exc) {
			iPortAsInt = 0;
		}
		iSystem = UIVariableManager.resolveVariables(vSezConf.getValue("SYSTEM"), true);
		iUser = UIVariableManager.resolveVariables(vSezConf.getValue("USR"), true);
		iPwd = UIVariableManager.resolveVariables(vSezConf.getValue("PWD"), true);
		iEnv = UIVariableManager.resolveVariables(vSezConf.getValue("ENV"), true);
		iEnc = UIVariableManager.resolveVariables(vSezConf.getValue("ENC"), true);
		// Returns true whatever the configuration holds, so bad settings only show up when invoke
		// connects.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LOA38ConnectorResponse invoke(String aMetodo, LOA38ConnectorInput aDataTable) {
		LOA38ConnectorResponse vResponse = new LOA38ConnectorResponse();
		HashMap<String, String> vResolvedDataTable = new HashMap<String, String>();
		// Each value is passed through variable resolution, and its key is kept as it is.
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
		if (StringUtility.isNotEmptyString(vA39Fun)) {
			// FUN picks the remote function, so it is removed and only the remaining entries are
			// sent as parameters.
			vResolvedDataTable.remove("FUN");
			A39Connection connection = new A39Connection();
			String connResult = connection.connect(iService, iPortAsInt, iSystem, iUser, iPwd, iEnv, iEnc, iIsHttps);
			// connect reports failure through its returned string, and a result starting with
			// "ERROR" counts as a failed connection.
			if (!connResult.startsWith("ERROR")) {
				vXml = connection.executeFun(vA39Fun, vResolvedDataTable);
				// executeFun also marks failure with an "ERROR" prefix; the prefix is cut off, so
				// "ERRORtimeout" becomes "...error: timeout".
				if (vXml.startsWith("ERROR")) {
					vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(),
							"LOA30-A39 stateless connector error: " + vXml.substring("ERROR".length()), null);
				}
				// Disconnect is reached only on the path where connect succeeded.
				connection.disconnect();
			} else {
				vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(),
						"LOA30-A39 stateless connector error: cannot connect to remote Telbetix Provider", null);
			}
		} else {
			// Reached when FUN is missing or empty, and no connection is opened.
			vXml = UIXmlUtilities.buildErrorXml(new UIFunctionDecoder("F(EXB;;)").getFunInput(),
					"LOA30-A39 stateless connector error: A39 function not defined", null);
		}
		// Success XML and error XML are returned the same way, so callers must inspect the XML to
		// tell them apart.
		vResponse.setFreeResponse(vXml);
		return vResponse;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Sez getSez() {
		return iSez;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean unplug() {
		// Returns true at once, because no connection outlives a single invoke.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean ping() {
		// Reports the connector as available without contacting the remote side.
		return true;
	}

}
