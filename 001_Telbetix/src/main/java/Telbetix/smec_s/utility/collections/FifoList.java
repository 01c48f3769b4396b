package Telbetix.smec_s.utility.collections;

/**
 * Interfaccia per classi che supportano meccanismi FIFO.
 * <br> E' uso tipico per la creazione di gestori di code e buffer circolari di messaggi 
 */

public interface FifoList
{

	public abstract void add(Object object);

	public abstract Object get();

	/**
	 * The InterruptedException in the signature lets implementations block until an element is
	 * available.
	 */
	public abstract Object remove() throws InterruptedException;

	/**
	 * Restituisce la lunghezza della lista
	 * @return lunghezza della lista
	 */
	public abstract int getSize();

}
