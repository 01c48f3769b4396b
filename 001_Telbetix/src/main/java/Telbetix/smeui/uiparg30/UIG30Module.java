package Telbetix.smeui.uiparg30;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommand.uimessage.UIMessageController;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiparg30.guiPanel.UIAbstractQuestionGUI;
import Telbetix.smeui.uiparg30.guiPanel.UIQuestionPanel;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Hashtable;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Modulo G30 (programma G30): le domande del questionario della risposta, con le risposte gia'
 * date (Risposte). Invio conferma e invia le risposte alla funzione (metodo CFM, INPUT =
 * risposte); Ctrl+PgSu/PgGiu e Ctrl+frecce passano tra le domande.
 */
public class UIG30Module extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "G30_MODULE";
	/** metodo con cui si confermano le risposte */
	public static final String CONFIRM_METHOD = "CFM";

	private UILoocUpRuntime iRuntime = null;
	private UIQuestionPanel iQuestionPanel = null;
	private Document iResult = null;
	private String iLastCtrlAction = null;

	public UIG30Module(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		iKeyENTER.setDescription("Conferma");
		Document vRisposte = UIG30Utility.buildResponseXML(null, null);
		if (aXmlDocument != null && aXmlDocument.getRootElement().element("Risposte") != null) {
			for (Object vObj : aXmlDocument.getRootElement().element("Risposte").elements("Risposta")) {
				vRisposte.getRootElement().element("Risposte").add(((Element) vObj).createCopy());
			}
		}
		iRuntime = new UILoocUpRuntime(vRisposte);
		iQuestionPanel = new UIQuestionPanel(UIQuestionPanel.getQuestions(aXmlDocument), iRuntime);
		setLayout(new BorderLayout());
		add(new JScrollPane(iQuestionPanel), BorderLayout.CENTER);
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), "CTRL_A", new UIG30Module_functionCTRL_APerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK), "CTRL_D", new UIG30Module_functionCTRL_DPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_DOWN_MASK), "CTRL_E", new UIG30Module_functionCTRL_EPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "CTRL_F", new UIG30Module_functionCTRL_FPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_DOWN_MASK), "CTRL_G", new UIG30Module_functionCTRL_GPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK), "CTRL_H", new UIG30Module_functionCTRL_HPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK), "CTRL_I", new UIG30Module_functionCTRL_IPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_DOWN_MASK), "CTRL_J", new UIG30Module_functionCTRL_JPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK), "CTRL_K", new UIG30Module_functionCTRL_KPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK), "CTRL_L", new UIG30Module_functionCTRL_LPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK), "CTRL_M", new UIG30Module_functionCTRL_MPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK), "CTRL_P", new UIG30Module_functionCTRL_PPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK), "CTRL_Q", new UIG30Module_functionCTRL_QPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK), "CTRL_R", new UIG30Module_functionCTRL_RPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK), "CTRL_S", new UIG30Module_functionCTRL_SPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK), "CTRL_T", new UIG30Module_functionCTRL_TPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK), "CTRL_U", new UIG30Module_functionCTRL_UPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK), "CTRL_W", new UIG30Module_functionCTRL_WPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK), "CTRL_X", new UIG30Module_functionCTRL_XPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK), "CTRL_Y", new UIG30Module_functionCTRL_YPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), "CTRL_Z", new UIG30Module_functionCTRL_ZPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.CTRL_DOWN_MASK), "CTRL_dx", new UIG30Module_functionCTRL_dxPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_DOWN_MASK), "CTRL_pageDown", new UIG30Module_functionCTRL_pageDownPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, InputEvent.CTRL_DOWN_MASK), "CTRL_pageUp", new UIG30Module_functionCTRL_pageUpPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK), "CTRL_sx", new UIG30Module_functionCTRL_sxPerformed(this));
		bind(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK), "TEST", new UIG30Module_functionTESTPerformed(this));
	}

	/** sul pannello delle domande: la barra dei tasti sostituisce la mappa delle azioni del modulo */
	private void bind(KeyStroke aStroke, String aName, Action aAction) {
		iQuestionPanel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(aStroke, aName);
		iQuestionPanel.getActionMap().put(aName, aAction);
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}

	public UIQuestionPanel getQuestionPanel() {
		return iQuestionPanel;
	}

	/** Invio (conferma) attivo nella barra dei tasti */
	@Override
	public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {
		Hashtable<FunctionKeyObject, Boolean> vMap = super.getAddedFixFunctionActivationHash();
		vMap.put(iKeyENTER, Boolean.TRUE);
		return vMap;
	}

	/** risposte confermate, null prima della conferma */
	public Document getResult() {
		return iResult;
	}

	/** conferma: registra le risposte, le invia alla funzione del modulo e mostra i messaggi della risposta */
	@Override
	public void functionENTERPerformed(ActionEvent e) {
		iResult = iQuestionPanel.getRisposte();
		UIFunInputStructure vFun = getFunInputStructure();
		if (vFun == null) {
			return;
		}
		try {
			UIFunInputStructure vConfirm = vFun.cloneIt();
			vConfirm.setMetodo(CONFIRM_METHOD);
			vConfirm.setInput(UIXmlUtilities.writeToStringFromDocument(iResult));
			UIMessageController.findMessages(UIXmlProvider.readXml(getMainFrame(), vConfirm), getMainFrame());
		} catch (Exception exc) {
			LogManager.error(exc);
		}
	}

	private void moveFocus(int aStep) {
		List<UIAbstractQuestionGUI> vGuis = iQuestionPanel.getGuis();
		if (vGuis.isEmpty()) {
			return;
		}
		int vIndex = -1;
		for (int i = 0; i < vGuis.size(); i++) {
			if (vGuis.get(i).isAncestorOf(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner())) {
				vIndex = i;
			}
		}
		int vNext = Math.max(0, Math.min(vGuis.size() - 1, vIndex + aStep));
		vGuis.get(vNext).grabFocus();
	}

	/** azione Ctrl+tasto: PgSu/PgGiu/frecce spostano tra le domande, le altre sono registrate */
	private void ctrlAction(String aKey) {
		iLastCtrlAction = aKey;
		if ("pageDown".equals(aKey) || "dx".equals(aKey)) {
			moveFocus(1);
		} else if ("pageUp".equals(aKey) || "sx".equals(aKey)) {
			moveFocus(-1);
		}
		LogManager.info(UILoocUpRuntime.LOG_CODE, "G30 CTRL " + aKey);
	}

	public String getLastCtrlAction() {
		return iLastCtrlAction;
	}

	public void functionCTRL_APerformed() {
		ctrlAction("A");
	}

	public void functionCTRL_DPerformed() {
		ctrlAction("D");
	}

	public void functionCTRL_EPerformed() {
		ctrlAction("E");
	}

	public void functionCTRL_FPerformed() {
		ctrlAction("F");
	}

	public void functionCTRL_GPerformed() {
		ctrlAction("G");
	}

	public void functionCTRL_HPerformed() {
		ctrlAction("H");
	}

	public void functionCTRL_IPerformed() {
		ctrlAction("I");
	}

	public void functionCTRL_JPerformed() {
		ctrlAction("J");
	}

	public void functionCTRL_KPerformed() {
		ctrlAction("K");
	}

	public void functionCTRL_LPerformed() {
		ctrlAction("L");
	}

	public void functionCTRL_MPerformed() {
		ctrlAction("M");
	}

	public void functionCTRL_PPerformed() {
		ctrlAction("P");
	}

	public void functionCTRL_QPerformed() {
		ctrlAction("Q");
	}

	public void functionCTRL_RPerformed() {
		ctrlAction("R");
	}

	public void functionCTRL_SPerformed() {
		ctrlAction("S");
	}

	public void functionCTRL_TPerformed() {
		ctrlAction("T");
	}

	public void functionCTRL_UPerformed() {
		ctrlAction("U");
	}

	public void functionCTRL_WPerformed() {
		ctrlAction("W");
	}

	public void functionCTRL_XPerformed() {
		ctrlAction("X");
	}

	public void functionCTRL_YPerformed() {
		ctrlAction("Y");
	}

	public void functionCTRL_ZPerformed() {
		ctrlAction("Z");
	}

	public void functionCTRL_dxPerformed() {
		ctrlAction("dx");
	}

	public void functionCTRL_pageDownPerformed() {
		ctrlAction("pageDown");
	}

	public void functionCTRL_pageUpPerformed() {
		ctrlAction("pageUp");
	}

	public void functionCTRL_sxPerformed() {
		ctrlAction("sx");
	}

	public void functionTESTPerformed() {
		LogManager.info(UILoocUpRuntime.LOG_CODE, UIG30Utility.setupDoc2String(iQuestionPanel.getRisposte(), 1));
	}
}
