/*
 * Runs an interactive demo of the message component as a chain of dialogs. Each step builds an XML
 * document with a Service element, one Messaggio (text, level, type, optional Opzioni) and an
 * Esito, and hands it to UIMessageController.findMessages. Each step then reads the controller's
 * static ANSWER and compares it with an option name to pick the next step. Steps 1A to 1D first
 * ask for confirmation and return to step 1 if it is refused. risposta_2 instead opens a
 * UIG30Dialog on a response template and turns its result back into a message through
 * createMsgFromG30.
 */
package Telbetix.smeui.uicommand.uimessage;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiparg30.UIG30Dialog;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Classe che realizza la demo del componente per la gestione dei messaggi.
 */
public class UIMessageDemo {

	// CHIAVI MESSAGGI
	// step 0
	final static String	DOMANDA_1		= "Start demo";
	/**
	 * Each option name is both the label written into an Opzione Nome attribute and the string
	 * matched against ANSWER, so editing one constant changes the label and its match together.
	 */
	final static String	DOMANDA_1A		= "Lancia un messaggio informativo";
	final static String	DOMANDA_1B		= "Lancia un messaggio che richiede conferma";
	final static String	DOMANDA_1C		= "Lancia un messaggio con più opzioni";
	final static String	DOMANDA_1D		= "Lancia un messaggio che richiede un oggetto";
	final static String	DOMANDA_1C1		= "Termina";
	final static String	DOMANDA_1C2		= "Visualizza l'elenco dei messaggi";
	final static String	DOMANDA_1C3		= "Mostra i dettagli del messaggio corrente";
	final static String	DOMANDA_2		= "Crea messaggio";

	public UIMessageDemo () {
		super();
	}

