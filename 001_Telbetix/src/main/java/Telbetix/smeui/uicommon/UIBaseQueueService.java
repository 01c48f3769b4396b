/*
 * Writes and reads text messages on data queues in the fixed library through the shared network
 * server instance, and converts strings to that server's byte encoding. When communication logging
 * is on, writes and reads go to the queue logger. Any NetCommunicationException is reported to the
 * session manager as a lost connection for the given key and queue. A read returns null when the
 * server reports no connection, and an empty string when the read fails.
 */
package Telbetix.smeui.uicommon;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.net.NetCommunicationException;
import Telbetix.smec_s.utility.LogLoocup;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import com.ibm.as400.access.ObjectDoesNotExistException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class UIBaseQueueService {
	public static final String QUEUES_LIB = "SMEUPUIDQ";

	/**
	 * Label used in log entries; if it is ever null, the logging branches reset it to the runtime
	 * simple class name.
	 */
	String iClassName = "UIBaseQueueService";

	/**
	 * Scrive sulla Data Queue
	 */
	public void writeOnQueue(String aKey, String aQueueName, String aValue) {
		if (LogManager.isLogComEnabled()) {
			if (iClassName == null) {
				iClassName = this.getClass().getSimpleName();
			}
			LogLoocup.log(LogManager.LOGGER.QUE, "1.WRI", iClassName, "WRITE", aQueueName, aValue);
		}
		// Connessione AS/400
		try {
			// Unlike the read, a write does not check isConnected first, so a missing connection
			// shows up only as the caught exception.
			AbstractNetServer.getInstance().writeToQueue(aKey, QUEUES_LIB, aQueueName, aValue);
		} catch (NetCommunicationException exc) {
			SessionManager.getInstance().notifyConnectionLost(aKey, aQueueName, exc);
		}

	}

	/**
	 * aWait is passed straight to the server read; on a caught exception the empty-string default
	 * is returned.
	 */
	public String readFromQueue(String aKey, String aQueueName, int aWait) {

		String vResult = "";
		if (AbstractNetServer.getInstance().isConnected()) {
			try {

				// Connessione AS/400
				vResult = AbstractNetServer.getInstance().readFromQueue(aKey, QUEUES_LIB, aQueueName, aWait);

				if (LogManager.isLogComEnabled()) {
					if (iClassName == null) {
						iClassName = this.getClass().getSimpleName();
					}
					LogLoocup.log(LogManager.LOGGER.QUE, "1.WRI", iClassName, "READ", aQueueName, vResult);
				}
			} catch (NetCommunicationException exc) {

				if (exc.getCause() instanceof IOException) {
					// IOException: errore di lettura, nessuna gestione oltre alla notifica
				}
				if (exc.getCause() instanceof ObjectDoesNotExistException) {
					// ObjectDoesNotExistException: errore di accesso alla DQ, nessuna gestione oltre alla notifica
				}
				SessionManager.getInstance().notifyConnectionLost(aKey, aQueueName, exc);
			}
		} else {
			if (LogManager.isLogComEnabled()) {
				if (iClassName == null) {
					iClassName = this.getClass().getSimpleName();
				}
				LogLoocup.log(LogManager.LOGGER.QUE, "2.WRI", iClassName, "READ", aQueueName, "NESSUNA CONNESSIONE");
			}
			// Null, not the empty default, lets callers tell "no connection" apart from a failed
			// read.
			vResult = null;
		}

		return vResult;
	}

	public int getConvertedStringSizeAsByte(String aKey, String aString) {

		// Counts encoded bytes, which can differ from the string's character count.
		return convertString(aKey, aString).length;
	}

	public byte[] convertString(String aKey, String aString) {

		byte[] result = null;
		try {
			result = AbstractNetServer.getInstance().convertString(aString);
		} catch (UnsupportedEncodingException vExc) {
			vExc.printStackTrace();
			// Falls back to the platform default charset, so the bytes may not match the server
			// encoding.
			result = aString.getBytes();
		}
		return result;
	}

}
