// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.table;

import java.awt.event.MouseEvent;

/** listener della tabella (le sottoclassi ridefiniscono gli eventi che servono) */
public class DjtTableAdapter {

	/** pressione o rilascio del mouse su una riga (coordinate della tabella) */
	public void tableMouseEvent(DjtTableEntry aEntry, MouseEvent aEvent) {
	}
}
