package Telbetix.smeui.uimainmodule.externallistener.java.keyedqueues;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.net.NetServerConnectionFailedException;
import Telbetix.smec_s.net.as400.AS400NetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import com.ibm.as400.access.QSYSObjectPathName;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Classe di lettura da una specifica KeyedQueue in cui ogni dataentry è composto da 63 caratteri
 * di intestazione, ignorati, seguiti da 10 caratteri di testata e dai dati.
 * Una testata che inizia con "CONT" indica che il messaggio prosegue nel dataentry successivo.
 */
public class UIKeyedQueueReader{

	/**
	 * These counters limit logging. Lines 1 to 49 are numbered, 50 prints a final notice, and
	 * after that nothing is printed until a reset.
	 */
	int iNoQueueReadCicle = 0;
	int iNothingOnQueueReadCicle = 0;
	boolean iReadFailed = false;
	AbstractNetServer iNetServer = null;
	String iSessionID = null;
	QSYSObjectPathName iKeyedQueue = null;
	ArrayList<UIKeyedQueueReaderListener> iListener = new ArrayList<UIKeyedQueueReaderListener>();

	/**
	 * @param aNetServer server di rete della sessione su cui si trova la coda
	 * @param aSessionID sessione che legge
	 * @param aQueueName è il PathName QSYS della queue
	 */
	public UIKeyedQueueReader(AbstractNetServer aNetServer, String aSessionID, String aQueueName)
	{
		iNetServer = aNetServer;
		iSessionID = aSessionID;
		iKeyedQueue = new QSYSObjectPathName(aQueueName);
	}
	
	public ArrayList<UIKeyedQueueReaderListener> getListenerList() {
		return iListener;
	}
	public QSYSObjectPathName getQueue() {
		return iKeyedQueue;
	}
	
	public void addListener(UIKeyedQueueReaderListener aListener) {
		if (aListener!=null) iListener.add(aListener);
	}
	
	public void removeListener(UIKeyedQueueReaderListener aListener) {
		if (aListener!=null) iListener.remove(aListener);
	}
	
	private void log(String aLog) {
		Iterator<UIKeyedQueueReaderListener> vIterator = getListenerList().iterator();
		while(vIterator.hasNext()) {
			vIterator.next().log(getClass().toString(), "log()", "INFO", aLog);
		}
	}
	
	/**
	 * Reads and removes one entry with exactly this key, without waiting. Returns null when there
	 * is no entry, when the queue is missing, or on any error.
	 */
	private String readCycle(String aKey) {
		String vRet = null;

		try {
			if(iNetServer.existKeyedQueue(iSessionID, iKeyedQueue.getLibraryName(), iKeyedQueue.getObjectName())) {
				//Ottiene il dataentry dalla coda
				vRet = iNetServer.readFromKeyedQueue(iSessionID, aKey, iKeyedQueue.getLibraryName(), iKeyedQueue.getObjectName(), 0);
			}else {
				iNoQueueReadCicle++;
				if(iNoQueueReadCicle == 50) log("Lettura su coda inesistente (log emesso più di 50 volte, non lo emetto più): "+ iKeyedQueue.getPath());
				else if (iNoQueueReadCicle < 50 ) log("Lettura su coda inesistente ("+ iNoQueueReadCicle +"): "+ iKeyedQueue.getPath());
			}
		} catch (NetCommunicationException ex) {
			   iReadFailed = true;
			   LogManager.error (ex);
		}
		
		return vRet;
	}
	
	/**
	 * Main che testa la classe ad hoc
	 * @param args
	 */
	public static void main(String[] args)  {
		
		AS400NetServer vSys = new AS400NetServer();
		try {
			vSys.connect(null, "as400a.example","demo","<password>", "", "*LIBL", "JAJAC0", false, -1);
		}
		catch (NetServerConnectionFailedException ex1) {
			   LogManager.error (ex1);
		}

		QSYSObjectPathName vName = new QSYSObjectPathName ("SMEUPUIDQ","BMAPROVA","DTAQ");
		UIKeyedQueueReader vReader = new UIKeyedQueueReader(vSys, null, vName.getPath());
		
		String vKey = StringUtility.toSizedString("DEMO      SVIXWFP   ",30,true);
		String vRead = vReader.doRead(vKey);
		LogManager.logSYSOUT("Letto da coda " + vReader.getQueue().getPath() + " con chiave " + vKey + ": " + vRead);
		
	}
	
