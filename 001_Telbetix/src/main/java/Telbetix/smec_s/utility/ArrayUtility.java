package Telbetix.smec_s.utility;

/**
 * Conversioni di array.
 */
public class ArrayUtility
{
	/** Il testo (toString) di ogni elemento; un elemento null resta null. */
	public static String[] object2stringArray(Object[] aArray)
	{
		String[] vRet = new String[aArray.length];
		for (int i = 0; i < aArray.length; i++)
			vRet[i] = aArray[i] == null ? null : aArray[i].toString();
		return vRet;
	}
}
