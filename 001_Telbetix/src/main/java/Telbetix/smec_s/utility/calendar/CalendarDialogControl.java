/*
 * Hosts a SwingCalendarControl in a dialog and relays its events. init creates the control,
 * subscribes this dialog to its selected, deselected, chosen and cancelled events, and centres it
 * in the content pane. Each event updates the date field, and every event except cancel is
 * re-fired to this dialog's own listener lists. Choosing a date, cancelling or closing the window
 * hides the dialog, and cancel or close leaves date null. Setters keep a local copy, which the
 * getters return, and all but setBoxColor also pass the value to the control.
 */
package Telbetix.smec_s.utility.calendar;

import Telbetix.smec_s.utility.ParentModalDialog;
import Telbetix.smec_s.utility.StringUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.jdatepicker.impl.UtilDateModel;

public class CalendarDialogControl extends ParentModalDialog implements DateSelectedListener, DateDeselectedListener,
		DateChoosedListener, AnnullListener, WindowListener {

	private static final long serialVersionUID = 1L;

	BorderLayout borderLayout1 = new BorderLayout();

	// Il controllo Calendar
	SwingCalendarControl iCalendarControl = null;

	private Color boxColor = Color.black;

	private boolean buttonPanelEnabled;

	/**
	 * Last date set by setDate or reported by a selected or chosen event. It stays null until
	 * then, even when an initial date was given, and returns to null on deselection, cancel or
	 * window close.
	 */
	private GregorianCalendar date;

	private Color disableBackColor = Color.lightGray;

	private GregorianCalendar firstDate;

	private GregorianCalendar lastDate;

	/**
	 * La data iniziale
	 */
	private GregorianCalendar iInitialDate;

	/**
	 * Defaults to false regardless of the control's own setting; the control only learns the value
	 * through setSelectable.
	 */
	private boolean selectable;

	/**
	 * These colour defaults only back the getters: init never passes them to the control, which
	 * changes colour only when a matching setter is called.
	 */
	private Color todayBackColor = Color.lightGray;

	private Color todayBoxColor = Color.black;

	private Color todayTextColor = Color.red;

	/**
	 * Collezione dei listeners registrati all'evento di data selezionata
	 */
	private transient Vector dateSelectedListeners;

	/**
	 * Collezione dei listeners registrati all'evento di data deselezionata
	 */
	private transient Vector dateDeselectedListeners;

	/**
	 * Collezione di listeners registrati all'evento di data scelta (confermata)
	 */
	private transient Vector dateChoosedListeners;

	UtilDateModel model;

	/**
	 * Titles that StringUtility.isEmptyString reports as empty fall back to "Calendar". The
	 * initial date is left null, so init records the control's own starting date instead.
	 */
	public CalendarDialogControl(Frame frame, String title, boolean modal) {
		super(frame, modal);
		if (StringUtility.isEmptyString(title)) {
			title = "Calendar";
		}
		this.setTitle(title);
		init();
	}

	public CalendarDialogControl(Dialog dialog, String title, boolean modal) {
		super(dialog, modal);
		if (StringUtility.isEmptyString(title)) {
			title = "Calendar";
		}
		this.setTitle(title);
		init();
	}

	/**
	 * title.length() is called on the argument, so title must not be null; an empty title is set
	 * first and then replaced by "Calendar". init pushes the given initial date into the control.
	 */
	public CalendarDialogControl(Frame frame, String title, boolean modal, GregorianCalendar aInitialDate) {
		super(frame, modal);
		this.setTitle(title);
		this.setSize(400, 300);
		if (title.length() == 0) {
			this.setTitle("Calendar");
		}
		iInitialDate = aInitialDate;
		init();
	}

	public CalendarDialogControl(Dialog dialog, String title, boolean modal, GregorianCalendar aInitialDate) {
		super(dialog, modal);
		this.setTitle(title);
		this.setSize(400, 300);
		iInitialDate = aInitialDate;
		init();
	}

	/**
	 * Inizializza il dialog
	 */
	private void init() {
	    this.setSize(400, 300);
		// Registering for window events makes closing the window run operationAnnulled, which
		// clears date.
		addWindowListener(this);
		// Instanzio i componenti
		iCalendarControl = new SwingCalendarControl();

		// Registro l'interessa agli eventi dei vari controlli
		iCalendarControl.addDateSelectedListener(this);
		iCalendarControl.addDateDeselectedListener(this);
		iCalendarControl.addDateChoosedListener(this);
		iCalendarControl.addAnnullListener(this);

		// A supplied initial date is pushed into the control; otherwise the control's current date
		// is read back and recorded as iInitialDate.
		if (iInitialDate != null) {
			iCalendarControl.setDate(iInitialDate);
		} else {
			iInitialDate = iCalendarControl.getDate();
		}
		
		// The "Center" constraint string places the control in the centre region when the content
		// pane uses a BorderLayout.
		getContentPane().add("Center", iCalendarControl);

	}

	public void setBoxColor(Color newBoxColor) {
		boxColor = newBoxColor;
	}

	public Color getBoxColor() {
		return boxColor;
	}

	public void setButtonPanelEnabled(boolean newButtonPanelEnabled) {
		buttonPanelEnabled = newButtonPanelEnabled;
		iCalendarControl.setButtonPanelEnabled(buttonPanelEnabled);
	}

	public void setDate(GregorianCalendar newDate) {
		date = newDate;
		iCalendarControl.setDate(date);
	}

	public GregorianCalendar getDate() {
		return date;
	}

	public void setDisableBackColor(Color newDisableBackColor) {
		disableBackColor = newDisableBackColor;
		iCalendarControl.setDisableBackColor(disableBackColor);
	}

	public Color getDisableBackColor() {
		return disableBackColor;
	}

	public void setFirstDate(GregorianCalendar newFirstDate) {
		firstDate = newFirstDate;
		iCalendarControl.setFirstDate(firstDate);
	}

	public GregorianCalendar getFirstDate() {
		return firstDate;
	}

	public void setLastDate(GregorianCalendar newLastDate) {
		lastDate = newLastDate;
		iCalendarControl.setLastDate(lastDate);
	}

	public GregorianCalendar getLastDate() {
		return lastDate;
	}

	public void setSelectable(boolean newSelectable) {
		selectable = newSelectable;
		iCalendarControl.setSelectable(selectable);
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setTodayBackColor(Color newTodayBackColor) {
		todayBackColor = newTodayBackColor;
		iCalendarControl.setTodayBackColor(todayBackColor);
	}

	public Color getTodayBackColor() {
		return todayBackColor;
	}

	public void setTodayBoxColor(Color newTodayBoxColor) {
		todayBoxColor = newTodayBoxColor;
		iCalendarControl.setTodayBoxColor(todayBoxColor);
	}

	public Color getTodayBoxColor() {
		return todayBoxColor;
	}

	public void setTodayTextColor(Color newTodayTextColor) {
		todayTextColor = newTodayTextColor;
		iCalendarControl.setTodayTextColor(todayTextColor);
	}

	public Color getTodayTextColor() {
		return todayTextColor;
	}

	/**
	 * Removes the object as an listener
	 */
	public synchronized void removeDateSelectedListener(DateSelectedListener l) {
		// Copy-on-write removal: the vector is cloned and the field replaced only when the
		// listener is present, so a fire loop already walking the old vector is unaffected.
		if (dateSelectedListeners != null && dateSelectedListeners.contains(l)) {
			Vector v = (Vector) dateSelectedListeners.clone();
			v.removeElement(l);
			dateSelectedListeners = v;
		}
	}

	/**
	 * adds the object as an listener
	 */
	public synchronized void addDateSelectedListener(DateSelectedListener l) {
		// Copy-on-write add: cloning before adding leaves any vector that a fire method is
		// iterating unchanged. A listener already present (by equals) is not added twice, and the
		// field is then not replaced.
		Vector v = (dateSelectedListeners == null) ? new Vector(2) : (Vector) dateSelectedListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			dateSelectedListeners = v;
		}
	}

	/**
	 * fires an event
	 */
	protected void fireDateSelected(DateEvent e) {
		// Not synchronized: the field is read once into a local and count is fixed before the
		// loop, so listeners added or removed during delivery only affect later events.
		if (dateSelectedListeners != null) {
			Vector listeners = dateSelectedListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DateSelectedListener) listeners.elementAt(i)).dateSelected(e);
			}
		}
	}

	/**
	 * Removes the object as an listener
	 */
	public synchronized void removeDateDeselectedListener(DateDeselectedListener l) {
		if (dateDeselectedListeners != null && dateDeselectedListeners.contains(l)) {
			Vector v = (Vector) dateDeselectedListeners.clone();
			v.removeElement(l);
			dateDeselectedListeners = v;
		}
	}

	/**
	 * adds the object as an listener
	 */
	public synchronized void addDateDeselectedListener(DateDeselectedListener l) {
		Vector v = (dateDeselectedListeners == null) ? new Vector(2) : (Vector) dateDeselectedListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			dateDeselectedListeners = v;
		}
	}

	/**
	 * fires an event
	 */
	protected void fireDateDeselected(EventObject e) {
		// Deselection carries a plain EventObject, so these listeners receive no date.
		if (dateDeselectedListeners != null) {
			Vector listeners = dateDeselectedListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DateDeselectedListener) listeners.elementAt(i)).dateDeselected(e);
			}
		}
	}

	/**
	 * Removes the object as an listener
	 */
	public synchronized void removeDateChoosedListener(DateChoosedListener l) {
		if (dateChoosedListeners != null && dateChoosedListeners.contains(l)) {
			Vector v = (Vector) dateChoosedListeners.clone();
			v.removeElement(l);
			dateChoosedListeners = v;
		}
	}

	/**
	 * adds the object as an listener
	 */
	public synchronized void addDateChoosedListener(DateChoosedListener l) {
		Vector v = (dateChoosedListeners == null) ? new Vector(2) : (Vector) dateChoosedListeners.clone();
		if (!v.contains(l)) {
			v.addElement(l);
			dateChoosedListeners = v;
		}
	}

	/**
	 * fires an event
	 */
	protected void fireDateChoosed(DateEvent e) {
		// Called from dateChoosed before the dialog is hidden, so listeners run while it is still
		// visible.
		if (dateChoosedListeners != null) {
			Vector listeners = dateChoosedListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++) {
				((DateChoosedListener) listeners.elementAt(i)).dateChoosed(e);
			}
		}
	}

	public void operationAnnulled() {
		// Clearing date lets a caller that reads getDate after the dialog closes tell a
		// cancellation (null) from a chosen date.
		date = null;
		setVisible(false);
	}

	public void dateSelected(DateEvent evt) {
		// The event's date is cast, so it must be a GregorianCalendar; otherwise a
		// ClassCastException ends the handler before any listener is notified.
		date = (GregorianCalendar) evt.getDate();
		fireDateSelected(evt);
	}

	public void dateDeselected(EventObject evt) {
		date = null;
		fireDateDeselected(evt);
	}

	/**
	 * The date is stored before firing and hiding, so listeners and any caller reading getDate
	 * afterwards see the chosen date.
	 */
	public void dateChoosed(DateEvent evt) {
		date = (GregorianCalendar) evt.getDate();
		fireDateChoosed(evt);
		setVisible(false);
	}

	public void windowActivated(WindowEvent aE) {
	}

	public void windowClosed(WindowEvent aE) {
	}

	public void windowClosing(WindowEvent aE) {
		// Closing from the window frame counts as a cancel.
		operationAnnulled();
	}

	public void windowDeactivated(WindowEvent aE) {
	}

	public void windowDeiconified(WindowEvent aE) {
	}

	public void windowIconified(WindowEvent aE) {
	}

	public void windowOpened(WindowEvent aE) {
	}

}
