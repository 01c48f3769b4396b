package Telbetix.smec_s.utility;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Un elenco di valori nell'ordine di inserimento, ognuno con la sua chiave: put di una chiave già
 * presente ne sostituisce il valore al suo posto.
 */
public class HashVector extends Vector<Object>
{
	private static final long serialVersionUID = 1L;
	private final Hashtable<Object, Object> iKeys = new Hashtable<Object, Object>();
	private final Vector<Object> iKeyOrder = new Vector<Object>();

	public synchronized Object put(Object aKey, Object aValue)
	{
		Object vOld = iKeys.put(aKey, aValue);
		int vIndex = iKeyOrder.indexOf(aKey);
		if (vIndex >= 0)
			set(vIndex, aValue);
		else
		{
			addElement(aValue);
			iKeyOrder.addElement(aKey);
		}
		return vOld;
	}

	/** Il valore della chiave (get(int) resta quello per posizione). */
	public synchronized Object get(Object aKey)
	{
		return iKeys.get(aKey);
	}

	public synchronized boolean containsKey(Object aKey)
	{
		return iKeys.containsKey(aKey);
	}
}
