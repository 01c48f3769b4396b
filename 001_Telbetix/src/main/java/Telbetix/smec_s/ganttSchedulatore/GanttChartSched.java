/*
 * Shows the scheduling data for one object, chosen by type, parameter and code, as a Gantt chart.
 * loadData asks GanttHistory for the matching GanttElement. When the element is valid, loadGantt
 * puts a new GanttSchedulatore sheet in place of the old one. Otherwise a modal GanttDialog shows
 * the element's error message or a generic one. During a load the chart is disabled, the frame
 * shows a wait cursor and IsClickEnabled returns false; the end of loadData restores all three.
 */
package Telbetix.smec_s.ganttSchedulatore;

import Telbetix.smec_s.utility.CursorUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import com.dlsc.djt.gantt.DjtGanttChart;
import com.dlsc.djt.gantt.DjtSheet;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

public class GanttChartSched extends DjtGanttChart
{
	JFrame		iMainFrame		= null;
 	String 		iTipo			= null;
	String		iParametro		= null;
	String 		iCodice			= null;
	int 		iColSelected	= -1;	//posizione dell'elemento su cui ho cliccato
	GanttChartSched	iGanttChart		= null;
	boolean 	iDatiValidi 	= false;
	static boolean iRemoveGantt = false;
	
	/**
	 * iElencoVettoriRighe, iCurrObj and iHistory are only initialised here, and no method of this
	 * class reads them.
	 */
	Hashtable	iElencoVettoriRighe = new Hashtable();
	String 		iCurrObj			= null;
	Vector		iHistory			= new Vector(0,1);
	boolean 	iLoadInProgress = true;
	
	public GanttChartSched(JFrame aMainFrame, String aTipo, String aParametro, String aCodice)
	{
		super(true);
		iMainFrame 	= aMainFrame;
		iTipo 		= aTipo;
		iParametro 	= aParametro;
		iCodice 	= aCodice;
		iGanttChart = this;
		// The first load passes -1 as the selected column. GanttHistory uses aColSelected only
		// when it builds a new element, so a cached element keeps the column it was built with.
		loadData(iTipo, iParametro, iCodice, false, -1);
		
	}
       
	public void loadData(String aTipo, String aParametro, String aCodice, boolean aStartProgressMonitor, int aColSelected)
	{
		iLoadInProgress = true;
		iTipo 		= aTipo;
		iParametro 	= aParametro;
		iCodice 	= aCodice;
		LogManager.logSYSOUT("GanttChartSched - loadData -");
		setEnabled(false);
	        CursorUtility.setWaitCursor(iMainFrame);
		
		// GanttHistory builds and caches the element on a miss, and it also appends the request to
		// its history.
		GanttElement vGE = GanttHistory.getElement(aTipo, aParametro, aCodice, aColSelected);
		if(vGE != null && vGE.IsValido())
		{
			iDatiValidi = true;
			loadGantt(vGE);
			iMainFrame.setTitle("Schedulatore");
		}
		else if(vGE != null  && vGE.getErrorMessage() != null && !StringUtility.isEmptyString(vGE.getErrorMessage()))
			new GanttDialog(getFatherFrame(),"Non possibile recuperare dati:",vGE.getErrorMessage());
		else
			new GanttDialog(getFatherFrame(),"Non possibile recuperare dati","partendo da questa selezione!");
		
		// This line runs only after any error dialog is closed. GanttDialog is modal and makes
		// itself visible in its constructor, so until then the chart stays disabled with the wait
		// cursor.
		iLoadInProgress = false;
		setEnabled(true);
		CursorUtility.setDefaultCursor(iMainFrame);
	}
	
	/**
	 * Tells whether any load so far found valid data. loadData sets the flag on success and never
	 * clears it.
	 */
	public boolean IsDatiValidi()
	{
		return iDatiValidi;
	}
    
	private void loadGantt(GanttElement aGE)
	{
		// Any existing sheet is removed before the new one is added, so the new data replaces the
		// view of the previous data.
		DjtSheet vGS = getSheet();
        
		LogManager.logSYSOUT("GanttChartSched - loadGantt -");
		if(vGS  != null)
		{
				removeSheet(vGS);
		}
			GanttSchedulatore vGanttSched = new GanttSchedulatore(this, aGE);
			iGanttChart.addSheet(vGanttSched);
			vGanttSched.getDiagramPanel().showAnnotations(true);
        
		if(vGanttSched.getDiagramCount() >= 100) //Max Diagram Number
		{
		}
	}
	public boolean IsClickEnabled()
	{
		return !iLoadInProgress;
	}
	
	public JFrame getFatherFrame()
	{
		return iMainFrame;
	}
	
	public String getTipo()
	{
		return iTipo;
	}
	public String getParametro()
	{
		return iParametro;
	}
	public String getCodice()
	{
		return iCodice;
	}
	
	/**
	 * Public flag that starts true; VertScrollStop sets it false and VertScrollStart sets it true.
	 */
	public boolean iAttivaScrollVericale = true;
	public void VertScrollStop()
	{
		iAttivaScrollVericale = false;
	}
	
	public void VertScrollStart()
	{
		iAttivaScrollVericale = true;
	}
	
}
