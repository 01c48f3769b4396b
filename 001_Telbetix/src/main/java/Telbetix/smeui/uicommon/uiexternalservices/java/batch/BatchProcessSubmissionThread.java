package Telbetix.smeui.uicommon.uiexternalservices.java.batch;

import Telbetix.smec_s.utility.LogManager;

import java.util.LinkedList;

/**
 * Coda delle richieste batch: esegue i BatchProcess sottomessi, in ordine di arrivo, con al
 * massimo aMaxProcesses processi contemporanei (un valore minore di 1: nessun limite).
 * Un processo che fallisce e' registrato in errore nel plugin.
 */
public class BatchProcessSubmissionThread extends Thread {

	private BatchRequestManagerPlugin iPlugin;
	private int iMaxProcesses;
	private LinkedList<BatchProcess> iQueue = new LinkedList<BatchProcess>();
	private int iRunning = 0;
	private boolean iStop = false;

	public BatchProcessSubmissionThread(BatchRequestManagerPlugin aPlugin, int aMaxProcesses) {
		super("BatchProcessSubmissionThread");
		setDaemon(true);
		iPlugin = aPlugin;
		iMaxProcesses = aMaxProcesses;
	}

	public synchronized void submitBatchProcess(BatchProcess aProcess) {
		iQueue.add(aProcess);
		notifyAll();
	}

	public synchronized void stopThread() {
		iStop = true;
		notifyAll();
	}

	public void run() {
		while (true) {
			final BatchProcess vProcess;
			synchronized (this) {
				while (!iStop && (iQueue.isEmpty() || (iMaxProcesses > 0 && iRunning >= iMaxProcesses))) {
					try {
						wait();
					} catch (InterruptedException vExc) {
						return;
					}
				}
				if (iStop)
					return;
				vProcess = iQueue.removeFirst();
				iRunning++;
			}
			new Thread(new Runnable() {
				public void run() {
					try {
						vProcess.run();
					} catch (RuntimeException vExc) {
						LogManager.warn(LogManager.LOGGER.BATCH, "BatchProcess " + vProcess.getRequestKey() + " in errore: " + vExc.getMessage());
						iPlugin.registerBatchRequest(vProcess.getRequestKey(), vProcess.getFun(), vProcess.getUser(),
								vProcess.getEnvironment(), vProcess.getLoocupEncoding(), true, vExc.getMessage());
					} finally {
						synchronized (BatchProcessSubmissionThread.this) {
							iRunning--;
							BatchProcessSubmissionThread.this.notifyAll();
						}
					}
				}
			}, "BatchProcess-" + vProcess.getRequestKey()).start();
		}
	}
}
