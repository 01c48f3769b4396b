/*
 * Runs on a timer to keep client sessions alive by writing a "PING" onto each registered read
 * queue of every local, connected and valid session, or, on the server, by sometimes running a
 * light test function in its place. The queue name prefix picks the rule: ECTS queues are pinged
 * when not keyed, ICTS queues when the 5250 session named by the rest of the name is active, and
 * MCTS queues when it is not. The three stopped flags filter these families; halt sets them and
 * ping(String) recomputes them, while ping() leaves them as they are. Failures are counted on the
 * session, then passed to the ping service's listener or end in closing the application.
 */
package Telbetix.smec_s.net;

import Telbetix.smec_s.businnesObj.smever.SmeverBO;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

/**
 * This is the timer task that send the ping
 * to a send queue   
 *  
 */
public class UITimerTask extends TimerTask {
	private boolean iLogInitialized = false;
	/**
	 * While true, queues of that family (ECTS, ICTS, MCTS for E, I, M) get no ping; set by halt
	 * and recomputed by each ping(String) call with a non-null type.
	 */
	public boolean iIsStoppedEQueue=false;
	public boolean iIsStoppedIQueue=false;
	public boolean iIsStoppedMQueue=false;
 
	/**
	 * Rebuilt on each server-side test run in pinga and handed to UIXmlService.
	 */
	private UIFunInputStructure iTestFun = null; 
	 
	public UITimerTask() {
		super();
		LogLoocup.log(LogManager.LOGGER.QUE,"0", "UITimerTask", "" , "", "INIZIALIZZATO");
	} 

	/**
	 * Timer entry point; passing null keeps the stopped flags from earlier halt or ping(String)
	 * calls.
	 */
	public synchronized void run() {
		ping();
	} 

	public synchronized void ping() {
		ping(null);
	}

