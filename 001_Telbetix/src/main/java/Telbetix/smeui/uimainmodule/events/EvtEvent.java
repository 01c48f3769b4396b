/*
 * An event that carries a listener id, a creation time and an event id. The two GUI constructors
 * stamp the current time and build a fresh id from it. The string constructor instead restores the
 * time from milliseconds text and reads the id from the EVTID parameter of the function input.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

import org.dom4j.Document;

public class EvtEvent extends GenericGuiEvent {

	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_SERVICE = "LOSER_11"; 

	public static final String CODE_EVT_PING = "PNG";
	public static final String CODE_EVT_ALL = "ALL";
	static Calendar iCalendar = Calendar.getInstance();

	private String iListener; 
	Date iCreationTime = null;
	private String iEvtId = null;
	
	public EvtEvent(String aListener, Object source, UIFunInputStructure funInputStructure, boolean popup, Document aXmlDocument) {
		super(source, funInputStructure, popup, aXmlDocument);
		iCreationTime = new Date();
		iListener = aListener;
		setId();
	}

	/**
	 * @param aListener: id del listener
	 * @param source
	 * @param funInputStructure
	 * @param aCreationTime: data e ora in millisecondi
	 */
	public EvtEvent(String aListener, Object source, UIFunInputStructure funInputStructure, String aCreationTime) {
		super(source, funInputStructure, false, null);
		// The current time is set first, so it stays in place when the parse below fails.
		iCreationTime = new Date();
		iListener = aListener;
		try{
			// Text that is not a valid long, such as "abc" or null, is ignored and the current
			// time is kept.
			iCreationTime = new Date(Long.parseLong(aCreationTime));
		} catch (Exception exc){
		}
		// The id is taken from the input rather than generated; it is an empty string when EVTID
		// is absent.
		iEvtId = funInputStructure.getParamValue("EVTID", "");
	}

	public EvtEvent(String aListener, Object source, UIFunInputStructure funInputStructure, boolean popup, Dimension dim, Document aXmlDocument) {
		super(source, funInputStructure, popup, dim, aXmlDocument);
		iCreationTime = new Date();
		iListener = aListener;
		setId();
	}

	private void setId() {
		// The id joins milliseconds, listener and a random double with hyphens, e.g. 1000-L1-0.42;
		// a null listener appears as "null".
		iEvtId = String.valueOf(iCreationTime.getTime()) + "-" + iListener + "-" + String.valueOf(Math.random());
	}

	public String getEvtId() {
		return iEvtId;
	}

	public String getListener() {
		return iListener;
	}

	@Override
	public String getEventType() {
		return "EVT_EVENT";
	}

	public long getCreationTimeInMillis() {
		if (iCreationTime != null)
			return iCreationTime.getTime();
		return -1;
	}

	public Date getCreationTime() {
		return iCreationTime;
	}

}
