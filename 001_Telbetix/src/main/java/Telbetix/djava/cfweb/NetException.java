package Telbetix.djava.cfweb;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * Gestisce le eccezioni di rete
 * tutte le eccezioni di rete dovranno essere tipizzare e gestite con la stessa classe
 * Questa classe e non una specializzazione di essa
 */

public class NetException extends Exception {

	private static final long serialVersionUID = 1L;

	protected String[] iMessageParam;

	protected String iMessageCode;

	protected int iSeverity;

	protected int iType;

	public static final int NOEXCEPTION = 0;

	public static final int IOEXCEPTION = 1;

	public static final int UNKNOWNHOST = 2;

	public static final int INVALIDUSER = 3;

	public static final int OBJECTNOTFOUND = 4;

	public static final int LASTRECORD = 5;

	public static final int ATTRIBUTEEXCEPTION = 6;

	public static final int OBJECTLOCKED = 7;

	public static final int SERVICENOTFOUND = 8;

	public static final int GENERIC = 9;

	public static final int XMLEXCEPTION = 10;

	/**
	 * Same value 9 as GENERIC, so a value of 9 matches both constants.
	 */
	public static final int ERROR = 9;

	public static final int WARNING = 1;

	public static final int NOERROR = 0;

	@Override
	public String getLocalizedMessage()
	{
		// The bundle name is the first three characters of the code plus "MSG": code "ABC001" uses
		// bundle "ABCMSG". A null code or one shorter than three characters is returned as it is.
		if (iMessageCode == null || iMessageCode.length() < 3)
			return iMessageCode;
		String vResourceName = new String(iMessageCode.substring(0, 3) + "MSG");

		String vMessage = null;
		ResourceBundle vR = null;
		try {
			vR = ResourceBundle.getBundle(vResourceName);
			vMessage = vR.getString(iMessageCode);

		} catch (MissingResourceException ex) {
			// A missing bundle or key falls back to the raw code.
			return iMessageCode;
		}

		return NetServer.composeString(vMessage, iMessageParam);
	}

	public String[] getMessageParam() {
		// Never null: with no parameters, a one-element array holding an empty string.
		if (iMessageParam == null) {
			String[] vTemp = new String[1];
			vTemp[0] = new String();
			return vTemp;
		} else {
			return iMessageParam;
		}
	}

	public String getMessageCode() {
		if (iMessageCode == null) {
			return new String();
		} else {
			return iMessageCode;
		}
	}

	public int getSeverity() {
		return iSeverity;
	}

	@Override
	public String toString() {
		// The numeric type is appended to the standard text.
		return new String(super.toString() + " " + new Integer(iType).toString());
	}

	public NetException(int aType, int aSeverity, String aMessageCode, String[] aMessageParam) {
		iType = aType;

		iSeverity = aSeverity;

		// Null arguments leave the fields null; the getters supply empty defaults.
		if (aMessageCode != null)
			iMessageCode = aMessageCode;

		if (aMessageParam != null)
			iMessageParam = aMessageParam;
	}

	public int getType() {
		return iType;
	}

}
