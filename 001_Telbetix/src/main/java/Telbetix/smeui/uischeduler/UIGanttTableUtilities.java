package Telbetix.smeui.uischeduler;

import Telbetix.smeui.uischeduler.datamodel.UIGanttColumn;
import Telbetix.smeui.uischeduler.datamodel.UIGanttDate;
import Telbetix.smeui.uischeduler.graphics.UIGanttCategory;
import Telbetix.smeui.uischeduler.graphics.UIGanttGraphModel;

import com.dlsc.djt.table.DjtCategory;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Static helpers that map a mouse position on a table row to a column among the currently visible
 * categories, and from there to a Gantt column or cell value.
 */
public class UIGanttTableUtilities 
{
	/**
	 * ...Restituisce l'indice, tra le colonne visibili, della colonna selezionata dato l'evento.
	 * Restituisce -1 se nessuna colonna corrisponde.
	 * @param aTableEntry
	 * @param evt
	 * @return
	 */
	public static int getSelectedColumnIndex (DjtTableEntry aTableEntry, MouseEvent evt) {
		/* CALCOLO LA COLONNA */
		DjtTable vTable = aTableEntry.getTable ();
		int vNumColVisible = 0;
		int vNumColInvisible = 0;
		DjtCategory vCategs[] = vTable.getCategories();
		JButton vTableButtons[] = vTable.getCategoryButtons();
		// Button 0 is the corner button, so category i is drawn by button i+1. The table must have
		// at least two buttons.
		int vStartCol = vTableButtons[1].getX(); //La prima sull'angolo la salto
		boolean vFound = false;
		for (int i=0; i<vCategs.length; i++) {
			if (!vCategs[i].isVisible()) {
				vNumColInvisible++;
			}
			else {
				vNumColVisible++;
				// Hidden categories do not advance the x offset. The bounds are strict, so a click
				// exactly on a column edge matches no column.
				if ((evt.getX() > vStartCol) && (evt.getX() < vStartCol + vTableButtons[i+1].getWidth())) {
					vFound = true;
					break;
				}
				else {
					vStartCol = vStartCol + vTableButtons[i+1].getWidth();
				}
			}
		}
		/* DETERMINO LA COLONNA CORRISPONDENTE ALLA "i" */
		if (vFound) {
			//Posizione della colonna trovata tra quelle visibili
			int vCurrCol = vNumColVisible-1;
			
			// This is the position among visible columns, not the category index. The counter
			// already includes the matched column, hence the -1.
			return vCurrCol;
		}
		else {
			return -1;
		}
	}
	
	/**
	 * ...Conta quane sono le colonne visibili sulla tabella
	 * @param aTable
	 * @return
	 */
	public static int countVisibleColumn (DjtTable aTable) 
	{
		DjtCategory vCategs[] = aTable.getCategories();

		int vNumVisibles = 0;
		for (int i=0; i<vCategs.length; i++) {
			if (vCategs[i].isVisible()) {
				vNumVisibles++;
			}
		}
		return vNumVisibles;
	}
	
	/**
	 * ...Data la i-esima colonna visibile restiusce la colonna presente su quella posizione.
	 * Se l'indice supera il numero di colonne visibili restituisce NULL.
	 * @param aTable
	 * @param aIndex
	 * @param aGanttGraphModel
	 * @return
	 */
	public static UIGanttColumn getColumn (DjtTable aTable, int aIndex, UIGanttGraphModel aGanttGraphModel) 
	{
		DjtCategory[] vAllCategs = aTable.getCategories();

		//Comprendo solo quelle visibili
		DjtCategory[] vVisCategs = new DjtCategory[countVisibleColumn(aTable)];

		int j = 0;
		for (int i=0; i<vAllCategs.length; i++) {
			if (vAllCategs[i].isVisible()) {
				vVisCategs[j] = vAllCategs[i];
				j++;
			}
		}
	
		// An index past the last visible column yields null.
		if (aIndex >= vVisCategs.length) return null;
		
		final DjtCategory vCategory = vVisCategs[aIndex];
		String vHeader = vCategory.getName();

		// A header starting with "Key: " is resolved to the model's order key column. Every other
		// visible category must be a UIGanttCategory, or the cast fails.
		if (vHeader.startsWith("Key: ")) {
			return aGanttGraphModel.getGanttDataModel().getOrderKeyColumn();
		}
		else {
			return ((UIGanttCategory)vCategory).getGanttColumn();
		}
	}
	
	/**
	 * ...Dato l'evento, trova la colonna selezionata sulla tabella
	 * @param aTableEntry
	 * @param evt
	 * @param aGraphModel
	 * @return
	 */
	public static UIGanttColumn getSelectedColumn (DjtTableEntry aTableEntry, MouseEvent evt, UIGanttGraphModel aGraphModel) 
	{
		int vSelColIndex = getSelectedColumnIndex(aTableEntry, evt);
		if (vSelColIndex==-1) return null;
		return getColumn(aTableEntry.getTable(),vSelColIndex,aGraphModel); /* PRENDO LA COLONNA */
	}
	
	/**
	 * Returns null when the click falls on no column.
	 */
	public static String getSelectedValue (DjtTableEntry aTableEntry, MouseEvent evt, UIGanttGraphModel aGraphModel) 
	{
		String vResult = null;
		int vSelectedColumnIndex = getSelectedColumnIndex(aTableEntry,evt);
		if (vSelectedColumnIndex!=-1) {
			/* RECUPERO LA COLONNA SELEZIONATA */
			UIGanttColumn vSelectedColumn = UIGanttTableUtilities.getColumn(aTableEntry.getTable(),vSelectedColumnIndex,aGraphModel);
			/* RECUPERO IL CODICE DELLA CELLA SELEZIONTA */
			String vSelectedCellKey = vSelectedColumn.getCod();
			/* RECUPERO IL VALORE */
			int vSelCol = aGraphModel.getGanttDataModel().getColumnIndex(vSelectedCellKey);
			// Row values are indexed by data-model column, so the visible index is first
			// translated through the column code.
			Object vValue = aTableEntry.getValueAt(vSelCol);
			if (vValue instanceof UIGanttDate) {
				vResult = ((UIGanttDate)vValue).toString();
			}
			else {
				// Any value that is not a UIGanttDate must be a String or null, or this cast
				// fails.
				vResult = (String)vValue;
			}			
		}		
		return vResult;
	}
}
