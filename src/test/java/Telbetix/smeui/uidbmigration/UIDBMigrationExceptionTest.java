package Telbetix.smeui.uidbmigration;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The long message of a migration error carries the SQL statement between its labels. */
public class UIDBMigrationExceptionTest
{
	@Test
	public void longMessageHasLabelsAndStatement()
	{
		UIDBMigrationException vExc = new UIDBMigrationException(new Exception("boom"), "Errore migrazione", "SELECT 1");
		String vMsg = vExc.getLongMsg();
		// labels without a text in the message bundle are shown as their code
		assertTrue(vMsg, vMsg.contains("MSG.0432<br/>SELECT 1<br/>MSG.0433"));
		assertTrue(vMsg, vMsg.contains("Errore migrazione"));
	}
}
