// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

/** descrizione di un drop proposta dall'interfaccia di drop (testo mostrato durante il trascinamento) */
public class DjtDropDescription {

	private final String iText;

	public DjtDropDescription(String aText) {
		iText = aText;
	}

	public String getText() {
		return iText;
	}
}