	/**
	 * Joins the data of all chained entries for the key. Returns "" when nothing was read.
	 */
	public String doRead(String aKey) {

		StringBuffer vBuffer = new StringBuffer();
		iReadFailed = false;
		String vEntry = readCycle(aKey);
		boolean vQueueExists = true;
		
		// Checked separately so "queue empty" can be told apart from "queue missing".
		vQueueExists = (iKeyedQueue!=null && iNetServer.existKeyedQueue(iSessionID, iKeyedQueue.getLibraryName(), iKeyedQueue.getObjectName()));
		
		if(vEntry!=null) {
			
			boolean vContinue = false;
			int vCycle = 1;
			
			log("Letta pagina " + (vCycle++) + " con chiave " + aKey + " da " + getQueue().getPath());
			vContinue = processEntry(vEntry, vBuffer);

			// Continues while the last header starts with "CONT". If a further read returns null,
			// processEntry fails inside its catch and returns false, ending the loop.
			while(vContinue) {
				//Messaggio aggiuntivo
				vEntry = readCycle(aKey);
				log("Letta pagina " + (vCycle++) + " con chiave " + aKey + " da " + getQueue().getPath());
				vContinue = processEntry(vEntry, vBuffer);
			}

			if(iReadFailed) {
				log("Errore di comunicazione in lettura del messaggio con chiave " + aKey + " da " + getQueue().getPath() + ", messaggio scartato");
				vBuffer.setLength(0);
			}

			// A successful read resets both counters, so suppressed messages can be logged again.
			iNoQueueReadCicle = 0;
			iNothingOnQueueReadCicle = 0;
		}else {
			if(vQueueExists && !iReadFailed){
				iNothingOnQueueReadCicle++;
				if(iNothingOnQueueReadCicle < 50) log("Nulla sulla coda (" + iNothingOnQueueReadCicle + ") " + iKeyedQueue.getPath() + " con chiave " + aKey);
				else if (iNothingOnQueueReadCicle == 50) log("Nulla sulla coda (" + iNothingOnQueueReadCicle + ") " + iKeyedQueue.getPath() + " con chiave " + aKey + " emesso più di 50 volte. Smetto di scriverlo");
				iNoQueueReadCicle = 0;
			}
		}
		
		// The trim also removes padding at both ends of the joined data.
		return vBuffer.toString().trim();
	}
	
	/**
	 * Processa il tracciato presente, fornendo un bool di continuazione, ed un append sullo StringBuffer
	 * @param aDQueue il dataentry da scompattare
	 * @param aBuffer StringBuffer a cui accodare i dati del dataentry
	 * @return true se il messaggio prosegue nel dataentry successivo
	 */
	private boolean processEntry(String aDQueue, StringBuffer aBuffer) {
		
		boolean vContinue = false;
		String vStepString = "";
		
		try {

			vStepString = aDQueue;
			
			// Example: an entry of 100 characters has a 37-character body, and the 27 characters
			// after the 10-character header are appended. An entry of 63 characters or fewer adds
			// nothing and ends the chain.
			int vHeaderLength = 63;
			int vPreDataLength = 10;
			
			if(vStepString!=null && vStepString.length() > vHeaderLength) {
				
					vStepString.substring(0, vHeaderLength);
					String vBody = vStepString.substring(vHeaderLength);
					
					String vData = "";

					// A body shorter than the header adds nothing and cannot continue the chain.
					if(vBody.length()>=vPreDataLength) { 
						vData = vBody.substring(vPreDataLength);
						aBuffer.append(vData);
						if(vBody.startsWith("CONT")) vContinue = true;
					}
				}
		}catch (Exception e) {
			log("Non posso processare DataEntry");
			log(e.toString());
			LogManager.logSYSOUT(e);
		}
		
		return vContinue;
	}
}
