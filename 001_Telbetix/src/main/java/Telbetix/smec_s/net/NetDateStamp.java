package Telbetix.smec_s.net;

import java.util.GregorianCalendar;

/**
 * A date travelling in a NetDataField of type 6, written yyyyMMdd. The empty stamp (no-argument
 * constructor) is written as zeros. The month is zero-based, as in GregorianCalendar.
 */
public class NetDateStamp extends GregorianCalendar {

	private static final long serialVersionUID = 1L;

	private boolean iEmpty = false;

	public NetDateStamp() {
		super();
		clear();
		iEmpty = true;
	}

	public NetDateStamp(int aYear, int aMonth, int aDay) {
		super(aYear, aMonth, aDay);
	}

	public boolean isEmpty() {
		return iEmpty;
	}

	public String toString() {
		if (iEmpty) return "00000000";
		return String.format("%04d%02d%02d", get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
	}
}
