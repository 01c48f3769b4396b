/*
 * Turns grouped grid data into indented plain text for logs. printGroup walks the group tree
 * recursively and writes a "******column:value:" header for each group. At a leaf it hands the
 * inner table to print with the same tab prefix, and print draws that table as fixed-width columns
 * between dashed rules.
 */
package Telbetix.smeui.uiutilities.log;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uidatastructure.uigridxml.grouping.UIGridXmlObjectGroup;

public class LogUtils {
	
	public static String printGroup(UIGridXmlObjectGroup gridGroup, int level) {
		StringBuilder result = new StringBuilder();
		String tabs = "";
		
		// One tab is added per level, so at level 2 every line of this group is indented by two
		// tabs.
		for (int i = 0; i < level; i++)
			tabs = tabs.concat("\t");
		
		result.append("\n").append(tabs + "******" + gridGroup.getGroupingColumn() 
									  + ":" 
									  + gridGroup.getGroupingValue()
									  + ":");
		
		if (gridGroup.isLeaf()) {			
			result.append("\n").append( print(gridGroup.getInnerTable(), tabs) );
			return result.toString();
		}
		
		level += 1;
		for (UIGridXmlObjectGroup object : gridGroup.getInnerGroups()) {
			result.append("\n").append( printGroup(object, level) );
		}
		return result.toString();
	}
	
	public static int COL_WIDTH = 25;
	public static String print(UIGridXmlObject grid, String tabs) {
		// A leaf with no inner table therefore makes printGroup append the text "null", since
		// StringBuilder appends a null String that way.
		if (grid == null)
			return null;
		
		StringBuilder sb = new StringBuilder();
		sb.append(tabs);
		for (UIGridColumn c : grid.getColumns())
			sb.append(StringUtility.toSizedString("-", COL_WIDTH, true, '-'));
		sb.append("\n");
		sb.append(tabs);
		
		for (UIGridColumn c : grid.getColumns())
			sb.append(StringUtility.toSizedString(c.getCod() + " (" + c.getOgg() + ")", COL_WIDTH - 1, true)).append("|");
		sb.append("\n");
		sb.append(tabs);
		for (UIGridColumn c : grid.getColumns())
			sb.append(StringUtility.toSizedString("-", COL_WIDTH, true, '-'));
		sb.append("\n");
		
		for (UIGridRow r : grid.getRows()) {
			sb.append(tabs);
			// Cells follow the row's own value count rather than the column count, so a short or
			// long row changes the line width.
			for (int i = 0; i < r.getValues().length; i++)
				sb.append(StringUtility.toSizedString(r.getValues()[i], COL_WIDTH, true));
			sb.append("\n");
		}
		
		sb.append("\n");
		sb.append(tabs);
		for (UIGridColumn c : grid.getColumns())
			sb.append(StringUtility.toSizedString("-", COL_WIDTH, true, '-'));
		
		return sb.toString();
	}
}
