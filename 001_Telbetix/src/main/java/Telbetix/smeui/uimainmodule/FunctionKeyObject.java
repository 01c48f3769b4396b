/*
 * Links a key stroke or a key code string to a description and an optional dom4j element to
 * execute. getModifiersString converts a KeyStroke into a normalized key text such as ctrl+F05 or
 * F13. The text depends on the running Java version: a keyCode-based parse for 1.4, and a cleanup
 * of the readable form for 1.5 and later. The stroke-based constructor stores that text as the
 * key. Equality and ordering use the key and description texts. toString instead derives its
 * prefix again from the stroke, so objects built from strings print only their description.
 */
package Telbetix.smeui.uimainmodule;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;

import javax.swing.KeyStroke;

import org.dom4j.Element;

public class FunctionKeyObject implements Comparable
{
	/**
	 * The key is the normalized text compared by equalsKey and compareTo. The description is free
	 * text.
	 */
	protected String iKey, iDescription;
	KeyStroke iStroke = null;
	Element iExecElement = null;

	public FunctionKeyObject()
	{
	}

	public FunctionKeyObject(KeyStroke aKeyStroke, String aDescription,
			Element aExecElement)
	{
		iStroke = aKeyStroke;
		// The key is derived once here. Later calls to setStroke do not update it.
		iKey = getModifiersString(aKeyStroke);
		iDescription = aDescription;
		iExecElement = aExecElement;
	}

	public FunctionKeyObject(KeyStroke aKeyStroke, String aDescription)
	{
		this(aKeyStroke, aDescription, (Element) null);
	}

	/**
	 * No stroke is stored, so toString prints only the description for these objects.
	 */
	public FunctionKeyObject(String aKey, String aDescription)
	{
		iKey = aKey;
		iDescription = aDescription;
	}

	/**
	 * A null stroke gives an empty string. So do Java versions below 1.5 other than 1.4, because
	 * neither branch then assigns the result.
	 */
	public static String getModifiersString(KeyStroke aKeyStroke)
			{
		String vRet = "";
		if (aKeyStroke != null) {
			String vKeyToString = aKeyStroke.toString();
			if (SystemUtils.IS_JAVA_1_4) {
				// In Java 1.4 keyStroke.toString(), ha la struttura
				// "modifiers-normalizedCode"
				// sono interessato ai modifiers quindi prendo la stringa tramite il codice
				// normalizzato
				int vCutIndex = vKeyToString.indexOf("keyCode ");
				// Keeps only the text after "keyCode ", then drops a trailing -R for release
				// strokes or -P for press strokes.
				if (vCutIndex > -1) {
					// ottengo la parte non normalizzata (quella che mi interessa, cioè i modifiers)
					vRet = vKeyToString.substring(vCutIndex
							+ ("keyCode ").length());
					if (aKeyStroke.isOnKeyRelease()
							&& vRet.lastIndexOf("-R") > -1) {
						vRet = new String(vRet.substring(0, vRet
								.lastIndexOf("-R")));
					} else if (!aKeyStroke.isOnKeyRelease()
							&& vRet.lastIndexOf("-P") > -1) {
						vRet = new String(vRet.substring(0, vRet
								.lastIndexOf("-P")));
					}

					// normalizzo il codice su due cifre (F01, non F1)
					vRet = vRet.endsWith("F1") ? StringUtility.replace(vRet,
							"F1", "F01") : vRet;
					// Single-digit function keys are padded to two digits so that, for example, F5
					// becomes F05. F10 to F12 do not end in these patterns and stay unchanged.
					vRet = vRet.endsWith("F2") ? StringUtility.replace(vRet,
							"F2", "F02") : vRet;
					vRet = vRet.endsWith("F3") ? StringUtility.replace(vRet,
							"F3", "F03") : vRet;
					vRet = vRet.endsWith("F4") ? StringUtility.replace(vRet,
							"F4", "F04") : vRet;
					vRet = vRet.endsWith("F5") ? StringUtility.replace(vRet,
							"F5", "F05") : vRet;
					vRet = vRet.endsWith("F6") ? StringUtility.replace(vRet,
							"F6", "F06") : vRet;
					vRet = vRet.endsWith("F7") ? StringUtility.replace(vRet,
							"F7", "F07") : vRet;
					vRet = vRet.endsWith("F8") ? StringUtility.replace(vRet,
							"F8", "F08") : vRet;
					vRet = vRet.endsWith("F9") ? StringUtility.replace(vRet,
							"F9", "F09") : vRet;

				} else {
					// Se non trovo keyCode passo la stringa per intero
					vRet = vKeyToString;
				}

			} else if (SystemUtils.isJavaVersionAtLeast(1.5f)) {
				// In Java 1.5 keyStroke.toString(), ha la struttura
				// "modifiers normizedCode"
				vRet = vKeyToString;
				// Drops the press or release word, so that a stroke written as "ctrl pressed F5"
				// becomes "ctrl F5".
				vRet = StringUtility.replace(vRet, "pressed ", "");
				vRet = StringUtility.replace(vRet, "released ", "");
				// se trovo un modifier shift normalizzo sui codici di F13, F14,...
				if (vRet.indexOf("shift") >= 0) {
					// With shift present, the word is removed and F1 to F12 move up by twelve, so
					// "shift F1" becomes F13 and "shift F12" becomes F24. The new codes no longer
					// end in the single-digit patterns checked below.
					vRet = StringUtility.replace(vRet, "shift ", "");
					vRet = vRet.endsWith("F1") ? StringUtility.replace(vRet,
							"F1", "F13") : vRet;
					vRet = vRet.endsWith("F2") ? StringUtility.replace(vRet,
							"F2", "F14") : vRet;
					vRet = vRet.endsWith("F3") ? StringUtility.replace(vRet,
							"F3", "F15") : vRet;
					vRet = vRet.endsWith("F4") ? StringUtility.replace(vRet,
							"F4", "F16") : vRet;
					vRet = vRet.endsWith("F5") ? StringUtility.replace(vRet,
							"F5", "F17") : vRet;
					vRet = vRet.endsWith("F6") ? StringUtility.replace(vRet,
							"F6", "F18") : vRet;
					vRet = vRet.endsWith("F7") ? StringUtility.replace(vRet,
							"F7", "F19") : vRet;
					vRet = vRet.endsWith("F8") ? StringUtility.replace(vRet,
							"F8", "F20") : vRet;
					vRet = vRet.endsWith("F9") ? StringUtility.replace(vRet,
							"F9", "F21") : vRet;
					vRet = vRet.endsWith("F10") ? StringUtility.replace(vRet,
							"F10", "F22") : vRet;
					vRet = vRet.endsWith("F11") ? StringUtility.replace(vRet,
							"F11", "F23") : vRet;
					vRet = vRet.endsWith("F12") ? StringUtility.replace(vRet,
							"F12", "F24") : vRet;
				}
				// Normalizzo su due cifre i codici tasto funzione
				vRet = vRet.endsWith("F1") ? StringUtility.replace(vRet, "F1",
						"F01") : vRet;
				// The same two-digit padding as the 1.4 branch. "ctrl F5" becomes "ctrl F05".
				vRet = vRet.endsWith("F2") ? StringUtility.replace(vRet, "F2",
						"F02") : vRet;
				vRet = vRet.endsWith("F3") ? StringUtility.replace(vRet, "F3",
						"F03") : vRet;
				vRet = vRet.endsWith("F4") ? StringUtility.replace(vRet, "F4",
						"F04") : vRet;
				vRet = vRet.endsWith("F5") ? StringUtility.replace(vRet, "F5",
						"F05") : vRet;
				vRet = vRet.endsWith("F6") ? StringUtility.replace(vRet, "F6",
						"F06") : vRet;
				vRet = vRet.endsWith("F7") ? StringUtility.replace(vRet, "F7",
						"F07") : vRet;
				vRet = vRet.endsWith("F8") ? StringUtility.replace(vRet, "F8",
						"F08") : vRet;
				vRet = vRet.endsWith("F9") ? StringUtility.replace(vRet, "F9",
						"F09") : vRet;

				// sostituisco i caratteri di spazio con "+"
				vRet = StringUtility.replace(vRet, " ", "+");

			}
		}
		return vRet;
			}

