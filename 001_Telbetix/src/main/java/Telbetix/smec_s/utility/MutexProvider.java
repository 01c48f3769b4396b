package Telbetix.smec_s.utility;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Un oggetto di sincronizzazione per ogni identificativo: chi chiede lo stesso identificativo
 * riceve sempre lo stesso Mutex, su cui sincronizzarsi (o aspettare e notificare).
 */
public class MutexProvider
{
	/** L'oggetto su cui sincronizzarsi; conosce l'identificativo per cui è stato dato. */
	public static class Mutex
	{
		private final String iId;

		Mutex(String aId)
		{
			iId = aId;
		}

		public String getId()
		{
			return iId;
		}
	}

	private final ConcurrentHashMap<String, Mutex> iMutexes = new ConcurrentHashMap<String, Mutex>();

	public Mutex getMutex(String aId)
	{
		String vId = aId == null ? "" : aId;
		Mutex vMutex = iMutexes.get(vId);
		if (vMutex == null)
		{
			Mutex vNew = new Mutex(vId);
			vMutex = iMutexes.putIfAbsent(vId, vNew);
			if (vMutex == null)
				vMutex = vNew;
		}
		return vMutex;
	}
}
