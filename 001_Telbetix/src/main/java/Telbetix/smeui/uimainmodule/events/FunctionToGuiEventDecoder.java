/*
 * Turns a function exec string, an XML Service node or an already parsed input structure into one
 * GenericGuiEvent subclass that tells the GUI what to open and how. Every overload fills in
 * defaults and passes the work to the four-argument getGuiEvent. That method decodes the string
 * with UIFunctionDecoder and derives popup, modal and size settings from the graphic mode. It then
 * chooses the event class, first from the message code and then from the prefix of the program
 * code. The source object given to the constructor is kept for the decoder's whole life and
 * becomes the source of every event it builds. Its runtime type also decides the outcome of the
 * AZI and EXC cases.
 */
package Telbetix.smeui.uimainmodule.events;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiflow.UIFlowManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.extmodules.UIExternalModule;
import Telbetix.smeui.uimainmodule.extmodules.UIExternalModulesManager;
import Telbetix.smeui.uimainmodule.internalservices.UIInternalServiceManager;
import Telbetix.smeui.uiprogramcall.UIProgramCallListener;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * A partire da una Function sistema opportunamente la GUI
 *
 * esegue il parsing della function in modo da riconoscere il tipo di azione
 * da porre in essere
 *
 * */
public class FunctionToGuiEventDecoder {

    private static final boolean DEBUG = false;
    /**
     * Source stored once and passed to every event built. For AZI it must be a
     * UIProgramCallListener, otherwise an ErrorEvent is returned. For EXC programs, being a
     * UIFlowManager marks the external event as registered.
     */
    Object iSource;

    /**
     * Costruttore.
     */
    public FunctionToGuiEventDecoder(Object aSource) {

        iSource = aSource;

    }

    /**
     * Passes a fresh, empty value array of the decoder's maximum size and no input override. The
     * exec string itself becomes the description.
     */
    public GenericGuiEvent getGuiEvent(String aExecString) {
        return (getGuiEvent(aExecString, new String[UIFunctionDecoder.MAX_INPUT_VALUE], null, aExecString));
    }

    /**
     * Same defaults as the one-argument form, but the caller chooses the description instead of
     * reusing the exec string.
     */
    public GenericGuiEvent getGuiEvent(String aExecString, String aDescrizione) {
        return (getGuiEvent(aExecString, new String[UIFunctionDecoder.MAX_INPUT_VALUE], null, aDescrizione));
    }

    /**
     * Takes the first Service element anywhere under the root (XPath //Service) and uses its
     * Funzione attribute as the exec string. A null document, a missing Service element or an
     * empty Funzione each give null.
     */
    public GenericGuiEvent getGuiEvent(Document aXmlDocument) {
        String vXPath = "//Service";
        Element vElem = null;

        if (aXmlDocument != null) {
            vElem = (Element) aXmlDocument.getRootElement().selectSingleNode(vXPath);
            if (vElem == null)
                return null;

            String vExecString = vElem.attributeValue("Funzione");
            if (StringUtility.isEmptyString(vExecString))
                return null;

            aXmlDocument.getRootElement();

            // A missing title counts as an empty string. For example, Titolo1="Clienti" with no
            // Titolo2 gives "Clienti - ", and both missing give " - ".
            String vDescrizione = vElem.attributeValue("Titolo1", "") + " - " + vElem.attributeValue("Titolo2", "");

            GenericGuiEvent vEvt = getGuiEvent(vExecString, vDescrizione);
            // The whole XML document is attached as static XML, and only when decoding produced an
            // event.
            if (vEvt != null)
                vEvt.setStaticXML(aXmlDocument);
            return vEvt;

        }

        return null;

    }

    /**
     * No input override and no separate description: the exec string is reused as the description.
     */
    public GenericGuiEvent getGuiEvent(String aExecString, String[] aArrayValori) {
        return getGuiEvent(aExecString, aArrayValori, null);
    }