	public synchronized void ping(String aQueueType){

		try{
    		// Estraggo le sessioni ed invio il ping su code di lettura
    		String[] vClientsSessionID = SessionManager.getInstance().getClientsSessionID();

    		// With no sessions nothing happens, and the stopped flags are not touched either.
    		if (vClientsSessionID != null && vClientsSessionID.length > 0) {

    			// Gestione code asincrone
    			if(aQueueType!=null){
	    			iIsStoppedEQueue = !"ALL".equals(aQueueType) && !"E".equals(aQueueType); 
	    			iIsStoppedIQueue = !"ALL".equals(aQueueType) && !"I".equals(aQueueType); 
	    			iIsStoppedMQueue = !"ALL".equals(aQueueType) && !"M".equals(aQueueType);
    			}else{
    				// Null is treated as "ALL", so only the stopped flags limit the families
    				// below.
    				aQueueType = "ALL";
    			}
    			
	    		for (int j = 0; j < vClientsSessionID.length; j++) {
	    			// no ping for remote sessions
	    			if (SessionManager.getInstance().isRemoteSessionID(vClientsSessionID[j])) {
	    				// Remote sessions get no ping.
	    				continue;
	    			} 
		    		LoocupSession ls = SessionManager.getInstance().getSession(vClientsSessionID[j]);
		    		
		    		if (ls == null) {
		    			LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ALL,"D1-" + j, "UITimerTask",vClientsSessionID[j],"" , "sessione NULLA! non invio ping.");
		    			continue;
		    		}  
		    		
		    		// skip resource server sessions
		    		if( ls.isLoocupRemoteResourceSession()){
		    			continue;
		    		}
		    		
		   			// All three checks must pass; otherwise only the D2 debug line is logged for
		   			// this session.
		   			if ( 
		   					ls.getConnectionObject()!=null
		    				&&ls.isConnected()
		    				&&ls.isValidSession() 
		    		) {
		   				
		   				// on the server the default connection is pinged only with the ALIVE keep alive strategy
		   				if(!MainApplication.SERVER||!ls.isDefaultConnection()|| StringUtility.startsWith(MainApplication.SESSION_KEEP_ALIVE_STRATEGY ,"ALIVE")){
				    		
		   					// initial tests
		   					if(MainApplication.SERVER && ls.isDefaultConnection() && 
		   						MainApplication.getLoocupServer() != null && 
		   						!MainApplication.getLoocupServer().isAS400Connected() ){
		   					}
		   					// based on current configuration, verify the "job" of the keep alive configuration 
		   					if( ls.keepAliveProgramCallJob()){
		   						// A failed version read is only logged, so the queue pings below
		   						// still run.
		   						try{
			   						String vResult=readTelbetixVersion(ls.getClientSessionID());
			   						if(vResult!=null && vResult.length()>0){
			   							LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_DBG, "D4-"+j, "UITimerTask",vClientsSessionID[j],"" , "TelbeTix Version: " +vResult);
			   						}else{
			   							LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_WARN, "W4-"+j, "UITimerTask",vClientsSessionID[j],"" , "WARNING: read TelbeTix version FAILED!");
			   						}
		   						}catch (Exception e){
		   							LogManager.error("Error checking program call on session: "+vClientsSessionID[j],e) ;
		   						}
		   					}
		   					
			    			// A null vector closes the application (E8), while an empty one only
			    			// logs an empty list and sends nothing.
			    			Vector<String> vQueueNames = ls.getConnectionObject().getRegisteredQueues();
			    			if (vQueueNames != null) {
			    				// Builds the list for the log only; for queues "ECTSA" and "ICTSB"
			    				// it gives "ECTSA, ICTSB, ".
			    				StringBuilder qn = new StringBuilder("");
			    				for(int i = 0; i < vQueueNames.size(); i++) {
			    					qn.append(vQueueNames.get(i)).append(", ");
			    				}

								LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ALL,"1-"+j, "UITimerTask",vClientsSessionID[j],"CODE",qn.toString());
								
								
				    			// LOOP queues
				    			for(int i = 0; i < vQueueNames.size(); i++) {
									// Names matching no prefix, or a family that is stopped, keep
									// this false and are skipped.
									boolean vWritePing = false;
									String vQueueName = vQueueNames.get(i);
					    	 		
											// Stop invio ping per ciascuna queue E/I/M
					    					if(!iIsStoppedEQueue&&vQueueName.startsWith("ECTS")
					    							&&("ALL".equals(aQueueType)
										    				||
										    				"E".equals(aQueueType))
					    					) {
					    						
												// il ping si scrive solo su code di lettura non keyed
												if (! ls.getNetServer().isKeyedQueue(vClientsSessionID[j], "SMEUPUIDQ", vQueueName)) {
													vWritePing = true;
												}
					    					}else if (!iIsStoppedIQueue&&vQueueName.startsWith("ICTS")
					    							&&("ALL".equals(aQueueType)||"I".equals(aQueueType))
					    					) {
					    						if(ls != null && ls.getUi5250SessionManager() != null){
					    							// Strips the four-letter prefix, so "ICTSABC" looks
					    							// up 5250 session "ABC".
					    							String vSessionID = vQueueName.substring(4);
					    							if(ls.getUi5250SessionManager().isActiveSession(vSessionID)){
					    								vWritePing = true;
					    							}
					    						}
					    					}else if (!iIsStoppedMQueue&&vQueueName.startsWith("MCTS")
					    							&&("ALL".equals(aQueueType)||"M".equals(aQueueType))
					    					) {
					    						if(ls != null && ls.getUi5250SessionManager() != null){
					    							String vSessionID = vQueueName.substring(4);
					    							if(!ls.getUi5250SessionManager().isActiveSession(vSessionID)){
					    								// The reverse of the ICTS rule: MCTS queues are
					    								// pinged only while their 5250 session is not
					    								// active.
					    								vWritePing = true;
					    							}
					    						}
					    					}
									
									if (vWritePing) {
										String vCodCon = vClientsSessionID[j];
										try {
							    				pinga(vQueueName,ls);
										}  
										catch (NetCommunicationException exc) {
							    			// In this method, only an IOException cause raises the
							    			// session's ping error counter, so other causes never
							    			// reach the count thresholds below.
							    			if (exc.getCause() instanceof IOException) {
												 ls.incrementPingErr( vQueueName);
											}
					        
							    			// manage ping ex cases
							    			int numError = ls.getPingExceptionCount(vQueueName);
							    			String vMsg = (exc.getMessage()==null)?"NO ERROR MESSAGE":"ERROR: "+exc.getMessage();
							    			PingException vExc = new PingException (exc, vCodCon, vQueueName);
							    			// With a listener, IOException causes are reported
							    			// only once the count reaches the maximum, while
							    			// missing queues and other causes are reported at
							    			// once.
							    			if (SessionManager.getInstance().getPingService().isPingExceptionListenerDefined()) {							    				
							    				if (exc.getCause() instanceof IOException) {
							    					// With a maximum of 3, the first error logs "Error
							    					// num. 1/3 ... Retry 2 time." and the third is
							    					// logged as E1a and reported.
							    					if(numError < ls.getMaxUnreadPing()) {
							    						vMsg="Error num. "+numError+"/"+ls.getMaxUnreadPing()+" writing ping. "+
							    								"Retry "+(ls.getMaxUnreadPing()-numError)+" time. "+
							    								"Detail message: ";
							    					}
							    					else {
							    						vMsg="Error num. "+numError+"/"+ls.getMaxUnreadPing()+" writing ping. "+
							    								"Notified Ping Exception to Manager. queue: "+vQueueName+", connection "+vCodCon+
								    							"Detail message:"; 
							    					}
							    					vMsg+=(exc.getMessage()==null)?"NO ERROR MESSAGE":
									    				"ERROR: "+exc.getMessage();

							    					if (ls.getPingExceptionCount(vQueueName) >= ls.getMaxUnreadPing()) {
							    						LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E1a", "UITimerTask",vCodCon,vQueueName, 
							    								vMsg);
									    				SessionManager.getInstance().getPingService().
									    							notifyPingException(vExc);
							    					}
							    					else {
							    						LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E1b", "UITimerTask",vCodCon,vQueueName, 
							    								vMsg);
							    					}
					    					
							    				}
							    				else if (exc.getCause() instanceof ObjectDoesNotExistException) {
							    					LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E1c", "UITimerTask",vCodCon,vQueueName, 
						    									vMsg);
							    					SessionManager.getInstance().getPingService().
						    								notifyPingException(vExc);
							    				}
							    				else {	
							    					LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E1d", "UITimerTask",vCodCon,vQueueName, 
						    									vMsg);
							    					SessionManager.getInstance().getPingService().
						    								notifyPingException(vExc);
							    				}				
											} else if (MainApplication.isWEBAPP()) {
                                                                                            LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E2", "UITimerTask",vCodCon,vQueueName, 
                                                                                                    vMsg+". WebApplication. No Ping Exception Manager defined. No action taken. queue: "+vQueueName+", connection "+vCodCon);
							    			}
							    	 		else if (ls.getPingExceptionCount(vQueueName) > ls.getMaxUnreadPing()) {
							    	 			LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E3", "UITimerTask",vCodCon,vQueueName,vMsg+
							    	 					". No Ping Exception Manager defined. CLOSE SESSION. Queue "+vQueueName+
							    	 					", connection "+vCodCon);
							    				SessionManager.getInstance().manageSystemExit(-1);
							    	 		} 
							    	 		else {
							    	 			LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_WARN, "W2", "UITimerTask",vCodCon,vQueueName,vMsg+
							    	 					". No Ping Exception Manager defined. No action taken. queue: "+vQueueName+
							    	 					", connection "+vCodCon);
							    			} 
							 			} 
										catch (Exception exc) {
							    			// Any other exception from pinga takes this path,
							    			// which has no retry count: it is reported at once if
							    			// a listener exists, only logged in a web application,
							    			// and otherwise closes the application.
							    			String vMsg = (exc.getMessage()==null)?"NO ERROR MESSAGE":"ERROR: "+exc.getMessage();
							    			PingException vExc = new PingException(exc, vCodCon, vQueueName );
										 	if (SessionManager.getInstance().getPingService().isPingExceptionListenerDefined()) {
										 		LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E5", "UITimerTask",vCodCon,vQueueName, 
										 				vMsg+". Notified Ping Exception to Manager. queue: "+vQueueName+
										 				", connection "+vCodCon);
										 		SessionManager.getInstance().getPingService().
						    									notifyPingException(vExc);
										 	}
										 	else if (MainApplication.isWEBAPP()) {
										 		LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E6", "UITimerTask",vCodCon,vQueueName, 
						    									vMsg+". WebApplication. No Ping Exception Manager defined. No action taken. queue: "+vQueueName+
						    									", connection "+vCodCon);
										 	}
										 	else {
										 		LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E7", "UITimerTask",vCodCon,vQueueName , 
						    									vMsg+". No Ping Exception Manager defined. CLOSE SESSION. Queue "+vQueueName+
						    									", connection "+vCodCon);

										 		SessionManager.getInstance().closeApplication(true);
							 				}
										}    			
									}
								} // LOOP queues
			    			}
			    			else {
					    		// se non esiste la coda, stoppo l'applicazione
					    		 LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "E8","UITimerTask",vClientsSessionID[j],""  , "NON ESISTONO CODE! - CHIUDO APPLICAZIONE");
					    		    // A session whose connection reports no queue list stops the
					    		    // whole application, not just this session.
					    		    SessionManager.getInstance().closeApplication(true);
			    			}
			 			}
		   			}
		    		else {
				 		LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ALL, "D2-"+j, "UITimerTask",vClientsSessionID[j],""  , "sessione NON CONNESSA. non invio ping.");
		    		}    		
				}
			}
		}
		catch (Throwable e) {
			// Anything thrown outside the per-queue handling, including from SessionManager,
			// closes the application.
			LogManager.error("NOT MANAGED ERROR IN PING  - CHIUDO APPLICAZIONE",e);
		    SessionManager.getInstance().closeApplication(true);
		}
	}

	/**
	 * Used only from pinga, which runs while ping holds the task's lock; its output is the text "
	 * 1(;" then the eight-digit date, ";", the time to milliseconds and ")".
	 */
	private SimpleDateFormat sdfOgg1 = new SimpleDateFormat(" 1(;yyyyMMdd;HHmmss.SSS)");

	// Scrive il PING sulla coda, oppure esegue la funzione di test, se l'ultimo PING è stato letto
	private void  pinga(String aQueueName, LoocupSession aSession ) throws NetCommunicationException, PingException {

		// legge l'ultimo elemento della coda senza rimuoverlo
		String vLastItem = null;
		// Reads the head of the queue without removing it, so a PING still present means the
		// client has not read the last one.
		try {
			vLastItem = aSession.getNetServer().peekFromQueue(aSession.getClientSessionID(), "SMEUPUIDQ", aQueueName);
		}catch (NetCommunicationException e) {
			// On E queues the error reaches ping's handlers, while on other queues it is logged
			// and the turn ends without changing any ping count.
			if (aQueueName.startsWith("E")) {
				throw e;
			}
			else {
				LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_WARN, "1e", "UITimerTask",aSession.getClientSessionID(), aQueueName,"Warning: the "+aQueueName+" does not exist. Error ignored:"+e.getMessage());
				return;
			}
		}

		// nella coda è ancora presente un PING non letto
		if (vLastItem != null && "PING".equalsIgnoreCase(vLastItem)) {
				// Because && binds before ||, this reads (server, initialized, test disabled) or a
				// negative maximum, so a negative maximum turns off unread counting on every
				// queue.
				if (MainApplication.SERVER && aSession.isInitialized() && 
						   !aSession.isPingFunTestEnabled()||aSession.getMaxUnreadPing()<0 
				){
					LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_WARN, "3.1", "UITimerTask",aSession.getClientSessionID(), aQueueName, 
								"In the queue "+aQueueName+" on connection "+aSession.getClientSessionID()+
								" there are unreaded PING.");  
				
				} else {
					
					LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_WARN, "3", "UITimerTask",aSession.getClientSessionID(), aQueueName, 
								"Warning:  in the queue "+aQueueName+" on connection "+aSession.getClientSessionID()+
								" there are unreaded PING.");
				    // Only E queues count unread pings; with a maximum of 3, a PingException is
				    // thrown once incrementPingUnread returns 4 and goes to ping's catch blocks.
				    if (aQueueName.startsWith("E")) {
				    	if(aSession != null)
				    		if ( aSession.incrementPingUnread(aQueueName) > aSession.getMaxUnreadPing() ) {
				    	   		throw new PingException("ERRORE: Superato il massimo numero di ping non letti su coda!",
				    	  				                 aSession.getClientSessionID(), aQueueName);
				    	}
				   }
				}
		} else {
			// On every fifth successful turn (OK counts 4, 9, 14, ...), the server runs the test
			// function and does not write a PING.
			if (MainApplication.SERVER && aSession.isInitialized() && 
					   aSession.isPingFunTestEnabled() 
					   && ( (aSession.getPingOkCount(aQueueName) % 5) == 4) ){
				// elaboro un test leggero tentando di elaborare un xml di una screen
				String cmd = "F(EXB;B£SER_01;XXX.YYY.TI)"; 
				String codfunz =EncodingManager.filterForbiddenChars(cmd);

				// The command gets the current time from sdfOgg1 appended before it is decoded.
				iTestFun= UIFunctionDecoder.getFunInputStructure(codfunz+
						sdfOgg1.format( new Date( System.currentTimeMillis()) )
						);

				// Saved and put back in the finally block, so the test request does not move the
				// session's last activity time.
				long lastActivityTime=aSession.getLastActivityTime();
				
				String vTestXml;
				// Opened just before the try, so the finally block always closes the transaction
				// this opened.
				SessionManager.getInstance().openTransaction(aSession.getClientSessionID());
				try {
				UIXmlService vService = new UIXmlService(iTestFun);

				vTestXml = vService.requestXML(
						aSession.getClientSessionID(),
						aSession.getServerSessionID(),
						false,  
						-1L,
						-1,
						false,
						(aSession.getTimeout()+1) // aumento il timeout in modo che sia maggiore della funz
						); 
				} finally {
				SessionManager.getInstance().closeTransaction();				

				aSession.setLastActivityTime(lastActivityTime);
				}
				// An empty reply fails the turn with no cause set, so ping handles it as a
				// non-IOException error and does not raise the error count.
				if (vTestXml == null || vTestXml.length() == 0) {
					LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_ERR, "1", "UITimerTask",aSession.getClientSessionID(), aQueueName, 
								"Error: null XML read from queue "+aQueueName+" on connection "+aSession.getClientSessionID());
					throw new NetCommunicationException ("Errore: risposta nulla nella lettura dalla coda "+aQueueName+", connessione "+aSession.getClientSessionID()  );
				} 
			}else if (!aSession.getNetServer().writeToQueue(
					aSession.getClientSessionID(), 
					"SMEUPUIDQ",
					aQueueName, 
					"PING")) {
				// A write that returns false is only logged at debug level and still counts as an
				// OK ping below.
				LogLoocup.log(LogManager.LOGGER.QUE,LogManager.T_DBG, "2.1", "UITimerTask",aSession.getClientSessionID(), aQueueName,
						"Scrittura PING su coda "+aQueueName+" on connection "+aSession.getClientSessionID()+" fallita.");    
			}
			// Reached after the test run or the write, but not when an unread PING was found.
			int vPingOkCount = aSession.incrementPingOK(aQueueName);
			// Logs every tenth consecutive OK ping, for example at 10, 20 and 30.
			if (LogManager.isLogComEnabled() && vPingOkCount > 0 && vPingOkCount % 10 == 0) { 
				LogLoocup.log(LogManager.LOGGER.QUE,"2", "UITimerTask", aSession.getClientSessionID(), aQueueName, "PING numero ping OK consecutivi:"+vPingOkCount);   
			}
		}
	}

	// Gestione code asincrone
	public synchronized void halt(String aQueueType) {
		// Only ever sets flags to true; an unknown type is ignored, and clearing happens only
		// through ping(String).
		if("ALL".equals(aQueueType)){
			iIsStoppedEQueue = true;
			iIsStoppedIQueue = true;
			iIsStoppedMQueue = true;
		}else if("E".equals(aQueueType)){
			iIsStoppedEQueue = true;
		}else if("I".equals(aQueueType)){
			iIsStoppedIQueue = true;
		}else if("M".equals(aQueueType)){
			iIsStoppedMQueue = true;
		}
	}
	 

	/**
	 * Sends the SMEVER request on the given session; an empty D2 response gives the fixed text
	 * "Pre V3R1", and any other response is returned trimmed.
	 */
	private  static String readTelbetixVersion(String aSessionId) {
		String vTelbetixVersion=null;
		SmeverBO vSmeverBO = new SmeverBO();   
		vSmeverBO.setTipoMessaggio("JA");
		vSmeverBO.setMessaggio("SMEVER");
		vSmeverBO.setFunzione("JAC");  
		
		vSmeverBO.execute( aSessionId );
		if (StringUtility.isEmptyString(vSmeverBO.getResponseD2())) {
			vTelbetixVersion =  "Pre V3R1";
		}
		else {
			vTelbetixVersion = vSmeverBO.getResponseD2().trim(); 	
		}				
		return vTelbetixVersion;
	}

}
