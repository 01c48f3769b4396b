package Telbetix.smeui.uiparg30;

import Telbetix.smeui.uimainmodule.events.GuiEventListener;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Utilita' dei moduli G30: documento delle risposte e conversione tra stringa di setup
 * ("DOM(valore) DOM2(valore)") e elementi Risposta.
 */
public class UIG30Utility {

	/**
	 * Documento &lt;Base&gt;&lt;Risposte/&gt;&lt;/Base&gt;; script e questionario, se dati,
	 * come attributi di Risposte.
	 */
	public static Document buildResponseXML(String aScript, String aQuestionario) {
		Document vDoc = DocumentHelper.createDocument();
		Element vRisposte = vDoc.addElement("Base").addElement("Risposte");
		if (aScript != null) {
			vRisposte.addAttribute("Script", aScript);
		}
		if (aQuestionario != null) {
			vRisposte.addAttribute("Questionario", aQuestionario);
		}
		return vDoc;
	}

	/**
	 * Aggiunge a aRisposte una Risposta (Who = aWho) per ogni "DOM(valore)" della stringa; le
	 * parentesi nel valore restano se bilanciate. Con aReplace una risposta gia' presente per
	 * la stessa domanda viene sostituita.
	 */
	public static void string2RisposteRisposta(String aWho, String aSetup, Element aRisposte, String aOpen, String aClose, boolean aReplace) {
		if (aSetup == null || aRisposte == null) {
			return;
		}
		int vPos = 0;
		int vLen = aSetup.length();
		while (vPos < vLen) {
			int vOpen = aSetup.indexOf(aOpen, vPos);
			if (vOpen < 0) {
				break;
			}
			String vDom = aSetup.substring(vPos, vOpen).trim();
			int vDepth = 1;
			int vI = vOpen + aOpen.length();
			int vStart = vI;
			while (vI < vLen && vDepth > 0) {
				if (aSetup.startsWith(aClose, vI)) {
					vDepth--;
					if (vDepth == 0) {
						break;
					}
					vI += aClose.length();
				} else if (aSetup.startsWith(aOpen, vI)) {
					vDepth++;
					vI += aOpen.length();
				} else {
					vI++;
				}
			}
			if (vDepth > 0) {
				throw new IllegalArgumentException("Parentesi non chiusa in: " + aSetup);
			}
			String vRis = aSetup.substring(vStart, vI);
			vPos = vI + aClose.length();
			if (vDom.length() == 0) {
				continue;
			}
			Element vRisposta = null;
			if (aReplace) {
				for (Object vObj : aRisposte.elements("Risposta")) {
					if (vDom.equals(((Element) vObj).attributeValue("Dom"))) {
						vRisposta = (Element) vObj;
					}
				}
			}
			if (vRisposta == null) {
				vRisposta = aRisposte.addElement("Risposta");
			}
			vRisposta.addAttribute("Who", aWho);
			vRisposta.addAttribute("Dom", vDom);
			vRisposta.addAttribute("Ris", vRis);
		}
	}

	/**
	 * Stringa di setup delle risposte del documento: "DOM(valore)" separati da spazio; le
	 * risposte vuote sono omesse se aMode e' 0, scritte "DOM()" altrimenti.
	 */
	public static String setupDoc2String(Document aDoc, int aMode) {
		StringBuilder vSb = new StringBuilder();
		if (aDoc == null) {
			return "";
		}
		List<Element> vList = new ArrayList<Element>();
		for (Object vObj : aDoc.selectNodes("//Risposte/Risposta")) {
			vList.add((Element) vObj);
		}
		for (Element vEl : vList) {
			String vDom = vEl.attributeValue("Dom", "");
			String vRis = vEl.attributeValue("Ris", "");
			if (vDom.length() == 0 || (aMode == 0 && vRis.trim().length() == 0)) {
				continue;
			}
			if (vSb.length() > 0) {
				vSb.append(' ');
			}
			vSb.append(vDom).append('(').append(vRis).append(')');
		}
		return vSb.toString();
	}

	/**
	 * Modulo G30 dei parametri del servizio (script = servizio, questionario = funzione.metodo),
	 * con le risposte date da aCodice; restituisce la nuova stringa dei parametri, null se annullato.
	 */
	public static String configuraParametroServizio(String aServizio, String aFunzMetodo, String aCodice, Frame aOwner,
			GuiEventListener aListener, boolean aReadOnly) {
		UIG30Dialog vDlg = new UIG30Dialog(aOwner, aServizio, aFunzMetodo, risposte(aCodice), !aReadOnly);
		return result(vDlg);
	}

	public static String configuraParametroServizio(String aServizio, String aFunzMetodo, String aCodice, Dialog aOwner,
			GuiEventListener aListener, boolean aReadOnly) {
		UIG30Dialog vDlg = new UIG30Dialog(aOwner, aServizio, aFunzMetodo, risposte(aCodice), !aReadOnly);
		return result(vDlg);
	}

	private static Document risposte(String aCodice) {
		Document vDoc = buildResponseXML(null, null);
		string2RisposteRisposta("**", aCodice, vDoc.getRootElement().element("Risposte"), "(", ")", true);
		return vDoc;
	}

	private static String result(UIG30Dialog aDlg) {
		String vResult = aDlg.getResult();
		if (vResult == null) {
			return null;
		}
		try {
			return setupDoc2String(DocumentHelper.parseText(vResult), 0);
		} catch (Exception e) {
			return null;
		}
	}
}
