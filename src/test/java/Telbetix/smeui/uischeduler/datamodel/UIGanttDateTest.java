package Telbetix.smeui.uischeduler.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** Gantt dates are read from and written back to the date code of their object parameter. */
public class UIGanttDateTest
{
	@Test
	public void codeRoundTrip()
	{
		UIGanttDate vDate = new UIGanttDate("D8", "*YYMD", "20081231");
		assertFalse(vDate.isUndefined());
		assertEquals(2008, vDate.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, vDate.get(Calendar.MONTH));
		assertEquals("20081231", vDate.toString());
		assertEquals("311208", new UIGanttDate("D8", "*DMY", "311208").toString());
	}

	@Test
	public void emptyOrImpossibleCodeIsUndefined()
	{
		assertTrue(new UIGanttDate("D8", "*YYMD", "").isUndefined());
		assertTrue(new UIGanttDate("D8", "*YYMD", "20081332").isUndefined());
		assertTrue(new UIGanttDate("D8", "*YYMD", "00000000").isUndefined());
	}
}
