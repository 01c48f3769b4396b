/*
 * Carries out the communication actions that UICommManager routes here: MSN instant messages and
 * files, a mailto launch of the default mail client, and outgoing TEL calls. Each action takes its
 * target from the input structure's first object code. MSN sends also read an optional "Msg"
 * parameter and a file path in the second object code. A private helper turns an answers XML
 * string into a mail-service XML document, escaping attribute values with escapeXml. The methods
 * are static and share no state.
 */
package Telbetix.smeui.uicomm;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicomm.msn.MSNConnector;
import Telbetix.smeui.uicomm.msn.MSNManageEvent;
import Telbetix.smeui.uicomm.tel.TELManageEvent;
import Telbetix.smeui.uicomm.tel.TELOutCall;
import Telbetix.smeui.uicommand.uimessage.UIMessageAdministrator;
import Telbetix.smeui.uicommand.uimessage.UIMessageInfo;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * CLASSE D'UTILITY DI SUPPORTO AL MANAGER UICommManager
 * 
 */
class UICommManagerUtility {

	/**
	 * Serve per la gestione dei messaggi Skype.
	 */

	public static void sendMessage(UIFunInputStructure aFunInput) {

		Hashtable vPar = aFunInput.getParamVarList();
		String vMsg;
		// A non-empty parameter list must hold "Msg", or toString throws on the missing value. An
		// empty or missing list gives an empty message.
		if (vPar != null && vPar.size() > 0) {
			vMsg = vPar.get("Msg").toString();
		} else {
			vMsg = "";
		}
		String vCn = aFunInput.getCodiceOggetto1();

	}
	
	/**
	 * If aMme is null a new manager is created here, but only the local parameter is set, so the
	 * caller's field stays null.
	 */
	public static void sendMessage(UIFunInputStructure aFunInput, MSNManageEvent aMme) {

		Hashtable vPar = aFunInput.getParamVarList();
		String vMsg;
		// As in the Skype overload, a non-empty parameter list must hold "Msg", and an empty or
		// missing list sends an empty text.
		if (vPar != null && vPar.size() > 0) {
			vMsg = vPar.get("Msg").toString();
		} else {
			vMsg = "";
		}
		String vCn = aFunInput.getCodiceOggetto1();

		// Creo il gestore se non presente
		if (aMme == null) aMme = new MSNManageEvent();
		
		// Controllo la connessione
		if (aMme.CONNECTED) {
			
			// Invio!
			if (aFunInput.getCodiceOggetto2().trim().equals("")) {
				// A blank second object code sends vMsg as text. Otherwise its trimmed value is
				// sent as a file to the same contact and vMsg is not used.
				MSNConnector.sendMessage(vCn.toString(), vMsg.toString());
			} else {
				MSNConnector.sendFile(vCn, aFunInput.getCodiceOggetto2().trim());
			}
			
			// The level-40 confirmation is shown and recorded only after a send while CONNECTED is
			// true. When not connected the method returns with no message.
			UIMessageInfo vMsg2 = new UIMessageInfo(40, "UICommManager",
					LangManager.getMessage("MSG.0107"), "");
			vMsg2.showMessage(null);
			UIMessageAdministrator.getInstance().addMessagesGroup(vMsg2
					.getMessageAsXml());
			
		}

	}
	
	public static void sendMail(UIFunInputStructure aFunInput) {
		
		String vTo = aFunInput.getCodiceOggetto1();

		// Apro il client mail di default senza passare dalla shell
		try {
			Runtime run = Runtime.getRuntime();
			// The array form of exec passes the mailto URL as a single argument without a shell,
			// and the url.dll handler opens it with the registered mail client. An IOException is
			// only logged.
			run.exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", "mailto:" + vTo });
		} catch (IOException e) {
			LogManager.error(e);
		} 

	}
	
