package Telbetix.smeui.wscspi.datastructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;

import org.junit.Test;

/**
 * The method table of a WsC sub: values read and written by their Name.
 */
public class SubMetTest {

	@Test
	public void setValueWritesTheValueOfTheNamedRow() {
		UIGridXmlObject vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("Name", "Name", "", 10, "O", "", "", ""),
				new UIGridColumn("Value", "Value", "", 30, "O", "", "", "") });
		vGrid.addRow(new UIGridRow("", "", "", new String[] { "URL", "http://a" }));
		vGrid.addRow(new UIGridRow("", "", "", new String[] { "TIMEOUT", "10" }));
		SubMet vMet = new SubMet(vGrid);

		assertTrue(vMet.setValue("timeout", "30"));
		assertEquals("30", vMet.getValue("TIMEOUT"));
		assertEquals("http://a", vMet.getValue("URL"));
	}
}
