package Telbetix.smec_s.utility.thread;

import java.awt.GraphicsEnvironment;
import java.awt.Label;

/**
 * Stato dei thread rispetto all'AWT.
 */
public class ThreadUtility
{
	private static final Object TREE_LOCK = new Label().getTreeLock();

	/**
	 * True quando ora non si può aprire una finestra: senza schermo, o se questo thread tiene il
	 * lock dell'albero dei componenti AWT (aprire una finestra modale lo bloccherebbe).
	 */
	public static boolean isThreadAWTLocked()
	{
		return GraphicsEnvironment.isHeadless() || Thread.holdsLock(TREE_LOCK);
	}
}
