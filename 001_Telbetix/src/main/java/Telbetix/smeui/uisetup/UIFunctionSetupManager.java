package Telbetix.smeui.uisetup;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uiparg30.UIG30Utility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Setup di una funzione: apre l'editor del setup (SP) della funzione e restituisce la funzione
 * con il nuovo setup ("DOM(valore) ..."), null se annullato.
 */
public class UIFunctionSetupManager {

	private Window iOwner = null;
	private GuiEventListener iListener = null;

	public UIFunctionSetupManager(Frame aOwner, GuiEventListener aListener) {
		iOwner = aOwner;
		iListener = aListener;
	}

	public UIFunctionSetupManager(Dialog aOwner, GuiEventListener aListener) {
		iOwner = aOwner;
		iListener = aListener;
	}

	public UIFunInputStructure doSetup(UIFunInputStructure aFun) {
		if (aFun == null) {
			return null;
		}
		Document vRisposte = UIG30Utility.buildResponseXML(null, null);
		Element vRisposteEl = vRisposte.getRootElement().element("Risposte");
		UIG30Utility.string2RisposteRisposta("**", aFun.getSetupFunzione(), vRisposteEl, "(", ")", true);
		String vFunMet = aFun.getFunzione() + "." + aFun.getMetodo();
		UIFunInputStructure vEdit = SetupUtility.paramsToFun("GES.EDT", SetupUtility.getG30Param(false, 0, true, false),
				new Oggetto("RE", "L-", "SER_COM", ""), vFunMet, null, "**", "", vRisposte.asXML(), null, null);
		UIDialogSetupEngine vDlg = iOwner instanceof Dialog ? new UIDialogSetupEngine((Dialog) iOwner, iListener, vEdit)
				: new UIDialogSetupEngine((Frame) iOwner, iListener, vEdit);
		if (vDlg.getExitMode() != UIDialogSetupEngine.EXIT_OK || vDlg.getResult() == null) {
			return null;
		}
		UIFunInputStructure vRet = aFun.cloneIt();
		vRet.setSetupFunzione(UIG30Utility.setupDoc2String(UIXmlUtilities.buildDocumentFromXmlString(vDlg.getResult()), 0));
		return vRet;
	}
}
