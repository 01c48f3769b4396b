package Telbetix.smeui.uiserverside.nodes;

/**
 * Coda dei messaggi in attesa di consegna ad un nodo: la get attende un messaggio.
 */
public class Queue extends Telbetix.smec_s.utility.Queue {

	public Queue() {
		super(true);
	}

	/**
	 * Aggiunge un messaggio in coda
	 * @param aMessage il messaggio
	 */
	public void add(NodeMessage aMessage) {
		put(aMessage);
	}
}
