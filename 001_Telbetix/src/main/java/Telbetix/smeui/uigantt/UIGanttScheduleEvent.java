package Telbetix.smeui.uigantt;

import com.dlsc.djt.gantt.scheduling.DjtEventEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * Point-in-time event whose background colour depends on its numeric type.
 */
public class UIGanttScheduleEvent extends DjtEventEntry {

    int iType = 0;

    /**
     * Construct the evento with a name and a time point (start=end).
     * 
     * @param aName
     *            Name of the evento
     * @param aTimePoint
     *            Time point as Calendar
     * @param aType
     *            Type of the evento
     */
    public UIGanttScheduleEvent(String aName, Calendar aTimePoint, int aType) {
	super(aName, aTimePoint);
	iType = aType;
    }

    /**
     * Blue background for type 0, yellow for the other types.
     */
    @Override
    public void paintContent(Graphics g, int x, int y, int w, int h) {

	// The colour is set again on every paint, so a changed type shows on the next repaint. Any
	// non-zero type, negative included, is yellow.
	if (iType == 0) {
	    setBackground(Color.blue);
	} else {
	    setBackground(Color.yellow);
	}

	// Called after the background is set so the parent paints with the chosen colour.
	super.paintContent(g, x, y, w, h);
    }

    public int getEventType() {
	return iType;
    }

}
