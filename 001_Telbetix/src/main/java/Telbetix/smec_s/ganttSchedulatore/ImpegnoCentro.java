/*
 * Represents one activity bar between a start and an end Calendar. It can carry event markers for
 * a requested end and a scheduled end, each annotated with its date. getAnnotation builds three
 * lines from the start, the end and a status code read at index 21 of the owning diagram. Each
 * marker is created only when its date is non-null, so its getter may return null.
 */
package Telbetix.smec_s.ganttSchedulatore;

import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;
import com.dlsc.djt.gantt.scheduling.DjtEventEntry;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Calendar;

public class ImpegnoCentro extends DjtActivityEntry
{
	DjtActivityEntry iActEntry 	= null;
	DjtEventEntry	iFineRichEntry 	= null;
	DjtEventEntry	iFineSchedEntry = null;
	Calendar	iDataInizio		= null;
	Calendar	iDataFine		= null;
	
	public ImpegnoCentro(Calendar aDataInizio, Calendar aDataFine, Calendar aFineRichiesta, Calendar aFineSchedulata)
	{
		super(aDataInizio, aDataFine);
		iDataInizio = aDataInizio;
		iDataFine	= aDataFine;
		iActEntry 	= this;
		setBackground(Color.white);
		if(aFineRichiesta != null)
		{
			iFineRichEntry =new DjtEventEntry(aFineRichiesta);
			iFineRichEntry.setShape(2);
			iFineRichEntry.setBackground(Color.blue);
			// The markers use a date-only format, while getAnnotation formats start and end with
			// date and time.
			iFineRichEntry.setAnnotation("Data Fine Richiesta: "+DateFormat.getDateInstance().format(iFineRichEntry.getEndTime().getTime()));
		}
		if(aFineSchedulata!= null)
		{
			iFineSchedEntry =new DjtEventEntry(aFineSchedulata);
			iFineSchedEntry.setBackground(Color.darkGray);
			iFineSchedEntry.setAnnotation("Data Fine Schedulata: "+DateFormat.getDateInstance().format(iFineSchedEntry.getEndTime().getTime()));
		}
	}
    
	@Override
	public String[] getAnnotation()
	{
		String[] str = new String[3];		
		str[0] = "Data Inizio Lavorazione: "+DateFormat.getDateTimeInstance().format(iDataInizio.getTime());	 
		str[1] = "Data Fine   Lavorazione: "+DateFormat.getDateTimeInstance().format(iDataFine.getTime());
		
		// Each status code adds its label. An unmatched value leaves only "Stato = ", and the code
		// is read again for each comparison.
		str[2] = "Stato = ";
		if(iActEntry.getDiagram().getValueAt(21).equals("I"))
		{
			str[2] = str[2] + "Iniziata";
		}
		if(iActEntry.getDiagram().getValueAt(21).equals("Z"))
		{
			str[2] = str[2] + "Non Disponibile";
		}
		if(iActEntry.getDiagram().getValueAt(21).equals("S"))
		{
			str[2] = str[2] + "Iniziata la precedente";
		}
		if(iActEntry.getDiagram().getValueAt(21).equals("U"))
		{
				str[2] = str[2] + "Pronta la precedente";
		}
		if(iActEntry.getDiagram().getValueAt(21).equals("P"))
		{
				str[2] = str[2] + "Pronta";
		}
				
		return str;
	}
	
	public DjtActivityEntry getEntryImpegno()
	{
		return iActEntry;
	}
	public DjtEventEntry getEntryFineRichiesta()
	{
		return iFineRichEntry;
	}
	public DjtEventEntry getEntryFineSchedulata()
	{
		return iFineSchedEntry;
	}
	
	/**
	 * Converts the zero-based Calendar.MONTH to 1-12 and uses HOUR_OF_DAY, the 24-hour field. A space
	 * separates year and hour.
	 */
	public String GetDate(Calendar aD)
	{
		String vR = null;
		// The fields are not zero-padded, so 5 March at 9:07:03 gives "5-3 <year> 9:7:3".
		vR = aD.get(Calendar.DAY_OF_MONTH)+"-"+(aD.get(Calendar.MONTH)+1)+" "+aD.get(Calendar.YEAR)+" ";
		vR = vR +aD.get(Calendar.HOUR_OF_DAY)+":"+aD.get(Calendar.MINUTE)+":"+aD.get(Calendar.SECOND);
		return vR;
	}
}
