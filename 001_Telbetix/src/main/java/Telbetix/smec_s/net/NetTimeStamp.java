package Telbetix.smec_s.net;

import java.util.GregorianCalendar;

/**
 * A timestamp travelling in a NetDataField of type 5, written yyyyMMddHHmmss. The empty stamp
 * (no-argument constructor) is written as zeros. The month is zero-based, as in GregorianCalendar.
 */
public class NetTimeStamp extends GregorianCalendar {

	private static final long serialVersionUID = 1L;

	private boolean iEmpty = false;

	public NetTimeStamp() {
		super();
		clear();
		iEmpty = true;
	}

	public NetTimeStamp(int aYear, int aMonth, int aDay, int aHour, int aMinute, int aSecond) {
		super(aYear, aMonth, aDay, aHour, aMinute, aSecond);
	}

	public boolean isEmpty() {
		return iEmpty;
	}

	public String toString() {
		if (iEmpty) return "00000000000000";
		return String.format("%04d%02d%02d%02d%02d%02d", get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH),
				get(HOUR_OF_DAY), get(MINUTE), get(SECOND));
	}
}
