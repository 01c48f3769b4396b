package Telbetix.smeui.uicommand.uimessage;

/**
 * Espone la parte diu su comparator in base alla data cioè in base al KEY del messaggio
 * 
 *
 */
public class UIDateComparer implements UIObjectSorter.Comparer {

    /**
     * Comparisoni in base al KEY
     * @param a
     * @param b
     * @return
     */
    @Override
    public int compare(Object a, Object b) {
        
        // Ascending by key, which is the creation time. Explicit comparisons avoid narrowing a
        // long difference to int. Objects of any other type throw ClassCastException.
        if (((UIMessageObject) a).getKey() > ((UIMessageObject) b).getKey()) {
                return 1;
        } else if ( ((UIMessageObject) a).getKey() < ((UIMessageObject) b).getKey()) {
                return -1;
        } else {
            return 0;
        }
    }
}
// EOF
// =========================================================
