/*
 * Closes a client session on request and replies with an XML confirmation. Unlike the command
 * servlet, every call, local or not, must pass the timestamp, checksum and session checks before
 * the session is touched, and the default session is refused with 403. After closeSession the
 * reply is a "Base" document holding the connection code, a level-20 message and a positive
 * outcome.
 */
package Telbetix.smeui.uimainmodule.internalappserver.servlet;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.internalappserver.InternalAppServerManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.IOException;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;

public class DisconnectServlet extends UIAbstractServlet {

    private static final long serialVersionUID = 4414104183063801223L;

    /**
     * Monitor guarding increments of the shared request counter across concurrent requests on this
     * instance.
     */
    private Object synchro = new Object();

    /**
     * Resets the counter; a ServletException from the parent init is logged rather than thrown.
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

        // Each check returns early when it fails; the checksum must be computed over codcon
        // followed by timestamp, matching getParametersValue.
        if (! verifyTimeStamp(getTimestamp(aRequest), aResponse)) return;

        if (! verifyChecksum(getHash(aRequest), getParametersValue(aRequest), aResponse)) return;

        String codConn = getCodCon(aRequest);
        if (! isValidSession(aResponse, codConn, getHash(aRequest))) return;

        // The default session can never be closed here: the request ends with 403 and the session
        // stays open.
        if (SessionManager.getInstance().isDefaultSession(codConn)) {
            log(LogManager.LEVEL.WARN, "Non e' possibile chiudere la sessione " + codConn);
            aResponse.setContentType("text/html;charset=" + Charset.defaultCharset().name());
            aResponse.sendError(HttpServletResponse.SC_FORBIDDEN, LangManager.getMsgDef("MSG.0910","Non e' possibile chiudere la sessione %0",codConn));
            return;
        }

        // The session is closed before the reply is built, so a failure while writing the response
        // leaves it already closed.
        SessionManager.getInstance().closeSession(codConn);

        ServletOutputStream vOut = null;
        try {
            aResponse.setContentType("application/xml;charset=" + Charset.defaultCharset().name());
            vOut = aResponse.getOutputStream();
            // Creo il tracciato di risposta
            Document vDoc = UIXmlUtilities.buildDocumentFromXmlString("<Base></Base>");
            UIXmlUtilities.addOggetto(vDoc.getRootElement(), "", "", codConn, "Codice connessione");

            String m = LangManager.getMsgDef("MSG.0911","Connessione %0 chiusa!",codConn);
            UIXmlUtilities.addMessage(20, m, vDoc);
            // The outcome is set to success without a further test, since reaching this point
            // means closeSession returned without throwing.
            UIXmlUtilities.setEsito(vDoc, true);
            String vXml = UIXmlUtilities.writeToStringFromDocument(vDoc);

            vOut.println(vXml);
            log(LogManager.LEVEL.INFO, "Esito OK:" + m);
            log(LogManager.LEVEL.DEBUG, "DisconnectServlet. Esito OK. Xml: " + vXml);
            vOut.flush();
        } finally {
            if (vOut != null) {
                vOut.close();
            }
        }
    }

    @Override
    protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws ServletException, IOException {
        doPost(aRequest, aResponse);
    }

    /**
     * Same two-row grid layout as the command servlet: name with service path, then protocol,
     * "*IP", optional ":" plus port, and service path.
     */
    @Override
    protected UIGridXmlObject getInnerOAVTable() {

        String vServletCode = getServletDefinition().getName();
        String vServletName = getServletDefinition().getServicePath();
        String vIp = UIVariableManager.getVarValue("*IP");
        String vPort = String.valueOf(InternalAppServerManager.getInstance().getHttpPort());

        UIGridXmlObject vRetGrid = UIXmlUtilities.createOAVTable();

        vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("LAB.0046","Nome"), "", vServletCode, vServletName, "", "J/01", "", ""));
        vRetGrid.addRow(UIXmlUtilities.getOAVGridRow(LangManager.getMsgDef("MSG.1027","URL"), "J1URL",
            InternalAppServerManager.getInstance().getProtocol() + vIp + (StringUtility.isNotEmptyString(vPort) ? ":" + vPort : "") + vServletName, vServletCode, "", "J/02", "",
            ""));

        return vRetGrid;

    }

    /**
     * Joined with no separator: codcon "S1" and timestamp "123" give "S1123".
     */
    @Override
    String getParametersValue(HttpServletRequest aRequest) {
        return getCodCon(aRequest) + getTimestamp(aRequest);
    }

    /**
     * Names of exactly the two values hashed in getParametersValue, in the same order.
     */
    @Override
    String[] getParametersList() {
        return new String[] { "codcon", "timestamp" };
    }
}
