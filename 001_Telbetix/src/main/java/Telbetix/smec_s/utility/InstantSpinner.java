package Telbetix.smec_s.utility;

import java.awt.BorderLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Scelta di un istante (ora) con le frecce: il parametro dell'oggetto ora (I1) dice se ci sono
 * i secondi ("1" = ore e minuti). Il valore si legge nel formato del codice dell'ora.
 */
public class InstantSpinner extends JPanel {

	private static final long serialVersionUID = 1L;

	private JSpinner iSpinner = null;
	private String iInstantType = null;

	/**
	 * Senza data iniziale parte dall'ora corrente.
	 */
	public InstantSpinner(Date aInitialDate, String aInstantType) {
		super(new BorderLayout());
		iInstantType = aInstantType;
		Date vInitial = aInitialDate != null ? aInitialDate : new Date();
		iSpinner = new JSpinner(new SpinnerDateModel(vInitial, null, null, Calendar.MINUTE));
		// The code pattern (HHmm or HHmmss) is shown with colons: HH:mm or HH:mm:ss.
		String vPattern = TelbetixFormatUtility.getHourPattern(aInstantType).replaceAll("(HH|mm)(?=.)", "$1:");
		iSpinner.setEditor(new JSpinner.DateEditor(iSpinner, vPattern));
		add(iSpinner, BorderLayout.CENTER);
	}

	/**
	 * L'ora scelta come codice: "1430" per le 14:30 col parametro "1", "143000" con gli altri.
	 */
	public String getFormattedValue() {
		return TelbetixFormatUtility.dateToHourCode((Date) iSpinner.getValue(), "I1", iInstantType);
	}
}
