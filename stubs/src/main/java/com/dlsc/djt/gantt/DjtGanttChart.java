// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the gantt code of this project calls.
package com.dlsc.djt.gantt;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** contenitore di fogli Gantt: mostra l'ultimo foglio aggiunto */
public class DjtGanttChart extends JPanel {

	private static final long serialVersionUID = 1L;

	private final List<DjtSheet> iSheets = new ArrayList<DjtSheet>();
	private final boolean iSingleSheet;

	/** @param aSingleSheet un foglio alla volta (il chiamante toglie il precedente) */
	public DjtGanttChart(boolean aSingleSheet) {
		super(new BorderLayout());
		iSingleSheet = aSingleSheet;
	}

	public boolean isSingleSheet() {
		return iSingleSheet;
	}

	public void addSheet(DjtSheet aSheet) {
		if (currentSheet() != null) {
			remove(currentSheet());
		}
		iSheets.add(aSheet);
		add(aSheet, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public void removeSheet(DjtSheet aSheet) {
		iSheets.remove(aSheet);
		remove(aSheet);
		if (currentSheet() != null) {
			add(currentSheet(), BorderLayout.CENTER);
		}
		revalidate();
		repaint();
	}

	/** il foglio mostrato (null se non ce ne sono) */
	public DjtSheet getSheet() {
		return currentSheet();
	}

	private DjtSheet currentSheet() {
		return iSheets.isEmpty() ? null : iSheets.get(iSheets.size() - 1);
	}
}