    public GenericGuiEvent getGuiEvent(String aExecString, String[] aArrayValori, String aInput) {
        return getGuiEvent(aExecString, aArrayValori, aInput, aExecString);
    }

    /**
     * Core decode step. All other overloads end up here. It returns null only when the decoded
     * message is empty. A function it recognises gets a specific event, and any other function
     * gets an ErrorEvent.
     */
    public GenericGuiEvent getGuiEvent(String aExecString, String[] aArrayValori, String aInput, String aDescription) {

        UIFunctionDecoder vFunDecoder = new UIFunctionDecoder(aExecString, aArrayValori);
        String vMessaggio = vFunDecoder.getMessaggio();
        String vProgramma = vFunDecoder.getProgramma();
        vFunDecoder.getFunzione();
        vFunDecoder.getMetodo();
        String vTipoOgg1 = vFunDecoder.getT1();
        String vParOgg1 = vFunDecoder.getP1();
        vFunDecoder.getK1();
        vFunDecoder.getT2();
        vFunDecoder.getP2();
        vFunDecoder.getK2();
        vFunDecoder.getT3();
        vFunDecoder.getP3();
        vFunDecoder.getK3();
        vFunDecoder.getT4();
        vFunDecoder.getP4();
        vFunDecoder.getK4();
        vFunDecoder.getT5();
        vFunDecoder.getP5();
        vFunDecoder.getK5();
        vFunDecoder.getT6();
        vFunDecoder.getP6();
        vFunDecoder.getK6();
        vFunDecoder.getParametro();
        String vModoGrafico = vFunDecoder.getModoGrafico();
        String vListener = vFunDecoder.getListener();
        vFunDecoder.getClient();

        // The event carries the decoder's own input structure. The description is always
        // overwritten, while the input is replaced only when aInput is non-null, so a null keeps
        // what the decoder parsed.
        UIFunInputStructure vFunStr = vFunDecoder.getFunInput();
        vFunStr.setDescrizione(aDescription);

        if (aInput != null)
            vFunStr.setInput(aInput);

        // SE NON HO UN MESSAGGIO VALIDO NON RESTITUISCO NESSUN EVENTO
        if (StringUtility.isEmptyString(vMessaggio)) {
            return null;
        }

        GenericGuiEvent vEvt = null;
        Dimension vDimension = null;
        boolean vPopup = false;
        boolean vModal = false;

        // casini con la dimensione: rendere generico il ridimensionamento
        if (vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NFI)
                || vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NFIR)
                || vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NFIT)) {
            vPopup = true;
            if (vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NFIR)) {

                // The R variants size the window to the screen minus 250 pixels each way. For
                // example, a 1920x1080 screen gives 1670x830. Only these two modes produce a size,
                // and so only they reach the sized event constructors.
                Dimension vScrSize = Toolkit.getDefaultToolkit().getScreenSize();
                vDimension = new Dimension(vScrSize.width - 250, vScrSize.height - 250);

            }
        } else if (vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NPF)
                || vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLT)
                || vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLR)
                || vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLB)
                || vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_PNLL)) {
            vPopup = false;
        } else if (vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_DLG)
                || vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_DLGR)) {
            vPopup = true;
            vModal = true;
            if (vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_DLGR)) {

                Dimension vScrSize = Toolkit.getDefaultToolkit().getScreenSize();
                vDimension = new Dimension(vScrSize.width - 250, vScrSize.height - 250);

            }

        }

        // programCall
        if (vMessaggio.equalsIgnoreCase("AZI")) {

            if (iSource instanceof UIProgramCallListener) {
                // AZI recomputes the popup flag: only NPF stays inline, so a panel mode such as
                // PNLT still opens as a popup here. A DLG mode still sets modal at the end.
                if (vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NPF)) {
                    vPopup = false;
                } else {
                    vPopup = true;
                }
                vEvt = new ProgramCallEvent((UIProgramCallListener) iSource, vFunStr, vPopup, null);
            } else {
                LogManager.logSYSOUT("ERRORE LOGICO: La funzione ProgramCall deve essere richiesta da un oggetto di tipo ProgramCallListener");
                vEvt = new ErrorEvent(iSource, LangManager.getMsgDef("MSG.0870",
                        "ERRORE LOGICO: La funzione %0 (ProgramCall) deve essere richiesta da un oggetto di tipo ProgramCallListener",
                        aExecString));
            }

        }

        // richiamo di un programma per la vista degli altri MEA, invece di
        // caricare questi come itab apro un popup con il MEA8
        // richiamo di un FUN TA MEA/MEA8 *MEA
        else if (vMessaggio.equalsIgnoreCase("FUN") && (StringUtility.isEmptyString(vProgramma))
                && vTipoOgg1.equalsIgnoreCase("TA") && vParOgg1.startsWith("MEA")) {

            if (vModoGrafico.equalsIgnoreCase(UIFunInputStructure.GRAPH_MODE_NPF)) {
                vPopup = false;
            } else {
                vPopup = true;
            }

            vEvt = new TelbeTixActionEvent(iSource, vFunStr, vPopup, null);
        }

        // richiamo FUN/MNU
        else if (vMessaggio.equalsIgnoreCase("MNU")) {

            // As in the AZI branch, the popup flag is recomputed: only NPF opens inline, whatever
            // the earlier classification.
            if (vModoGrafico.equalsIgnoreCase("NPF")) {
                vPopup = false;
            } else {
                vPopup = true;
            }

            vEvt = new TelbeTixActionEvent(iSource, vFunStr, vPopup, null);
        }

        // richiamo FUN/WRI
        else if (vMessaggio.equalsIgnoreCase("WRI"))
            vEvt = new WriteEvent(iSource, vFunStr, vPopup, null);

        // richiamo FUN/CLO
        else if (vMessaggio.equalsIgnoreCase("CLO"))
            vEvt = new CloseEvent(iSource, vFunStr, vPopup, null);

        else if (StringUtility.startsWith(vProgramma, "STR", true))
        {

            if (vDimension == null)
                vEvt = new TreeEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new TreeEvent(iSource, vFunStr, vPopup, vDimension, null);


            if (StringUtility.startsWith(vProgramma, "STR", true))
                ((TreeEvent)vEvt).setSubType(1);
            else
                ((TreeEvent)vEvt).setSubType(0);


        }

        // provo a lavorare sulla lista di programmi che sono su eProgram in
        // base al programma riconosco il modulo che devo richiamare
        else if (StringUtility.startsWith(vProgramma, "GRI", true)) {
            if (vDimension == null)
                vEvt = new GridEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new GridEvent(iSource, vFunStr, vPopup, vDimension, null);

        }
        
        // Document
        else if (StringUtility.startsWith(vProgramma, "DOC", true)) 
        {
            if (vDimension == null)
                vEvt = new DocEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new DocEvent(iSource, vFunStr, vPopup, vDimension, null);

        }
        
        // SERVIZIO ESTERNO
        else if (StringUtility.startsWith(vProgramma, "EX", true) || "INP".equalsIgnoreCase(vProgramma)
                || StringUtility.startsWith(vProgramma, "TRE", true) || StringUtility.startsWith(vProgramma, "SEM", true)
                || StringUtility.startsWith(vProgramma, "GAU", true) || StringUtility.startsWith(vProgramma, "PIE", true)
                || StringUtility.startsWith(vProgramma, "ACT", true)) {

            if (StringUtility.startsWith(vProgramma, "SEM", true) || StringUtility.startsWith(vProgramma, "GAU", true)
                    || StringUtility.startsWith(vProgramma, "PIE", true))
                LogManager.logSYSOUT("OOOOOOOOOOOOOOO");
            vEvt = new ExternalEvent(iSource, vFunStr, vPopup, null, MainGuiFrame.SMETRAY_PORT);

            if (StringUtility.startsWith(vProgramma, "EXC", true)) {

                // The flag defaults to false, so an EXC event from any source other than a
                // UIFlowManager is explicitly unregistered.
                boolean vSetRegistered = false;
                // non è il max però in teoria dovrebbe funzionare
                // si crea un problema di riccorsivita' il FUN/PGR/CLI richiama i servizi registered
                if (iSource instanceof UIFlowManager)
                    vSetRegistered = true;

                ((ExternalEvent) vEvt).setRegistred(vSetRegistered);
            }

        }

        // SERVIZIO INTERNO RICHIEDO DI ESEGUIRE LA CLASSE
        else if (StringUtility.startsWith(vProgramma, "OPN", true)) {
            // in questo caso il programma richiamato sara' quello iniziale del programma
            vEvt = new InternalEvent(iSource, vFunStr);
        }

        else if (StringUtility.startsWith(vProgramma, "FRM", true)) {
            // in questo caso il programma richiamato sara' quello di miner
            vEvt = new PdfFormEvent(iSource, vFunStr, null);
        }

        else if (StringUtility.startsWith(vProgramma, "G53", true)) {
            // in questo caso il programma richiamato sara' quello di miner
            vEvt = new G53Event(iSource, vFunStr, null);
        }

        else if (StringUtility.startsWith(vProgramma, "DBM", true)) {
            vEvt = new DBMigrationEvent(iSource, vFunStr, null);
        }

        // TODO: RICORDO CHE DOPO AVER FATTO IL REFACTORING BISOGNERA' FARE LE
        // COSE AL CONTRARIO PRIMA ALTERNATIVA SE INIZIA CON GN RICHIAMO
        // GANTT ALTRIMENTI GRAPH
        else if (StringUtility.startsWith(vProgramma, "GN", true)) {
            if (vDimension == null)
                vEvt = new GanttEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new GanttEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

        else if (StringUtility.startsWith(vProgramma, "G30", true)) {
            if (vDimension == null)
                vEvt = new G30Event(iSource, vFunStr, vPopup, null);
            else
                vEvt = new G30Event(iSource, vFunStr, vPopup, vDimension, null);

        }

        else if (StringUtility.startsWith(vProgramma, "CUB", true)) {
            if (vDimension == null)
                vEvt = new CubeEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new CubeEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

        else if (StringUtility.startsWith(vProgramma, "GRP", true)) {
            if (vDimension == null)
                vEvt = new GraphEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new GraphEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

        else if (StringUtility.startsWith(vProgramma, "CHT", true)) {
            if (vDimension == null)
                vEvt = new ChartEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new ChartEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

        else if (StringUtility.startsWith(vProgramma, "SYS", true)) {
            if (vDimension == null)
                vEvt = new SystemEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new SystemEvent(iSource, vFunStr, vPopup, vDimension, null);
        }

        else if (StringUtility.startsWith(vProgramma, "TLN", true)) {
            if (vDimension == null)
                vEvt = new Telnet5250Event(iSource, vFunStr, vPopup, null);
            else
                vEvt = new Telnet5250Event(iSource, vFunStr, vPopup, vDimension, null);
        }

        else if (StringUtility.startsWith(vProgramma, "EDT", true)) {
            if (vDimension == null)
                vEvt = new EditEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new EditEvent(iSource, vFunStr, vPopup, vDimension, null);
        }

        else if (StringUtility.startsWith(vProgramma, "HTM", true)) {
            if (vDimension == null)
                vEvt = new EditViewEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new EditViewEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

        else if (StringUtility.startsWith(vProgramma, "MAP", true)) {
            if (vDimension == null)
                vEvt = new MapEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new MapEvent(iSource, vFunStr, vPopup, vDimension, null);
        }

        else if (StringUtility.startsWith(vProgramma, "EVM", true)) {
            // eventi multipli
            vEvt = new MultipleEvent(iSource, vFunStr);
        }

        else if (StringUtility.startsWith(vProgramma, "SND", true)) {
            vEvt = new SendEvent(iSource, vFunStr);
        }

        else if (StringUtility.startsWith(vProgramma, "FBK", true)) {
            vEvt = new FeedbackEvent(iSource, vFunStr);
        }

        else if (StringUtility.startsWith(vProgramma, "EVT", true)) {

            // The listener name parsed by the decoder is passed as the first argument, ahead of
            // the source.
            vEvt = new EvtEvent(vListener, iSource, vFunStr, vPopup, null);
        }
        else if (StringUtility.startsWith(vProgramma, "REP", true)) {

            if (vDimension == null)
                vEvt = new ReportEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new ReportEvent(iSource, vFunStr, vPopup, vDimension, null);

        }



        else if (StringUtility.startsWith(vProgramma, "FLU", true) || StringUtility.startsWith(vProgramma, "IFL", true)) {
            // gestione del flow cart
            if (vDimension == null)
                vEvt = new FlowEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new FlowEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

       // WORKFLOW DEFNITION (WFD)
       else if (StringUtility.startsWith(vProgramma, "WFD", true)) {
            if (vDimension == null)
                vEvt = new WorkflowEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new WorkflowEvent(iSource, vFunStr, vPopup, vDimension, null);

        }
        else if (StringUtility.startsWith(vProgramma, "SPC", true)) {
            if (vDimension == null)
                vEvt = new SPCEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new SPCEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

        else if (StringUtility.startsWith(vProgramma, "WE", true)) {
            // WE WEB VIEW
            if (vDimension == null)
                vEvt = new InternalWebEvent(iSource, vFunStr, vPopup, null);
            else
                vEvt = new InternalWebEvent(iSource, vFunStr, vPopup, vDimension, null);

        }

        // gestione degli internal module
        else if (StringUtility.startsWith(vProgramma, "INT", true) || UIInternalServiceManager.isLoocupInternalService(vFunStr)) {
            vEvt = new InternalEvent(iSource, vFunStr);
        }

        else {

            // gestione degli external modules

            UIExternalModule vExtModule = UIExternalModulesManager.getExternalModuleByFunInputStructure(vFunStr);
            if (vExtModule != null) {

                vEvt = new ExternalEvent(iSource, vFunStr, vPopup, null, vExtModule.getPort());
                return (vEvt);

            }

        }

        // NESSUN RICONOSCIMENTO POSSO SOLO SUONARE
        if (vEvt == null) {
            // gestione dell'errore
            vEvt = new ErrorEvent(iSource, LangManager.getMessage("MSG.0024") + "\n " + aExecString);
        } else if (vModal)
            vEvt.setModal(true);

        return vEvt;

    }

    /**
     * Decodes both functions and compares the string forms of their input structures
     * lexicographically. The result is therefore a negative, zero or positive int, as with
     * String.compareTo. Both must decode to a non-empty message, because an empty one makes
     * getGuiEvent return null and the chained call would throw.
     */
    public int compareFunction(String aFunction, String aAnotherFunction) {

        String vFirstExec = getGuiEvent(aFunction).getFunInputStructure().toString();
        String vSecondExec = getGuiEvent(aAnotherFunction).getFunInputStructure().toString();
        return vFirstExec.compareTo(vSecondExec);

    }

    /**
     * Re-encodes the structure to its string form and decodes it again, keeping its input. The
     * description becomes that string form, not the structure's earlier description.
     */
    public GenericGuiEvent getGuiEvent(UIFunInputStructure aResult) {

        return getGuiEvent(aResult.toString(), new String[UIFunctionDecoder.MAX_INPUT_VALUE], aResult.getInput());
    }

}
