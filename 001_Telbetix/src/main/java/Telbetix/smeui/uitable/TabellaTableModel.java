package Telbetix.smeui.uitable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Righe di una tabella con i campi del record come colonne; le righe possono essere nascoste o
 * mostrate in base al valore di un campo (colonna 1 = primo campo).
 */
public class TabellaTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private Vector<CampoRecord> iCampi = new Vector<CampoRecord>();
	private List<String[]> iRows = new ArrayList<String[]>();
	private List<String[]> iShown = new ArrayList<String[]>();

	public TabellaTableModel(List<CampoRecord> aCampi, List<String[]> aRows) {
		iCampi.addAll(aCampi);
		iRows.addAll(aRows);
		iShown.addAll(aRows);
	}

	public Vector<CampoRecord> getListaCampiRecord() {
		return iCampi;
	}

	public int getRowCount() {
		return iShown.size();
	}

	public int getColumnCount() {
		return iCampi.size();
	}

	@Override
	public String getColumnName(int aColumn) {
		return iCampi.get(aColumn).getDescrizione();
	}

	public Object getValueAt(int aRow, int aColumn) {
		String[] vRow = iShown.get(aRow);
		return aColumn < vRow.length ? vRow[aColumn] : "";
	}

	/**
	 * Con aHide nasconde le righe il cui campo aColumn (da 1) vale aValue; altrimenti mostra solo
	 * quelle. Ogni richiesta parte da tutte le righe.
	 */
	public void hideRow(String aValue, int aColumn, boolean aHide) {
		iShown.clear();
		for (String[] vRow : iRows) {
			String vCell = aColumn - 1 < vRow.length && aColumn >= 1 ? vRow[aColumn - 1] : null;
			boolean vMatch = vCell != null && vCell.trim().equals(aValue == null ? "" : aValue.trim());
			if (vMatch != aHide) {
				iShown.add(vRow);
			}
		}
		fireTableDataChanged();
	}
}
