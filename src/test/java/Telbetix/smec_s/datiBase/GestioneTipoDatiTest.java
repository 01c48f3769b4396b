package Telbetix.smec_s.datiBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** Parsing of typed-in dates: blanks and tabs are compacted before the patterns are tried. */
public class GestioneTipoDatiTest
{
	private final SimpleDateFormat iFmt = new SimpleDateFormat("dd/MM/yyyy");

	@Test
	public void datesWithIrregularBlanksAndMonthNames()
	{
		GestioneTipoDati vTipi = new GestioneTipoDati();
		assertEquals("15/06/2008", iFmt.format(vTipi.stringToDate("  15/06/2008 ")));
		assertEquals("15/06/2008", iFmt.format(vTipi.stringToDate("15 \t 06   2008")));
		assertEquals("01/01/2002", iFmt.format(vTipi.stringToDate("01  gennaio\n2002")));
	}

	@Test
	public void impossibleDateIsRejected()
	{
		GestioneTipoDati vTipi = new GestioneTipoDati();
		assertNull(vTipi.stringToDate("31/02/2008"));
		assertFalse(vTipi.isValidAsDate("abc"));
	}

	@Test
	public void codeThatIsNoDateDecodesToNull()
	{
		assertNull(new GestioneTipoDati().decodificaData("abc"));
	}
}
