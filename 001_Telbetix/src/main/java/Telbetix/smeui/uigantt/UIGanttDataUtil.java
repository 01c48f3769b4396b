package Telbetix.smeui.uigantt;

import com.dlsc.djt.gantt.DjtDiagram;

import java.util.Calendar;

/**
 * </p>Classe di appoggio per la costruzione delle entries del diagramma<p>
 *
 *
 */
public class UIGanttDataUtil
{
	// Diagramma componente
	private DjtDiagram [] iDiagrams = null;
	
	// Colonne
	private UIGanttCol [] iColumns = null;
	
	// Data inizio
	private Calendar iStartDate = null;

	// Data fine
	private Calendar iEndDate = null;

	// WorkCalendar
	private UIGanttWorkCalendar iWorkCalendar = null;
	
	//indici delle colonne che identificano le date e gli orari
	private int [] iColsIndex = null;

	// RootDiagram
	private DjtDiagram iRootDiagram = null;
	
	/**
	 * Start and end are built as new Calendar instances from milliseconds. Later changes by the
	 * caller do not reach them.
	 */
	public UIGanttDataUtil(DjtDiagram [] aDiagrams, UIGanttCol[] aColumns, long aStartDate, long aEndDate, int [] aColsIndex)
	{
		iDiagrams = aDiagrams;
		iColumns = aColumns;
		iStartDate = Calendar.getInstance();
		iStartDate.setTimeInMillis(aStartDate);
		iEndDate = Calendar.getInstance();
		iEndDate.setTimeInMillis(aEndDate);		
		iColsIndex = aColsIndex;
	}

	/**
	 * @return ritorna il primo diagramma, usato come radice
	 */
	public DjtDiagram getRootDiagram()
	{
		// Needs at least one diagram. An empty array throws ArrayIndexOutOfBoundsException.
		return iDiagrams[0];
	}	
	/**
	 * @return ritorna i diagrammi
	 */
	public DjtDiagram[] getDiagrams()
	{
		// The array itself is returned, so changes made by the caller are seen here.
		return iDiagrams;
	}
	/**
	 * @return ritorna le colonne del gantt corrente
	 */
	public UIGanttCol[] getColumns()
	{
		return iColumns;
	}
	
	/**
	 * @return ritorna la data di inizio visibilità
	 */
	public Calendar getStartDate()
	{
		return iStartDate;
	}
	/**
	 * @return ritorna la data di fine visibilità
	 */
	public Calendar getEndDate()
	{
		return iEndDate;
	}
	
	/**
	 * @return ritorna l'oggetto WorkCalendar
	 */
	public UIGanttWorkCalendar getWorkCalendar()
	{
		return iWorkCalendar;
	}
	
	/**
	 * @return ritorna l'indice delle colonne che identificano
	 * date e orari per fase di inizio fine, inizio e fine, istante
	 */
	public int [] getColsIndex()
	{
		return iColsIndex;
	}
}
