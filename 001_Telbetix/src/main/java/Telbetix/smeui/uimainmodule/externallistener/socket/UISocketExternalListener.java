/*
 * Describes a listener reached over a socket, whose port comes from its "port" parameter. The
 * constructor hands every setting to the superclass, then calls validate to parse that port into
 * iSocketPort. getListenerSpecificParametersList declares "port" as the only parameter specific to
 * this listener type.
 */
package Telbetix.smeui.uimainmodule.externallistener.socket;

import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.UIEvtManageList;
import Telbetix.smeui.uiutilities.uilogger.LogSettings;

import java.util.Hashtable;

public class UISocketExternalListener extends UIAbstractExternalListener {
    /**
     * Stays -1 until validate parses "port" successfully, so -1 means no valid port has been read
     * yet.
     */
    private int iSocketPort = -1;
    
    /* Costruttore pubblico */
    
    public UISocketExternalListener(String aCode,
                                 String aDesc,
                                 String aAddress,
                                 String aLoadOnStartup,
                                 Long aMaxDelay,
                                 String aWizardScriptParam,
                                 String aParameters,
                                 String aModalita,
                                 UIEvtManageList aEvtManage,
                                 LogSettings aLogSettings) {
        super(aCode, aDesc, aAddress, aLoadOnStartup, aMaxDelay, aWizardScriptParam, aParameters, aModalita, aEvtManage, aLogSettings);
        // Runs after super so that getParameterValue can see the parameters string; the returned
        // flag is dropped here, and a bad port shows up only as the error message and a port of
        // -1.
        validate();
    }
    
    /* Metodi pubblici */
    
    public String getProtocol() {
        return "SOCKET";
    }
    
    public Hashtable getListenerSpecificParametersList() {
        Hashtable vParams = new Hashtable();
        vParams.put("port", new UIServerParameter("port", "Porta di collegamento del socket Listener", true));
        return vParams;
    }
    
    public boolean validate() {
        try {
            // Text that is not a decimal int, such as "80a", throws here, so the field keeps its
            // previous value.
            iSocketPort = Integer.parseInt(getParameterValue("port"));
        } catch (NumberFormatException exc) {
            setErrorMessage("Il parametro \"port\" contiene un valore non valido");
            return false;
        }
        return true;
    }
    
    public int getSocketPort() {
        return iSocketPort;
    }
    
}
