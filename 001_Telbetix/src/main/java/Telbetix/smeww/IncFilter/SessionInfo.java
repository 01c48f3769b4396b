/*
 * Holds identifiers for one HTTP session and a table of open forms, and releases them when the
 * object is unbound from the session. Callers register forms with addOpenedCfgKey and drop them
 * with removeOpenedCfgKey. On unbinding, each form still registered is removed and has its lock
 * freed. After that, the AS400 connection keyed by the session key is disconnected.
 */
package Telbetix.smeww.IncFilter;

import Telbetix.djava.cfweb.CfWebFilledForm;
import Telbetix.djava.utility.XmlUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeww.as400Connection.AS400Connector;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class SessionInfo implements HttpSessionBindingListener {
    protected String iSessionKey = null;
    protected String iWebKey = null;
    protected String iSiteName = null;
    /**
     * Created lazily on the first add. It maps a form completion key to its filled form and stays
     * null if no form was ever added.
     */
    protected Hashtable iOpenedCfgList = null;

    public void setSiteName(String aSiteName) {
        iSiteName = aSiteName;
    }

    public String getSiteName() {
        return iSiteName;
    }

    public void setSessionKey(String aSessionKey) {
        iSessionKey = aSessionKey;
    }

    public String getSessionKey() {
        return iSessionKey;
    }

    /**
     * Returns the same field as getSessionKey.
     */
    public String getCodiceCollegamento() {
        return iSessionKey;
    }

    public void setWebKey(String aWebKey) {
        iWebKey = aWebKey;
    }

    public String getWebKey() {
        return iWebKey;
    }

    public void addOpenedCfgKey(String aFormCompletionKey, CfWebFilledForm aFilledForm) {
        if (iOpenedCfgList == null) {
            iOpenedCfgList = new Hashtable();
        }
        // The log line reads the form's key before storing it, so a null form fails here before
        // the put. A repeated completion key replaces the earlier form without freeing its lock.
        LogManager.logSYSOUT("UISessionInfo.addOpenedCfgKey(aFormCompletionKey=" + aFormCompletionKey + " aFilledForm codice K1="
                + aFilledForm.getFFormKey1().getCodice());
        iOpenedCfgList.put(aFormCompletionKey, aFilledForm);
    }

    public void removeOpenedCfgKey(String aFormCompletionKey) {
        if (iOpenedCfgList != null) {
            iOpenedCfgList.remove(aFormCompletionKey);
        }
    }

    public void valueBound(HttpSessionBindingEvent event) {
    }

    public void valueUnbound(HttpSessionBindingEvent event) {
        if (XmlUtility.isLogRuntimeEnabled())
            LogManager.logSYSOUT("SessionInfo.valueUnbound()  1");
        try {
            if (XmlUtility.isLogRuntimeEnabled())
                LogManager.logSYSOUT("SessionInfo.valueUnbound()  2");
            // Each entry is removed before its lock is freed, so the table is empty when the loop
            // completes normally.
            if (iOpenedCfgList != null && !iOpenedCfgList.isEmpty()) {
                if (XmlUtility.isLogRuntimeEnabled())
                    LogManager.logSYSOUT("SessionInfo.valueUnbound()  3");
                Enumeration vKeys = iOpenedCfgList.keys();
                while (vKeys.hasMoreElements()) {
                    String vKey = (String) vKeys.nextElement();
                    LogManager.logSYSOUT("chiave : " + vKey);
                    CfWebFilledForm vFForm = (CfWebFilledForm) iOpenedCfgList.remove(vKey);
                    vFForm.freeCfgLock();
                }
            }
        } catch (Exception ex) {
            // An exception from any form ends the loop early but is only logged, so the disconnect
            // below still runs.
            LogManager.error(ex);
        }

        LogManager.error("Session Unbound: request the AS connection closing");
        // Passes whatever setSessionKey stored, which is null if it was never called.
        AS400Connector.disconnect(getSessionKey());

    }
}
