package Telbetix.smeui.uimainmodule.externallistener.java.keyedqueues;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommand.uimessage.UIMessageShower;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalAbstractListener;
import Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.ibm.as400.access.QSYSObjectPathName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.dom4j.Document;

/**
 * Listener esterno che legge una coda chiave, sulla chiave determinata dall'utente e dall'ambiente
 * in cui questo sta lavorando.
 * Di default la coda si chiama MSGQUEUE, ma una variabile di nome MSGQUEUE
 * può sostituirlo; in ogni caso nome e libreria si possono forzare tramite i parametri QNAM e QLIB.
 */
public class UIKeyedQueueListenerManager extends UIJavaExternalAbstractListener implements UIKeyedQueueReaderListener {

	/**
	 * Not read anywhere in these classes.
	 */
	public static final boolean DEBUG=false;
	/**Nome del parametro contenente la libreria della coda da leggere */
	public static final String LIB = "QLIB";
	/**Nome del parametro contenente il nome della coda da leggere */
	public static final String QNAM = "QNAM";
	/**Nome del parametro contenente il tempo di Wait To Out, o quanti secondi ogni giro sulla coda */
	public static final String WTO = "WTO";
	
	private UIKeyedQueueReader iKQueue = null;
	
	/** Nome della coda, di default "MSGQUEUE" o il valore della variabile MSGQUEUE */
	private String iKQName = UIVariableManager.getVarValue("MSGQUEUE") !=null ? UIVariableManager.getVarValue("MSGQUEUE") : "MSGQUEUE";

	/** Libreria della coda di default */
	private String iKQLib = "SMEUPUIDQ";
	
	/** PathName QSYS della coda */
	private String iKQPath = new QSYSObjectPathName(iKQLib, iKQName, "DTAQ").getPath();

	/** Chiave della singola istanza del client: utente ottenuto da MainGuiFrame su 10 caratteri,
	 * più descrizione ambiente ottenuta da MainGuiFrame su 10 caratteri, il tutto portato a 30 caratteri */
	private String iKQKey = StringUtility.toSizedString( StringUtility.toSizedString( MainGuiFrame.getUser(), 10, true ) + 
																												StringUtility.toSizedString( MainGuiFrame.getDescAmbiente(), 10, true ), 30, true );

	long iInitializedTime = 0;

	public UIKeyedQueueListenerManager() {
		super();
	}	

	public boolean initialize(UILoocupSession aLoocupSession, UIJavaExternalListener aListener) {
		
		setLoocupSession(aLoocupSession);
		setListener(aListener);
		long vPollingSecs = 10;
		
		try {
			// WTO is in seconds. A missing or non-numeric value throws NumberFormatException and
			// falls back to 10 seconds.
			vPollingSecs = Long.parseLong(getListener().getParameterValue(UIKeyedQueueListenerManager.WTO));
		} catch (NumberFormatException vEx) {
			vPollingSecs = 10000L/1000L;
		}
		
		// Polling is set in milliseconds, for example WTO=5 gives 5000.
		getListener().setPolling(vPollingSecs * 1000L);
		if(StringUtility.isNotEmptyString(getListener().getParameterValue(UIKeyedQueueListenerManager.QNAM))) {
			  iKQName = getListener().getParameterValue(UIKeyedQueueListenerManager.QNAM);
		}
		if(StringUtility.isNotEmptyString(getListener().getParameterValue(UIKeyedQueueListenerManager.LIB))) {
			  iKQLib = getListener().getParameterValue(UIKeyedQueueListenerManager.LIB);
		}
		
		// With an empty name the path built at construction is kept.
		if(StringUtility.isNotEmptyString(iKQName)) {
			// "*CURRENT" is passed to the reader as it is, without a library or DTAQ type.
			if ("*CURRENT".equalsIgnoreCase(iKQName)) {
				iKQPath = "*CURRENT";
			} else {
				iKQPath = new QSYSObjectPathName(iKQLib, iKQName, "DTAQ").getPath();
			}
		}
		// la coda si legge con il server di rete della sessione
		iKQueue = new UIKeyedQueueReader(AbstractNetServer.getInstance(), MainGuiFrame.getClientSessionID(), iKQPath);
		iKQueue.addListener(this);
		start();
		
		// doAction skips every cycle until one WTO period has passed since this time.
		iInitializedTime = System.currentTimeMillis();
		
		return true;
	}

