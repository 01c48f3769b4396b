package Telbetix.smeui.uiserverside.nodes;

import Telbetix.smec_s.utility.LogManager;

import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Consegna al nodo remoto i messaggi della coda del suo NodeHandler
 */
public class MessageDeliverer implements Runnable {

	/** the handler of the remote node */
	protected NodeHandler iNodeHandler;

	/** the messages to deliver */
	protected Queue iMessageQueue;

	/** out stream to the remote node */
	protected ObjectOutputStream iObjOutputStream;

	private volatile boolean iActive = false;

	private Thread iThread = null;

	public MessageDeliverer(NodeHandler aNodeHandler, Queue aMessageQueue, ObjectOutputStream aObjOutputStream) {
		iNodeHandler = aNodeHandler;
		iMessageQueue = aMessageQueue;
		iObjOutputStream = aObjOutputStream;
	}

	/** Starts the delivery thread */
	public synchronized void start() {
		iActive = true;
		iThread = new Thread(this, "MessageDeliverer - " + iNodeHandler.getName());
		iThread.setDaemon(true);
		iThread.start();
	}

	/** Stops the delivery thread */
	public synchronized void stop() {
		iActive = false;
		if (iThread != null)
			iThread.interrupt();
	}

	public void run() {
		while (iActive) {
			NodeMessage vMessage = (NodeMessage)iMessageQueue.get();
			// null: wait interrupted by stop()
			if (vMessage == null)
				continue;
			try {
				iObjOutputStream.writeObject(vMessage);
				// every message is written whole, not as a reference to one already sent
				iObjOutputStream.reset();
				iObjOutputStream.flush();
			} catch (IOException e) {
				LogManager.logSYSOUT(iNodeHandler.getHandledNodeName() + ": message not delivered " + vMessage + " " + e.getMessage());
				iActive = false;
			}
		}
	}
}
