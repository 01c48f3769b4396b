package Telbetix.smec_s.utility.md5;

/**
 * Scrittura di un digest MD5.
 */
public class MD5
{
	/** I byte in esadecimale minuscolo, due cifre per byte. */
	public static String asHex(byte[] aHash)
	{
		StringBuffer vBuf = new StringBuffer(aHash.length * 2);
		for (int i = 0; i < aHash.length; i++)
		{
			vBuf.append(Character.forDigit((aHash[i] >> 4) & 0xF, 16));
			vBuf.append(Character.forDigit(aHash[i] & 0xF, 16));
		}
		return vBuf.toString();
	}
}
