package Telbetix.smeui.uicommand.uimessage;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Ordinamento di un array di oggetti con un Comparer.
 */
public class UIObjectSorter {

	/** confronto di due oggetti: negativo, zero o positivo */
	public interface Comparer {
		public int compare(Object a, Object b);
	}

	/** ordina l'array; con aDescending in ordine inverso */
	public static void sort(Object[] aArray, final Comparer aComparer, final boolean aDescending) {
		if (aArray == null) {
			return;
		}
		Arrays.sort(aArray, new Comparator<Object>() {
			public int compare(Object a, Object b) {
				int vRes = aComparer.compare(a, b);
				return aDescending ? -vRes : vRes;
			}
		});
	}
}
