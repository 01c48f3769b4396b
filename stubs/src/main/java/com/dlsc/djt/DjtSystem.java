// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt (table of rows on the left, time line and bars on the right, drag, drop and resize),
// members as the scheduler of this project calls them.
package com.dlsc.djt;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class DjtSystem {

	private static final Map<String, String> STRINGS = new HashMap<String, String>();

	static {
		STRINGS.put("DIAGRAM_ENTRY_FROM_TO", "da {0} a {1}");
	}

	private DjtSystem() {
	}

	/** testo della chiave, o la chiave stessa */
	public static String getString(String aKey) {
		String vText = STRINGS.get(aKey);
		return vText != null ? vText : aKey;
	}

	public static String getMessage(String aKey, Object[] aArgs) {
		return MessageFormat.format(getString(aKey), aArgs);
	}

	/** colore di evidenziazione (righe e barre selezionate) */
	public static Color getHighlight() {
		return new Color(255, 255, 160);
	}
}
