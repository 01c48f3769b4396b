/*
 * On each scheduled run, tries to send a fixed function request to the server for every connected
 * client session whose environment is unknown or post-V3R1, and logs each request and reply with a
 * running counter. A null reply or any exception is logged with the session and queue name.
 * Outside a web application it then calls SessionManager.manageSystemExit with -1. The counter
 * lives in the instance, so it keeps growing across runs of the same task.
 */
package Telbetix.smec_s.net;

import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.util.TimerTask;

public class UITimerFunTask extends TimerTask{
	private int numRequest=0;
	
	public UITimerFunTask() {
		LogManager.debug(LogManager.LOGGER.ALL, "UITimerFunTask INIZIALIZZATO");
		LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_INFO, "1" , "UITimerFunTask", "", "","INIZIALIZZATO");
	}

	public void run() {
		ping();
	}


	public void ping() {
		String[] vClientsSessionID = SessionManager.getInstance().getClientsSessionID();

		// A null or empty session list makes the run a no-op.
		if (vClientsSessionID!=null && vClientsSessionID.length>0) 
			for (int j=0;j<vClientsSessionID.length;j++) {
				LoocupSession ls = SessionManager.getInstance().getSession(vClientsSessionID[j]);
				// Sessions that vanished since the ID list was read, or that are disconnected, are
				// skipped without error.
				if (ls==null || !ls.isConnected())
					continue;
				
				
				if (ls!=null && (ls.getEnvironmentManager()==null || ls.getEnvironmentManager().isPostV3R1Environment()))
				{
					String vFun=EncodingManager.filterForbiddenChars("F(EXB;B£SER_01;XXX.YYY)");
					// When the session has a device, a selector for it is appended; for example,
					// device D1 gives the function followed by " SS(DV(D1))".
					if (ls!=null && StringUtility.isNotEmpty(ls.getDevice())) { 
						vFun+=" SS(DV("+ls.getDevice()+"))";
					}

					UIXmlService xmlService= new UIXmlService(UIFunInputStructure.getFunInputStructure(vFun));
					
					// l'eccezione viene sollevata al momento della lettura sulla coda
					String vQueueName = null;
					int timeout=-1;
					try {
						String vServerSessionID=AbstractNetServer.getInstance().getServerSessionID(vClientsSessionID[j]);

						// Without a server session ID nothing is sent and no error is raised for
						// this client.
						if (vServerSessionID!=null) {	
							vQueueName="ECTS"+vServerSessionID;
							numRequest++;
							LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_INFO, "2.1" , "UITimerFunTask", vClientsSessionID[j], vQueueName,"Richiesta num. "+numRequest+" fun:"+vFun);
							timeout=-1;
							if (ls.isAS400Connection())
								timeout=10;
							String vReturnXML=xmlService.requestXML(vClientsSessionID[j], vServerSessionID,  false, -1L, -1, false,10);

							
							// caso della pszQueue non mantenuta aperta
							if (vReturnXML==null) {
								// Routes a null reply into the catch block so it is reported like
								// any other read failure.
								throw new RuntimeException();
							}
							
							LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_INFO, "2.2" , "UITimerFunTask", vClientsSessionID[j], vQueueName,"OK - Risp. num. "+numRequest);
						}

					} catch (Exception e) {
						// The catch sits inside the loop, so in a web application one failing
						// client does not stop the others from being pinged.
						LogLoocup.log(LogManager.LOGGER.QUE, LogManager.T_ERR, "3" , "UITimerFunTask", vClientsSessionID[j], vQueueName, "ERRORE!!! Risp. num. "+numRequest);

						StringBuilder vErrMsg=new StringBuilder("Error. Cannot read from connection: ").append(vClientsSessionID[j]);
						if (vQueueName!=null)
							vErrMsg.append(" Nome coda: ").append(vQueueName);
						else 
							vErrMsg.append(" Nome coda: ").append("NULL");

						if (MainApplication.isWEBAPP()) {
							vErrMsg.append(" WebApplication. No Ping Exception Manager defined. No action do.");
							LogManager.error(vErrMsg.toString());
						}
						else {
							vErrMsg.append("No Ping Exception Manager. Loocup will close.");
							LogManager.error(vErrMsg.toString());
							SessionManager.getInstance().manageSystemExit(-1);
						}

					} 
				}
			}
	}
}
