package Telbetix.smeui.uifield.utility;

import static org.junit.Assert.assertEquals;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.Test;

/**
 * Grids built from field data rows: each value goes under the column of its own key.
 */
public class UtilitiesTest {

	@Test
	public void rowWithOtherKeyOrderKeepsValuesUnderTheirColumns() {
		ArrayList<LinkedHashMap<String, String>> vRows = new ArrayList<LinkedHashMap<String, String>>();
		LinkedHashMap<String, String> vFirst = new LinkedHashMap<String, String>();
		vFirst.put("SUB", "S1");
		vFirst.put("VAL", "10");
		vRows.add(vFirst);
		LinkedHashMap<String, String> vSecond = new LinkedHashMap<String, String>();
		vSecond.put("VAL", "20");
		vSecond.put("SUB", "S2");
		vRows.add(vSecond);

		UIGridXmlObject vGrid = Utilities.getGridFromMap(vRows);

		assertEquals("S2", vGrid.getValueForCell(1, 0));
		assertEquals("20", vGrid.getValueForCell(1, 1));
	}
}
