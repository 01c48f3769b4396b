package Telbetix.smeui.loa38.datastructure;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

/**
 * Wraps a grid whose columns give the keys and whose rows hold Name/Value pairs. getValue and
 * setValue require a grid to be set.
 */
public class SubMet 
{
	UIGridXmlObject iMetTable = null;
	
	/* CSTRU */
	public SubMet(UIGridXmlObject aGrid)
	{
		setMetTable(aGrid);
	}
	
	/* GETMETTABLE */
	public UIGridXmlObject getMetTable()
	{ return iMetTable; }
	
	/* SETMETTABLE */
	public void setMetTable(UIGridXmlObject aMetTable)
	{ iMetTable = aMetTable; }
	
	/* GETKEYS */
	public String[] getKeys()
	{
		// Returns null, not an empty array, when no grid is set.
		UIGridXmlObject vMetTable = getMetTable();
		String[] vRet = null;
		
		if(vMetTable != null)
		{ vRet = vMetTable.getColumnsCodeFromColumns(vMetTable.getColumns()); }
		
		return vRet;
	}
	
	/* GETKEY */
	public String getKey(int aIndex)
	{
		// Null when no grid is set or no column exists at aIndex.
		UIGridXmlObject vMetTable = getMetTable();
		String vRet = null;
		
		if(vMetTable != null)
		{
			UIGridColumn vColumn = vMetTable.getColumnByIndex(aIndex);
			if(vColumn != null)
			{ vRet = vColumn.getCod(); }
		}
		
		
		return vRet;
	}
	
	public int getRowsCount()
	{ 
		// Both counts read as 0 when no grid is set, so callers can loop without a null check.
		int vRet = 0;
		UIGridXmlObject vMetTable = getMetTable();
		
		if(vMetTable != null)
		{ vRet = vMetTable.getRowsCount(); }
		
		return vRet;
	}
	
	public int getColumnsCount()
	{
		int vRet = 0;
		
		UIGridXmlObject vMetTable = getMetTable();
		
		if(vMetTable != null)
		{ vRet = vMetTable.getColumnsCount(); }
		
		return vRet;
	}
	
	/* GETVALUE: Ricerca il valore della stringa passata usando 'Name' come chiave primaria di ricerca */
	public String getValue(String aKey)
	{
		String vRet = null;
		
		// Only the first row whose Name equals aKey is used; later duplicates are ignored.
		UIGridRow vRowArr[] = iMetTable.getRowFromKeyValue("Name", aKey);
		
		if(vRowArr != null && vRowArr.length > 0 && vRowArr[0] != null)
		{ vRet = vRowArr[0].getValueForColumnCode("Value"); }
		
		return vRet;
	}
	
	/* SETVALUE: Setta aValue nella colonna 'Value' della prima riga in cui la colonna 'Name' vale aKey */
	public boolean setValue(String aKey,String aValue)
	{
		boolean vRet = false;
			/* Prendo i dati necessari */
			int vColIndex = getMetTable().getColumnIndex("Value");
			
			String[] vValuesArr = getMetTable().getColumnValues("Name");//viene recuperato array dei valori associati alla colonna 
			 																//con codice Name
			int vRowIndex = -1;
			
			/* Loop per ottenere l' indice della riga in corrispondenza della chiave */
			for(int vI=0; vI < vValuesArr.length; vI++ )
			{
				// The match ignores case and stops at the first matching row; with no match
				// nothing is written and false is returned.
				if(aKey.equalsIgnoreCase(vValuesArr[vI]))
				{
					vRowIndex = vI;
					break;
				}
			}
			
			/* Se l'indice della riga è stato avvalorato si passa a settare */
			if(vRowIndex > -1)
			{
				getMetTable().setValueForCell(vRowIndex, vColIndex, aValue);
				vRet = true;
			}
		
		return vRet;
	}
}
