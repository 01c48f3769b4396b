/*
 * Builds a two-column code/value grid from a list of string arrays, one row per usable array, for
 * showing a list of errors in the UI.
 */
package Telbetix.smeui.loa38.utility;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.ArrayList;
import java.util.Iterator;

public class Utilities {
	
	public static UIGridXmlObject getErrorTable(ArrayList<String[]> aRowsValues){
		UIGridXmlObject vErrorGrid = new UIGridXmlObject(new UIGridColumn[]{new UIGridColumn("Cod", "Cod", "Cod", "30", "", "O", "", "", "", ""),
				 															new UIGridColumn("Val", "Value", "Value", "999", "", "O", "", "", "", "")});
		
		if (aRowsValues!=null) {
			String[] vStrings = null;
			for (Iterator iterator = aRowsValues.iterator(); iterator
					.hasNext();) {
				vStrings = (String[]) iterator.next();
				// Null arrays and arrays with fewer than two entries are skipped, and entries past
				// index 1 are ignored, so {"E1","Bad","x"} gives the row E1 / Bad.
				if (vStrings!=null && vStrings.length>1) {
					vErrorGrid.addRow(new UIGridRow("", "", "", new String[]{vStrings[0], vStrings[1]}));
				}
			}			
		}
		
		return vErrorGrid;
	}
	
}