	/**
	 * Shows a QUEST message at level 65 with two options. A null ANSWER ends the demo silently,
	 * and an answer matching neither option shows a level 100 error.
	 */
	@SuppressWarnings("deprecation")
	public void startDemo () {
		// DEMO: costruisco un messaggio con più opzioni
		String vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
		"<root>" +
			"<Service Funzione=\"F(MSG;*EDTLET;) 1(MB;SCP_MAP;A1) 2(OJ;*LIB;SMEDEV) 3(;;) 4(;;) 5(;;) 6(;;) P()\"/>" +
			"<Messaggi>" +
				"<Messaggio Testo=\"Vuoi avviare la demo o creare un nuovo messaggio?\" " + 
				"TestoCompleto=\"Selezione iniziale\" " +  
				"Livello=\"" + "65" + "\" " + 
				"Tipo=\"" + "QUEST" + "\"/>" +
				"<Opzioni>" +
					"<Opzione Nome=\"" + DOMANDA_1 + "\" Funzione=\"\"/>" +
					"<Opzione Nome=\"" + DOMANDA_2 + "\" Funzione=\"\"/>" +
				"</Opzioni>" +
			"</Messaggi>" +
			"<Esito Stato=\"OK\"/>" +
	    "</root>";
		// The branch below depends only on the value findMessages leaves in the controller's
		// static ANSWER field, read right after this call.
		UIMessageController.findMessages(vXml, null);
		if (UIMessageController.ANSWER!=null) {
			if (UIMessageController.ANSWER.equals(DOMANDA_1)) {
				this.risposta_1();
			} else if (UIMessageController.ANSWER.equals(DOMANDA_2)) {
				this.risposta_2();
			} else {
				new UIMessageInfo(100, this, "Errore nel componente messaggi", "Risposta non prevista").showMessage(null); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * Second level of the demo: a level 95 QUEST with four options, each dispatched to the
	 * matching risposta_1 step.
	 */
	@SuppressWarnings("deprecation")
	void risposta_1 () {
		String vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
		"<root>" +
			"<Service Funzione=\"F(MSG;*EDTLET;) 1(MB;SCP_MAP;A1) 2(OJ;*LIB;SMEDEV) 3(;;) 4(;;) 5(;;) 6(;;) P()\"/>" +
			"<Messaggi>" +
				"<Messaggio Testo=\"Avvio Demo....Cosa vuoi testare?\" " + 
				"TestoCompleto=\"Primo passo demo\" " +  
				"Livello=\"" + "95" + "\" " + 
				"Tipo=\"" + "QUEST" + "\"/>" +
				"<Opzioni>" +
					"<Opzione Nome=\"" + DOMANDA_1A + "\" Funzione=\"\"/>" +
					"<Opzione Nome=\"" + DOMANDA_1B + "\" Funzione=\"\"/>" +
					"<Opzione Nome=\"" + DOMANDA_1C + "\" Funzione=\"\"/>" +
					"<Opzione Nome=\"" + DOMANDA_1D + "\" Funzione=\"\"/>" +
				"</Opzioni>" +
			"</Messaggi>" +
			"<Esito Stato=\"OK\"/>" +
	    "</root>";
		UIMessageController.findMessages(vXml, null);
		if (UIMessageController.ANSWER!=null) {
			if (UIMessageController.ANSWER.equals(DOMANDA_1A)) {
				this.risposta_1A();
			} else if (UIMessageController.ANSWER.equals(DOMANDA_1B)) {
				this.risposta_1B();
			} else if (UIMessageController.ANSWER.equals(DOMANDA_1C)) {
				this.risposta_1C();
			} else if (UIMessageController.ANSWER.equals(DOMANDA_1D)) {
				this.risposta_1D();
			} else {
				new UIMessageInfo(100, this, "Errore nel componente messaggi", "Risposta non prevista").showMessage(null); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * After confirmation, shows a single level 65 INFO message and the demo ends there. A refusal
	 * calls risposta_1 again, so each refusal adds another nested call.
	 */
	void risposta_1A () {
		if (this.conferma()) {
			@SuppressWarnings("deprecation")
			String vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
			"<root>" +
				"<Service Funzione=\"F(MSG;*EDTLET;) 1(MB;SCP_MAP;A1) 2(OJ;*LIB;SMEDEV) 3(;;) 4(;;) 5(;;) 6(;;) P()\"/>" +
				"<Messaggi>" +
					"<Messaggio Testo=\"Messaggio informativo. Fine Demo.\" " + 
					"TestoCompleto=\"Selezione iniziale\" " +  
					"Livello=\"" + "65" + "\" " + 
					"Tipo=\"" + "INFO" + "\"/>" +
				"</Messaggi>" +
				"<Esito Stato=\"OK\"/>" +
			"</root>";
			UIMessageController.findMessages(vXml, null);
		} else {
			this.risposta_1();
		}
	}

	/**
	 * After confirmation, shows a CONF message. An answer of "*ANNULLA" restarts from startDemo,
	 * and any other answer ends the demo.
	 */
	@SuppressWarnings("deprecation")
	void risposta_1B () {
		if (this.conferma()) {
			String vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
			"<root>" +
				"<Service Funzione=\"F(MSG;*EDTLET;) 1(MB;SCP_MAP;A1) 2(OJ;*LIB;SMEDEV) 3(;;) 4(;;) 5(;;) 6(;;) P()\"/>" +
				"<Messaggi>" +
					"<Messaggio Testo=\"Messaggio con conferma. Terminare la demo?\" " + 
					"TestoCompleto=\"Selezione iniziale\" " +  
					"Livello=\"" + "65" + "\" " + 
					"Tipo=\"" + "CONF" + "\"/>" +
				"</Messaggi>" +
				"<Esito Stato=\"OK\"/>" +
			"</root>";
			UIMessageController.findMessages(vXml, null);
			if ("*ANNULLA".equals(UIMessageController.ANSWER)) {
				this.startDemo();
			}
		} else {
			this.risposta_1();
		}
	}

	/**
	 * After confirmation, shows a QUEST with three options. Each option leads to ending the demo,
	 * listing all messages or showing the current message's details.
	 */
	void risposta_1C () {
		if (this.conferma()) {
			@SuppressWarnings("deprecation")
			String vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
			"<root>" +
				"<Service Funzione=\"F(MSG;*EDTLET;) 1(MB;SCP_MAP;A1) 2(OJ;*LIB;SMEDEV) 3(;;) 4(;;) 5(;;) 6(;;) P()\"/>" +
				"<Messaggi>" +
					"<Messaggio Testo=\"Scegli una delle opzioni\" " + 
					"TestoCompleto=\"Demo\" " +  
					"Livello=\"" + "95" + "\" " + 
					"Tipo=\"" + "QUEST" + "\"/>" +
					"<Opzioni>" +
						"<Opzione Nome=\"" + DOMANDA_1C1+ "\" Funzione=\"\"/>" +
						"<Opzione Nome=\"" + DOMANDA_1C2 + "\" Funzione=\"\"/>" +
						"<Opzione Nome=\"" + DOMANDA_1C3 + "\" Funzione=\"\"/>" +
					"</Opzioni>" +
				"</Messaggi>" +
				"<Esito Stato=\"OK\"/>" +
			"</root>";
			UIMessageController.findMessages(vXml, null);
			if (UIMessageController.ANSWER !=null) {
				if (UIMessageController.ANSWER.equals(DOMANDA_1C1)) {
					this.risposta_1C1();
				} else if (UIMessageController.ANSWER.equals(DOMANDA_1C2)) {
					this.risposta_1C2();
				} else if (UIMessageController.ANSWER.equals(DOMANDA_1C3)) {
					this.risposta_1C3();
				} else {
					new UIMessageInfo(100, this, "Errore nel componente messaggi", "Risposta non prevista").showMessage(null); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		} else {
			this.risposta_1();
		}
	}

	/**
	 * The empty body just returns through the calling steps, which ends the demo.
	 */
	void risposta_1C1 () {
		// termina la demo
	}

	void risposta_1C2 () {
		UIMessageController.viewAllMessages();
	}

	void risposta_1C3 () {
		// currentMsg is the controller's static current message, here the one just shown by
		// risposta_1C. Its response document fills the dialog.
		Document vXmlResp = UIMessageController.currentMsg.createResp();
		UIG30Dialog vDlg = new UIG30Dialog (new MainGuiFrame(), "SER_MSG", "MSGOBJ", vXmlResp);
		// The dialog result is not used, so the dialog is only for display.
		vDlg.getResult();
	}

	/**
	 * After confirmation, shows a level 100 TPCO message whose single option carries Funzione
	 * "F4". A non-null ANSWER is then echoed back in a level 50 info message.
	 */
	void risposta_1D () {
		if (this.conferma()) {
			@SuppressWarnings("deprecation")
			String vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
			"<root>" +
				"<Service Funzione=\"F(MSG;*EDTLET;) 1(MB;SCP_MAP;A1) 2(OJ;*LIB;SMEDEV) 3(;;) 4(;;) 5(;;) 6(;;) P()\"/>" +
				"<Messaggi>" +
					"<Messaggio Testo=\"Seleziona un oggetto in risposta\" " + 
					"TestoCompleto=\"Passo demo\" " +  
					"Livello=\"" + "100" + "\" " + 
					"Tipo=\"" + "TPCO" + "\"/>" +
					"<Opzioni>" +
						"<Opzione Nome=\"Selezione\" Funzione=\"F4\"/>" +
					"</Opzioni>" +
				"</Messaggi>" +
				"<Esito Stato=\"OK\"/>" +
			"</root>";
			UIMessageController.findMessages(vXml, null);
			if (UIMessageController.ANSWER != null) {
				new UIMessageInfo(50, this, "Hai selezionato " + UIMessageController.ANSWER, "Hai selezionato " + UIMessageController.ANSWER).showMessage(null); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			this.risposta_1();
		}
	}

	/**
	 * Lets the user pick a message type, opens the matching UIG30Dialog on that type's response
	 * template, and shows the message built from the dialog result. The option names here are
	 * matched by literal strings further down, so a label and its equals check must change
	 * together.
	 */
	void risposta_2 () {
		@SuppressWarnings("deprecation")
		String vXml = "<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>" +
		"<root>" +
			"<Service Funzione=\"F(MSG;*EDTLET;) 1(MB;SCP_MAP;A1) 2(OJ;*LIB;SMEDEV) 3(;;) 4(;;) 5(;;) 6(;;) P()\"/>" +
			"<Messaggi>" +
				"<Messaggio Testo=\"Che tipo di configurazione vuoi aprire?\" " + 
				"TestoCompleto=\"Demo\" " +  
				"Livello=\"" + "95" + "\" " + 
				"Tipo=\"" + "QUEST" + "\"/>" +
				"<Opzioni>" +
					"<Opzione Nome=\"Messaggio informativo\" Funzione=\"\"/>" +
					"<Opzione Nome=\"Messaggio con conferma\" Funzione=\"\"/>" +
					"<Opzione Nome=\"Messaggio con piu opzioni\" Funzione=\"\"/>" +
					"<Opzione Nome=\"Messaggio con richiesta di oggetto\" Funzione=\"\"/>" +
				"</Opzioni>" +
			"</Messaggi>" +
			"<Esito Stato=\"OK\"/>" +
	    "</root>";
		UIMessageController.findMessages(vXml, null);
		// vDlg stays null when ANSWER is null or matches no option. vDlg.getResult() then throws
		// inside the inner try, vResult stays null and "Nessun risultato" is logged.
		UIG30Dialog vDlg = null;
		Document vResult = null;
		try {
			if (UIMessageController.ANSWER!=null) {
				if (UIMessageController.ANSWER.equals("Messaggio informativo")) {
					// Each branch parses its type's template, for example rispInfo, into a
					// Document and pairs it with a dialog id: MESSAGGIO, MSGOBJ or MSGQUEST.
					vDlg = new UIG30Dialog (new MainGuiFrame(), "SER_MSG", "MESSAGGIO", UIXmlUtilities.buildDocumentFromXmlString(UIMessageInfo.rispInfo()));
				} else if (UIMessageController.ANSWER.equals("Messaggio con conferma")) {
					vDlg = new UIG30Dialog (new MainGuiFrame(), "SER_MSG", "MESSAGGIO", UIXmlUtilities.buildDocumentFromXmlString(UIMessageConf.rispConf()));
				} else if (UIMessageController.ANSWER.equals("Messaggio con richiesta di oggetto")) {
					vDlg = new UIG30Dialog (new MainGuiFrame(), "SER_MSG", "MSGOBJ", UIXmlUtilities.buildDocumentFromXmlString(UIMessageRequestObj.rispQuestObj()));
				} else if (UIMessageController.ANSWER.equals("Messaggio con piu opzioni")) {
					vDlg = new UIG30Dialog (new MainGuiFrame(), "SER_MSG", "MSGQUEST", UIXmlUtilities.buildDocumentFromXmlString(UIMessageQuest.rispQuest()));
				}
			}
			try {
				// The dialog result is a string that must parse as XML. Any failure here,
				// including a null dialog, is caught by the inner catch and leaves vResult null.
				vResult = UIXmlUtilities.buildDocumentFromXmlString(vDlg.getResult());
			} catch (Exception ex1) {
				vResult = null;
			}
		} catch (Exception ex) {
			// Only errors raised while building the dialogs reach this outer handler.
			LogManager.error(ex);
		}
		if (vResult == null) {
			LogManager.logSYSOUT("Nessun risultato"); //$NON-NLS-1$
		} else {
			// costruisco il messaggio dal documento di risposta e lo visualizzo
			UIMessageController.findMessages(UIMessageDemo.createMsgFromG30(vResult), null);
		}
	}

	/**
	 * Shows a level 100 confirmation message that quotes ANSWER. At this point ANSWER still holds
	 * the option chosen in the previous step. Returns true only when the dialog's answer is
	 * exactly "*OK".
	 */
	boolean conferma () {
		String vRisp = new UIMessageConf(100, this, "Prima di eseguire \"" + UIMessageController.ANSWER + "\" devi confermare la scelta", "Richiesta di conferma\"").showMessage(null).toString(); //$NON-NLS-1$ //$NON-NLS-2$
		if (vRisp.equals("*OK")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Scans the root's Risposte/Risposta elements for the first one whose Dom is TIPO and uses its
	 * Ris value to choose the builder. For example, the rispInfo template has Dom="TIPO"
	 * Ris="INFO", so it is routed to UIMessageInfo.createMessageFromG30. Every Risposta looked at
	 * must carry a Dom attribute, and a TIPO entry must carry Ris. A missing or unknown TIPO
	 * leaves vTipo empty and returns an empty string.
	 */
	public static String createMsgFromG30 (Document aRisp) {
		String vTipo = ""; //$NON-NLS-1$
		List vList = aRisp.getRootElement().element("Risposte").elements("Risposta"); //$NON-NLS-1$ //$NON-NLS-2$
		Element vCurrent;
		for (int y=0; y<vList.size(); y++) {
			vCurrent = (Element)vList.get(y);
			if (vCurrent.attribute("Dom").getValue().equals("TIPO")) { //$NON-NLS-1$ //$NON-NLS-2$
				vTipo = vCurrent.attribute("Ris").getValue(); //$NON-NLS-1$
				// Stops at the first TIPO entry, so any later TIPO entries are ignored.
				break;
			}
		}
		if (vTipo.equals("INFO")) { //$NON-NLS-1$
			return UIMessageInfo.createMessageFromG30(aRisp.asXML());
		} else if (vTipo.equals("CONF")) { //$NON-NLS-1$
			return UIMessageConf.createMessageFromG30(aRisp.asXML());
		} else if (vTipo.equals("QUEST")) { //$NON-NLS-1$
			return UIMessageQuest.createMessageFromG30(aRisp.asXML());
		} else if (vTipo.equals("TPCO")) { //$NON-NLS-1$
			return UIMessageRequestObj.createMessageFromG30(aRisp.asXML());
		}
		return ""; //$NON-NLS-1$
	}

}
