// Stand-in for the DLSC "DJT" gantt toolkit (commercial, not on Maven Central): a plain Swing
// gantt, with only the members the scheduler of this project calls.
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtColorManager;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Foglio Gantt: la tabella a sinistra, a destra la linea del tempo sopra le righe con le barre.
 * Tiene i listener di drop e di ridimensionamento e l'interfaccia che decide i drop.
 */
public class DjtSheet extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DjtTable iTable = new DjtTable();
	private final DjtTimeLine iTimeLine = new DjtTimeLine();
	private final DjtDiagramPanel iDiagramPanel;
	private final List<DjtDropListener> iDropListeners = new ArrayList<DjtDropListener>();
	private final List<DjtResizeListener> iResizeListeners = new ArrayList<DjtResizeListener>();
	private DjtDropInterface iDropInterface;
	private DjtColorManager iColorManager = new DjtColorManager("");

	public DjtSheet() {
		super(new BorderLayout());
		iDiagramPanel = new DjtDiagramPanel(this);
		JPanel vRight = new JPanel(new BorderLayout());
		vRight.add(iTimeLine, BorderLayout.NORTH);
		vRight.add(iDiagramPanel, BorderLayout.CENTER);
		JSplitPane vSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, iTable, vRight);
		vSplit.setResizeWeight(0.3);
		add(vSplit, BorderLayout.CENTER);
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
