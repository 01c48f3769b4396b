package Telbetix.smeui.uicomm.skype;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.CommEvent;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.UIExternalListenersManager;

import java.util.Calendar;

import org.dom4j.Document;

/**
 * Communication event for Skype activity. When no input structure is passed, the event comes from
 * the external listener, so the constructor builds its own structure from that listener's
 * settings.
 */
public class SkypeEvent extends CommEvent {
	private final static long serialVersionUID = 1L;
	
	public final static String TYPE_CALL      = "CALL";
	public final static String TYPE_USERINFO  = "USER";
	public final static String TYPE_CHAT      = "CHAT";
	public final static String TYPE_CHATMSG   = "CHATMESSAGE";
	public final static String TYPE_ERROR     = "ERROR";
	public final static String STATUS_RINGING = "RINGING";
	public final static String CALL           = "CALL ";
	public final static String MESSAGE        = "MESSAGE ";
	public final static String OPENCOMMAND    = "OPEN IM ";
	public final static int RINGING  = 4;
	public final static int HANGUP   = 8;
	public final static int REFUSED  = 9;

	public final static String CALLERHANDLE   = "Caller_handle";
	public final static String TYPEVENT       = "Type_event";
	public final static String CALLERFULLNAME = "Caller_full_name";
	public final static String ABOUTCALLER    = "About_caller";	
		
	public SkypeEvent(String aListenerCode, Object aSource, UIFunInputStructure aFunInputStructure, Document aXmlDocument, int aTimeout) {
		super(aSource,aFunInputStructure, aXmlDocument);

		/* Se l'evento non è stato generato come richiesta su input da tastiera ma dal listener (interfaccia esterna) costruisco qui il funInputStructure */
		// Se nella creazione dell'evento è stata passata una struttura di input è stato richiesto da tastiera.
		// In questo caso l'evento corrisponderà ad una action (nel senso di Strust), sarà quindi l'UIFunInputStructure
		// il master data del nuovo evento. Viceversa se non c'è una struttura di input la sorgente dell'evento è l'interfaccia,
		// in questo caso va costruita l'UIFunInputStructure sulla base dei dati derivanti dall'evento stesso.
		if (aFunInputStructure == null) {
			UIFunInputStructure vFunInput = new UIFunInputStructure();
			vFunInput.setMessaggio("FUN"); //TODO vedere come gestire in modo generale
			vFunInput.setProgramma("EVT"); //TODO vedere come gestire in modo generale
			
			UIAbstractExternalListener vExtListener= UIExternalListenersManager.getListener(aListenerCode) ;
			vFunInput.setTipoOggetto1("IN");       //TODO definire costante
			vFunInput.setParametroOggetto1("SKY"); //TODO definire costante
			
			vFunInput.setListener(aListenerCode);	
			// The listener's managing service becomes the function. If none is configured,
			// LOSER_11 is used.
			String vService = vExtListener.getManagingEvtService();
			if (StringUtility.isEmpty(vService))
				vService = "LOSER_11";
			vFunInput.setFunzione(vService);			
			
			setFunInput(vFunInput);
		}
	}	
	
	@Override
	public void buildInfo() {
		String vMetodo = getProperty(SkypeEvent.TYPEVENT).toString().equals("CALL") ? "SKY.CAL" : "SKY.MSG";
		String vTipoEvento = getProperty(TYPEVENT).toString();
		// Maps the event type to the method: CALL to SKY.CAL, CHATMESSAGE to SKY.MSG, CHAT to
		// CHA.INI. Any other type is passed through unchanged as the method. TYPEVENT and
		// CALLERHANDLE must be set before this runs.
		if (vTipoEvento.equals("CALL"))
			vMetodo = "SKY.CAL";
		else if (vTipoEvento.equals("CHATMESSAGE"))
			vMetodo = "SKY.MSG";
		else if (vTipoEvento.equals("CHAT"))
			vMetodo = "CHA.INI";
		else
			vMetodo = vTipoEvento;
		
		getFunInputStructure().setMetodo(vMetodo);      //TODO definire costanti
		getFunInputStructure().setCodiceOggetto1(getProperty(CALLERHANDLE).toString());
		
        // Il parametro nell'evento deve contenere in automatico un TIME
        String vParametro = getFunInputStructure().getParametro(); // Memorizza parametri dell'evento (non nell'xml).
        // A TIME parameter is added only when none exists, so a parameter set earlier is kept. The
        // value is TIME(<milliseconds since the epoch>).
        if (vParametro == null) {
    		vParametro = "TIME(" + Calendar.getInstance().getTimeInMillis() + ")";
            getFunInputStructure().setParametro(vParametro);
        }
		
	}	

	/**
	 * Same type string as TELEvent, so both are handled as communication events.
	 */
	@Override
	public String getEventType(){
		return "COMM_EVENT";
	}

}
