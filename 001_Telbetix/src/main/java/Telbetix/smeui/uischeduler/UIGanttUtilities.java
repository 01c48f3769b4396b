package Telbetix.smeui.uischeduler;

import Telbetix.smec_s.utility.DateTimeUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uischeduler.graphics.UIGanttGroupDiagram;
import Telbetix.smeui.uischeduler.graphics.UIGanttIntervalEntry;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDiagramPanel;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.DjtTimeLine;

import java.awt.Color;
import java.util.Calendar;

/**
 * Static helpers that pick which part of the timeline a Gantt sheet shows and decode color codes.
 */
public class UIGanttUtilities
{
	static final boolean DEBUG = false;

	/**
	 * Imposta la timeline in modo da vedere il intorno con più percorsi possibili
	 * @param aSheet
	 */
	public static void optimizePage (DjtSheet aSheet)
	{
		DjtDiagram[] vVisibleDiagrams = aSheet.getDiagramPanel().getVisibleDiagrams();
		
		//Se non ci sono righe visibili considero tutte le righe
		if (vVisibleDiagrams.length == 0) {
			// With no row on screen, all rows are used, so the timeline can still be positioned.
			vVisibleDiagrams = aSheet.getDiagramPanel().getDiagrams();
		}
		
		//Per ogni riga visibile calcolo il tempo minimo e massimo
		//per gli startTime e l'endTime di ogni entry della riga
		//poi conto quanti jobs ci possono essere in quell'intervallo e applico il
		//zoom migliore in base al valore maggiore
		//lo applico con il resizeGanttRow
		DjtDiagram vBestDiagram = null;
		int vMaxVisibleEntries = 0;
		int vTmp = 0;
		for (int i=0; i<vVisibleDiagrams.length; i++) {

			//Calcolo il tempo minimo e il tempo massimo
			//della riga
			Calendar vFirstTime = getFirstEntryStartTime(vVisibleDiagrams[i]);
			Calendar vLastTime = getLastEntryEndTime(vVisibleDiagrams[i]);
			
			//Conto quante entry visibili ci possono essere in quell'intervallo
			vTmp = countEntriesInRange(vVisibleDiagrams,vFirstTime,vLastTime);
			
			if (vTmp > vMaxVisibleEntries) {
				vMaxVisibleEntries = vTmp;
				vBestDiagram = vVisibleDiagrams[i];
			}
		}
		if (vBestDiagram != null) {
			resizeGanttRow(vBestDiagram);
		}
	}
	
	/**
	 * ...Resize della timeline per visualizzare TUTTE le entry nella pagina gantt.
	 * @param aSheet
	 */
	public static void resizeGanttPage (DjtSheet aSheet) 
	{
		DjtDiagram[] vVisibleDiagrams = aSheet.getDiagramPanel().getDiagrams();
		DjtDiagramEntry vFirstEntry = null;
		DjtDiagramEntry vLastEntry = null;
		DjtDiagramEntry[] vEntriesForRow = null;
		for (int i=0; i<vVisibleDiagrams.length; i++) {
			vEntriesForRow = vVisibleDiagrams[i].getEntries();
			if (vEntriesForRow != null){
				for (int j=0; j<vEntriesForRow.length; j++) {
					//Solo le entry reali, scarto le entry virtuali
					if (vEntriesForRow[j] instanceof UIGanttIntervalEntry) {
						if (vFirstEntry == null) {
							vFirstEntry = vEntriesForRow[j];
						}
						else if (vEntriesForRow[j].getStartTime().before(vFirstEntry.getStartTime())) {
							vFirstEntry = vEntriesForRow[j];
						}
					}
					if (vEntriesForRow[j] instanceof UIGanttIntervalEntry) {
						if (vLastEntry == null) {
							vLastEntry = vEntriesForRow[j];
						}
						else if (vEntriesForRow[j].getEndTime().after(vLastEntry.getEndTime())) {
							vLastEntry = vEntriesForRow[j];
						}
					}
				}
			}
		}
		
		if ((vFirstEntry!=null)&&(vLastEntry!=null)) {
			DjtTimeLine vTimeLine = aSheet.getTimeLine();
			// The timeline zooms by time units, so both instants are converted first. Setting the
			// current time afterwards scrolls the view to the earliest start.
			vTimeLine.makeVisible(aSheet.getTimeLine().getTimeUnit(vFirstEntry.getStartTime()), aSheet.getTimeLine().getTimeUnit(vLastEntry.getEndTime()));
			vTimeLine.setCurrentTime(vFirstEntry.getStartTime());
			if (UISchedulerModule.DEBUG) {
				LogManager.logSYSOUT("START: "+DateTimeUtility.toString(vTimeLine.getStartTime(),false));
				LogManager.logSYSOUT("EARLIEST: "+DateTimeUtility.toString(vTimeLine.getEarliestTime(),false));
				LogManager.logSYSOUT("CURRENT: "+DateTimeUtility.toString(vTimeLine.getCurrentTime(),false));
				LogManager.logSYSOUT("LAST: "+DateTimeUtility.toString(vTimeLine.getLastTime(),false));
				LogManager.logSYSOUT("LATEST: "+DateTimeUtility.toString(vTimeLine.getLatestTime(),false));
			}
		}
	}
	
