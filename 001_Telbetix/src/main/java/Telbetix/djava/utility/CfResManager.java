/*
 * Looks up localized message texts in one resource bundle held in a static field and fills the
 * numbered placeholders {0} to {4} with caller strings. The bundle is loaded for the default
 * locale when the class initializes and is replaced by setLocale, so each later getMessage call
 * reads the latest bundle.
 */
package Telbetix.djava.utility;

import Telbetix.smec_s.utility.StringUtility;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class CfResManager {
	private static ResourceBundle iResourceBundle = loadResourceBundle(Locale.getDefault());

	/**
	 * On any load failure the exception is passed to XmlUtility.error and null is returned, so the
	 * shared field then holds null.
	 */
	private static ResourceBundle loadResourceBundle(Locale locale) {
		try {
			return ListResourceBundle.getBundle("Telbetix.djava.cfresources.DjavaResources", locale);
		} catch (Exception ex) {
			XmlUtility.error(ex);
			return null;
		}
	}

	public static void setLocale(Locale locale) {
		iResourceBundle = loadResourceBundle(locale);
	}

	public static String getMessage(String aCode) {
		return iResourceBundle.getString(aCode);
	}

	public static String getMessage(String aCode, String aStr0) {
		return getMessage(aCode, aStr0, null, null, null, null);
	}

	public static String getMessage(String aCode, String aStr0, String aStr1) {
		return getMessage(aCode, aStr0, aStr1, null, null, null);
	}

	public static String getMessage(String aCode, String aStr0, String aStr1,
			String aStr2) {
		return getMessage(aCode, aStr0, aStr1, aStr2, null, null);
	}

	public static String getMessage(String aCode, String aStr0, String aStr1,
			String aStr2, String aStr3) {
		return getMessage(aCode, aStr0, aStr1, aStr2, aStr3, null);
	}

	/**
	 * Each non-null argument is passed to StringUtility.replaceOnce with its own placeholder,
	 * while a null argument leaves its placeholder in the text; getMessage(code, "x") on a text
	 * containing "{1}" keeps "{1}" in the result.
	 */
	public static String getMessage(String aCode, String aStr0, String aStr1,
			String aStr2, String aStr3, String aStr4) {
		String vMsg = iResourceBundle.getString(aCode);
		if (aStr0 != null) {
			vMsg = StringUtility.replaceOnce(vMsg, "{0}", aStr0);
		}
		if (aStr1 != null) {
			vMsg = StringUtility.replaceOnce(vMsg, "{1}", aStr1);
		}
		if (aStr2 != null) {
			vMsg = StringUtility.replaceOnce(vMsg, "{2}", aStr2);
		}
		if (aStr3 != null) {
			vMsg = StringUtility.replaceOnce(vMsg, "{3}", aStr3);
		}
		if (aStr4 != null) {
			vMsg = StringUtility.replaceOnce(vMsg, "{4}", aStr4);
		}
		return vMsg;
	}
}
