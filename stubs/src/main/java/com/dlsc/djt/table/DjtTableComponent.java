// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.table;

/** valore di cella che la tabella disegna da se' (icona); per i confronti conta la sostituta */
public interface DjtTableComponent {

	Object getTableReplacement();
}
