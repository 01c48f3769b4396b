package Telbetix.smeui.uiform.sch;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import com.lowagie.text.Font;

/**
 * A grid fitted to the width of a printed page.
 */
public class UIPdfGrid {

	/**
	 * A copy of aGrid whose visible columns share aAvailableChars characters, in proportion to
	 * their lengths when they do not fit as they are, with the values cut to their column's
	 * width. aFont and aFontSize are the print font, kept for the caller.
	 */
	public static UIGridXmlObject toXmlPrintData(UIGridXmlObject aGrid, Font aFont, float aAvailableChars, float aFontSize) {
		UIGridColumn[] vColumns = aGrid.getColumns();
		int vTotal = 0;
		for (int i = 0; i < vColumns.length; i++)
			if (!vColumns[i].isHidden())
				vTotal += vColumns[i].getLength();
		UIGridColumn[] vNewColumns = new UIGridColumn[vColumns.length];
		int[] vWidths = new int[vColumns.length];
		for (int i = 0; i < vColumns.length; i++) {
			UIGridColumn vCol = vColumns[i];
			int vWidth = vCol.getLength();
			if (!vCol.isHidden() && vTotal > aAvailableChars && vTotal > 0)
				vWidth = Math.max(1, (int) (vCol.getLength() * aAvailableChars / vTotal));
			vWidths[i] = vWidth;
			vNewColumns[i] = new UIGridColumn(vCol.getCod(), vCol.getTxt(), vCol.getTip(), String.valueOf(vWidth), vCol.getIO(),
					vCol.getOgg(), vCol.getDpy(), vCol.getFill());
		}
		UIGridRow[] vRows = aGrid.getRows();
		UIGridRow[] vNewRows = new UIGridRow[vRows.length];
		for (int r = 0; r < vRows.length; r++) {
			String[] vValues = vRows[r].getValues();
			String[] vNewValues = new String[vValues.length];
			for (int c = 0; c < vValues.length; c++) {
				String vValue = vValues[c] == null ? "" : vValues[c];
				vNewValues[c] = c < vWidths.length && vValue.length() > vWidths[c] ? vValue.substring(0, vWidths[c]) : vValue;
			}
			vNewRows[r] = new UIGridRow(vRows[r].getTipo(), vRows[r].getParametro(), vRows[r].getCodice(), vNewValues);
		}
		return new UIGridXmlObject(vNewColumns, vNewRows);
	}
}
