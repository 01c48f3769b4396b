/*
 * Event passed to the field listener interfaces: it records the source and a notified string, plus
 * an accompanying FocusEvent with the second constructor; the int constants label the kinds of
 * notification.
 */
package Telbetix.smeui.uiobjectfield;

import java.awt.event.FocusEvent;
import java.util.EventObject;

public class FieldEvent extends EventObject {
	public final static int TIPO=0;
	public final static int PARAMETRO=1;
	public final static int TESTO=2;
	public final static int DESCRIPTION=3;
					
	public String iStringaNotificata=null;
	public FocusEvent iFocusEvent=null;
	
	
	public FieldEvent(Object aSource,int EventType,String aStringa){
		super(aSource);
		this.iStringaNotificata=aStringa;
	}
	
	public FieldEvent(Object aSource,int EventType,String aStringa, FocusEvent evt){
		super(aSource);
		this.iStringaNotificata=aStringa;
		this.iFocusEvent = evt;
	}
}
