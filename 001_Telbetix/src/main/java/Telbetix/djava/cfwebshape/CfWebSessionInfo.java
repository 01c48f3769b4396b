package Telbetix.djava.cfwebshape;

import Telbetix.djava.utility.XmlUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class CfWebSessionInfo implements HttpSessionBindingListener
{
    private String iConnectionKey = null;
    public CfWebSessionInfo(String aSessionKey, String aConnectionKey)
    {
        iConnectionKey = aConnectionKey;
    }

    /**
     * Binding to the session needs no action.
     */
    public void valueBound(HttpSessionBindingEvent event)
    {
    }

    /**
     * The container calls this when the object leaves the session, which includes the session
     * timing out. The stored connection is then disconnected.
     */
    public void valueUnbound(HttpSessionBindingEvent event)
    {
        /****************************************************************/
        /* !!!!!!!!!!!!!!!!!!!!!!!!  PAY ATTENTION !!!!!!!!!!!!!!!!!!!!! */
        /* questo modulo gestisce le uscite incontrollate dell'utente   */
        /* dalla web se per qualche motivo si vuole gestire un uscita   */
        /* comandata e' necessario accdere al contenuto della sessione  */
        /* con il metodo: event.getSession()                            */
        /****************************************************************/
        SessionManager vSessManager = SessionManager.getInstance();
        vSessManager.disconnect(iConnectionKey);
        if (XmlUtility.isLogRuntimeEnabled()) XmlUtility.out("Sistema disconnesso con successo!");
    }

}
