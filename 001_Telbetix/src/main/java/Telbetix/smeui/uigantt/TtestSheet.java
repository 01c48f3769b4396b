/*
 * Gantt sheet that also acts as its own work calendar. The constructor fills a work-period array
 * for the sheet's start and end. build() then makes each diagram use this sheet as its calendar
 * before adding the diagrams, and getWorkPeriods returns that same array.
 */
package Telbetix.smeui.uigantt;

import Telbetix.smec_s.utility.Chronograph;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.DjtWorkCalendar;
import com.dlsc.djt.gantt.DjtWorkPeriod;
import com.dlsc.djt.table.DjtTableOptions;

import java.util.Calendar;
import java.util.Vector;

/**
 * Implementa un WorkSheet e un WorkCalendar
 *
 *
 */
public class TtestSheet extends DjtSheet implements DjtWorkCalendar
{

	public TtestSheet(String aName, Calendar aStart, Calendar aEnd, long aTimeUnit)
	{
		super(aName, aStart, aEnd, aTimeUnit);
		setWorkPeriod(UIGanttUtil.createWorkPeriods(aStart.getTimeInMillis(), aEnd.getTimeInMillis()));
	}
	public void build(UIGanttDataUtil aData)
	{
		Chronograph.printPartialTime("fine costruzione diagrammi+entry");
		getTable().setCategories(UIGanttUtil.getCategories(aData.getColumns()));
		
		DjtDiagram vDiag;
		for(int i=0; i < aData.getDiagrams().length; i++)
		{
			vDiag = aData.getDiagrams()[i];
			// Diagrams will ask this sheet for their work periods, which the constructor has
			// already stored in wp.
			vDiag.setWorkCalendar(this);
			vDiag.showWorkCalendar(true);
		}
		addDiagrams(aData.getDiagrams());
		
		getTable().setOptionsFrame(new DjtTableOptions("Opzioni", getTable()));
	}
	DjtWorkPeriod[] wp = null;
	public DjtWorkPeriod[] getWorkPeriods(DjtDiagram d,
		long startUnit, long endUnit, Calendar startTime, Calendar endTime)
	{
		// Ignores the diagram and the requested range, so every caller gets the same array, which
		// may be null.
		return wp;
	}

	public void setWorkPeriod(DjtWorkPeriod[] aWp)
	{
		wp = aWp;
	}

	private void createWorkPeriods()
	{
		long startUnit = 0;
	    long endUnit = 720;
	    // Rounds down to a multiple of 24. With 0 and 720 the loop runs 30 times and adds 60
	    // periods: units 0–6 and 12–13 of each block.
	    long adjustedStart = startUnit - startUnit % 24;

	    DjtWorkPeriod p;
	    Vector v = new Vector();
	    for (; adjustedStart < endUnit; adjustedStart += 24)
	    {
	      // create a worktime representing the night
	      v.addElement(p = new DjtWorkPeriod(adjustedStart, adjustedStart + 6));
	      p.setToolTipText("Night");
	      // create a worktime representing the lunch break
	      v.addElement(p = new DjtWorkPeriod(adjustedStart + 12, adjustedStart + 13));
	      p.setToolTipText("Lunch Break");
	    }
	    int s = v.size();
	    if (s > 0)
	    {
	      wp = new DjtWorkPeriod[s];
	      v.copyInto(wp);
	    }
	}
}
