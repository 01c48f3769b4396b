/*
 * Keeps a process-wide table of lock flags, each keyed by request text followed by a connection
 * code. Callers mark a key with setLocked and query it with isLocked or getLockObj. A function
 * input is first copied into a fresh UIFunInputStructure holding only selected fields, and the
 * copy's toString supplies the request text. A key that was never set reads as unlocked, and this
 * class never removes entries.
 */
package Telbetix.smeui.uimainmodule.internalappserver;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.util.Hashtable;

public class ServletLockController 
{
	
	/**
	 * Static, so all callers in the process share the same entries.
	 */
	static Hashtable<String,ServletLockInfo> locks = new Hashtable<String,ServletLockInfo>();
	
	public ServletLockController ()
	{
		
	}
	
	/**
	 * For an unknown key, get returns null and the call throws a NullPointerException, which is
	 * caught, so the result is false. A null fun fails in normalizeFun and also gives false.
	 */
	public static boolean isLocked(UIFunInputStructure fun, String codCon)
	{
		try
		{
			return locks.get(getKey(fun,codCon)).isLocked();
		} catch (Exception e)
		{
			return false;
		}
	}
	
	public static boolean isLocked(String buffer, String codCon)
	{
		try
		{
			return locks.get(getKey(buffer,codCon)).isLocked();
		} catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Copies the message, program, function, method, objects 1 through 6, parameter and input. Any
	 * other field keeps the default of a new instance, so only these fields shape the key.
	 */
	private static UIFunInputStructure normalizeFun (UIFunInputStructure fun)
	{
		UIFunInputStructure key = new UIFunInputStructure();
		key.setMessaggio(fun.getMessaggio());
		key.setProgramma(fun.getProgramma());
		key.setFunzione(fun.getFunzione());
		key.setMetodo(fun.getMetodo());
		for (int i = 1; i<= 6;i++)
		{
			key.setOggetto(i, fun.getOggetto(i));
		}
		key.setParametro(fun.getParametro());
		key.setInput(fun.getInput());
		
		return key;
		
	}
	
	/**
	 * Returns null for an unknown key or when building the key throws.
	 */
	public static ServletLockInfo getLockObj(UIFunInputStructure fun, String codCon)
	{
		try
		{
			return locks.get(getKey(fun,codCon));
		} catch (Exception e)
		{
			return null;
		}
	}
	
	public static ServletLockInfo getLockObj(String buffer, String codCon)
	{
		try
		{
			return locks.get(getKey(buffer,codCon));
		} catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Creates the entry with the given flag on first use and updates it afterwards. A null Boolean
	 * throws a NullPointerException when it is unboxed.
	 */
	public static void setLocked (String buffer, String codCon,Boolean locked)
	{
		ServletLockInfo info = locks.get(getKey(buffer,codCon));
		if (info == null)
		{
			info = new ServletLockInfo(buffer,codCon);
			info.setLocked(locked);
			locks.put(getKey(buffer,codCon), info);
		}
		else
		{
			info.setLocked(locked);
		}
		
	}
	
	public static void setLocked (UIFunInputStructure fun, String codCon,Boolean locked)
	{
		// The map key comes from the normalized copy, but the new ServletLockInfo stores the text
		// of the original fun, so the two can differ.
		ServletLockInfo info = locks.get(getKey(fun,codCon));
		if (info == null)
		{
			info = new ServletLockInfo(fun,codCon);
			info.setLocked(locked);
			locks.put(getKey(fun,codCon), info);
		}
		info.setLocked(locked);
	}
	

	private static String getKey (UIFunInputStructure fun, String codCon)
	{
		return getKey(normalizeFun(fun).toString(),codCon);
	}
	
	/**
	 * Plain concatenation, for example "ABC" and "C01" give "ABCC01".
	 */
	private static String getKey (String key, String codCon)
	{
		StringBuilder b = new StringBuilder(key);
		b.append(codCon);
		return b.toString();
	}
	

}
