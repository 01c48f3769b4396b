package Telbetix.smeui.uidatastructure.uigridxml.tablepanel;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import javax.swing.table.AbstractTableModel;

/** 
 * Questa classe si occupa di eseguire il mapping tra gli oggetti rappresentati da UIGridXmlObject e l'oggetto visuale
 * UIGridXmlTable.
 * 
 * A seconda del valore iMode, sono in grado di mappare:
 * 0 - tutte le colonne di UIGridXmlObject
 * 1 - solo le colonne K01 e D01
 * 2 - tutte le colonne, nascondendo K01 e D01.
 */
public class UIGridXmlTableModel extends AbstractTableModel 
{
	public static final int NORMAL = 0;
	public static final int CODE_DESC_ONLY = 1;
	public static final int OTHER_DATA = 2;
	
	UIGridXmlObject iGridXmlObject = null;
	
	int iMode = NORMAL;
	
	int iK01ColumnIndex = 0;
	int iD01ColumnIndex = 0;
	
	/**
	 * The K01 and D01 indexes are resolved once, here. UIGridXmlTable.rebuild creates a new model,
	 * so the indexes are resolved again.
	 */
	public UIGridXmlTableModel (UIGridXmlObject aGridXmlObject, int aMode)
	{
		super ();
		iGridXmlObject = aGridXmlObject;
		iMode = aMode;
		//viene cercato l'indice delle colonne K01 e D01:
		iK01ColumnIndex = iGridXmlObject.getColumnIndexByFillCode ("K01");
		iD01ColumnIndex = iGridXmlObject.getColumnIndexByFillCode ("D01");
		//se non trovate si prende la colonna 0 per K01 e la 1 per D01
		if (iK01ColumnIndex == -1)
		{
			iK01ColumnIndex = 0;
		}
		// With both fallbacks, CODE_DESC_ONLY reads grid columns 0 and 1, so the grid needs at
		// least two columns.
		if (iD01ColumnIndex == -1)
		{
			iD01ColumnIndex = 1;
		}

    }
	/** RISPOSTA - numero di righe dell'oggetto */
	public int getRowCount() 
	{
        return iGridXmlObject.getRowsCount ();
    }
	/** RISPOSTA - numero di colonne dell'oggetto */
    public int getColumnCount() 
    {
    	// In CODE_DESC_ONLY, view column 0 maps to K01 and view column 1 maps to D01.
    	if (iMode == CODE_DESC_ONLY)
    	{
    		return 2;
    	}
    	else
    	{
    		return iGridXmlObject.getColumnsCount ();
    	}
    }
    /** RISPOSTA - le celle dell'oggetto non sono editabili */
    public boolean isCellEditable (int row, int col) 
    { 
    	// The table is read-only. Every cell returns false.
    	return false; 
    }
    /** RISPOSTA - il valore della cella; in modalità CODE_DESC_ONLY solo le celle K01 e D01 */
	public Object getValueAt(int aRowIndex, int aColumnIndex) 
	{
		Object vResponse = null;
		if (iMode == CODE_DESC_ONLY)
		{
		    // Any view column other than 0 or 1 returns null.
		    switch (aColumnIndex)
		    {
		    	case 0:
		    		vResponse = iGridXmlObject.getValueForCell (aRowIndex, iK01ColumnIndex);
		    		break;
		    	case 1:
		    		vResponse = iGridXmlObject.getValueForCell (aRowIndex, iD01ColumnIndex);
		    		break;
		    }
		}
		else
		{
			vResponse = iGridXmlObject.getValueForCell (aRowIndex, aColumnIndex); 
		}
		return vResponse;
    }
	/** RISPOSTA - il nome della colonna */
	public String getColumnName (int aColumnIndex)
	{
		String vResponse = null;
		if (iMode == CODE_DESC_ONLY)
		{
			UIGridColumn vTmpCol = null;
		    switch (aColumnIndex)
		    {
		    	case 0:
		    		vTmpCol = iGridXmlObject.getColumnByIndex (iK01ColumnIndex); 
		    		if (vTmpCol != null)
		    		{
		    			vResponse = vTmpCol.getTxt();
		    		}
		    		break;
		    	case 1:
		    		vTmpCol = iGridXmlObject.getColumnByIndex (iD01ColumnIndex);
		    		if (vTmpCol != null)
		    		{
		    			vResponse = vTmpCol.getTxt();
		    		}
		    		break;
		    }
		}
		else
		{
			// Only getColumnName tolerates a null column. The other per-column getters dereference
			// the column directly.
			UIGridColumn vTmpCol = iGridXmlObject.getColumnByIndex (aColumnIndex); 
			if (vTmpCol != null)
			{
				vResponse = vTmpCol.getTxt();
			}
		}
		
		return vResponse;
	}
	/** RISPOSTA - il tipo Telbetix relativo alla colonna */
	String getTipoForColumn (int aColumnIndex)
	{
		String vResponse = null;
		if (iMode == CODE_DESC_ONLY)
		{
		    switch (aColumnIndex)
		    {
		    	case 0:
		    		vResponse = iGridXmlObject.getColumnByIndex (iK01ColumnIndex).getTipoTelbetix ();
		    		break;
		    	case 1:
		    		vResponse = iGridXmlObject.getColumnByIndex (iD01ColumnIndex).getTipoTelbetix ();
		    		break;
		    }
		}
		else
		{
			vResponse = iGridXmlObject.getColumnByIndex (aColumnIndex).getTipoTelbetix ();
		}
		return vResponse;
	}
	/** RISPOSTA - il parametro Telbetix relativo alla colonna */
	String getParametroForColumn (int aColumnIndex)
	{
		String vResponse = null;
		if (iMode == CODE_DESC_ONLY)
		{
		    switch (aColumnIndex)
		    {
		    	case 0:
		    		vResponse = iGridXmlObject.getColumnByIndex (iK01ColumnIndex).getParametroTelbetix ();
		    		break;
		    	case 1:
		    		vResponse = iGridXmlObject.getColumnByIndex (iD01ColumnIndex).getParametroTelbetix ();
		    		break;
		    }
		}
		else
		{
			vResponse = iGridXmlObject.getColumnByIndex (aColumnIndex).getParametroTelbetix ();
		}
		return vResponse;
	}
	/** RISPOSTA - dimensione della colonna */
	int getColumnLen (int aColumnIndex)
	{
		int vResponse = 0;
		if (iMode == CODE_DESC_ONLY)
		{
		    switch (aColumnIndex)
		    {
		    	case 0:
		    		vResponse = iGridXmlObject.getColumnByIndex (iK01ColumnIndex).getLength ();
		    		break;
		    	case 1:
		    		vResponse = iGridXmlObject.getColumnByIndex (iD01ColumnIndex).getLength ();
		    		break;
		    }
		}
		else
		{
			vResponse = iGridXmlObject.getColumnByIndex (aColumnIndex).getLength ();
		}
		return vResponse;
	}
	/** RISPOSTA - oggetto relativo alla cella specificata */
	Oggetto getObjectForCell (int aRowIndex, int aColumnIndex)
	{
		Oggetto vResponse = null;
		if (iMode == CODE_DESC_ONLY)
		{
		    switch (aColumnIndex)
		    {
		    	case 0:
		    		vResponse = iGridXmlObject.getTelbetixObjectForCell (aRowIndex, iK01ColumnIndex); 
		    		break;
		    	case 1:
		    		vResponse = iGridXmlObject.getTelbetixObjectForCell (aRowIndex, iD01ColumnIndex);
		    		break;
		    }
		}
		else
		{
			vResponse = iGridXmlObject.getTelbetixObjectForCell (aRowIndex, aColumnIndex); 
		}
		return vResponse;
	}
	/** RISPOSTA - indica se la colonna è nascosta */
	boolean isHiddenColumn (int aColumnIndex)
	{
		boolean vResponse = false;
		// CODE_DESC_ONLY never hides a column, whatever the column's own hidden flag says.
		if (iMode == CODE_DESC_ONLY)
		{
			vResponse = false;
		}
		else if (iMode == OTHER_DATA && (aColumnIndex == iK01ColumnIndex || aColumnIndex == iD01ColumnIndex))
		{
			vResponse = true;
		}
		else
		{
			vResponse = iGridXmlObject.getColumnByIndex (aColumnIndex).isHidden ();
		}
		return vResponse;
	}
	/** RISPOSTA - colonna nella quale andrà aggiunta l'icona relativa al tipo */
	public boolean isLinkedColumn (int aColumnIndex)
	{
		boolean vResponse = false;
		if (iMode == CODE_DESC_ONLY)
		{
		    switch (aColumnIndex)
		    {
		    	case 0:
		    		vResponse = iGridXmlObject.getColumnByIndex (iK01ColumnIndex).isLinked ();
		    		break;
		    	case 1:
		    		vResponse = iGridXmlObject.getColumnByIndex (iD01ColumnIndex).isLinked ();
		    		break;
		    }
		}
		else
		{
			vResponse = iGridXmlObject.getColumnByIndex (aColumnIndex).isLinked ();
		}
		return vResponse;
	}
}
