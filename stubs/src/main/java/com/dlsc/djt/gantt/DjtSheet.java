// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Foglio Gantt: la tabella a sinistra, a destra la linea del tempo sopra le righe con le barre.
 * Tiene i listener di drop e di ridimensionamento e l'interfaccia che decide i drop.
 */
public class DjtSheet extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DjtTable iTable;
	private final DjtTimeLine iTimeLine = new DjtTimeLine();
	private final DjtDiagramPanel iDiagramPanel;
	private final List<DjtDropListener> iDropListeners = new ArrayList<DjtDropListener>();
	private final List<DjtResizeListener> iResizeListeners = new ArrayList<DjtResizeListener>();
	private DjtDropInterface iDropInterface;
	private DjtColorManager iColorManager = new DjtColorManager("");

	public DjtSheet() {
		super(new BorderLayout());
		iTable = createTable();
		iDiagramPanel = new DjtDiagramPanel(this);
		JPanel vRight = new JPanel(new BorderLayout());
		vRight.add(iTimeLine, BorderLayout.NORTH);
		vRight.add(iDiagramPanel, BorderLayout.CENTER);
		JSplitPane vSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, iTable, vRight);
		vSplit.setResizeWeight(0.3);
		add(vSplit, BorderLayout.CENTER);
	}

	public DjtSheet(String aName) {
		this();
		setName(aName);
	}

	/** foglio con il nome e l'intervallo di tempo mostrato (l'unita' di tempo resta il minuto) */
	public DjtSheet(String aName, Calendar aStart, Calendar aEnd, long aTimeUnit) {
		this(aName);
		iTimeLine.makeVisible(DjtTimeLine.toUnit(aStart), DjtTimeLine.toUnit(aEnd));
	}

	/** la tabella del foglio: una sottoclasse ne puo' dare una propria */
	protected DjtTable createTable() {
		return new DjtTable();
	}

	public DjtTable getTable() {
		return iTable;
	}

	public DjtTimeLine getTimeLine() {
		return iTimeLine;
	}

	public DjtDiagramPanel getDiagramPanel() {
		return iDiagramPanel;
	}

	public DjtColorManager getColorManager() {
		return iColorManager;
	}

	public void setColorManager(DjtColorManager aColorManager) {
		iColorManager = aColorManager;
	}

	public void addDiagram(DjtDiagram aDiagram) {
		aDiagram.iSheet = this;
		iTable.addEntry(aDiagram);
	}

	public void addDiagrams(DjtDiagram[] aDiagrams) {
		for (int i = 0; i < aDiagrams.length; i++) {
			addDiagram(aDiagrams[i]);
		}
		iTable.repaintTable();
	}

	public void removeAllDiagrams() {
		iTable.removeAllEntries();
		iTable.repaintTable();
	}

	/** righe alternate nei due colori, nella tabella e nel Gantt */
	public void setAlternatingRowColors(Color aFirst, Color aSecond) {
		iTable.setAlternatingRowColors(aFirst, aSecond);
		iDiagramPanel.repaint();
	}

	/** numero delle righe mostrate */
	public int getDiagramCount() {
		return iDiagramPanel.getDiagrams().length;
	}

	/** scorre la linea del tempo fino all'inizio della prima barra */
	public void showFirstEntry(boolean aAnimated) {
		long vFirst = Long.MAX_VALUE;
		for (DjtDiagram vDiagram : iDiagramPanel.getDiagrams()) {
			for (DjtDiagramEntry vEntry : vDiagram.getEntries()) {
				vFirst = Math.min(vFirst, vEntry.getStartUnit());
			}
		}
		if (vFirst != Long.MAX_VALUE) {
			iTimeLine.setCurrentTime(DjtTimeLine.toCalendar(vFirst));
		}
	}

	public void addDropListener(DjtDropListener aListener) {
		iDropListeners.add(aListener);
	}

	public void addResizeListener(DjtResizeListener aListener) {
		iResizeListeners.add(aListener);
	}

	public void setDropInterface(DjtDropInterface aDropInterface) {
		iDropInterface = aDropInterface;
	}

	public DjtDropInterface getDropInterface() {
		return iDropInterface;
	}

	void fireDrop(DjtDropEvent aEvent) {
		for (DjtDropListener vListener : new ArrayList<DjtDropListener>(iDropListeners)) {
			vListener.dropEvent(aEvent);
		}
	}

	void fireResize(DjtResizeEvent aEvent) {
		for (DjtResizeListener vListener : new ArrayList<DjtResizeListener>(iResizeListeners)) {
			vListener.resizeEvent(aEvent);
		}
	}

	/** barre selezionate (con un clic) */
	public DjtDiagramEntry[] getSelectedEntries() {
		List<DjtDiagramEntry> vResult = new ArrayList<DjtDiagramEntry>();
		for (DjtDiagram vDiagram : iDiagramPanel.getDiagrams()) {
			for (DjtDiagramEntry vEntry : vDiagram.getEntries()) {
				if (vEntry.isEntrySelected()) {
					vResult.add(vEntry);
				}
			}
		}
		return vResult.toArray(new DjtDiagramEntry[vResult.size()]);
	}

	/** barre prese con un riquadro: il foglio non ha selezione a riquadro */
	public DjtDiagramEntry[] getBoxedEntries(boolean aOnlyVisible) {
		return new DjtDiagramEntry[0];
	}

	public DjtDiagram[] getSelectedDiagrams() {
		List<DjtDiagram> vResult = new ArrayList<DjtDiagram>();
		for (DjtTableEntry vEntry : iTable.getRows()) {
			if (vEntry instanceof DjtDiagram && vEntry.isSelected()) {
				vResult.add((DjtDiagram) vEntry);
			}
		}
		return vResult.toArray(new DjtDiagram[vResult.size()]);
	}

	public void deselectAllEntries() {
		for (DjtDiagramEntry vEntry : getSelectedEntries()) {
			vEntry.setEntrySelected(false);
		}
		iDiagramPanel.repaint();
	}
}
