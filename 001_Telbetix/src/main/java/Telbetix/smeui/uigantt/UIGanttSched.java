package Telbetix.smeui.uigantt;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.Chronograph;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDropDescription;
import com.dlsc.djt.gantt.DjtDropEvent;
import com.dlsc.djt.gantt.DjtDropInterface;
import com.dlsc.djt.gantt.DjtDropListener;
import com.dlsc.djt.gantt.DjtResizeEvent;
import com.dlsc.djt.gantt.DjtResizeListener;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.DjtWorkPeriod;
import com.dlsc.djt.table.DjtFilterListener;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.table.DjtTableFilter;
import com.dlsc.djt.table.DjtTableOptions;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.Calendar;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Gantt sheet built from the parsed data, with a night period and a lunch break marked as
 * non-working on each day.
 */
public class UIGanttSched extends DjtSheet implements DjtFilterListener, DjtDropInterface,
    DjtDropListener, DjtResizeListener {
    private static final long serialVersionUID = 1L;

    MainGuiFrame iMainFrame = null;
    Document iXMLDoc = null;
    boolean iIsVisibleScheduledEnd = false;
    boolean iIsVisibleRequestEnd = false;
    DjtWorkPeriod[] iWorkPeriods;
    DjtTableOptions iTableOptions = null;
    private DjtFrame iFilter;

    /**
     * Construct a GanttSheet with a name and a time profile (start, end and
     * the length of a time unit).
     * 
     * @param name
     *            Name of the sheet
     * @param start
     *            Start time instant
     * @param end
     *            End time instant
     * @param timeUnit
     *            Length of a time unit (number of milliseconds)
     * @param aMainFrame
     * @param aXMLDoc
     * @param aData
     */
    public UIGanttSched(String name, Calendar start, Calendar end, long timeUnit,
	    MainGuiFrame aMainFrame, Document aXMLDoc, UIGanttDataUtil aData) {
	super(name, start, end, timeUnit);
	iMainFrame = aMainFrame;
	iXMLDoc = aXMLDoc;
	Chronograph.printPartialTime("fine costruzione diagrammi+entry");

	// The table categories come from the same column list later given to the table adapter.
	getTable().setCategories(UIGanttUtil.getCategories(aData.getColumns()));

	addDiagrams(aData.getDiagrams());

	iTableOptions = new DjtTableOptions("Opzioni", getTable());
	getTable().setOptionsFrame(iTableOptions);

	// The document must hold a Base/Oggetto element; the result is used without a null check.
	Element vElemOgg = (Element) iXMLDoc.selectSingleNode("Base/Oggetto");
	Oggetto vObjColZero = new Oggetto(vElemOgg.attributeValue("Tipo"), vElemOgg
		.attributeValue("Parametro"), vElemOgg.attributeValue("Codice"), "");
	// Listeners are added only after the diagrams and options frame exist.
	addResizeListener(this);
	addDropListener(this);
	getTable().addTableListener(
		new UIGanttTableAdapter(iMainFrame, aData.getColumns(), vObjColZero));
    }

    /**
     * The filter frame is created on first request and then reused; this sheet is registered as
     * the listener for its filter.
     */
    public DjtFrame getFilter() {
	if (iFilter == null) {
	    iFilter = new DjtFrame("Filtro Tabella");
	    iFilter.setSize(320, 300);
	    iFilter.setLocation(10, 10);

	    DjtTableFilter f = new DjtTableFilter(getTable());
	    f.addFilterListener(this);
	    iFilter.getContentPane().add("Center", f);
	}
	return iFilter;
    }

    /**
     * Called by the DjtTableFilter if the filter changed the presence of the
     * row entries in the table.
     * 
     * @param okButton
     *            true if the Ok-Button was pressed
     */
    public void filteringDone(boolean okButton) {
    }

    /**
     * Is called by the DjtTableFilter if the user pressed the Ok-Button.
     * 
     * @param selection
     *            All table entries currently visible
     */
    public void filteringResult(DjtTableEntry[] selection) {
    }

    /**
     * Optional method for creating a list of work periods. This method will be
     * called every time the diagram is painted. <br>
     * When you override this method please make sure that you do not create
     * work periods in the past, only "yesterday" (to create nightly periods)
     * and up.
     * 
     * @param start
     *            Time instant (number of milliseconds) for earliest period
     *            start
     * @param end
     *            Time instant (number of milliseconds) for latest period end
     * @return Work periods
     */
    public DjtWorkPeriod[] createWorkPeriods(long start, long end) {
	// The loop spans from midnight of the start day to end, so a partial first day still gets a
	// full day's periods.
	Calendar vStart = Calendar.getInstance();
	vStart.setTimeInMillis(start);
	vStart.set(Calendar.HOUR_OF_DAY, 0);
	vStart.set(Calendar.MINUTE, 0);
	vStart.set(Calendar.SECOND, 0);
	vStart.set(Calendar.MILLISECOND, 0);

	Vector v = new Vector();
	DjtWorkPeriod p;
	Calendar vEnd = Calendar.getInstance();
	vEnd.setTimeInMillis(end);
	// One pass per 24 hours of span, rounded up. For example, start at 10:00 on day 1 and end at
	// 08:00 on day 3 gives 56 hours, so t takes 0, 24 h and 48 h: three passes and six periods.
	for (long t = 0; t < (vEnd.getTimeInMillis() - vStart.getTimeInMillis()); t += 24 * 60 * 60 * 1000) {
	    // rendo non lavorativa la notte dalle 0 alle 6
	    v.addElement(p = new DjtWorkPeriod(vStart.getTimeInMillis() + t, vStart.getTimeInMillis() + t + 6 * 60 * 60 * 1000));
	    p.setToolTipText("Notte");
	    // rendo non lavorativo l'intervallo per il pranzo
	    v.addElement(p = new DjtWorkPeriod(vStart.getTimeInMillis() + t + 12 * 60 * 60 * 1000, vStart.getTimeInMillis() + t + 14 * 60 * 60 * 1000));
	    p.setToolTipText("Pausa pranzo");
	}

	// Returns null, not an empty array, when end is not after midnight of the start day.
	DjtWorkPeriod[] wp = null;
	int s = v.size();
	if (s > 0) {
	    wp = new DjtWorkPeriod[s];
	    v.copyInto(wp);
	}

	return wp;
    }

    public DjtDropDescription getDropDescription(DjtDiagramEntry itemBeingDragged,
	    DjtDiagram targetDiagram, long startu, long endu, Calendar start, Calendar end) {
	// No drop description is supplied for any drag.
	return null;
    }

    /**
     * Called for every drop attempt when the user drags a GanttItem over this
     * Drop Listener. <br>
     * There are a lot of parameters, these are all values describing the
     * current situation with respect to the dragged object and the drop
     * location.
     * 
     * @param itemBeingDragged
     *            The dragged entry
     * @param targetDiagram
     *            The diagram on which the drop takes place
     * @param startu
     *            The snapped target start time as time instant
     * @param endu
     *            The snapped target end time as time instant
     * @param start
     *            The target start as Calendar
     * @param end
     *            The target end as Calendar
     * @return Can a drop take place in this situation?
     */
    public boolean isGoodDrop(DjtDiagramEntry itemBeingDragged, DjtDiagram targetDiagram,
	    long startu, long endu, Calendar start, Calendar end) {
	// Every drop position is accepted.
	return true;
    }

    /**
     * Called for every end of a drag and drop. After this call a final
     * dragEvent(DjtDiagramEntry draggedOnto, long start, long end) call will be
     * issued and the drop will be performed. This is the last chance to modify
     * the content of the touched entries (because of the dragging), to prevent
     * this drop or to inform the user of any modifications.
     * <p>
     * This sequence of calls or actions could be issued again and again,
     * because the user may have let go at an illegal place and then dragged
     * over another entry. Really committed dragging will be marked by a last
     * and final "releaseEvent" call. Only after this last call (which doesn't
     * have any information about entries) the GanttSheet will re-load the all
     * pieces of data and rebuild the diagram with the table data on the left
     * side.
     * <p>
     * This method gets a DjtDropEvent anticipating the drop event wich really
     * happens after the "releaseEvent" call. To draw conclusions about what
     * will happen it contains the dragged entries and the "fall on ground"
     * position of these entries. Use this information to perform the data base
     * modifications and then inform the user with a DjtResizeEvent about the
     * results. If you inform the user about new dates with a DjtDropEvent all
     * dropEvent messages in his message panel on the diagram size bar at the
     * bottom of the page will be moved to the bottom and you may loose a lot of
     * user attention because of this.
     * 
     * @param event
     *            Contains information around entry and drop location
     */
    public void dropEvent(DjtDropEvent event) {
	// Only logs; the entry is read but not used, so a drop changes no data here.
	LogManager.logSYSOUT("drop Event ");
	event.getEntry();
    }

    /**
     * Called for every drag end when the new position and the new size of the
     * entry is clear. <br>
     * 
     * @param event
     *            Contains information around entry and drop location
     */
    public void resizeEvent(DjtResizeEvent event) {
	// Only logs; a resize changes no data here.
	LogManager.logSYSOUT("resize Event ");
    }

    class WinListener implements WindowStateListener {
	DjtTableOptions iOptions;

	WinListener(DjtTableOptions aOptions) {
	    iOptions = aOptions;
	}

	@Override
	public void windowStateChanged(WindowEvent e) {
	    if (e.getOldState() == 201) {
		iOptions.dispose();
	    }
	}
    }

    /**
     * Disposes the options frame created in the constructor; it is never null once construction
     * has finished.
     */
    public void closeOptionFrame() {
	iTableOptions.dispose();
    }
}
