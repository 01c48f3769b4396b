package Telbetix.smeui.uidisplay;

import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.tn5250j.Session5250;
import org.tn5250j.framework.tn5250.Screen5250;

/**
 * Sessione di emulazione 5250 (tn5250j) usata per eseguire funzioni richieste dal web: invia i
 * tasti indicati dalla funzione e restituisce il video risultante in XML.
 */
public class UI5250Session {

	private final String i5250SessionID;
	private UIFunInputStructure i5250Service;
	private final Session5250 iSession;
	private boolean iFree = true;

	public UI5250Session(String a5250SessionID, UIFunInputStructure a5250Service, Session5250 aSession) {
		i5250SessionID = a5250SessionID;
		i5250Service = a5250Service;
		iSession = aSession;
	}

	/**
	 * Sessione aperta per il programma indicato
	 */
	public UI5250Session(String a5250SessionID, String aProgram, Session5250 aSession) {
		this(a5250SessionID, new UIFunInputStructure(), aSession);
		i5250Service.setProgramma(aProgram);
	}

	public String get5250SessionID() {
		return i5250SessionID;
	}

	/**
	 * La funzione servita dalla sessione (l'ultima richiesta)
	 */
	public UIFunInputStructure get5250Service() {
		return i5250Service;
	}

	public boolean isFree() {
		return iFree;
	}

	public void setFree(boolean aFree) {
		iFree = aFree;
	}

	public Session5250 getSession() {
		return iSession;
	}

	/**
	 * Invia alla sessione i tasti dell'INPUT KEYS(...) della funzione (se presenti) e restituisce
	 * il video come XML: un elemento Row per riga. Se la sessione non è collegata restituisce un
	 * XML di errore.
	 */
	public synchronized String requestActionFromWeb(UIFunInputStructure aFun, boolean aWaitScreen) {
		if (iSession == null || !iSession.isConnected()) {
			return UIXmlUtilities.buildErrorXml(aFun, "Sessione 5250 " + i5250SessionID + " non collegata", null);
		}
		iFree = false;
		if (aFun != null) {
			i5250Service = aFun;
		}
		try {
			Screen5250 vScreen = iSession.getScreen();
			String vKeys = aFun == null ? null : aFun.getInputValue("KEYS");
			if (vKeys != null && !vKeys.isEmpty()) {
				vScreen.sendKeys(vKeys);
				if (aWaitScreen) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
			Document vDoc = DocumentHelper.createDocument();
			Element vRoot = vDoc.addElement("Emulator5250").addAttribute("Session", i5250SessionID).addAttribute("Service", i5250Service == null ? "" : i5250Service.toString());
			int vRows = vScreen.getRows();
			int vCols = vScreen.getColumns();
			char[] vChars = vScreen.getScreenAsChars();
			for (int r = 0; r < vRows; r++) {
				int vStart = r * vCols;
				String vRow = vStart + vCols <= vChars.length ? new String(vChars, vStart, vCols) : "";
				vRoot.addElement("Row").addAttribute("Nr", Integer.toString(r + 1)).addText(vRow.replace('\u0000', ' '));
			}
			return vDoc.asXML();
		} finally {
			iFree = true;
		}
	}
}
