package Telbetix.smec_s.utility.collections;

import java.util.Hashtable;
import java.util.Map;

/** 
 * Classe di servizio di supporto alle collezioni sia di tipo jdk che telbetix.
 * 
 */
public class CollectionsUtility 
{
	
	/**
	 * Restituisce l'oggetto chiave di una Hashtable in base al valore assegnato.
	 * <p>
	 * Se il valore non esiste viene restituito null .
	 * <p>
	 * Se vi sono chiavi che hanno lo stesso valore associato allora viene restituita l'ultima chiave trovata.
	 */
	public static Object getHashtableKeyFromValue(Hashtable<String,String> aTable,Object aValue)
	{
		Object vRet = null;
		
		for(Object o : aTable.entrySet()) 
		{
			Map.Entry entry = (Map.Entry) o;
			// Hashtable holds no null values, so this call is always made on a real value. A null
			// aValue never matches, and the result is then null. With duplicate values, which key
			// is last depends on Hashtable iteration order, not on insertion order.
			if(entry.getValue().equals(aValue))
				vRet = entry.getKey();
		}

		return vRet;
	}
	
}
