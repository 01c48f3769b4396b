/*
 * Holds the settings of a socket server: to the common settings it adds a required "port"
 * parameter, which is parsed into an int as soon as the object is built. A value that is missing
 * or is not an integer leaves the port at -1 and records an error message instead of throwing.
 */
package Telbetix.smeui.uicommon.uiexternalservices.socket;

import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;

import java.util.Hashtable;

public class UISocketExternalServer extends UIAbstractExternalServer
{
    /**
     * Default terminator of server responses, used when the implementation class gives none.
     */
    public static final char EOT = (char) 0x04;
    private int iSocketPort = -1;
    
    public UISocketExternalServer(String aCode, String aDesc, String aAddress, String aLoadOnStartup, String aParameters)
    {
        super(aCode, aDesc, aAddress, aLoadOnStartup, aParameters);
        validate();
    }
    
    public String getProtocol()
    {
        return SOCKET_PROTOCOL;
    }

    public Hashtable getServerSpecificParametersList()
    {
        Hashtable vParams = new Hashtable();
        vParams.put("port", new UIServerParameter("port", "Porta di collegamento del socket server", true));
        return vParams;
    }

    public boolean validate()
    {
        try
        {
            iSocketPort = Integer.parseInt(getParameterValue("port"));
            return true;
        }
        catch (NumberFormatException exc)
        {
            setErrorMessage("Il parametro \"port\" contiene un valore non valido");
            return false;
        }
    }
    
    public int getSocketPort()
    {
        return iSocketPort;
    }
    
}
