package Telbetix.smec_s.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Frame;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * The instant (hour) dialog: OK gives the chosen hour as the code of the I1 object, in the form
 * its parameter asks for; cancel gives nothing. Needs a display (Xvfb).
 */
public class InstantControlDialogTest {

	@Test
	public void okGivesTheHourCodeAndCancelGivesNothing() {
		Calendar vTime = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 15);

		InstantControlDialog vMinutes = new InstantControlDialog((Frame) null, "Ora", false, vTime.getTime(), "1");
		vMinutes.actionOK(null);
		assertEquals("1430", vMinutes.getValue());
		vMinutes.dispose();

		InstantControlDialog vSeconds = new InstantControlDialog((Frame) null, "", false, vTime.getTime(), "2");
		vSeconds.actionOK(null);
		assertEquals("143015", vSeconds.getValue());
		vSeconds.actionAnnulla(null);
		assertNull(vSeconds.getValue());
		vSeconds.dispose();
	}
}