	public void destroy() {
		getListener().setEnable(false);
		try {
			this.interrupt();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Esegue l'interrogazione alla coda e avvia un thread che elabora il messaggio ottenuto
	 */
	public void doAction() {
		
		String vMessage;
		
		long vNow = System.currentTimeMillis();
		long vDelta = vNow - iInitializedTime;
		long vDeltaLimit = 10*1000L;
		
		try {
			vDeltaLimit = 1000L*Long.parseLong(getListener().getParameterValue(UIKeyedQueueListenerManager.WTO));
		} catch (NumberFormatException vEx) {
			log(this.getClass().toString(), "doAction()", "ERROR", "Parametro WTO errato: " + getListener().getParameterValue(UIKeyedQueueListenerManager.WTO));
			vDeltaLimit = 10*1000L;
		}
		
		// Cycles that come too early are logged and skipped, so nothing is read.
		if(vDelta < vDeltaLimit) {
			log(this.getClass().toString(), "doAction()", "INFO", "Listener " + this.getName() + ", troppo presto " + vDelta + " ms. su " + vDeltaLimit + " ms.");
			return;
		}
		
		if(getListener()!=null && getListener().isEnabled()) {
				
			vMessage = doRead(iKQueue,iKQKey);
				
			if (StringUtility.isNotEmptyString(vMessage)) {
				LogManager.logSYSOUT(vMessage);
			}
		
			// Processing runs on its own thread, so doAction returns without waiting for screens
			// to open. A thread is started on every enabled cycle, whatever was read.
			new QueueRequestThread(vMessage).start();
		}
		else log(this.getClass().toString(), "doAction()", "INFO", "Listener " + this.getName() + " disattivato");
	}

	/**
	 * Effettua la lettura collezionando i dataentry sulla stessa chiave in un'unica stringa, senza considerarne l'eventuale decodifica
	 */
	public String doRead(UIKeyedQueueReader aReader, String aKey) {

		String vRead = aReader.doRead(aKey);
		if(StringUtility.isNotEmpty(vRead)) log(this.getClass().toString(), "doRead()", "INFO", "Letto: " + vRead);
		return vRead;
	}
	
	/**
	 * Called from the polling thread and from request threads. It is synchronized so appends to
	 * the log file do not interleave.
	 */
	public synchronized void log(String aTraceType, String aStatus, String aLevel, String aLogString) {
		
		getListener().initLogFile();
		File vLogFile = getListener().getLogFile();
		PrintWriter vWriter = null;
		String vLogRow = UIJavaExternalListener.getTraceLine(aTraceType, aStatus, aLevel, aLogString, UIAbstractExternalListener.TRACE_LINE_SEPARATOR);
		
		try {
			// Opens in append mode with autoflush and reopens the file for each row.
			vWriter = new PrintWriter(new FileWriter(vLogFile, true), true);
			vWriter.println(vLogRow);
			vWriter.close();
		} catch (FileNotFoundException ex) {
		   LogManager.error (ex);
		} catch (IOException ex) {
			LogManager.error (ex);     
		}
	}

	/**
	 * Processa la richiesta e ne apre, se opportune, le videate
	 * @param aRequest
	 */
	void processRequest(String aRequest) {

		Document vRetDoc = UIXmlUtilities.buildDocumentFromXmlString(aRequest);
		
		if (vRetDoc != null) {

			// A root named "Messaggio" in any letter case is shown as a message. Any other root is
			// loaded as a module.
			if(vRetDoc.getRootElement().getName().equalsIgnoreCase("Messaggio")){
				new UIMessageShower(getListener().getFocusedFrame()).displaySingleMessage(vRetDoc.getRootElement().createCopy());
			}
			else{
				MainGuiFrame.loadModuleFromXMLDocument(getListener().getFocusedFrame(), vRetDoc);
			}


		}
	}

/**
 * Thread che elabora una richiesta letta dalla coda
 */
class QueueRequestThread extends Thread {

    String iRequest = null;

    public QueueRequestThread(String aRequest) {
    	iRequest = aRequest;
    }

    public void run() {
    	// getName() and getClass() here refer to this thread, not to the manager.
    	log(this.getClass().toString(), "Thread.run()", "INFO", "Listener " + getName() + ", elaboro richiesta " + iRequest);
		processRequest(iRequest);
    }

}
}
