package Telbetix.smec_s.net;

/**
 * Fixed-width helpers for the records exchanged with the server.
 */
public class NetUtil {

	/**
	 * Pads aValue on the right with blanks, or cuts it, to exactly aLength characters. Null counts
	 * as an empty string.
	 */
	public static String toSizedString(String aValue, int aLength) {
		String vValue = aValue == null ? "" : aValue;
		if (vValue.length() >= aLength) return vValue.substring(0, aLength);
		StringBuilder vBuf = new StringBuilder(aLength);
		vBuf.append(vValue);
		while (vBuf.length() < aLength) vBuf.append(' ');
		return vBuf.toString();
	}
}
