/*
 * Builds a two-column error grid, Cod and Value, from a list of string pairs, one row per pair; a
 * null list gives the grid with no rows.
 */
package Telbetix.smeui.loa39.utility;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.ArrayList;
import java.util.Iterator;

public class Utilities
{
  // Trasformazione lista valori di errore in formato tabellare
  public static UIGridXmlObject getErrorTable(ArrayList<String[]> aRowsValues) 
  { 
	UIGridXmlObject vErrorGrid = new UIGridXmlObject(new UIGridColumn[]{
  			  			  			  new UIGridColumn("Cod", "Cod", "Cod", "30", "", "O", "", "", "", ""), 
  			  			  			  new UIGridColumn("Val", "Value", "Value", "999", "", "O", "", "", "", "")}); 
	if (aRowsValues != null)
	{
	  for (Iterator vIterator = aRowsValues.iterator(); vIterator.hasNext();) 
      { 
         String[] vStrings = (String[]) vIterator.next(); 
         // Arrays that are null or hold fewer than two strings are skipped, and strings past the
         // second are dropped: {"E1","Bad"} becomes a row with Cod E1 and Value Bad.
         if (vStrings != null && vStrings.length > 1)
        	 vErrorGrid.addRow(new UIGridRow("", "", "", new String[] {vStrings[0], vStrings[1]}));
      } 
	} 
    return vErrorGrid; 
  } 
}
