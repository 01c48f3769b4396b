package Telbetix.smec_s.utility;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Cursore di attesa durante le elaborazioni e ritorno al cursore normale.
 */
public class CursorUtility {

	public static void setWaitCursor(Component aComponent) {
		if (aComponent != null)
			aComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void setDefaultCursor(Component aComponent) {
		if (aComponent != null)
			aComponent.setCursor(Cursor.getDefaultCursor());
	}
}
