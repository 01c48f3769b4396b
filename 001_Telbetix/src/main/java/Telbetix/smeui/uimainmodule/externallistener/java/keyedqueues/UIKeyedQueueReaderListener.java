package Telbetix.smeui.uimainmodule.externallistener.java.keyedqueues;

/**
 * Interfaccia per un Listener di UIKeyedQueueReader. Una classe che implementi questa interfaccia
 * può anche tenere traccia dei messaggi inviati dal KeyedQueueReader in un LogFile.
 *
 */
public interface UIKeyedQueueReaderListener {

	/**
	 * Receives trace lines from the reader. The reader always passes "INFO" as the level.
	 */
	public abstract void log(String aTraceType, String aStatus, String aLevel, String aLogString);
	
}
