package Telbetix.smeui.uicommand.uimessage;

/**
 * Per confrontare il livello di 2 messaggi
 *
 */
public class UILevelComparer implements UIObjectSorter.Comparer {

	/**
	 * Confronto i due messaggi in base al livello
	 * 
	 * @param a
	 * @param b
	 * @return
	 */
	@Override
	public int compare(Object a, Object b) {
		// The order is whatever UIMessageObject.compareTo defines. Both arguments must be
		// UIMessageObject.
		return (((UIMessageObject) a).compareTo((UIMessageObject) b));
	}

}
// End of class
// ========================================================