	public KeyStroke getStroke()
	{
		return iStroke;
	}

	public void setStroke(KeyStroke aStroke)
	{
		iStroke = aStroke;
	}

	public Element getExecElement()
	{
		return iExecElement;
	}

	public void setElement(Element aExecElement)
	{
		iExecElement = aExecElement;
	}

	public String getKey()
	{
		return iKey;
	}

	public void setKey(String aKey)
	{
		iKey = aKey;
	}

	public String getDescription()
	{
		return iDescription;
	}

	public void setDescription(String aDescription)
	{
		iDescription = aDescription;
	}

	public boolean equalsKey(FunctionKeyObject aFun)
	{
		// Compares without regard to case. This object's key must not be null. A null key on the
		// other object just gives false.
		return getKey().equalsIgnoreCase(aFun.getKey());
	}

	public boolean equalsDescription(FunctionKeyObject aFun)
	{
		return getDescription().equalsIgnoreCase(aFun.getDescription());
	}

	public boolean equals(FunctionKeyObject aFun)
	{
		// Both key and description must match, ignoring case. This overload takes a
		// FunctionKeyObject, so collections that call equals(Object) do not use it.
		return equalsKey(aFun) && equalsDescription(aFun);
	}

	// Utile per ordinare una lista
	public int compareTo(Object aObj)
	{
		// The argument must be a FunctionKeyObject, or the cast throws ClassCastException.
		// Ordering is by the text "key - description", so key decides first; a null part sorts as
		// the text "null".
		FunctionKeyObject vObj = (FunctionKeyObject) aObj;
		return (getKey() + " - " + getDescription())
				.compareTo(vObj.getKey() + " - " + vObj.getDescription());
	}

	public String toString()
	{
		// The prefix comes from the stroke, not from iKey. An empty or null description adds
		// nothing; otherwise "= description" is appended.
		String vDescr = getDescription();
		return getModifiersString(iStroke)
				+  (("".equalsIgnoreCase(vDescr)) || (vDescr == null) ? ""
						: "= " + vDescr);
	}

}
