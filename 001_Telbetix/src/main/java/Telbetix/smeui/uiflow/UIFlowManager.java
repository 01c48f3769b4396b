/*
 * Runs a flow, meaning a queue of function steps read from XML, one step at a time. startFlow
 * first calls init. init reads the flow XML, either the static document or one fetched through
 * UIXmlProvider. It may open a setup dialog, copies the Setup attributes into fields and fills
 * iFlowEvtStack. execStep sends the head event to the main frame and registers this object as its
 * finish listener. onFinishedGuiEvent checks the step's result, pops the head and calls execStep
 * again, so the chain moves forward one callback at a time. Each step first checks an alive
 * variable in UIVariableManager. The flow ends in manageFlowEnd when the queue is empty, or in
 * manageFlowBreak when the alive variable is no longer "1" or the user cancels. A DYN flow refills
 * the queue from a step function before it ends.
 */
package Telbetix.smeui.uiflow;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.uimessage.LoocupMessage;
import Telbetix.smeui.uicommand.uimessage.UIMessageShower;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uiform.vol.UIVolumeGenerator;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FileProducerEvent;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiserverside.businesscontinuity.BCSingletonManager;
import Telbetix.smeui.uisetup.SetupUtility;
import Telbetix.smeui.uisetup.UIDialogSetupEngine;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIFlowManager extends AbstractModulePanel implements GuiEventFinishedListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Labels for the three buttons of the option dialogs. The dialogs return the button index: 0
	 * runs or continues, 1 and 2 lead to a skip or a stop, as handled in execStep and
	 * onFinishedGuiEvent.
	 */
	private static String[] OPTIONS = { LangManager.getMsgDef("MSG.1145", "Si"), LangManager.getMsgDef("SGO.0189", "No"),
			LangManager.getMessage("MSG.0354") };

	/**
	 * The pending steps, used as a FIFO queue. Index 0 is the next step, or the step now running:
	 * it stays at the head until onFinishedGuiEvent, a skip branch or manageFlowBreak removes it.
	 */
	protected ArrayList iFlowEvtStack = new ArrayList();

	/**
	 * "Yes" makes execStep ask for confirmation before each step in GUI mode. execStep compares it
	 * case-sensitively, while init compares it case-insensitively.
	 */
	private String iShowStep;
	/**
	 * Event decoded from this flow's own function input. Its toString text is put into the start
	 * and end notification messages.
	 */
	GenericGuiEvent iFlowEvt = null;
	/**
	 * Created on the first execStep and registered with FlowHistoryManager. Every later addEvent
	 * call relies on that first call having happened.
	 */
	private FlowExecHistory iHistory;

	/**
	 * Set in init to a 15-digit timestamp (year to milliseconds) and published as variable IDFLU.
	 * UIFlowService adds and removes this manager by this value.
	 */
	private String iFlowID1 = null;
	/**
	 * Name and progressive joined by "_". It is sent as the Ctx context to the dynamic step
	 * function and as the second object code in server logs.
	 */
	private String iFlowID2 = null;
	private boolean iNotifyFlowStart;

	/**
	 * When true, the setup dialog is suppressed even if the Setup/Program node has Show="Yes".
	 */
	private boolean iForceHydeFlowSetup = false;

	private String iName = "*NONE";
	private String iDesc = "";
	/**
	 * Placeholder only: init always overwrites it with a counter-based value, then with the setup
	 * Prog attribute if present.
	 */
	private String iProg = "" + System.currentTimeMillis();
	private static int STATIC = 0;
	private static int DYNAMIC = 1;
	/**
	 * STATIC ends the flow when the queue empties. DYNAMIC first asks iStepFun for more steps.
	 */
	private int iType = STATIC;
	/**
	 * GRAPH_MODE_BCH forces every loaded step into batch mode and disables dialogs. "INT" makes
	 * undo show an end-of-flow message.
	 */
	private String iExecMode;

	private boolean iShowFlowEndMessage = true;

	/**
	 * Decoded from the setup StepFun attribute of a DYN flow. While it is null, no steps are added
	 * dynamically.
	 */
	private UIFunInputStructure iStepFun = null;
	private boolean iDynamicInitialized = false;
	/**
	 * Step function parameter saved before the one-time Pos(INZ) call. Every later call rebuilds
	 * the parameter from this value, so Ctx suffixes do not pile up.
	 */
	private String iOriginalParameter;

	/**
	 * Name of the shared variable that keeps the flow running: "__FLU" plus iProg. The flow
	 * continues only while its value is "1".
	 */
	private String iAliveVar = null;
	private boolean iServerLogActive = true;
	private boolean iUseAliveVar = true;

	/**
	 * Cleared when the setup dialog is cancelled or returns no usable setup. startFlow then calls
	 * undo instead of running any step.
	 */
	private boolean iStartFlow = true;

	private boolean iStopOnError = false;

	private String iFunToCallOnError;

	private String iFunToCallOnSuccess;

	private boolean iStepDescInMsg = false;

	/**
	 * Opens the setup dialog when the XML requests it.
	 */
	public UIFlowManager(MainGuiFrame aParent, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		this(aParent, aFunInputStructure, aXmlDocument, false);
	}

	/**
	 * Only stores the flag and hides the panel. No XML is read and no step is queued until
	 * startFlow calls init.
	 */
	public UIFlowManager(MainGuiFrame aParent, UIFunInputStructure aFunInputStructure, Document aXmlDocument,
			boolean aForceHydeFlowSetup) {
		super(aParent, aFunInputStructure, aXmlDocument);
		iForceHydeFlowSetup = aForceHydeFlowSetup;
		setHidden(true);

	}

	/**
	 * Order matters: the IDs and decoded event come first, then the XML, then the optional setup
	 * dialog and the setup attributes, and the steps last. Loading the steps depends on the final
	 * iExecMode.
	 */
	private void init() {

		LogManager.init(getLogCode(), MainGuiFrame.getSessionID(), MainGuiFrame.getUser());

		FunctionToGuiEventDecoder vEvtDec = new FunctionToGuiEventDecoder(this);
		// The decoded event carries the requester node that the start and end notifications are
		// sent to.
		iFlowEvt = vEvtDec.getGuiEvent(getFunInputStructure());
		iFlowEvt.setFlow(this);

		// The 15-digit timestamp pattern gives each flow start a distinct iFlowID1 down to the
		// millisecond. Batch-continuity mode 5 later replaces it with a fixed code.
		SimpleDateFormat vFormatter = new SimpleDateFormat("yyMMddHHmmssSSS");
		Date vCurrentTime = new Date();
		iFlowID1 = vFormatter.format(vCurrentTime);
		UIVariableManager.setVarValue("IDFLU", iFlowID1);

		LogManager.log(getLogCode(), LogManager.T_INFO, "INIT flusso (Fun = "
				+ (getFunInputStructure() != null ? getFunInputStructure().toString() : " nulla") + ")");

		// recupero xml flusso
		Document vDoc = null;
		// A static document comes with the constructor. Otherwise the XML is fetched through
		// UIXmlProvider with the flow's function input. In both branches a null document stops
		// init with only an error log.
		if (hasStaticXML()) {
			vDoc = getXMLDocument();
			if (vDoc == null) {
				LogManager.error(LogManager.LOGGER.FLU, "L'Xml statico del flusso non è valido!");
				return;
			}
			LogManager.log(getLogCode(), LogManager.T_INFO, "XML statico: " + getXMLDocument().asXML());
		} else {
			String vXml = UIXmlProvider.readXml(MainGuiFrame.getFramePrincipale(), getFunInputStructure(), iFlowEvt);
			LogManager.log(getLogCode(), LogManager.T_INFO, "Lettura XML");
			LogManager.logXml(getLogCode(), "letto XML iniziale del flusso", vXml);
			vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
			if (vDoc == null) {
				LogManager.error(LogManager.LOGGER.FLU, "Xml non valido! fun: " + getFunInputStructure());
				return;
			}
		}
		// fine recupero xml

		// recupero Setup
		boolean vShowSetup = false;
		boolean vEditSetup = true;
		// The FLU setup path is tried first. The IFL path is a fallback for documents that use
		// that node instead.
		Element vSetup = (Element) vDoc.selectSingleNode("/*/Setup/Program/FLU/Setup");
		if (vSetup == null) {
			vSetup = (Element) vDoc.selectSingleNode("/*/Setup/Program/IFL/Setup"); // Retro
		}
		// recupero setup dello Show
		Element vSetupPgm = (Element) vDoc.getRootElement().selectSingleNode("Setup/Program");
		if (vSetupPgm != null) {
			// Show must be "Yes" in any case. Edit allows editing unless it is exactly "No" in any
			// case, so a missing attribute means editable.
			vShowSetup = "Yes".equalsIgnoreCase(vSetupPgm.attributeValue("Show")) && !iForceHydeFlowSetup;
			vEditSetup = !"No".equalsIgnoreCase(vSetupPgm.attributeValue("Edit"));
			String vContext = null;
			Element vFluNode = (Element) vDoc.getRootElement().selectSingleNode("Setup/Program");
			if (vFluNode != null) {
				vContext = vFluNode.attributeValue("Context");
			}
			// Without a Context attribute, the environment description from the main frame is
			// used.
			if (vContext == null) {
				vContext = MainGuiFrame.getDescAmbiente();
			}

			if (vShowSetup) {
				String vXmlAsString = null;
				if (vSetup != null) {
					// Wraps the current Setup element as the dialog's initial content. If there is
					// no Setup element, the dialog gets null as its initial XML.
					vXmlAsString = "<Base><SecList>" + vSetup.asXML() + "</SecList></Base>";
					if (MainApplication.DEBUG) {
						LogManager.logSYSOUT("Suggerimento a G30:\n" + vXmlAsString);
					}
				}
				String vScript = "EDT_SET";
				String[] vSezArr = { "FLU.SET" };
				Oggetto vOggetto = new Oggetto("RE", "U-", "FLU.SET", "Setup FLU");
				String vCfgConfName = "**";
				String vCfgUserName = MainGuiFrame.getUser();
				// Example: with Edit missing the parameter is "RIS(1)MODSET(W)". With Edit="No" it
				// ends in "MODSET(R)", which opens the dialog read-only.
				String vG30DialogParameter = "RIS(1)MODSET(" + (vEditSetup ? "W)" : "R)");
				UIFunInputStructure vFun = SetupUtility.paramsToFun("GES.EDT", vG30DialogParameter, vOggetto, vContext,
						vCfgUserName, vCfgConfName, null, vXmlAsString, new Oggetto("RE", "L-", vScript,
								"Configuratore FLU"), vSezArr);
				vFun.setSetupGrafico(getFunInputStructure().getSetupGrafico());
				UIDialogSetupEngine vDlg = new UIDialogSetupEngine(getMainFrame(), MainGuiFrame.getFocusedGuiFrame(),
						vFun);
				// Exit mode 0 abandons the flow before any step is loaded.
				if (0 == vDlg.getExitMode()) {
					iStartFlow = false;
					return;
				}

				String vResult = vDlg.getResult();

				Document vSetupDoc = UIXmlUtilities.buildDocumentFromXmlString(vResult);
				Element vCandidateSetup = vSetupDoc == null ? null : vSetupDoc.getRootElement();
				// A result that does not parse, or whose root has at most one child element, is
				// treated as no setup, and the flow is not started.
				if (vSetupDoc == null || vCandidateSetup == null || vCandidateSetup.elements().size() <= 1) {
					iStartFlow = false;
					return;
				}

				// Prefers a ready-made Setup element under SecList.
				Element vNewSetup = ((Element) (vSetupDoc.selectSingleNode("/*/SecList/Setup")));

				// Otherwise builds one from the Ris answers. The Code of each Ris's parent becomes
				// the attribute name and the Ris Code its value. Example: Dom Code="ShowStep" with
				// child Ris Code="Yes" gives ShowStep="Yes". A failure for one attribute is
				// logged, and the remaining Ris nodes are still processed.
				if (vNewSetup == null) {
					List<Element> vRisList = (List<Element>) (List<?>) vSetupDoc.selectNodes("//Ris");
					vNewSetup = vSetupDoc.getRootElement().element("SecList").addElement("Setup");
					for (int i = 0; i < vRisList.size(); i++) {
						Element vRis = vRisList.get(i);
						Element vDom = vRis.getParent();
						try {
							vNewSetup.addAttribute(vDom.attributeValue("Code"), vRis.attributeValue("Code", ""));
						} catch (Exception exc) {
							LogManager.error(exc);
						}
					}
				}
				// The clone detaches the chosen setup from the dialog document before its
				// attributes are read below.
				vSetup = (Element) vNewSetup.clone();

			}
		}
		// fine recupero setup Show

		iName = "" + System.currentTimeMillis();
		iDesc = "Autogenerato";
		iProg = StringUtility.toSizedString("" + (UIFlowService.getFlowsCounter() + 1), 3, false, '0');
		iFlowID2 = iName + "_" + iProg;

		if (vSetup != null) {
			// In GUI mode ShowStep and ExecMode come from the setup and fall back to the function
			// parameters. Batch mode always forces ShowStep "No" and batch execution.
			if (!MainGuiFrame.isBatchMode(getFunInputStructure())) {
				// esecuzione dei passi nella stessa finestra del flusso grafica
				// recupero da setup flusso se necessario
				iShowStep = vSetup.attributeValue("ShowStep");
				if (iShowStep == null) {
					iShowStep = getFunInputStructure().getParamValue("ShowStep");
				}
				iExecMode = vSetup.attributeValue("ExecMode");
				if (iExecMode == null) {
					iExecMode = getFunInputStructure().getParamValue("ExecMode");
				}
				// Confirming each step needs an interactive run, so ShowStep "Yes" with no
				// ExecMode defaults the mode to "INT". The flow then also shows the end message.
				if (iExecMode == null && "Yes".equalsIgnoreCase(iShowStep)) {
					iExecMode = "INT";
				}
				String vShowFlowEndMessageString = vSetup.attributeValue("ShowFlowEndMessage");
				// The end message is kept unless the attribute is present with a value other than
				// "Yes".
				if (vShowFlowEndMessageString == null || "Yes".equalsIgnoreCase(vShowFlowEndMessageString)) {
					iShowFlowEndMessage = true;
				} else {
					iShowFlowEndMessage = false;
				}
			} else {
				// esecuzione dei passi in modalità server/background
				iShowStep = "No";
				iExecMode = UIFunInputStructure.GRAPH_MODE_BCH;
			}
			// Name and Desc are replaced unconditionally, so they become null when the attributes
			// are missing.
			iName = vSetup.attributeValue("Name");
			iDesc = vSetup.attributeValue("Desc");
			String vProg = vSetup.attributeValue("Prog");
			// In MODE 5 every flow shares the business-continuity client code as IDFLU.
			if (MainApplication.MODE == 5) {
				// viene sempre usato lo stesso numero di flusso id
				iFlowID1 = BCSingletonManager.BC_CLIENT_CODE;
				UIVariableManager.setVarValue("IDFLU", iFlowID1);
			}
			if (vProg != null) {
				iProg = vProg;
			}
			// Rebuilt with the setup Prog, then the manager is registered with UIFlowService. Only
			// flows with a Setup element are registered here.
			iFlowID2 = iName + "_" + iProg;
			UIFlowService.addManager(this);
			// Defaults to "Yes". Only the exact string "Yes" enables start and end notification.
			iNotifyFlowStart = "Yes".equals(vSetup.attributeValue("NotifyFlowStart", "Yes"));

			String vType = vSetup.attributeValue("Type");
			// Only "DYN", in any case, makes the flow dynamic. Without StepFun, a dynamic flow
			// still ends once its static steps run out.
			if ("DYN".equalsIgnoreCase(vType)) {
				iType = DYNAMIC;
				String vStepFun = vSetup.attributeValue("StepFun");
				if (vStepFun != null) {
					iStepFun = UIFunctionDecoder.getFunInputStructure(vStepFun);
				}
			} else {
				iType = STATIC;
			}

			String vStopOnError = vSetup.attributeValue("StopOnErr");
			if ("Yes".equalsIgnoreCase(vStopOnError)) {
				iStopOnError = true;
			} else {
				iStopOnError = false;
			}
			iFunToCallOnError = vSetup.attributeValue("FunOnErr");
			iFunToCallOnSuccess = vSetup.attributeValue("FunOnSuc");

			// MngMsgMode="Yes" makes the confirmation dialog show the step's Testo instead of its
			// function string.
			iStepDescInMsg = vSetup.attributeValue("MngMsgMode", "No").equalsIgnoreCase("Yes");

			// DLog="Yes" turns off the four LOG.* server calls. NoVar="Yes" turns off the alive
			// variable, and with it the checks between steps and the stop prompts.
			String vDisableLogString = vSetup.attributeValue("DLog");
			if ("Yes".equalsIgnoreCase(vDisableLogString)) {
				iServerLogActive = false;
			} else {
				iServerLogActive = true;
			}

			String vDisableVarString = vSetup.attributeValue("NoVar");
			if ("Yes".equalsIgnoreCase(vDisableVarString)) {
				iUseAliveVar = false;
			} else {
				iUseAliveVar = true;
			}
		} else {
			// Without a Setup element, notifications stay on and every other flag keeps its field
			// default.
			iNotifyFlowStart = true;
		}
		// Repeated after the setup branch so that batch mode wins over any setup value.
		if (MainGuiFrame.isBatchMode(getFunInputStructure())) {
			iExecMode = UIFunInputStructure.GRAPH_MODE_BCH;
			iShowStep = "No";
		}

		LogManager.log(getLogCode(), LogManager.T_INFO, "Configurazione - iName=" + iName + " iDesc=" + iDesc + " iProg="
				+ iProg + " iType= " + iType);
		LogManager.log(getLogCode(), LogManager.T_INFO, "Configurazione - iStopOnError= " + iStopOnError
				+ " iFunToCallOnError= " + iFunToCallOnError);
		LogManager.log(getLogCode(), LogManager.T_INFO, "Configurazione - iFunToCallOnSuccess: " + iFunToCallOnSuccess
				+ " iStepDescInMsg=" + iStepDescInMsg);
		LogManager.log(getLogCode(), LogManager.T_INFO, "Configurazione - iNotifyFlowStart=" + iNotifyFlowStart
				+ " ShowStep= " + iShowStep + ", ExecMode= " + iExecMode + ", iFlowID1= " + iFlowID1 + ", iFlowID2= "
				+ iFlowID2);

		// Steps are loaded last because each loaded step is forced to batch when iExecMode is
		// GRAPH_MODE_BCH.
		loadStepsInExecutionStack(vDoc);
	}

	/**
	 * Appends steps to the queue without clearing it. init and each dynamic reload call it.
	 */
	private void loadStepsInExecutionStack(Document aDoc) {
		// recupero passi
		List vFlowList = aDoc.selectNodes("/*/Oggetto");
		boolean vOggettoFlowListIsNotEmpty = vFlowList != null && !vFlowList.isEmpty();
		if (vOggettoFlowListIsNotEmpty) {

			for (int i = 0; i < vFlowList.size(); i++) {
				Element vOggettoNode = (Element) (vFlowList.get(i));

				String vTipo = vOggettoNode.attributeValue("Tipo");
				String vParametro = vOggettoNode.attributeValue("Parametro");
				String vCodice = vOggettoNode.attributeValue("Codice");
				// A trailing space is appended, so a missing Testo becomes the text "null ".
				String vTesto = vOggettoNode.attributeValue("Testo") + " ";
				String vExec = vOggettoNode.attributeValue("Exec");
				// A step without Exec, or whose Exec does not decode, is skipped with message
				// MSG.0370. That message gets the zero-based index, while the info log below uses
				// i + 1.
				if (!StringUtility.isEmptyString(vExec)) {
					UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(vExec);
					if (vFunInpStr != null) {
						if (UIFunInputStructure.GRAPH_MODE_BCH.equalsIgnoreCase(iExecMode)) {
							vFunInpStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_BCH);
						}
						LogManager.log(getLogCode(), LogManager.T_INFO, "Funzione prevista per passo " + (i + 1) + ": "
								+ vExec);
						FunctionToGuiEventDecoder vEvtDec = new FunctionToGuiEventDecoder(this);
						GenericGuiEvent vGuiEvt = vEvtDec.getGuiEvent(vFunInpStr);

						// Inside a UIVolumeGenerator, file-producing steps are marked as part of a
						// volume.
						if (this instanceof UIVolumeGenerator
								&& vGuiEvt instanceof FileProducerEvent) {
							((FileProducerEvent) vGuiEvt).setIsInVolume(true);
						}
						vGuiEvt.setTipo(vTipo);
						vGuiEvt.setParametro(vParametro);
						vGuiEvt.setCodice(vCodice);
						vGuiEvt.setTesto(vTesto);
						// preparo esecuzione passo
						iFlowEvtStack.add(vGuiEvt);
					} else {
						LogManager.log(getLogCode(), LogManager.T_INFO,
								LangManager.getMessage("MSG.0370", String.valueOf(i), vExec));
					}
				} else {
					LogManager.log(getLogCode(), LogManager.T_INFO,
							LangManager.getMessage("MSG.0370", String.valueOf(i), ""));
				}
			}
		} else {
			// Provo l'estrazione di un tag differente
			vFlowList = aDoc.selectNodes("/*/Flow/Service"); //$NON-NLS-1$
			if (vFlowList != null && !vFlowList.isEmpty()) {

				for (int i = 0; i < vFlowList.size(); i++) {
					Element vServiceNode = (Element) (vFlowList.get(i));

					String vTipo = "";
					String vParametro = "";
					String vCodice = "";
					String vTesto = "";

					String vExec = vServiceNode.attributeValue("Funzione");
					if (!StringUtility.isEmptyString(vExec)) {
						UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(vExec);
						if (vFunInpStr != null) {
							if (UIFunInputStructure.GRAPH_MODE_BCH.equalsIgnoreCase(iExecMode)) {
								vFunInpStr.setModoGrafico(UIFunInputStructure.GRAPH_MODE_BCH);
							}
							LogManager.log(getLogCode(), LogManager.T_INFO, "Funzione prevista per passo " + (i + 1) + ": "
									+ vExec);
							FunctionToGuiEventDecoder vEvtDec = new FunctionToGuiEventDecoder(this);
							GenericGuiEvent vGuiEvt = vEvtDec.getGuiEvent(vFunInpStr);

							if (this instanceof UIVolumeGenerator
									&& vGuiEvt instanceof FileProducerEvent) {
								((FileProducerEvent) vGuiEvt).setIsInVolume(true);
							}

							vGuiEvt.setTipo(vTipo);
							vGuiEvt.setParametro(vParametro);
							vGuiEvt.setCodice(vCodice);
							vGuiEvt.setTesto(vTesto);
							// preparo esecuzione passo
							iFlowEvtStack.add(vGuiEvt);
						} else {
							LogManager.log(getLogCode(), LogManager.T_INFO,
									LangManager.getMessage("MSG.0370", String.valueOf(i), vExec));
						}
					} else {
						LogManager.log(getLogCode(), LogManager.T_INFO,
								LangManager.getMessage("MSG.0370", String.valueOf(i), ""));
					}
				}
			}
		}
	}

	/**
	 * Starting a flow: if init cleared iStartFlow, only undo runs. Otherwise the INI log is
	 * written, the alive variable is set and the first step runs.
	 */
	public void startFlow() {

		init();
		if (iStartFlow) {
			if (iServerLogActive) {
				writeServerLogINI();
			}

			// Example: progressive "005" gives the variable "__FLU005". Other code can stop the
			// flow by setting this variable to anything but "1".
			iAliveVar = "__FLU" + iProg;
			if (iUseAliveVar) {
				UIVariableManager.setVarValue(iAliveVar, "1");
			}

			execStep();
		} else {
			undo();
		}

	}

	/**
	 * Funzione che si occupa di gestire l'esecuzione del prossimo passo
	 */
	protected void execStep() {

		// se nell'intervallo di esecuzione un utente ha richiesto l'interruzione
		// forzata
		// del flusso vengono messi i valori corretti in u-alive
		// ed entro in manageFlowBreak
		if (iUseAliveVar) {
			// Any value other than "1" after trimming, such as the "0" written by error handling,
			// breaks the flow with cause 3 before the next step.
			if (!"1".equals(UIVariableManager.getVarValue(iAliveVar).trim())) {
				manageFlowBreak(3);
				return;
			}
		}

		// se la storia dei passi del flusso è vuota ed esiste
		// una procedura guidata originaria, comunico l'esecuzione
		// del primo passo
		if (iHistory == null) {
			// The first call creates the history. A start notification is sent only when messages
			// are disabled and the flow has a requester node.
			iHistory = new FlowExecHistory(this);
			FlowHistoryManager.registerHistory(iHistory);
			iHistory.setLogCode(getLogCode());
			if (iNotifyFlowStart && getGuiEvent().getRequesterNode() != null && MainApplication.isMessagesDisabled()) {
				String vMsg = LangManager.getMessage("MSG.0351", iFlowEvt.toString(), iFlowID1);
				// Keeps the notification message within 256 characters by cutting it to its first
				// 255.
				if (vMsg.length() > 256) {
					vMsg = vMsg.substring(0, 255);
				}
				String vNotifica = "F(INT;JA_00_24;CMD.MSG) 1(;;" + getGuiEvent().getRequesterNode().getSource()
						+ ") P( " + vMsg + ")";
				if (MainApplication.BATCH) {
					vNotifica += " CLIENT(SERVER)";
				}
				LogManager.info(getLogCode(), "Notificata sottomissione funzione: " + vNotifica);
				getMainFrame().guiActionRequested(vNotifica);
			}
		}

		// ora vedo se posso avanzare ulteriormente nello stack:
		// in caso positivo, procedo solo se la stessa non mi richiede
		// una conferma preventiva
		// in caso negativo, comunico la fine del flusso
		// e aggiungo la relativa riga alla storia
		GenericGuiEvent vNextEvent = null;
		// The head is only looked at here; it is removed when the step finishes or is skipped.
		if (!iFlowEvtStack.isEmpty()) {
			vNextEvent = (GenericGuiEvent) iFlowEvtStack.get(0);
		} else {
			if (iType == STATIC) {
				manageFlowEnd();
				return;
			} else {
				// Dynamic flow: one more call to the step function. If that adds nothing, the flow
				// ends.
				loadNextStepsFunctions();
				if (iFlowEvtStack.isEmpty()) {
					manageFlowEnd();
					return;
				} else {
					vNextEvent = (GenericGuiEvent) iFlowEvtStack.get(0);
				}
			}
		}

		// se esiste, analizzo l'evento
		boolean vExecStep = true;

		// verifico se l'evento è eseguibile:
		// la modalità del passo è BATCH o la modalità di esecuzione è BATCH
		boolean vIsBatchFunction = UIFunInputStructure.GRAPH_MODE_BCH.equals(vNextEvent.getFunInputStructure()
				.getModoGrafico())
				|| UIFunInputStructure.GRAPH_MODE_BCH.equals(iExecMode);

		if (MainApplication.isMessagesDisabled() || vIsBatchFunction) {
			// se le finestre sono disattivate (server, service, ...)
			// non eseguo funzioni visuali
			if (isInteractiveEvent(vNextEvent)) {
				if (vNextEvent.getFunInputStructure() != null) {
					LogManager.log(
							getLogCode(),
							5,
							"In modalità server non è ammessa l'esecuzione di funzioni interattive. Funzione non eseguita: "
									+ vNextEvent.getFunInputStructure());
				} else {
					LogManager
							.log(getLogCode(),
									5,
									"In modalità server non è ammessa l'esecuzione di funzioni interattive. Xml: "
											+ vNextEvent.getXMLAsString());
				}
				iHistory.addEvent(vNextEvent, 1);
				iFlowEvtStack.remove(0);
				execStep();
				return;
			}
		} else {
			// se le finestre sono attivate (GUI, ...)
			// segue l'esecuzione procedurale
			if ("Yes".equals(iShowStep)) {

				String vMsg = "";

				UIFunInputStructure vFunInput = vNextEvent.getFunInputStructure();
				String vEventDescr = vNextEvent.getTesto();
				if (vFunInput != null) {
					LogManager.log(getLogCode(), LogManager.T_INFO, "Richiesto showstep di " + vFunInput);
					String vText = vFunInput.toString();
					if (iStepDescInMsg) {
						vText = vEventDescr;
					}

					vMsg = LangManager.getMessage("MSG.0353", vText);
				} else {
					LogManager.log(getLogCode(), LogManager.T_INFO, "Richiesto showstep di " + vNextEvent.getXMLAsString());
					vMsg = LangManager.getMessage("MSG.0353", vNextEvent.getXMLAsString());
				}
				String vTitle = LangManager.getMessage("TIT.0074");
				int vResult = ExtendedOptionPane.showOptionDialog(getMainFrame().getFather(), vTitle,
						vMsg, OPTIONS);
				// Button 0 runs the step. Button 1 records it with code 2, drops it and recurses.
				// Button 2 breaks the flow with cause 2. Any other result falls through and runs
				// the step.
				if (vResult == 0) {
					vExecStep = true;
				} else if (vResult == 1) {
					iHistory.addEvent(vNextEvent, 2);
					iFlowEvtStack.remove(0);
					execStep();
					return;
				} else if (vResult == 2) {
					manageFlowBreak(2);
					return;
				}
			}
		}

		// l'evento è eseguibile: lo avvio e metto
		// l'esito nella storia di esecuzione
		if (vExecStep) {
			// Code 10 is recorded before dispatch. onFinishedGuiEvent later closes the entry
			// through setPreviuosEventEnd.
			iHistory.addEvent(vNextEvent, 10);

			LogManager.log(getLogCode(), LogManager.T_INFO, "Richiesta esecuzione di " + vNextEvent.getFunInputStructure());
			if (iServerLogActive) {
				writeServerLogSTEP(vNextEvent, "Esecuzione passo");
			}
			// Registering as listener makes onFinishedGuiEvent continue the chain when this step
			// finishes.
			vNextEvent.addGuiEventFinishedListener(this);
			vNextEvent.setFlow(this);

			try {
				LogManager.log(getLogCode(), LogManager.T_INFO, "Richiesta esecuzione di "
						+ vNextEvent.getFunInputStructure());
				// A failure to dispatch breaks the flow with cause 3. The failed step is at the
				// head and gets that cause in the history.
				guiActionRequested(getMainFrame(), vNextEvent);
			} catch (Exception exc) {
				LogManager.error(getLogCode(), "ERRORE nell'esecuzione della funzione "
						+ vNextEvent.getFunInputStructure(), exc);
				manageFlowBreak(3);
			}
		}
	}

	/**
	 * Subclasses can override how a step is dispatched. With a null frame nothing is sent, and the
	 * flow then waits for a callback.
	 */
	protected void guiActionRequested(MainGuiFrame aMainFrame, GenericGuiEvent aEvt) throws Exception {
		if (aMainFrame != null) {
			aMainFrame.guiActionRequested(aEvt);
		}
	}

	@Override
	public String getModuleCode() {
		return "FLU";
	}

	/**
	 * Normal end. The success function runs first with IDFLU reset to this flow's ID, then the end
	 * notification is sent. Last come removal from UIFlowService, deletion of the alive variable,
	 * undo and the END server log.
	 */
	private void manageFlowEnd() {
		LogManager.info(getLogCode(), "Chiusura flusso. iniziate operazioni di chiusura... ");
		if (iFunToCallOnSuccess != null && StringUtility.isNotEmpty(iFunToCallOnSuccess)) {
			try {
				// reimposto l'id del flusso prima di chiamare la fun di successo
				FunctionToGuiEventDecoder vEvtDec = new FunctionToGuiEventDecoder(this);
				UIVariableManager.setVarValue("IDFLU", iFlowID1);
				UIVariableManager.resolveVariables(iFunToCallOnSuccess);
				LogManager.info(getLogCode(), "Chiusura flusso. Richiesta esecuzione funzione di successo: "
						+ iFunToCallOnSuccess);
				GenericGuiEvent vGuiEvt = vEvtDec.getGuiEvent(iFunToCallOnSuccess);
				guiActionRequested(getMainFrame(), vGuiEvt);
				LogManager.info(getLogCode(), "Chiusura flusso. Esecuzione funzione di successo: "
						+ iFunToCallOnSuccess);
			} catch (Exception exc) {
				LogManager.error(getLogCode(), "ERRORE nell'esecuzione di " + iFunToCallOnSuccess, exc);
			}
		}
		// se il prossimo passo è null ma esiste una richiesta di notifica
		// comunico la fine del flusso
		if (iNotifyFlowStart && getGuiEvent().getRequesterNode() != null
				&& (MainApplication.SERVER || MainApplication.SERVICE)) {
			String vMsg = LangManager.getMessage("MSG.0352", iFlowID1, iFlowEvt.toString());
			if (vMsg.length() > 256) {
				vMsg = vMsg.substring(0, 255);
			}
			UIFunInputStructure vFun = new UIFunInputStructure();
			vFun.setCompServFunMetodo("INT", "JA_00_24", "CMD.MSG");
			vFun.setOggetto(1, "", "", getGuiEvent().getRequesterNode().getSource());
			vFun.setParametro(vMsg);
			LogManager.info(getLogCode(), "Chiusura flusso. Notifica fine flusso: " + vFun);
			getMainFrame().guiActionRequested(vFun.toString());
			LogManager.info(getLogCode(), "Chiusura flusso. Notifica fine flusso ESEGUITA: " + vFun);
		}

		// rimuovo l'istanza di gestione dalla collection di
		// gestione globale
		UIFlowService.removeManager(getFlowID1());
		if (iUseAliveVar) {
			UIVariableManager.deleteVar(iAliveVar);
		}
		undo();
		if (iServerLogActive) {
			writeServerLogEND("Flusso completato");
		}

		LogManager.log(getLogCode(), LogManager.T_INFO, "Flusso completato");
	}

	/**
	 * Records the head step with aCause and every remaining step with 0, emptying the queue.
	 * Example: three queued steps and cause 2 give codes 2, 0, 0. On an empty queue no history is
	 * written and the ERR log carries no event.
	 */
	private void manageFlowBreak(int aCause) {
		GenericGuiEvent vFirstEvent = null;
		GenericGuiEvent vEvent = null;
		if (!iFlowEvtStack.isEmpty()) {
			vFirstEvent = (GenericGuiEvent) iFlowEvtStack.get(0);
			vEvent = (GenericGuiEvent) iFlowEvtStack.remove(0);
			iHistory.addEvent(vEvent, aCause);
			while (!iFlowEvtStack.isEmpty()) {
				vEvent = (GenericGuiEvent) iFlowEvtStack.remove(0);
				iHistory.addEvent(vEvent, 0);
			}
		}
		UIFlowService.removeManager(getFlowID1());
		if (iUseAliveVar) {
			UIVariableManager.deleteVar(iAliveVar);
		}
		undo();
		// Cause 3 is logged as a server request and 2 as a user request. Any other value gets the
		// generic text.
		String vMessage = "Interruzione per causa indefinita";
		if (aCause == 3) {
			vMessage = "Interruzione richiesta da server";
		} else if (aCause == 2) {
			vMessage = "Interruzione richiesta da utente";
		}
		if (iServerLogActive) {
			writeServerLogMSG(vFirstEvent, vMessage);
		}

		LogManager.log(getLogCode(), LogManager.T_INFO, "Break del flusso : " + vMessage);
	}

	/**
	 * Asks the step function for the next steps of a dynamic flow, with iFlowID2 as context.
	 */
	private void loadNextStepsFunctions() {
		if (iStepFun == null) {
			return;
		}
		// Only on the first call is a Pos(INZ) request sent, and its response is ignored. Example:
		// parameter "X" and iFlowID2 "A_005" give "X Pos(INZ) Ctx(A_005)" once, then "X
		// Ctx(A_005)" on every call.
		if (!iDynamicInitialized) {
			iOriginalParameter = iStepFun.getParametro();
			iStepFun.setParametro(iStepFun.getParametro() + " Pos(INZ) Ctx(" + iFlowID2 + ")");
			UIXmlProvider.readXml(iStepFun);
			LogManager.debug(getLogCode(),
					"Metodo loadNextStepsFunctions - Inizializzato flusso dinamico - fun eseguita:" + iStepFun);
			iDynamicInitialized = true;
			iStepFun.setParametro(iOriginalParameter);
		}

		// passo alla funzione il contesto per il "calcolo" dei prossimi passi
		iStepFun.setParametro(iOriginalParameter + " Ctx(" + iFlowID2 + ")");

		// lancio la funzione
		String vNextStepsXML = UIXmlProvider.readXml(iStepFun);

		// An empty or unparsable response adds nothing, so execStep ends the flow.
		if (StringUtility.isNotEmptyString(vNextStepsXML)) {
			Document vNextStepsDocument = UIXmlUtilities.buildDocumentFromXmlString(vNextStepsXML);
			if (null != vNextStepsDocument) {
				loadStepsInExecutionStack(vNextStepsDocument);
			}
		}
	}

	/**
	 * Metodo che verifica se l'evento in input è una funzione interattiva con la GUI
	 * 
	 * @param aEvent
	 *            evento standard da verificare
	 * @return <code>true</code> se è una funzione da utente; <code>false</code>
	 *         altrimenti
	 */
	private boolean isInteractiveEvent(GenericGuiEvent aEvent) {
		// A step is interactive only when its program code is one of the listed codes. A step
		// without function input is treated as non-interactive.
		boolean isInteractiveFunction = false;
		UIFunInputStructure vFunInput = aEvent.getFunInputStructure();
		if (vFunInput != null) {
			String vPgm_Comp = vFunInput.getProgramma();
			vFunInput.getFunzione();
			vFunInput.getMetodo();

			if ("DBM".equals(vPgm_Comp) || "EXA".equals(vPgm_Comp) || "EXB".equals(vPgm_Comp) || "EXD".equals(vPgm_Comp)
					|| "EXU".equals(vPgm_Comp) || "G30".equals(vPgm_Comp) || "HTM".equals(vPgm_Comp)
					|| "GND".equals(vPgm_Comp) || "EDT".equals(vPgm_Comp) || "GRP".equals(vPgm_Comp)
					|| "G18".equals(vPgm_Comp) || "WDF".equals(vPgm_Comp) || "MAP".equals(vPgm_Comp)
					|| "OPN".equals(vPgm_Comp) || "QRY".equals(vPgm_Comp) || "STR".equals(vPgm_Comp)
					|| "GNT".equals(vPgm_Comp) || "POP".equals(vPgm_Comp) || "TRE".equals(vPgm_Comp)
					|| "TRA".equals(vPgm_Comp) || "TRG".equals(vPgm_Comp)) {
				isInteractiveFunction = true;
			}
		}
		return isInteractiveFunction;
	}

	@Override
	public boolean isMenuModule() {
		return true;
	}

	@Override
	public void onFinishedGuiEvent(GenericGuiEvent aFinishedEvent, String aResult) {

		if (!iFlowEvtStack.isEmpty()) {
			LogManager.debug(getLogCode(),
					"LogManager.onFinishedGuiEvent - Lo stack degli eventi NON è vuoto. sto gestendo l'undo dell'evento:"
							+ (aFinishedEvent == null ? "nullo" : aFinishedEvent.toString()) + " - Risposta ricevuta: "
							+ (aResult == null ? "nulla" : aResult));
			// Esito is looked for directly under the root, then under Messaggi. A missing Stato
			// counts as "OK", and only "ERRORE", in any case, is handled as a failure.
			Document vResultDoc = UIXmlUtilities.buildDocumentFromXmlString(aResult);
			if (vResultDoc != null) {
				Element vEsitoEl = vResultDoc.getRootElement().element("Esito");
				if (vEsitoEl == null) {
					vEsitoEl = (Element) vResultDoc.getRootElement().selectSingleNode("Messaggi/Esito");
				}
				if (vEsitoEl != null) {
					String vEsitoValue = vEsitoEl.attributeValue("Stato", "OK");
					if ("ERRORE".equalsIgnoreCase(vEsitoValue)) {
						String vMsgText = LangManager.getMsgDef("MSG.0804", "Errore nel flusso");
						String vFun = "";
						if (aFinishedEvent != null) {
							UIFunInputStructure vStruct = aFinishedEvent.getFunInputStructure();
							if (vStruct != null) {
								vFun = vStruct.toString();
							}
						}
						String vMsgCompleteText = LangManager.getMsgDef("MSG.0805",
								"Esecuzione funzione %0 fallita, Continuo il flusso?", vFun);
						LogManager.log(getLogCode(), LogManager.T_ERR, vMsgCompleteText);
						int vResult = 0;
						// Interactive mode: StopOnErr stops at once through the alive variable,
						// and the error function then runs if set. Without StopOnErr the user is
						// asked, and button 1 or 2 also sets the variable to "0". The break itself
						// happens at the check in the next execStep.
						if (!UIFunInputStructure.GRAPH_MODE_BCH.equalsIgnoreCase(iExecMode)) {
							if (iStopOnError && iUseAliveVar) {
								UIVariableManager.setVarValue(iAliveVar, "0");
							}
							if (StringUtility.isNotEmpty(iFunToCallOnError)) {
								try {
									FunctionToGuiEventDecoder vEvtDec = new FunctionToGuiEventDecoder(this);
									UIVariableManager.setVarValue("IDFLU", iFlowID1);
									UIVariableManager.resolveVariables(iFunToCallOnError);
									GenericGuiEvent vGuiEvt = vEvtDec.getGuiEvent(iFunToCallOnError);
									LogManager.info(getLogCode(),
											"Richiesta di esecuzione della funzione a seguito di un errore nel flusso: "
													+ iFunToCallOnError);
									guiActionRequested(getMainFrame(), vGuiEvt);
								} catch (Exception exc) {
									LogManager.error(getLogCode(),
											"ERRORE: l'esecuzione della funzione a seguito di un errore: "
													+ iFunToCallOnError + " non ha avuto esito positivo", exc);
								}
							}
							if (!iStopOnError && iUseAliveVar) {
								vResult = ExtendedOptionPane.showOptionDialog(getMainFrame().getFather(), vMsgText,
										vMsgCompleteText, OPTIONS);
								if (vResult == 1 || vResult == 2) {
									UIVariableManager.setVarValue(iAliveVar, "0");
								}
							}
						} else {
							// Batch mode shows no dialog, so vResult is always 0 here. Only
							// StopOnErr and the error function take effect.
							LogManager.log(getLogCode(), LogManager.T_INFO, "Risposta ad errore: " + vResult);
							if (iStopOnError && iUseAliveVar) {
								UIVariableManager.setVarValue(iAliveVar, "0");
							}
							if (StringUtility.isNotEmpty(iFunToCallOnError)) {
								try {
									FunctionToGuiEventDecoder vEvtDec = new FunctionToGuiEventDecoder(this);
									UIVariableManager.setVarValue("IDFLU", iFlowID1);
									UIVariableManager.resolveVariables(iFunToCallOnError);
									GenericGuiEvent vGuiEvt = vEvtDec.getGuiEvent(iFunToCallOnError);
									LogManager.info(getLogCode(),
											"Richiesta di esecuzione della funzione a seguito di un errore nel flusso: "
													+ iFunToCallOnError);
									guiActionRequested(getMainFrame(), vGuiEvt);
								} catch (Exception exc) {
									LogManager.error(getLogCode(),
											"ERRORE: l'esecuzione della funzione a seguito di un errore: "
													+ iFunToCallOnError + " non ha avuto esito positivo", exc);
								}
							}
						}
					}
				}
			} else if (aResult != null) {
				LogManager.log(getLogCode(), LogManager.LEVEL.ERR.ordinal(),
						"LogManager.onFinishedGuiEvent - Xml Ricevuto non parserizzabile:" + aResult);
			}

			// The finished step leaves the queue here, on success and failure alike. This code
			// expects aFinishedEvent to be non-null.
			GenericGuiEvent vEvent = (GenericGuiEvent) iFlowEvtStack.remove(0);
			String vMsg = LangManager.getMessage("MSG.0352", vEvent.getFlowID(), aFinishedEvent.getFunInputStructure()
					.toString());
			LogManager.log(getLogCode(), LogManager.T_INFO, vMsg);
		} else {
			LogManager.warn(getLogCode(),
					"Attenzione: lo stack degli eventi è vuoto. sto gestendo l'undo dell'evento:"
							+ (aFinishedEvent == null ? "nullo" : aFinishedEvent.toString()) + " - Risposta ricevuta: "
							+ (aResult == null ? "nulla" : aResult));
		}
		// The previous history entry is closed before the next step is chosen. This runs even when
		// the queue was already empty.
		iHistory.setPreviuosEventEnd();
		execStep();
	}

	@Override
	public String getTitolo1() {
		return "FlowManager Module";
	}

	@Override
	public String getTitolo2() {
		return "";
	}

	public String getFlowID1() {
		return iFlowID1;
	}

	public String getFlowID2() {
		return iFlowID2;
	}

	/**
	 * Subclasses can override the log code. init passes it to the history and LogManager.
	 */
	protected String getLogCode() {
		return "CFLU";
	}

	@Override
	public synchronized String getName() {
		return iName;
	}

	public synchronized String getDesc() {
		return iDesc;
	}

	public synchronized String getProg() {
		return iProg;
	}

	/**
	 * @return <code>true</code> il flusso si interrompe a fronte di un errore; <code>false</code> il flusso non si
	 *         interrompe a fronte di un errore
	 */
	public synchronized boolean isStopOnError() {
		return iStopOnError;
	}

	public void manageXMlResponse(Document aReadDocument) {
	}

	/**
	 * An external stop is recorded exactly like a user cancel, with cause 2.
	 */
	public void stopFlow() {
		manageFlowBreak(2);
	}

	/**
	 * The four server log calls differ only in method and input: LOG.INI, LOG.OPE with a step,
	 * LOG.END, and LOG.ERR with an optional first step. Each is tagged with both flow IDs and sent
	 * through UIXmlProvider.
	 */
	private void writeServerLogINI() {
		UIFunInputStructure vIniFun = new UIFunInputStructure();
		vIniFun.setMessaggio("FUN");
		vIniFun.setProgramma("FBK");
		vIniFun.setFunzione("LOA11_SE");
		vIniFun.setMetodo("LOG.INI");
		vIniFun.setCodiceOggetto1(getFlowID1());
		vIniFun.setCodiceOggetto2(getFlowID2());
		vIniFun.setInput(buildInput(null, "Flusso inizializzato"));
		LogManager.info(getLogCode(), "Notifica inizializzazione: " + vIniFun);
		UIXmlProvider.readXml(vIniFun);
	}

	private void writeServerLogSTEP(GenericGuiEvent aEvt, String aMessage) {
		UIFunInputStructure vIniFun = new UIFunInputStructure();
		vIniFun.setMessaggio("FUN");
		vIniFun.setProgramma("FBK");
		vIniFun.setFunzione("LOA11_SE");
		vIniFun.setMetodo("LOG.OPE");
		vIniFun.setCodiceOggetto1(getFlowID1());
		vIniFun.setCodiceOggetto2(getFlowID2());
		vIniFun.setInput(buildInput(aEvt, aMessage));
		LogManager.info(getLogCode(), "Notifica esecuzione passo: " + vIniFun);
		UIXmlProvider.readXml(vIniFun);
	}

	private void writeServerLogEND(String aMessage) {
		UIFunInputStructure vIniFun = new UIFunInputStructure();
		vIniFun.setMessaggio("FUN");
		vIniFun.setProgramma("FBK");
		vIniFun.setFunzione("LOA11_SE");
		vIniFun.setMetodo("LOG.END");
		vIniFun.setCodiceOggetto1(getFlowID1());
		vIniFun.setCodiceOggetto2(getFlowID2());
		vIniFun.setInput(buildInput(null, aMessage));
		LogManager.info(getLogCode(), "Notifica fine flusso normale: " + vIniFun);
		UIXmlProvider.readXml(vIniFun);
	}

	private void writeServerLogMSG(GenericGuiEvent aEvt, String aMessage) {
		UIFunInputStructure vIniFun = new UIFunInputStructure();
		vIniFun.setMessaggio("FUN");
		vIniFun.setProgramma("FBK");
		vIniFun.setFunzione("LOA11_SE");
		vIniFun.setMetodo("LOG.ERR");
		vIniFun.setCodiceOggetto1(getFlowID1());
		vIniFun.setCodiceOggetto2(getFlowID2());
		vIniFun.setInput(buildInput(aEvt, aMessage));
		LogManager.info(getLogCode(), "Notifica fine flusso con errore: " + vIniFun);
		UIXmlProvider.readXml(vIniFun);
	}

	/**
	 * Builds a positional record: the message sized to 80 characters, then, when an event is
	 * given, its function sized to 1500, its code to 15, and its Testo unsized. With no event,
	 * only the 80-character message is sent.
	 */
	private String buildInput(GenericGuiEvent aEvt, String aMessage) {
		String vResult = "";
		if (aMessage == null) {
			aMessage = "";
		}
		vResult += StringUtility.toSizedString(aMessage, 80, true);
		if (aEvt != null) {
			// The event's function input must be non-null here.
			vResult += StringUtility.toSizedString(aEvt.getFunInputStructure().toString(true), 1500, true);

			String vCodice = aEvt.getCodice();
			if (vCodice == null) {
				vCodice = "";
			}
			vResult += StringUtility.toSizedString(vCodice, 15, true);
			vResult += (aEvt.getTesto());
		}
		return vResult;
	}

	@Override
	public void undo() {
		if ("INT".equalsIgnoreCase(iExecMode) && iShowFlowEndMessage) {
			// flusso con modalità di esecuzione INTERNAL: al termine
			// mostro un messaggio per dare un feedback all'utente
			Element vMessaggioEl = null;
			LoocupMessage vMessageObj = new LoocupMessage(new Object(), "Flusso " + iName + " terminato", iDesc, 65,
					"INFO", null);
			vMessaggioEl = vMessageObj.getMessageAsXml();
			UIMessageShower vShower = new UIMessageShower(MainGuiFrame.getFramePrincipale());
			vShower.displaySingleMessage(vMessaggioEl);
		}

		super.undo();

	}

	/**
	 * True only for an exact GRAPH_MODE_BCH value, as set by batch mode or the setup.
	 */
	public boolean isBatchFlow() {
		return UIFunInputStructure.GRAPH_MODE_BCH.equals(iExecMode);
	}
}
