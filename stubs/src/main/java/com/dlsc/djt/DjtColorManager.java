// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/** colori per codice (il codice della colonna colore di una barra) */
public class DjtColorManager {

	private static final Color[] DEFAULTS = { new Color(120, 160, 220), new Color(130, 200, 130), new Color(230, 180, 90),
			new Color(200, 120, 160), new Color(150, 150, 220), new Color(200, 200, 110) };

	private final String iKey;
	private final Map<String, Color> iColors = new HashMap<String, Color>();

	public DjtColorManager(String aKey) {
		iKey = aKey;
	}

	public String getKey() {
		return iKey;
	}

	public void addColor(String aCode, Color aColor) {
		iColors.put(aCode, aColor);
	}

	/** colore del codice; un codice senza colore ne prende uno fisso dalla tavolozza */
	public Color getColor(String aCode) {
		String vCode = aCode != null ? aCode : "";
		Color vColor = iColors.get(vCode);
		if (vColor == null) {
			vColor = DEFAULTS[Math.abs(vCode.hashCode()) % DEFAULTS.length];
		}
		return vColor;
	}
}