	/**
	 * SI UTILIZZA PER IL MAPPING DEL DOCUMENTO XML CONTENENTE I RISULTATI
	 * DELL'INTERROGAZIONE PROPOSTA DALL'UTENTE AVVIABILE DA DIALOG ORIGINI DI
	 * INFORMAZIONE.
	 * 
	 * @param aXmlString
	 *            stringa Xml
	 * @return Document, documento Xml fornito in input, trasformato secondo
	 *         schema.
	 */
	private static Document mappingXml(String aXmlString) {

		Document vInputDoc;
		String vFrom = "";
		String[] vTo = new String[]{};
		String[] vCC = new String[]{};
		String[] vBcc = new String[]{};
		String[] vAtt = new String[]{};
		String vSubj = "";
		String vTxt = "";
		String vServer = "";

		// If the input cannot be built into a Document, the method returns null.
		vInputDoc = UIXmlUtilities.buildDocumentFromXmlString(aXmlString);

		if (vInputDoc != null) {

			// Preleviamo le informazioni rilevanti.
			List vElements = vInputDoc.getRootElement().element("Risposte")
					.elements("Risposta");

			for (int y = 0; y < vElements.size(); y++) {
				Element vCurrent = (Element) vElements.get(y);
				// Each Risposta's Dom attribute chooses which field its Ris value fills. Unknown
				// Dom values are skipped, and a repeated Dom overwrites the earlier value.
				String vRis = vCurrent.attributeValue("Dom");

				if (vRis.equals("From")) {
					vFrom = vCurrent.attributeValue("Ris");
				} else if (vRis.equals("To")) {
					// List fields are split on ';': "a@x;b@y" gives two entries, and each becomes
					// its own Destination element below.
					vTo = vCurrent.attributeValue("Ris").split(";");
				} else if (vRis.equals("CC")) {
					vCC = vCurrent.attributeValue("Ris").split(";");
				} else if (vRis.equals("Bcc")) {
					vBcc = vCurrent.attributeValue(
							"Ris").split(";");
				} else if (vRis.equals("Att")) {
					vAtt = vCurrent.attributeValue(
							"Ris").split(";");
				} else if (vRis.equals("Subj")) {
					vSubj = vCurrent.attributeValue(
							"Ris");
				} else if (vRis.equals("Txt")) {
					vTxt = vCurrent.attributeValue(
							"Ris");
				} else if (vRis.equals("Server")) {
					vServer = vCurrent.attributeValue("Ris");
				}

			}

			// Subj and Txt go into CDATA sections as they are, while attribute values pass through
			// escapeXml. The To list is joined again with ';' inside the Funzione attribute.
			String vXml = "<?xml version=\"1.0\" encoding=\""
					+ MainApplication.ENCODING + "\"?>"
					+ "<UiTelbetix Testo=\"SERV JA_00_08 - \">"
					+ "<Service Titolo1=\"SERV JA_00_08\" Titolo2=\"\" Funzione=\"F(INT;JA_00_08;EXT.SND) 1(IN;MAIL;"
					+ escapeXml(String.join(";", vTo)) + ")\" Servizio=\"JA_00_08\"/>"
					+ "<Setup Mode=\"MAIL\"/>" + "<MAIL>" + "<From Value=\""
					+ escapeXml(vFrom) + "\"/>" + "<Subj><![CDATA[" + vSubj + "]]></Subj>"
					+ "<Txt><![CDATA[" + vTxt + "]]></Txt>" + "<Server Value=\""
					+ escapeXml(vServer) + "\"/>";

			// Elements are appended in a fixed order: attachments, destinations, Cc, then Bcc. A
			// field that never appeared keeps its empty array and adds nothing.
			for (int a = 0; a < vAtt.length; a++)
				vXml += "<Attach Value=\"" + escapeXml(vAtt[a]) + "\"/>";

			for (int b = 0; b < vTo.length; b++)
				vXml += "<Destination Value=\"" + escapeXml(vTo[b]) + "\"/>";

			for (int c = 0; c < vCC.length; c++)
				vXml += "<Cc Value=\"" + escapeXml(vCC[c]) + "\"/>";

			for (int d = 0; d < vBcc.length; d++)
				vXml += "<Bcc Value=\"" + escapeXml(vBcc[d]) + "\"/>";

			vXml += "</MAIL></UiTelbetix>";

			return UIXmlUtilities.buildDocumentFromXmlString(vXml);
		} else {
			return null;
		}

	}
	
	private static String escapeXml(String aValue) {
		// The ampersand is replaced first so entities made by later replacements are not escaped
		// twice: "<" becomes "&lt;", not "&amp;lt;".
		if (aValue == null) return null;
		return aValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static void makeCall(UIFunInputStructure aFunInput) {

		String vCn = aFunInput.getCodiceOggetto1();

	}
	
	public static void makeCall(UIFunInputStructure aFunInput, TELManageEvent aTme) {

		String vCn = aFunInput.getCodiceOggetto1();
		// The first object code goes unchanged to TELOutCall.makecall as the call target.
		TELOutCall.makecall(vCn);

	}

}
