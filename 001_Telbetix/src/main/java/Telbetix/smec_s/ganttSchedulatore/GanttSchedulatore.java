package Telbetix.smec_s.ganttSchedulatore;

import Telbetix.smec_s.businnesObj.ganttSchedulatore.DescrizioniSchedulatore;
import Telbetix.smec_s.businnesObj.ganttSchedulatore.Schedulatore;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.table.DjtCategory;

import java.util.Calendar;
import java.util.Vector;

/**
 * The scheduler sheet of one object: a row for each operation with valid dates read by its
 * GanttElement, its work as an ImpegnoCentro bar (with the requested and scheduled end marks), and
 * the columns headed as the server describes them. Column 21 is the operation state that
 * ImpegnoCentro shows.
 */
public class GanttSchedulatore extends DjtSheet
{
	private static final int COLONNA_STATO = 21;

	public GanttSchedulatore(GanttChartSched aChart, GanttElement aElement)
	{
		super(aElement.getTipo() + " " + aElement.getParametro() + " " + aElement.getCodice());
		Vector vRighe = aElement.getVettoreRighe();
		if (vRighe == null || vRighe.isEmpty())
			return;
		creaHeader((DescrizioniSchedulatore) vRighe.elementAt(0));
		for (int i = 1; i < vRighe.size(); i++)
		{
			if (aElement.getValiditaDate(i))
				addDiagram(creaRiga((Schedulatore) vRighe.elementAt(i)));
		}
		getTimeLine().setEarliestTime(aElement.getInizio());
		getTimeLine().setLatestTime(aElement.getFine());
		getTimeLine().setCurrentTime(aElement.getInizio());
	}

	private void creaHeader(DescrizioniSchedulatore aDescr)
	{
		getTable().setKeyName(aDescr.getCodice());
		String[] vTitoli = { aDescr.getDescrizioneOperazione(), aDescr.getCodiceMacchina(), aDescr.getDescrizioneRisorsa(), aDescr.getFase(),
				aDescr.getDescrizioneArticolo(), aDescr.getDataInizio(), aDescr.getDataFine(), aDescr.getDataFineRichiesta(),
				aDescr.getDataFineSchedulata() };
		for (int i = 0; i <= COLONNA_STATO; i++)
			getTable().addCategory(new DjtCategory(i < vTitoli.length ? vTitoli[i] : "", i < vTitoli.length));
	}

	private DjtDiagram creaRiga(Schedulatore aRiga)
	{
		DjtDiagram vDiagram = new DjtDiagram(aRiga.getCodice());
		ImpegnoCentro vImpegno = new ImpegnoCentro(toCalendar(aRiga.getRawDataInizio()), toCalendar(aRiga.getRawDataFine()),
				toCalendar(aRiga.getRawDataFineRichiesta()), toCalendar(aRiga.getRawDataFineSchedulata()));
		vDiagram.addEntry(vImpegno.getEntryImpegno());
		if (vImpegno.getEntryFineRichiesta() != null)
			vDiagram.addEntry(vImpegno.getEntryFineRichiesta());
		if (vImpegno.getEntryFineSchedulata() != null)
			vDiagram.addEntry(vImpegno.getEntryFineSchedulata());
		String[] vValori = { aRiga.getDescrizioneOperazione(), aRiga.getCodiceMacchina(), aRiga.getDescrizioneRisorsa(), aRiga.getFase(),
				aRiga.getDescrizioneArticolo(), aRiga.getRawDataInizio(), aRiga.getRawDataFine(), aRiga.getRawDataFineRichiesta(),
				aRiga.getRawDataFineSchedulata() };
		for (int i = 0; i < COLONNA_STATO; i++)
			vDiagram.setValueAt(i, i < vValori.length ? vValori[i] : "");
		vDiagram.setValueAt(COLONNA_STATO, aRiga.getStatoOperazione());
		return vDiagram;
	}

	/**
	 * yyyyMMdd to a date; null when it isn't one (no mark is drawn).
	 */
	private static Calendar toCalendar(String aData)
	{
		try
		{
			int vData = Integer.parseInt(aData.trim());
			if (vData == 0)
				return null;
			Calendar vCal = Calendar.getInstance();
			vCal.clear();
			vCal.set(vData / 10000, (vData / 100) % 100 - 1, vData % 100);
			return vCal;
		}
		catch (RuntimeException exc)
		{
			return null;
		}
	}
}
