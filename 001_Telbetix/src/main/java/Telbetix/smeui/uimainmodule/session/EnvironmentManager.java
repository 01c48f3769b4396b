package Telbetix.smeui.uimainmodule.session;

import Telbetix.smec_s.businnesObj.smever.SmeverBO;
import Telbetix.smec_s.utility.StringUtility;

/**
 * What the session knows of the server environment: the version of the server programs, read
 * with the SMEVER call when the environment is initialised ("" before V3R1, whose servers don't
 * answer it).
 */
public class EnvironmentManager {

	private String iServerVersion = "";

	/**
	 * Reads the server version for the connection aConnectionKey.
	 */
	public void readServerVersion(String aConnectionKey) {
		SmeverBO vSmeverBO = new SmeverBO();
		vSmeverBO.setTipoMessaggio("JA");
		vSmeverBO.setMessaggio("SMEVER");
		vSmeverBO.setFunzione("JAC");
		vSmeverBO.execute(aConnectionKey);
		iServerVersion = vSmeverBO.getResponseD2() == null ? "" : vSmeverBO.getResponseD2().trim();
	}

	public String getServerVersion() {
		return iServerVersion;
	}

	public boolean isPostV3R1Environment() {
		return StringUtility.isNotEmpty(iServerVersion);
	}
}
