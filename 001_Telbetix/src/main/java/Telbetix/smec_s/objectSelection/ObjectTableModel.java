/*
 * Serves a read-only, two-column table over a Vector of objects. Column 0 shows the code, or the
 * getObjectLabel result when the type is non-zero, and column 1 shows the description. The Vector
 * is held by reference, so setListaOggetti and getListaOggetti share it with callers, and this
 * class fires no change event when it is replaced. Index and code lookups read that same list.
 */
package Telbetix.smec_s.objectSelection;

import Telbetix.smec_s.datiBase.OggettoGenerico;
import Telbetix.smec_s.datiBase.OggettoTelbeTix;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ObjectTableModel extends AbstractTableModel {

	protected Vector iListaOggetti = new Vector();
	/**
	 * Zero selects the raw-code display in column 0.
	 */
	protected int iTipoOggetto = 0;
	
	public ObjectTableModel ()
	{
		super();
	}
	
	public ObjectTableModel(Vector aListaOggetti)
	{
		super();
		iListaOggetti = aListaOggetti;
	}
	
	public void setListaOggetti(Vector aListaOggetti)
	{
		iListaOggetti = aListaOggetti;
	}
	
	public int getRowCount() 
	{
		return iListaOggetti.size();
	}
		
	public int getColumnCount() 
	{
		// Fixed at two columns, matching the two names getColumnName knows.
		return 2;
	}
		
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public Object getValueAt (int aRowIndex, int aColumnIndex) {

		
		Object vValueAt = null;

		switch (aColumnIndex)
		{
			case 0:
				// Type 0 shows the raw code; any other type shows getObjectLabel, which needs an
				// OggettoTelbeTix.
				if (iTipoOggetto == 0)
					vValueAt = ((OggettoGenerico)iListaOggetti.elementAt(aRowIndex)).getCodice();
				else
					vValueAt = getObjectLabel(iListaOggetti.elementAt(aRowIndex));
				break;
			case 1:
				vValueAt = ((OggettoGenerico)iListaOggetti.elementAt(aRowIndex)).getDescrizione();
				break;
		}
		
		return vValueAt; 
	}
	
	public String getColumnName(int aColumn)
	{
		String vName = null;
		switch (aColumn)
		{
			case 0: vName = "Code"; break;
			case 1: vName = "Description"; break;
		}
		return vName;
		
	}

	public Vector getListaOggetti ()
	{
		return iListaOggetti;
	}
		
	/**
	 * Scans the list from the start and returns the index of the first element whose code equals
	 * aCode, or -1 when none does or the list is empty. An element with a null code throws
	 * NullPointerException.
	 */
	public int controllaCodice(String aCode)
	{
		int vRetIndex = -1;
		
    	for (int j = 0; j < iListaOggetti.size(); j++)
    	{
    	    if (((OggettoGenerico)iListaOggetti.elementAt(j)).getCodice().equals(aCode))
    	    {
    	    	vRetIndex = j;
    	    	break;
    	 	}
		}

    	return vRetIndex;
	}

	public String getCodiceOggettoByIndex(int aRowIndex)
	{
		return (((OggettoGenerico)iListaOggetti.elementAt(aRowIndex)).getCodice());
	}

	public OggettoGenerico getOggettoByIndex(int aRowIndex)
	{
		return (OggettoGenerico)iListaOggetti.elementAt(aRowIndex);
	}
	
	public void setTipoOggetto (int aTipoOggetto)
	{
		iTipoOggetto = aTipoOggetto;
	}
	
	/**
	 * Returns the object itself after the cast, not a string. An element that is not an
	 * OggettoTelbeTix throws ClassCastException.
	 */
	public Object getObjectLabel(Object aOggettoGenerico)
	{
		return (OggettoTelbeTix)aOggettoGenerico;
	}
	
	
}
