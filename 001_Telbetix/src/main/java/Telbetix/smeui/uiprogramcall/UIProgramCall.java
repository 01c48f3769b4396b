package Telbetix.smeui.uiprogramcall;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidisplay.UI5250Session;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.ProgramCallEvent;
import Telbetix.smeui.uimainmodule.session.LoocupSession;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Call a 5250 program and wait for the answer. 
 **/
public class UIProgramCall {

   
	//se i5250SessionID == null allora si tratta di un UIProgramCall lanciato da
	//un client che inizia una sessione verso il server
   String i5250SessionID = null;
   
   //oggetto che modella una sessione attiva verso il 400
   UI5250Session iManagedSession = null;
   MainGuiFrame iMainFrame = null;
   UIProgramCallListener iRequester = null;
	
   UIFunInputStructure iFunInputStructure = null;
   
   //codice di stack che corrisponde alla chiave del component lanciatore 
   String iStackCode = null;
   ArrayList<UIProgramCallListener> iListenerList = new ArrayList<UIProgramCallListener>();
   
   private ProgramCallEvent iEvt;

   /**
    * Create a new Program call
    *
    * @param aMainFrame   Main frame which requested the program call
    * @param aRequester	  Who required the call. It'll be passed to the manager of Session (to assign the session id with the program call).
    * This object will receive the 5250 answer via callback function (returnedAnswerFromProgramCall)
    * @param aEvt 		  Event which causes the call. This Event contains all relevant information
    * required for the 5250 call.
    *
    **/
   public UIProgramCall(MainGuiFrame aMainFrame, UIProgramCallListener aRequester, ProgramCallEvent aEvt){
	   // aEvt must not be null, since its fun input structure is read right away.
	   iEvt = aEvt;
	   iMainFrame = aMainFrame;
	   iFunInputStructure = aEvt.getFunInputStructure();
	   iListenerList.add(aRequester);
   }
   
   public boolean removeListener(UIProgramCallListener aListener){
      return iListenerList.remove(aListener);
   }
   /**
    * A listener already in the list is not added twice.
    */
   public void addProgramCallListener(UIProgramCallListener aListener){
      if (!iListenerList.contains(aListener)){
         iListenerList.add(aListener);
      }
   }

   /**
    * return the Main frame which execute UIProgramCall
    */
   public MainGuiFrame getMainFrame()
   {
      return iMainFrame;
   }
   /**
    * Execute a new REQuest on the 5250 server. 
    **/
   public void execute(){
		start5250Process();
   }
   
   /**
    * Execute a new 5250 session
    **/
   private void start5250Process(){
      // In server, service or web-app mode on the default connection, the request runs on its own
      // thread and this method returns at once, leaving iManagedSession unset. In every other case
      // requestAction runs on the caller's thread and its session is kept.
      if (MainApplication.SERVER || MainApplication.SERVICE || MainApplication.isWEBAPP()){
		LoocupSession ls = SessionManager.getInstance().getTransaction();
		if( ls.isDefaultConnection() ) {
			// The client session id is captured as a final local so the worker thread can reopen
			// the caller's transaction before the request and close it afterwards.
			final String  vFinCodConn = ls!=null ? ls.getClientSessionID()  : null;
			Thread vRunThread = new Thread(){
				public void run(){
					if( vFinCodConn != null )
						SessionManager.getInstance().openTransaction(vFinCodConn);
					// UIProgramCall.this is needed here because inside the anonymous Thread a
					// plain "this" would be the thread.
					MainGuiFrame.get5250SessionManager().requestAction(iMainFrame, iFunInputStructure, UIProgramCall.this, getGuiEvent(), iEvt.isShowFatherOnUndo());
					if( vFinCodConn != null )
						SessionManager.getInstance().closeTransaction();					  
				}
			};
			vRunThread.start();
		}
		else 
	           iManagedSession = MainGuiFrame.get5250SessionManager().requestAction(iMainFrame, iFunInputStructure, this, getGuiEvent(), iEvt.isShowFatherOnUndo());
      } else {
         iManagedSession = MainGuiFrame.get5250SessionManager().requestAction(iMainFrame, iFunInputStructure, this, getGuiEvent(), iEvt.isShowFatherOnUndo());
      }
   }
   /**
    * This function is called by GUI Frame when it receive an answer from 5250 server and
    * then send the answer to its listeners to give back
    * the answer via the callback function
    *
    * @param aAnswer	Answer returned by 5250 server
    **/

   public String process5250Response(String aAnswer){

	  // The frame is cleared of this active call before the answer is assembled or any listener
	  // runs.
	  if (iMainFrame != null)
		  iMainFrame.setActiveProgramCall(null);

	   String vReadedXml = "";
	   if (aAnswer.startsWith("XML")){
		   String vTmpAnswer = aAnswer;
		   // An answer starting with "XMLCONT" is one chunk: its text after the 7-character prefix
		   // is appended and the next chunk is read, without timeout (-1), from queue SMEUPUIDQ
		   // keyed "ESTC" plus the server session id. The first answer without that prefix ends
		   // the loop and adds its own text after 7 characters.
		   while (vTmpAnswer.startsWith("XMLCONT")){
			   vReadedXml += vTmpAnswer.substring(7);
			   AbstractNetServer.getInstance().createQueue(MainGuiFrame.getClientSessionID(),
	            		"SMEUPUIDQ",
	            		"ESTC" + MainGuiFrame.getServerSessionID(), "");
			   try {
				   vTmpAnswer = AbstractNetServer.getInstance().readFromQueue(MainGuiFrame.getClientSessionID(),
						   "SMEUPUIDQ",
						   "ESTC" + MainGuiFrame.getServerSessionID(),
						   -1);
			   } catch (NetCommunicationException e) {
				   // A failed read sets the answer to empty, which ends the loop.
				   vTmpAnswer = "";
			   }
		   }
		   if (!vTmpAnswer.isEmpty())
			   vReadedXml += vTmpAnswer.substring(7);
	   }
	   else {
		   String vLeftTrimAnswer = StringUtility.leftTrim(aAnswer);
		   
		   // Any other answer that starts with "F(" after leading blanks is a function: it is
		   // decoded and the XML it yields is read. Everything else is passed on unchanged.
		   if( StringUtility.startsWith(vLeftTrimAnswer , "F(" ) ) {
			   UIFunctionDecoder vDecoder = new UIFunctionDecoder(aAnswer);
			   UIFunInputStructure vFunInpStr = vDecoder.getFunInput();
			   vReadedXml = UIXmlProvider.readXml(iMainFrame, vFunInpStr);
		   }
		   else
			   vReadedXml = aAnswer;
	   }
	   
	   // Every listener gets the same text, in registration order with the constructor's requester
	   // first, and the text is also returned.
	   Iterator<UIProgramCallListener> vIter = iListenerList.iterator();
      while (vIter.hasNext()){
         UIProgramCallListener vItem = vIter.next();
         vItem.returnedAnswerFromProgramCall(vReadedXml);
      }
      return vReadedXml;
   }

   public GenericGuiEvent getGuiEvent(){
	   return iEvt;
   }
}
