/*
 * Sends a command to the host on the queue MCTS plus the session ID and, when a response is
 * wanted, reads the reply from MSTC plus the session ID with a wait of -1. The codes and the input
 * field are inherited from UIQueueService. writeOnQueueWithBlocks sends them as they stand, so
 * they must be filled before requestCommand is called.
 */
package Telbetix.smeui.uicommon.ui5250service;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.UIQueueService;

public class UIMasterService extends UIQueueService {

	public static final String MCTS_SND_QUEUE_PREFIX = "MCTS";
	public static final String MSTC_RCV_QUEUE_PREFIX = "MSTC";

	public String requestCommand(String aKey, String aSessionID, boolean aHasResponse) {
		int vMaxLen;
		
		// Without a connection, only a log line is written and null is returned. With one, the
		// result is the reply, or an empty string when aHasResponse is false.
		if (AbstractNetServer.getInstance().isConnected()) {
			// Overlong codes are moved into the input only when the caller left the input empty.
			// Every code is measured against the length of Codice1: with a length of 10, a
			// 12-character Codice2 adds K2(...) to the input and is replaced by [K2].
			if (StringUtility.isEmptyString(getInput())) {
				String vInputStr = "";
				vMaxLen = getInputDataField("Codice1").getLength();
				// I codici troppo lunghi passano nell'input e vengono sostituiti da un segnaposto
				if (getCodice1().length() > vMaxLen) {
					vInputStr += "K1(" + getCodice1() + ")";
					setCodice1("[K1]");
				}
				if (getCodice2().length() > vMaxLen) {
					vInputStr += "K2(" + getCodice2() + ")";
					setCodice2("[K2]");
				}
				if (getCodice3().length() > vMaxLen) {
					vInputStr += "K3(" + getCodice3() + ")";
					setCodice3("[K3]");
				}
				if (getCodice4().length() > vMaxLen) {
					vInputStr += "K4(" + getCodice4() + ")";
					setCodice4("[K4]");
				}
				if (getCodice5().length() > vMaxLen) {
					vInputStr += "K5(" + getCodice5() + ")";
					setCodice5("[K5]");
				}
				if (getCodice6().length() > vMaxLen) {
					vInputStr += "K6(" + getCodice6() + ")";
					setCodice6("[K6]");
				}
				
				// The input is set only when at least one code was moved into it.
				if (StringUtility.isNotEmptyString(vInputStr)) {
					setInput(vInputStr);
				}
			}
			String vSndQueueName = MCTS_SND_QUEUE_PREFIX + aSessionID;
			String vRcvQueueName = MSTC_RCV_QUEUE_PREFIX + aSessionID;
			writeOnQueueWithBlocks(aKey, vSndQueueName);
			if (aHasResponse) {
				return readFromQueue(aKey, vRcvQueueName, -1);
			}
		} else {
			LogManager.logSYSOUT("Error in method requestXML in class UIMasterService: there isn't a valid connection");
			return null;
		}
		return "";
	}
}
