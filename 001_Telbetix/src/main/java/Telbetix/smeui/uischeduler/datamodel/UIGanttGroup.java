package Telbetix.smeui.uischeduler.datamodel;

import java.util.Arrays;
import java.util.Vector;

/**
 * Implementa il raggruppamento delle celle gantt.
 * 
 */
public class UIGanttGroup {
	
	private String iGroupKeyValue = null;
	/**
	 * Created on the first addCell. While null, the group is empty and the read methods return an
	 * empty result or zero.
	 */
	private Vector iCells = null;
	private UIGanttView iGanttView = null;
	private boolean iExpandChildren = true;
	private boolean iChildrenPreview = false;
	
	/**
	 * Costruttore per raggruppamento JGantt.
	 */
	public UIGanttGroup(UIGanttView aGanttView, String aGroupKeyValue) {
		iGroupKeyValue = aGroupKeyValue;
		iGanttView = aGanttView;
	}
	
	/**
	 * Restituisce la descrizione della colonna chiave utilizzata per il raggruppamento.
	 */
	public String getGroupKeyDescription() {
		// The description comes from the data model's order key column, so it is the same for
		// every group.
		return getGanttDataModel().getOrderKeyColumn().getTxt();
	}
	
	/**
	 * Determina il valore della chiave utilizzata per il raggruppamento delle
	 * celle (es: reparto e fornitore)
	 */
	public String getGroupKeyValue() {
		return iGroupKeyValue;
	}

	/**
	 * Determina la modalita' con cui si vuole mostrare inizialmente il 
	 * gruppo di celle (di default espanso).
	 */
	public boolean isExpandChildren() {
		return iExpandChildren;
	}
	
	/**
	 * Imposta il comportamento di visibilita' dei gruppi.
	 */
	public void setExpandChildren(boolean aExpandChildren) {
		iExpandChildren = aExpandChildren;
	}

	/**
	 * Indica la modalita' di riduzione del gruppo in uso.
	 */	
	public boolean isChildrenPreview() {
		return iChildrenPreview;
	}
	
	public void setChildrenPreview(boolean aChildrenPreview) {
		iChildrenPreview = aChildrenPreview;
	}
	
	/**
	 * Aggiunge una cella alla lista presente nel gruppo specificato.
	 */
	public void addCell(UIGanttAbstractCell aCell) {
		if (iCells == null) {
			iCells = new Vector();		
		}
		iCells.addElement(aCell);
	}
	
	/**
	 * Rimuove una cella alla lista presente nel gruppo specificato.
	 */
	public void removeCell(UIGanttAbstractCell aCell) {
		if (iCells == null) { return; }
		iCells.remove(aCell);
	}	
	
	/**
	 * Permette di restituire la lista di oggetti presenti nel
	 * gruppo.
	 */
	public Vector getCells() {
		return getCells(false);
	}
	
	/**
	 * Restituisce il vettore ordinato delle celle che ricadono nel gruppo,
	 * eventualmente solo quelle visibili.
	 */
	public Vector getCells(boolean aOnlyVisible) {
		Vector vResult = new Vector();
		if (iCells == null) { return vResult; }
		// Sorting works on a copy using the cells' natural ordering. The stored insertion order is
		// left unchanged.
		UIGanttAbstractCell[] vCellsAsArray = new UIGanttAbstractCell[iCells.size()];
		for (int i = 0; i < iCells.size(); i ++) {
			vCellsAsArray[i] = (UIGanttAbstractCell) iCells.elementAt(i); 
		}		
		java.util.Arrays.sort(vCellsAsArray);
		for (int i = 0; i < vCellsAsArray.length; i++) {
			if (aOnlyVisible) {
				// A cell is visible only if it passes the data filter and its hide flag is off;
				// countChildren uses the same rule.
				if (vCellsAsArray[i].matchDataFilter() && !vCellsAsArray[i].getHideFlagState()) {
					vResult.addElement(vCellsAsArray[i]);
				}
			} else {
				vResult.addElement(vCellsAsArray[i]);
			}		
		}
		return vResult;
	}
	
	/**
	 * Calcola quanti sono i figli associati al gruppo in esame.
	 */
	public int countChildren(boolean aOnlyVisible) {
		int vResult = 0;
		if (iCells == null) { return vResult; }
		if (aOnlyVisible)  {
			// Counting does not sort, so it reflects the same cells getCells returns, without the
			// ordering cost.
			for (int vI = 0; vI < iCells.size(); vI++) {
				UIGanttAbstractCell vTmpCell = (UIGanttAbstractCell) iCells.elementAt(vI);
				if (vTmpCell.matchDataFilter() && !vTmpCell.getHideFlagState()) {
					vResult++;
				}
			}
		} else { vResult = iCells.size(); }
		return vResult;
	}

	public UIGanttView getGanttView() {
		return iGanttView;
	}
	
	public UIGanttDataModel getGanttDataModel() {
		return getGanttView().getGanttDataModel();
	}

	public UIGanttColumn getKeyColumn() {
		return iGanttView.getGanttDataModel().getOrderKeyColumn();
	}
	

}
