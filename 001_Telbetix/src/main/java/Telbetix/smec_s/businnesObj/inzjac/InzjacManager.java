/*
 * Sends one JA/INZJAC message carrying a CCSID over the connection key stored at construction,
 * then logs how long the call took together with the message object's text.
 */
package Telbetix.smec_s.businnesObj.inzjac;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

public class InzjacManager {

	private String iConnectionKey;

	public InzjacManager(String aConnectionKey) {
		iConnectionKey = aConnectionKey;
	}

	public void initCCSID(int aCcsid, boolean aThrowException) {
		long t0 = System.currentTimeMillis();
		InzjacBO vInzjacBO= new InzjacBO();
		vInzjacBO.setThrowExceptionOnExcute(aThrowException);
		vInzjacBO.setTipoMessaggio("JA");
		vInzjacBO.setMessaggio("INZJAC");
		// The CCSID is sent as its decimal text, so 37 becomes "37".
		vInzjacBO.setCodice1(aCcsid+"");
		vInzjacBO.execute(iConnectionKey);
		LogManager.logStartup("AS4", "INZJAC",
				"InzjacManager initCCSID",
				"t_exec(ms): "+StringUtility.toSizedString(""+(System.currentTimeMillis()-t0), 8, false, ' '),
				vInzjacBO.toString()); 


	}
}
