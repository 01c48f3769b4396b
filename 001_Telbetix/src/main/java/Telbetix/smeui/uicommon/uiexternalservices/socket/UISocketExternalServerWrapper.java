/*
 * Links the application to a socket server through a class named by the "class" parameter, which
 * is loaded and called by reflection. initialize must succeed before readExtServiceXml or destroy
 * are used. It resolves each interface method, reads the terminator character, calls the class's
 * initialize, opens the socket and calls login, and it closes the socket again if login fails.
 * readExtServiceXml then routes each call: PNG to ping, test mode to readExtServiceXmlTest, and
 * anything else to buildRequest, one round trip on the socket, then manageResponse. Failures are
 * logged and end as false or null instead of being thrown.
 */
package Telbetix.smeui.uicommon.uiexternalservices.socket;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.lang.reflect.Method;

/**
 * La classe legata ai server socket svolge 3 operazioni:
 *      - Istanzia la classe (o le classi) che eseguono le funzioni ad hoc per il server
 *      - Prende la stringa in ingresso e la passa alla classe del socket per la costruzione della richiesta al server
 *      - Passa la stringa ricevuta dal socket server alla classe ad hoc per la modifica
 * 
 * Parametri obbligatori:
 *      class (classe specifica per il server, che implementa l'interfaccia UISocketExternalServerInterface)
 *  Parametri specifici della classe:
 *      port (porta della comunicazione socket con il server)
 *      PINGTEST: Indica se la prova di collegamento è "vera" oppure "fasulla"
 *                  Se = 1 allora è "vero", altrimenti è "fasullo"
 *                  Se non specificato, come default si considera "fasullo"
 *      TESTXML: se vale "1", allora al posto del dato di ritorno dal server si ritorna il dato di test
 */
public class UISocketExternalServerWrapper extends UIAbstractExternalServerWrapper
{
    /**
     * Markers that buildRequest can return instead of a request: FUN_UNDEFINED, matched ignoring
     * case, gives an "Undefined function" error, and a request starting with FUN_ERROR carries its
     * message after that prefix.
     */
    public static final String FUN_UNDEFINED = "FUN_UNDEFINED";
    public static final String FUN_ERROR = "FUN_ERROR";
    
    /**
     * Stays null until initialize reaches the connect step. After that, this one connection serves
     * every request.
     */
    private UISocketClient iSocketClient = null;
    private String iSocketServerIP;
    private int iSocketServerPort;
    
    // Reflections methods
    private Class iExtWrapperClass;
    /**
     * Created once by initialize; every reflected Method below is invoked on this object.
     */
    private UISocketExternalServerInterface iExtWrapperClassInstance;
    private Method iLoginMethod;
    private Method iBuildRequestMethod;
    private Method iManageResponseMethod;
    private Method iDestroyMethod;
    private Method iGetEOTCharacterMethod;

    
    public UISocketExternalServerWrapper(UISocketExternalServer aServer)
    {
        super(aServer);        
    }
    
