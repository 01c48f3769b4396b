package Telbetix.smec_s.utility;

/**
 * Esegue construct() in un thread separato da quello degli eventi: start() ritorna subito.
 */
public abstract class SwingWorker {

	/**
	 * Il lavoro da svolgere fuori dal thread degli eventi.
	 */
	public abstract Object construct();

	public void start() {
		new Thread(new Runnable() {
			public void run() {
				construct();
			}
		}, "SwingWorker").start();
	}
}
