/*
 * Wraps a telephony call event as a communication event that TELManageEvent passes on as a GUI
 * action. The constructor records the raw event and the caller, and buildInfo later copies the
 * caller into the input structure.
 */
package Telbetix.smeui.uicomm.tel;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.CommEvent;

import javax.telephony.events.CallEv;

import org.dom4j.Document;

public class TELEvent extends CommEvent {

	private static final long serialVersionUID = 1L;

	public static String CALLER_NUMBER = "CALLER_NUMBER";
	public static String CALL_EVENT = "CALL_EVENT";

	public TELEvent(Object aSource, UIFunInputStructure aFunInputStructure, Document aXmlDocument, int aTimeout) {
		super(aSource, aFunInputStructure, aXmlDocument);
		// aSource must be a CallEv, or this cast fails.
		setProperty(CALL_EVENT, (CallEv) aSource);
		LogManager.logSYSOUT("setProperty CALL_EVENT: " + ((CallEv) aSource).toString());

		// The caller is the name of the terminal on the first terminal connection of the call's
		// first connection.
		setProperty(CALLER_NUMBER, ((CallEv) aSource).getCall().getConnections()[0].getTerminalConnections()[0].getTerminal().getName());
		// With no input structure given, a default one routes the event to service LOSER_11 with
		// method TEL.CAL.
		if(iFunInputStructure == null) {
			iFunInputStructure = new UIFunInputStructure();
			iFunInputStructure.setMessaggio("FUN");
			iFunInputStructure.setProgramma("EVT");
			iFunInputStructure.setFunzione("LOSER_11");
			iFunInputStructure.setMetodo("TEL.CAL");
			iFunInputStructure.setTipoOggetto1("IN");
		}
	}

	public void buildInfo() {
		iFunInputStructure.setCodiceOggetto1(getProperty(CALLER_NUMBER).toString());
	}

	public String getEventType() {
		return "COMM_EVENT";
	}
}
