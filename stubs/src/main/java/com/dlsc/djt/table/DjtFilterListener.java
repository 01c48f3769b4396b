// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.table;

public interface DjtFilterListener {

	/** il filtro ha cambiato le righe presenti (aOkButton: confermato con Ok) */
	void filteringDone(boolean aOkButton);

	/** le voci rimaste visibili, alla conferma */
	void filteringResult(DjtTableEntry[] aSelection);
}