	public static void resizeGanttRow (DjtDiagram aRow) 
	{
		//Questo è il caso di una riga padre di "uno raggruppamento"
		DjtDiagramEntry vFirstEntry = null;
		DjtDiagramEntry vLastEntry = null;
		// Group rows use all their entries, including non-interval ones, and zoom to their start
		// and end units.
		if (aRow instanceof UIGanttGroupDiagram) {
			DjtDiagramEntry[] vEntriesForRow = aRow.getEntries();
			if (vEntriesForRow != null){
				for (int j=0; j<vEntriesForRow.length; j++) {
					if (vFirstEntry == null) {
						vFirstEntry = vEntriesForRow[j];
					}
					else if (vEntriesForRow[j].getStartTime().before(vFirstEntry.getStartTime())) {
						vFirstEntry = vEntriesForRow[j];
					}
					if (vLastEntry == null) {
						vLastEntry = vEntriesForRow[j];
					}
					else if (vEntriesForRow[j].getEndTime().after(vLastEntry.getEndTime())) {
						vLastEntry = vEntriesForRow[j];
					}
				}
			}
			if ((vFirstEntry!=null)&&(vLastEntry!=null)) {
				DjtTimeLine vTimeLine = aRow.getSheet().getTimeLine();
				vTimeLine.makeVisible(vFirstEntry.getStartUnit(), vLastEntry.getEndUnit());
			}
		}
		//Caso normale della riga operativa da schedulare
		else {
			// Ordinary rows keep the zoom and only scroll to the first interval entry in array
			// order, which is not necessarily the earliest one.
			DjtDiagramEntry[] vEntriesForRow = aRow.getEntries();
			DjtDiagramEntry vTmpEntry = null;
			if (vEntriesForRow != null) {
				for (int i=0; i<vEntriesForRow.length; i++) {
					if (vEntriesForRow[i] instanceof UIGanttIntervalEntry) {
						aRow.getSheet().getTimeLine().setCurrentTime(vEntriesForRow[i].getStartTime());
						break;
					}
				}
			}
		}
	}
	
	public static int countVisibleEntries (DjtDiagramPanel aDiagramPanel)
	{
		//Calcolo l'intervallo complessivo visibile
		Calendar vFirstVisibleTime = aDiagramPanel.getTimeLine().getFirstTime();
		Calendar vLastVisibleTime = aDiagramPanel.getTimeLine().getLastTime();
		
		//Conto quante entry visibili ci possono essere in quell'intervallo
		int vCounter = 0;
		DjtDiagram[] vVisibleRows = aDiagramPanel.getVisibleDiagrams();
		DjtDiagramEntry[] vEntries = null;
		for (int i=0;i<vVisibleRows.length;i++) {
			vEntries = vVisibleRows[i].getEntries();
			for (int j=0;j<vEntries.length;j++) {
				// Only the start time is tested, with strict bounds. An entry starting exactly at
				// the first or last visible time is not counted.
				if (vEntries[j].getStartTime().after(vFirstVisibleTime)&&
				    vEntries[j].getStartTime().before(vLastVisibleTime)) {
					vCounter++;
				}
			}
		}
		
		return vCounter;
	}
	
