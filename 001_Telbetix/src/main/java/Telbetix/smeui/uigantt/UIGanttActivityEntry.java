package Telbetix.smeui.uigantt;

import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.TelbetixUtility;

import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Utilizzando i dati ritornati dal server forma il ganttactivityentry<br>
 *<p>
 */
public class UIGanttActivityEntry extends DjtActivityEntry
{
	// Riferimenti vari
	UIGanttEntry iEntry = null;

	// Indice della colonna indicante la data di inizio e fine origine dei dati della activityEntry
	private UIGanttCouple iDataColIndex = null;
	
	// Riferimento alle colone visualizzate
	private UIGanttCol [] iCols = null;
	private Element iData = null;
	
	// Indice delle colonne per l'annotation
	private int [] iAnnColIndexArr = null;

	private Calendar iStartDate = null;
	private Calendar iEndDate = null;

	// (String) Note di "annotation" della barretta
	private Vector iAnnotation = new Vector(0, 1);
	
	// contruttore con indice della data gantt specificata
	public UIGanttActivityEntry(UIGanttEntry aEntry, UIGanttCol [] aCols, Element aData, int [] aAnnColIndexArr, UIGanttCouple aDataColIndex)
	{
		super();
		iEntry = aEntry;
		iCols = aCols;
		iData = aData;
		// The entry's own date/time column indices take precedence. The argument is used only when
		// the entry has none.
		iDataColIndex = aEntry.getColIndexLimit();
		if(iDataColIndex == null)
			iDataColIndex = aDataColIndex;

		// Estraggo le date
		iStartDate = getCalendar(iDataColIndex.getStartIndexDate(), iDataColIndex.getStartIndexTime());
		iEndDate = getCalendar(iDataColIndex.getEndIndexDate(), iDataColIndex.getEndIndexTime());

		// Setto le date
		setValues(iStartDate, iEndDate);
		setDragDirection(aEntry.getDragDyrection());
		setResizable(aEntry.isResizable());
		// The entry's own annotation columns take precedence over the argument, as with the date
		// columns.
		iAnnColIndexArr = iEntry.getAnnotationColIndex();
		if(iAnnColIndexArr==null)
			iAnnColIndexArr = aAnnColIndexArr;
		if(aEntry.isNoteVisible())
			buildAnnotation();
	}
	protected void buildAnnotation()
	{
		// iAnnColIndexArr must be non-null here. Each index is both a position in iCols and the
		// attribute suffix, e.g. index 3 reads "F3".
		for(int i=0; i < iAnnColIndexArr.length; i++)
		{
			StringBuffer vAnnStr = new StringBuffer(iCols[iAnnColIndexArr[i]].getTesto());
			vAnnStr.append("= ");
			String vValue = iData.attributeValue("F" + String.valueOf(iAnnColIndexArr[i]));
			String vTipoOgg = iCols[iAnnColIndexArr[i]].getTipoObj();
			String vParaOgg = iCols[iAnnColIndexArr[i]].getParametroObj();
			if(TelbetixUtility.isDateObject(vTipoOgg))
			{
				Date vDate = null;
				// The start and end columns show the dates already combined with their time, not
				// the raw code.
				if(iAnnColIndexArr[i]==iDataColIndex.getStartIndexDate())
				{
					vDate = iStartDate != null ? iStartDate.getTime() : null;
				}
				else if(iAnnColIndexArr[i]==iDataColIndex.getEndIndexDate())
				{
					vDate = iEndDate != null ? iEndDate.getTime() : null;
				}
				else
					vDate = TelbetixUtility.codeToDate(vTipoOgg, vParaOgg, vValue);
				String vPattern = "dd MMM yyyy";
				// Time is added to every date annotation when either a start or an end time column
				// exists.
				if(iDataColIndex.getStartIndexTime() >= 0 || iDataColIndex.getEndIndexTime() >= 0)
					vPattern += " -HH:mm:ss";
				SimpleDateFormat vFormat = new SimpleDateFormat(vPattern);
				if(vDate != null)
					vValue = vFormat.format(vDate); 
				
			}
			else if(TelbetixUtility.isNumericObject(iCols[iAnnColIndexArr[i]].getTipoObj())
				&& iDataColIndex.getEndIndexTime() != iAnnColIndexArr[i]
				&& iDataColIndex.getStartIndexTime() != iAnnColIndexArr[i])
			{
				// I valori numerici restano come sono
			}
			// Non-date values, numeric ones included, are appended unchanged. A missing attribute
			// appends "null".
			vAnnStr.append(vValue);
			// Obtenuto la stringa corretta la aggiungo all'annotation
			iAnnotation.addElement(new String(vAnnStr));
		}
	}
	
	private Calendar getCalendar(int aIndexColDate, int aIndexColTime)
	{
		if(aIndexColDate < 0)
			return null;
		
		// Estraggo la data
		Calendar vResult = Calendar.getInstance();
		// Data attributes are named "F" followed by the column index.
		String vCode = iData.attributeValue("F" + String.valueOf(aIndexColDate));
		if(vCode==null)
			return null;
		Date vDate = TelbetixUtility.codeToDate(iCols[aIndexColDate].getTipoObj(), 
			iCols[aIndexColDate].getParametroObj(), vCode);
		if(vDate==null)
			return null;

		// Ottengo l'ora
		long vOra = 0;
		if(aIndexColTime>=0)
		{
			String vTime = iData.attributeValue("F" + String.valueOf(aIndexColTime));
			vOra = DateTimeUtility.convertiOraMillesimaleInMillisecondi(vTime);
		}
		
		// The time, converted to milliseconds, is added to the date. One hour adds 3,600,000.
		vResult.setTimeInMillis(vDate.getTime() + vOra);
		
		return vResult;
	}
	/**
	 * metodo che ritorna l'array di note visualizzate all'interno della barretta
	 */
	@Override
	public String[] getAnnotation()
	{
		String [] vResult = null;
		// Returns null, not an empty array, when there are no annotations.
		if(iAnnotation.size() > 0)
		{
			vResult = new String[iAnnotation.size()];
			iAnnotation.copyInto(vResult);
		}
		return vResult;
	}
}