    public boolean initialize()
    {
        iSocketServerIP = getServer().getAddress();
        iSocketServerPort = ((UISocketExternalServer) getServer()).getSocketPort();
        
        boolean vResult = false;
        try
        {
            // An unknown class name, or a missing parameter, makes forName throw. The outer catch
            // logs the error and initialize returns false.
            iExtWrapperClass = Class.forName(getServer().getParameterValue("class"));
            
            boolean vInterfaceSatisfied = false;
            // getInterfaces lists only the interfaces that the class itself declares, so the class
            // must name UISocketExternalServerInterface in its own implements clause. An inherited
            // interface fails the check, and control falls through to return false.
            Class[] vInterfaces = iExtWrapperClass.getInterfaces();
            for (int i = 0; i < vInterfaces.length; i++)
            {
                if (vInterfaces[i].getName().equals("Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketExternalServerInterface"))
                {
                    vInterfaceSatisfied = true;
                    break;
                }
            }
            
            if (vInterfaceSatisfied)
            {
                // Requires an accessible no-argument constructor; any failure here reaches the
                // outer catch.
                iExtWrapperClassInstance = (UISocketExternalServerInterface) iExtWrapperClass.newInstance();
                
                /*
                 * Method initialize(UILoocupSession, UISocketExternalServer)
                 */
                Class vMethodParam1 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession");
                Class vMethodParam2 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketExternalServer");
                
                Method vInitializeMethod = null;
                try
                {
                    vInitializeMethod = iExtWrapperClass.getMethod("initialize", vMethodParam1, vMethodParam2);
                }
                catch (Exception exc)
                {
                    // The dialog appears only in debug mode, while the log entry is always
                    // written. Returning here leaves the later Method fields unset.
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementation of UISocketExternalServerInterface interface");
                    LogManager.error(exc);
                    return false;
                }
                
                /*
                 * Method login(UISocketClient)
                 */
                
                vMethodParam1 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.socket.UISocketClient");
                iLoginMethod = null;
                try
                {
                    iLoginMethod = iExtWrapperClass.getMethod("login", vMethodParam1);
                }
                catch (Exception exc)
                {
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementation of UISocketExternalServerInterface interface");
                    LogManager.error(exc);
                    return false;
                }
                
                /*
                 * Method BuildRequest(UIFunInpuStructure aFunInStruc)
                 */
                
                
                vMethodParam1 = Class.forName("Telbetix.smeui.uimainmodule.UIFunInputStructure");
                iBuildRequestMethod = null;
                try
                {
                    iBuildRequestMethod = iExtWrapperClass.getMethod("buildRequest", vMethodParam1);
                }
                catch (Exception exc)
                {
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementatin of UISocketExternalServerInterface interface");
                    LogManager.error(exc);
                    return false;
                }
                
                /*
                 * Method ManageResponse(String aFunOutStr) 
                 */
                vMethodParam1 = Class.forName("java.lang.String");
                iManageResponseMethod = null;
                try
                {
                    iManageResponseMethod = iExtWrapperClass.getMethod("manageResponse", vMethodParam1);
                }
                catch (Exception exc)
                {
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementatin of UISocketExternalServerInterface interface");
                    LogManager.error(exc);
                    return false;
                }
                
                /*
                 * Method destroy()
                 */
                try
                {
                    iDestroyMethod = iExtWrapperClass.getMethod("destroy");
                }
                catch (Exception exc)
                {
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementation of UISocketExternalServerInterface interface");
                    LogManager.error(exc);
                    return false;
                }
                
                /*
                 * Method getEOTCharacter()
                 */
                
                char vEotChar = UISocketExternalServer.EOT;
                try
                {
                    iGetEOTCharacterMethod = iExtWrapperClass.getMethod("getEOTCharacter");
                }
                catch (Exception exc)
                {
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementation of UISocketExternalServerInterface interface");
                    LogManager.error(exc);
                    return false;
                }
                
                // If the EOT character can't be read, the default one is used
                try
                {
                    // Passing a null argument array means the method takes no arguments. If it
                    // returns null, unboxing throws, and the catch below keeps the default.
                    Character vEotCharacter = (Character) iGetEOTCharacterMethod.invoke(iExtWrapperClassInstance, (Object[])null);
                    vEotChar = (char)vEotCharacter;
                }
                catch (Exception exc)
                {
                    vEotChar = UISocketExternalServer.EOT;
                }
                
                /*
                 * Richiamo il metodo "initialize" della classe specifica
                 */
                try
                {
                    // The class gets a new session object and this server's settings. A null
                    // result fails when unboxed, and the catch then returns false.
                    vResult = (Boolean) vInitializeMethod.invoke(iExtWrapperClassInstance, new UILoocupSession(), this.getServer());
                }
                catch (Exception exc)
                {
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: error in method \"initialize\" of class " + getServer().getParameterValue("class"));
                    LogManager.error(exc);
                    return false;
                }
                // When the class refuses to start, no socket is opened.
                if (!vResult) return false;
                
                /*
                 * Connessione al socket server
                 */
                
                iSocketClient = new UISocketClient((UISocketExternalServer)this.getServer(), vEotChar);
                
                // An unknown host or I/O error is not handled here: the outer catch logs it and
                // returns false, and login is never called.
                iSocketClient.connect();
                 
                /*
                 * Richiamo il metodo "login" della classe specifica
                 */
                try
                {
                    // login gets the connected client, so it can exchange messages with the server
                    // before any request.
                    vResult = (Boolean) iLoginMethod.invoke(iExtWrapperClassInstance, new Object[] { iSocketClient });
                }
                catch (Exception exc)
                {
                    if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: error in method \"initializeConnection\" of class " + getServer().getParameterValue("class"));
                    LogManager.error(exc);
                    // Closing on both failure paths ensures a failed initialize leaves no open
                    // connection behind.
                    iSocketClient.close();
                    return false;
                }
                 
                if (!vResult) iSocketClient.close();
                return vResult;
            }
        }
        catch (Exception exc)
        {
            LogManager.error(exc);
        }
        
        // Reached when the interface check fails or the outer catch has logged an exception.
        vResult = false;
        return vResult;
    }
    
    public String readExtServiceXml(UIFunInputStructure aFunInput)
    {
        String vResult = null;
        
        // The PNG method is checked before test mode, so a ping never sends a request over the
        // socket.
        if (aFunInput != null && "PNG".equals(aFunInput.getMetodo())) vResult = ping();
        else if ("1".equals(getServer().getParameterValue(UIServerParameter.TEST_XML))) vResult = readExtServiceXmlTest(aFunInput);
        else
        {
            try
            {
                // A null request makes equalsIgnoreCase throw; the catch logs it and the method
                // returns null.
                String vRequest = (String) iBuildRequestMethod.invoke(iExtWrapperClassInstance, aFunInput);
                // For example, "FUN_ERRORBad code" yields an error response whose message is "Bad
                // code".
                if (vRequest.equalsIgnoreCase(FUN_UNDEFINED)) vResult = UIXmlUtilities.buildErrorResponse(aFunInput, "Undefined function", null);
                else if (vRequest.startsWith(FUN_ERROR)) vResult = UIXmlUtilities.buildErrorResponse(aFunInput, vRequest.substring(FUN_ERROR.length()), null);
                else
                {
                    // sendRequest writes the request followed by a line end, then blocks until the
                    // terminator or end of stream arrives. A server that never sends the
                    // terminator holds this thread.
                    String vResponse = iSocketClient.sendRequest(vRequest);
                    vResult = (String) iManageResponseMethod.invoke(iExtWrapperClassInstance, vResponse);
                }
            }
            catch (Exception exc)
            {
                if (MainApplication.DEBUG) ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalServerWrapper: error in method \"initializeConnection\" of class " + getServer().getParameterValue("class"));
                // Any failure leaves vResult null; this includes the RuntimeException that the
                // client throws on a read error.
                LogManager.error(exc);
            }
        }
        
        return vResult;
    }

    public String ping()
    {
        String vResult = null;
        // Only "1" runs the real test. Any other value, including a missing parameter, returns the
        // fixed string "PING" without contacting the server.
        if ("1".equals(getServer().getParameterValue("PINGTEST"))) vResult = pingTest();
        else vResult = "PING";
        
        return vResult;
    }

    public void destroy()
    {
        try
        {
            // This runs before the socket is closed; an exception here is logged and does not stop
            // the close.
            iDestroyMethod.invoke(iExtWrapperClassInstance);
        }
        catch (Exception exc)
        {
            LogManager.error(exc);
        }
        
        iSocketClient.close();
    }
}