	public static int countEntriesInRange (DjtDiagram[] aDiagrams, Calendar aRangeStart, Calendar aRangeEnd)
	{	
		//Conto quante entry visibili ci possono essere in quell'intervallo
		int vCounter = 0;
		DjtDiagramEntry[] vEntries = null;
		for (int i=0;i<aDiagrams.length;i++) {
			vEntries = aDiagrams[i].getEntries();
			if (vEntries != null) {
				for (int j=0;j<vEntries.length;j++) {
					//Conto le entry che iniziano dopo l'inizio dell'intervallo,
					//fermandomi sulla riga alla prima che non termina prima della fine
					if (vEntries[j].getStartTime().after(aRangeStart)) {
						vCounter++;
						if (!vEntries[j].getEndTime().before(aRangeEnd)) {
							break;
						}
					}
				}
			}
		}
		return vCounter;
	}
	
	/**
	 * ...Restituisce il tempo di inizio della prima entry della riga
	 * altrimenti restituisce il tempo di inizio della timeline
	 * @param aDiagram
	 * @return
	 */
	public static Calendar getFirstEntryStartTime (DjtDiagram aDiagram)
	{
		DjtDiagramEntry vFirstEntry = null;
		DjtDiagramEntry[] vEntriesForRow = aDiagram.getEntries();
			if (vEntriesForRow != null){
				for (int j=0; j<vEntriesForRow.length; j++) {
					//Solo le entry reali
					if (vEntriesForRow[j] instanceof UIGanttIntervalEntry) {
						if (vFirstEntry == null) {
							vFirstEntry = vEntriesForRow[j];
						}
						else if (vEntriesForRow[j].getStartTime().before(vFirstEntry.getStartTime())) {
							vFirstEntry = vEntriesForRow[j];
						}
					}
				}
			}
		// A row with no interval entries falls back to the timeline start, so the caller always
		// gets a time.
		if (vFirstEntry != null) {
			return vFirstEntry.getStartTime();
		}
		else {
			return aDiagram.getTimeLine().getStartTime();
		}
	}
	
	/**
	 * ...Restituisce il tempo di fine dell'ultima entry della riga
	 * altrimenti restituisce il tempo di fine della timeline.
	 * @param aDiagram
	 * @return
	 */
	public static Calendar getLastEntryEndTime (DjtDiagram aDiagram)
	{
		DjtDiagramEntry vLastEntry = null;
		DjtDiagramEntry[] vEntriesForRow = aDiagram.getEntries();
		if (vEntriesForRow != null){
			for (int j=0; j<vEntriesForRow.length; j++) {
				//Solo le entry reali
				if (vEntriesForRow[j] instanceof UIGanttIntervalEntry) {
					if (vLastEntry == null) {
						vLastEntry = vEntriesForRow[j];
					}
					else if (vEntriesForRow[j].getEndTime().after(vLastEntry.getEndTime())) {
						vLastEntry = vEntriesForRow[j];
					}
				}
			}
		}
		// A row with no interval entries falls back to the timeline's last time.
		if (vLastEntry != null) {
			return vLastEntry.getEndTime();
		}
		else {
			return aDiagram.getTimeLine().getLastTime();
		}
	}
	
	/**
	 * ...Converte il codice colore nel colore corrispondente,
	 * altrimenti restituisce il colore di default.
	 * @param aColorCode
	 * @param aDefaultColor
	 * @return
	 */
	public static Color decodeColorCode (String aColorCode, Color aDefaultColor)
	{
		Color vColor;
		// The code must not be null. Only exact single-digit strings are recognized, so "01" or "
		// 1" get the default. Codes 0 and 1 both map to yellow.
		if (aColorCode.equals("0")) {
			vColor = Color.YELLOW;
		}
		else if (aColorCode.equals("1")) {
			vColor = Color.YELLOW;
		}
		else if (aColorCode.equals("2")) {
			vColor = Color.GREEN;
		}
		else if (aColorCode.equals("3")) {
			vColor = Color.BLUE;
		}
		else if (aColorCode.equals("4")) {
			vColor = Color.WHITE;
		}
		else if (aColorCode.equals("5")) {
			vColor = Color.BLACK;
		}
		else if (aColorCode.equals("6")) {
			vColor = Color.CYAN;
		}
		else if (aColorCode.equals("7")) {
			vColor = Color.RED;
		}
		else if (aColorCode.equals("8")) {
			vColor = Color.GRAY;
		}
		else if (aColorCode.equals("9")) {
			vColor = Color.ORANGE;
		}
		else {
			vColor = aDefaultColor;
		}
		
		return vColor;
	}
}
