/*
 * Runs a UI function string received over HTTP and returns an XML reply. doPost first
 * authenticates the request, except that local "_DEFAULT" calls skip the timestamp, checksum and
 * session checks. It then opens a transaction for the connection code, turns the fun into a
 * GenericGuiEvent and submits it. In batch mode the reply is built at once. For remote non-batch
 * calls the request thread instead waits on a ServletLockController lock, keyed by fun input and
 * connection code, until onFinishedGuiEvent clears the flag and wakes it.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.internalappserver.ServletDefinition;
import Telbetix.smeui.uimainmodule.internalappserver.ServletLockController;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;

public class CommandServlet extends UIAbstractServlet implements GuiEventFinishedListener {

    /**
     * Monitor guarding increments of the shared request counter, since concurrent requests can run
     * doPost on the same servlet instance.
     */
    private Object synchro = new Object();

    /**
     * Resets the counter before the parent init; a ServletException from the parent is only
     * logged, so this init itself never throws.
     */
    @Override
    public void init() {
        numrequest = 0;
        try {
            super.init();
        } catch (ServletException e) {
            LogManager.error(e);
        }
    }

    @Override
    protected void doPost(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {

        synchronized (synchro) {
            numrequest++;
        }

        logRequest(aRequest, getLogParam(LOG_PARAM.attributes, LOG_PARAM.remote, LOG_PARAM.headers, LOG_PARAM.parameters));

        String codConn = getCodCon(aRequest);
        // A call counts as local only when the codcon is "_DEFAULT" in any letter case and the
        // local and remote addresses are equal; "_default" sent from another address is treated as
        // remote and goes through every check.
        boolean isLocalRequest = "_DEFAULT".equalsIgnoreCase(codConn) && aRequest.getLocalAddr().equals(aRequest.getRemoteAddr());
        if (isLocalRequest) {
            // se richiamo e' arrivato da localhost con _DEFAULT
            // come codice connessione forzo al valore di default
            // della sessione attuale.
            codConn = SessionManager.getInstance().getDefaultSessionID();
        }

        // Each check returns early when it fails; the checksum is compared against
        // getParametersValue, so the sender must hash codcon, fun and timestamp in that order.
        if (! isLocalRequest) {
            // verifica richieste remote.
            if (! verifyTimeStamp(getTimestamp(aRequest), aResponse)) return;
            if (! verifyChecksum(getHash(aRequest), getParametersValue(aRequest), aResponse)) return;
        }

        if (! isLocalRequest)                                   // comando diretto in localhost, non ha senso fare la verifica.
            if (! isValidSession(aResponse, codConn, getHash(aRequest))) return;

        // A questo punto ho la sessione e vado avanti.

        String vFun = getFun(aRequest);

        // A missing fun parameter ends the request with 403 before any transaction is opened, so
        // nothing needs closing on this path.
        if (vFun == null) {
            logWarn("Manca la fun da eseguire");
            aResponse.setContentType("text/html;charset=" + Charset.defaultCharset().name());
            aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, LangManager.getMsgDef("MSG.0909","Manca la fun da eseguire!"));
            return;
        }

        String webgateuser = aRequest.getParameter("webgateuser");
        // The trimmed gateway user is stored only when non-empty; an absent or empty parameter
        // leaves any earlier value of the variable in place.
        if (StringUtility.isNotEmpty(webgateuser)) UIVariableManager.setVarValue("__WEBGATEUSER", StringUtility.trim(webgateuser));

        vFun = UIVariableManager.resolveRemoteVariables(vFun);        // verifica variabili ********

        // Paired with closeTransaction in finally under the same null test, so a transaction
        // opened here is closed even when execution throws.
        if (codConn != null) {                                        // Apro la transazione
            SessionManager.getInstance().openTransaction(codConn);
        }

        ServletOutputStream vOut = null;

        try {   // C'e' sicuramente perche' controllato

            String vXml = null;

            // An empty or syntactically invalid fun skips execution entirely and is answered with
            // the error element built in the else branch.
            if (StringUtility.isNotEmptyString(vFun) && UIFunctionDecoder.isValidSyntaxFormat(vFun)) {

                FunctionToGuiEventDecoder vDecoder = new FunctionToGuiEventDecoder(MainGuiFrame.getFramePrincipale());
                UIFunctionDecoder vFunDec = new UIFunctionDecoder(vFun);

                String vWaitResponse = null;
                GenericGuiEvent vEvt = vDecoder.getGuiEvent(vFun);

                // Esegue la funzione
                log(LogManager.LEVEL.INFO, "request num.: " + numrequest + " Fun executed: " + vFun);
                // Batch path, taken when the function's graphic mode is the batch constant, or
                // when the application runs batch against an active internal server and is not
                // itself the server; the event is submitted and the reply built immediately,
                // without waiting for completion.
                if (UIFunInputStructure.GRAPH_MODE_BCH.equalsIgnoreCase(vFunDec.getFunInput().getModoGrafico())
                    || ( MainApplication.BATCH && InternalAppServerManager.getInstance().isActive() && ( ! MainApplication.SERVER ) ) ) {
                    //Esecuzione batch oppure batch dal client su server attivo
                    SessionManager.getInstance().getTransaction().guiActionRequested(vEvt);
                    //******* Costruisco il messaggio da restiturie inserendo anche il messaggio da inviare al chiamatnte
                    Document vDoc = UIXmlUtilities.buildLoocupDocument("UITelbetix",vFunDec.getFunInput());
                    UIXmlUtilities.addMessage(20, LangManager.getMsgDef("MSG.1046","Eseguita funzione batch %0",vFun), vDoc);
                    try {
                        vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);
                    } catch (Exception exc) {
                        vXml = null;
                    }
                    //******* end 
                } else {
                    // comando non in batch.
                    if (! isLocalRequest) {
                        // The listener and lock flag are set before submitting the event:
                        // onFinishedGuiEvent notifies only when the flag is set, so a flag set
                        // after a fast completion would be missed and the wait below would never
                        // end.
                        vEvt.addGuiEventFinishedListener(this);
                        // Lock della servlet per aspettare il return dalla planet
                        ServletLockController.setLocked(vFunDec.getFunInput(), codConn, Boolean.valueOf(true));
                    }
                    SessionManager.getInstance().getTransaction().guiActionRequested(vEvt);

                    if (! isLocalRequest) {

                        // In sottomissioni asincrone forzo con Wait al restituzione immediata del messaggio
                        try {

                            // The flag is re-tested in a loop because wait can return while it is
                            // still set; wait releases the monitor so the finishing thread can
                            // enter and notify. An interrupt ends the wait and the result is read
                            // regardless.
                            synchronized (ServletLockController.getLockObj(vFunDec.getFunInput(), codConn)) {
                                while (ServletLockController.isLocked(vFunDec.getFunInput(), codConn)) {
                                    log(LogManager.LEVEL.INFO, "********* Locked in CommandServlet  ******** ");
                                    ServletLockController.getLockObj(vFunDec.getFunInput(), codConn).wait();
                                }
                            }
                        } catch (InterruptedException vExc) {
                        }

                        log(LogManager.LEVEL.INFO, "CommandServlet - SUPERATO LOCK");
                        vXml = vEvt.getOriginatedResult();
                    }
                }
            } else {
                // The error reply is an empty element named by the localized message, for example
                // "<Errore/>" with the default text.
                vXml = "<" + LangManager.getMsgDef("MSG.0002","Errore") + "/>";
            }

            aResponse.setContentType("application/xml;charset=" + Charset.defaultCharset().name());
            vOut = aResponse.getOutputStream();
            // A null result, from a local non-batch call that did not wait or from a failed
            // serialization, is answered with "<OK/>".
            vOut.println((vXml != null) ? vXml : "<OK/>");
            log(LogManager.LEVEL.INFO, "CommandServlet - XML restituito: " + vXml);
            vOut.flush();

        } finally {

            if (vOut != null) {
                vOut.close();
            }
            if (codConn != null) {
                SessionManager.getInstance().closeTransaction();
            }
        }
    }

    @Override
    protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
        doPost(aRequest, aResponse);
    }

    /**
     * Called when a submitted event finishes; the connection code is read from the current
     * transaction's client session ID, which must equal the codConn the servlet locked on for the
     * same lock entry to be found.
     */
    @Override
    public void onFinishedGuiEvent(GenericGuiEvent finishedEvent, String aResponse) {

        LogManager.log(LogManager.LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "CommandServlet - onFinishedGuiEvent. finischedEvent:" + finishedEvent.getFunInputStructure().toString());
        LogManager.log(LogManager.LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "CommandServlet - onFinishedGuiEvent. restituito:" + aResponse);

        String codConn = SessionManager.getInstance().getTransaction().getClientSessionID();
        // The flag is cleared before notifying so that a woken waiter's loop test sees it
        // unlocked; a finished event with no lock set is ignored.
        if (ServletLockController.isLocked(finishedEvent.getFunInputStructure(), codConn)) {
            ServletLockController.setLocked(finishedEvent.getFunInputStructure(), codConn, Boolean.valueOf(false));

            synchronized (ServletLockController.getLockObj(finishedEvent.getFunInputStructure(), codConn)) {
                ServletLockController.getLockObj(finishedEvent.getFunInputStructure(), codConn).notifyAll();
                LogManager.log(LogManager.LOGGER.SERVICEPROVIDER, LogManager.T_INFO, "---------- UNLOCKED  CommandServlet ---------");
            }

        }
    }

    @Override
    protected UIGridXmlObject getInnerOAVTable() {

        ServletDefinition d = InternalAppServerManager.getInstance().getServletDefinition(this);
        String vIp = UIVariableManager.getVarValue("*IP");
        String vPort = String.valueOf(InternalAppServerManager.getInstance().getHttpPort());

        UIGridXmlObject vRetGrid = UIXmlUtilities.createOAVTable();

        vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0046","Nome"), "", d.getName(), d.getServicePath(), "", "J/01", "", ""));
        vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1027","URL"), "J1URL",
            InternalAppServerManager.getInstance().getProtocol() + vIp + (StringUtility.isNotEmptyString(vPort) ? ":" + vPort : "") + d.getServicePath(), d.getName(),
            "", "J/02", "", ""));

        return vRetGrid;

    }

    /**
     * Checksum input is codcon, fun and timestamp joined with no separator; "S1", "F(X)" and "123"
     * give "S1F(X)123".
     */
    @Override
    String getParametersValue(HttpServletRequest aRequest) {

        StringBuilder b = new StringBuilder();
        b.append(getCodCon(aRequest)).append(getFun(aRequest)).append(getTimestamp(aRequest));

        return b.toString();
    }

    /**
     * Names of the three values concatenated in getParametersValue, in the same order.
     */
    @Override
    String[] getParametersList() {
        return new String[] { "codcon", "fun", "timestamp" };
    }

}
