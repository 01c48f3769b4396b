package Telbetix.smeui.uigantt;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtWorkCalendar;
import com.dlsc.djt.gantt.DjtWorkPeriod;

import java.util.Calendar;

/**
 * Crea un calendario di lavoro da associare a  una Entry
 */
public class UIGanttWorkCalendar implements DjtWorkCalendar
{

   DjtWorkPeriod[]  iwp;

    /**
     * Costruttore di default gli vengono passati i work period
     */
    public UIGanttWorkCalendar(DjtWorkPeriod[] wp)
    {
        // The array is copied, so later changes to the caller's array are not seen here. The
        // periods themselves are shared.
        iwp= new DjtWorkPeriod[wp.length];
        System.arraycopy(wp, 0, iwp, 0,wp.length );
    }

    public DjtWorkPeriod[] getWorkPeriods( DjtDiagram d , 
            long startUnit , long endUnit , 
            Calendar startTime , Calendar endTime )
    {
       // The same periods are returned for any diagram and range, and the internal array is
       // exposed.
       return iwp;
    }   
}
