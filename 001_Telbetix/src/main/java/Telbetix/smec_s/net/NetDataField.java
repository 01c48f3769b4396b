package Telbetix.smec_s.net;

import java.math.BigDecimal;

/**
 * One fixed-width field of a record exchanged with the server. Types: 1 String, 2 Integer,
 * 3 Double (decimals implied, no sign), 4 Boolean ("1" is true), 5 NetTimeStamp (yyyyMMddHHmmss),
 * 6 NetDateStamp (yyyyMMdd).
 */
public class NetDataField {

	public static final int TYPE_STRING = 1;
	public static final int TYPE_INTEGER = 2;
	public static final int TYPE_DOUBLE = 3;
	public static final int TYPE_BOOLEAN = 4;
	public static final int TYPE_TIMESTAMP = 5;
	public static final int TYPE_DATESTAMP = 6;

	private String iName;
	private int iType;
	private int iLength;
	private int iDecimals;
	private Object iValue;

	public NetDataField(String aName, int aType, int aLength, int aDecimals) {
		iName = aName;
		iType = aType;
		iLength = aLength;
		iDecimals = aDecimals;
		iValue = getEmptyValue();
	}

	private Object getEmptyValue() {
		switch (iType) {
			case TYPE_INTEGER: return new Integer(0);
			case TYPE_DOUBLE: return new Double(0);
			case TYPE_BOOLEAN: return Boolean.FALSE;
			case TYPE_TIMESTAMP: return new NetTimeStamp();
			case TYPE_DATESTAMP: return new NetDateStamp();
			default: return "";
		}
	}

	public String getName() {
		return iName;
	}

	public int getType() {
		return iType;
	}

	public int getLength() {
		return iLength;
	}

	public int getDecimals() {
		return iDecimals;
	}

	public Object getValue() {
		return iValue;
	}

	/**
	 * The value must be of the field's type; a String for a string field is right-trimmed and cut
	 * to the field length. Null sets the empty value of the type.
	 */
	public void setValue(Object aValue) throws NetDataFieldException {
		if (aValue == null) {
			iValue = getEmptyValue();
			return;
		}
		if (aValue instanceof String) {
			setValue((String) aValue, true, true);
			return;
		}
		boolean vOk;
		switch (iType) {
			case TYPE_INTEGER: vOk = aValue instanceof Integer; break;
			case TYPE_DOUBLE: vOk = aValue instanceof Double; break;
			case TYPE_BOOLEAN: vOk = aValue instanceof Boolean; break;
			case TYPE_TIMESTAMP: vOk = aValue instanceof NetTimeStamp; break;
			case TYPE_DATESTAMP: vOk = aValue instanceof NetDateStamp; break;
			default: vOk = false;
		}
		if (!vOk) {
			throw new NetDataFieldException("Field " + iName + " (type " + iType + ") can't take a " + aValue.getClass().getName());
		}
		iValue = aValue;
	}

	public void setValue(String aValue) throws NetDataFieldException {
		setValue(aValue, true, true);
	}

	public void setValue(String aValue, boolean aRightTrim) throws NetDataFieldException {
		setValue(aValue, aRightTrim, true);
	}

	/**
	 * String form of setValue. With aCut false a string longer than the field is kept whole (the
	 * caller moves it elsewhere before sending). For a field of another type the text is parsed as
	 * it travels on the wire.
	 */
	public void setValue(String aValue, boolean aRightTrim, boolean aCut) throws NetDataFieldException {
		String vValue = aValue == null ? "" : aValue;
		if (iType != TYPE_STRING) {
			iValue = parse(vValue);
			return;
		}
		if (aRightTrim) {
			int vEnd = vValue.length();
			while (vEnd > 0 && vValue.charAt(vEnd - 1) <= ' ') vEnd--;
			vValue = vValue.substring(0, vEnd);
		}
		if (aCut && vValue.length() > iLength) vValue = vValue.substring(0, iLength);
		iValue = vValue;
	}

	/**
	 * Reads the wire text of a non-string field; text that doesn't parse gives the empty value.
	 */
	private Object parse(String aText) {
		String vText = aText.trim();
		try {
			switch (iType) {
				case TYPE_INTEGER:
					return vText.length() == 0 ? new Integer(0) : new Integer(vText);
				case TYPE_DOUBLE:
					if (vText.length() == 0) return new Double(0);
					if (vText.indexOf('.') >= 0 || vText.indexOf(',') >= 0) return new Double(vText.replace(',', '.'));
					return new Double(new BigDecimal(vText).movePointLeft(iDecimals).doubleValue());
				case TYPE_BOOLEAN:
					return Boolean.valueOf("1".equals(vText));
				case TYPE_TIMESTAMP:
					if (vText.length() < 14 || Long.parseLong(vText.substring(0, 14)) == 0) return new NetTimeStamp();
					return new NetTimeStamp(Integer.parseInt(vText.substring(0, 4)), Integer.parseInt(vText.substring(4, 6)) - 1,
							Integer.parseInt(vText.substring(6, 8)), Integer.parseInt(vText.substring(8, 10)),
							Integer.parseInt(vText.substring(10, 12)), Integer.parseInt(vText.substring(12, 14)));
				case TYPE_DATESTAMP:
					if (vText.length() < 8 || Long.parseLong(vText.substring(0, 8)) == 0) return new NetDateStamp();
					return new NetDateStamp(Integer.parseInt(vText.substring(0, 4)), Integer.parseInt(vText.substring(4, 6)) - 1,
							Integer.parseInt(vText.substring(6, 8)));
				default:
					return aText;
			}
		} catch (NumberFormatException exc) {
			return getEmptyValue();
		}
	}

	/**
	 * The value as it travels: exactly getLength() characters. Strings are padded with blanks,
	 * numbers with leading zeros (Double with its implied decimals, no sign).
	 */
	public String toSizedString() {
		String vText;
		switch (iType) {
			case TYPE_INTEGER:
				vText = zeros(String.valueOf(Math.abs(((Integer) iValue).intValue())));
				break;
			case TYPE_DOUBLE:
				vText = zeros(BigDecimal.valueOf(Math.abs(((Double) iValue).doubleValue())).setScale(iDecimals, BigDecimal.ROUND_HALF_UP).movePointRight(iDecimals).toPlainString());
				break;
			case TYPE_BOOLEAN:
				vText = zeros(((Boolean) iValue).booleanValue() ? "1" : "0");
				break;
			default:
				vText = String.valueOf(iValue);
		}
		return NetUtil.toSizedString(vText, iLength);
	}

	private String zeros(String aDigits) {
		if (aDigits.length() >= iLength) return aDigits.substring(aDigits.length() - iLength);
		StringBuilder vBuf = new StringBuilder(iLength);
		for (int i = aDigits.length(); i < iLength; i++) vBuf.append('0');
		return vBuf.append(aDigits).toString();
	}

	/**
	 * The value as it stands, not padded.
	 */
	public String toString() {
		return String.valueOf(iValue);
	}
}
