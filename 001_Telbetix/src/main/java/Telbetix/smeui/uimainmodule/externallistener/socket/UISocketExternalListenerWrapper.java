/*
 * Loads, by reflection, the class named in the listener's "class" parameter and checks that it
 * directly implements UISocketExternalListenerInterface. It then creates an instance, looks up the
 * public methods initialize, readServiceXml and destroy, and only then invokes initialize with a
 * new UILoocupSession and the listener. The address and port are copied from the listener first.
 * sendEvt does not go through the loaded instance: it decodes the input into a GUI event and
 * passes it to the frame.
 */
package Telbetix.smeui.uimainmodule.externallistener.socket;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListenerWrapper;

import java.lang.reflect.Method;

public class UISocketExternalListenerWrapper extends UIAbstractExternalListenerWrapper {
    /**
     * Copied from the listener on each initialize call.
     */
    private String iSocketListenerIP;
    private int iPort;
    private Class iExtWrapperClass;
    /**
     * Created only when the interface check passes; it stays null otherwise.
     */
    private UISocketExternalListenerInterface iExtWrapperClassInstance;
    private Method iReadXmlMethod;
    private Method iDestroyMethod;
    
    /* Costruttore pubblico */
    
    public UISocketExternalListenerWrapper(UISocketExternalListener aListener) {
        super(aListener);
    }
    
    /* Implementazione metodi astratti */
    
    public boolean initialize() {
        boolean vResult = false;
        iSocketListenerIP = getListener().getAddress();
        // The constructor accepts only a UISocketExternalListener, which is what this cast relies
        // on; the port is -1 if validate failed.
        iPort = ((UISocketExternalListener)getListener()).getSocketPort();
        try {
            /* creazione istanza e controllo sull'interfaccia */
            iExtWrapperClass = Class.forName(getListener().getParameterValue("class"));
            boolean vInterfaceSatisfied = false;
            Class[] vInterfaces = iExtWrapperClass.getInterfaces();
            // getInterfaces lists only the interfaces the class itself declares, so an
            // implementation inherited from a superclass does not set the flag.
            for (int i = 0; i<vInterfaces.length; i++) {
                if (vInterfaces[i].getName().equals("Telbetix.smeui.uimainmodule.externallistener.socket.UISocketExternalListenerInterface")) {
                    vInterfaceSatisfied = true;
                    break;
                }
            }
            if (vInterfaceSatisfied) {
                // newInstance needs an accessible no-argument constructor; if that fails, the
                // outer catch returns false.
                iExtWrapperClassInstance = (UISocketExternalListenerInterface)iExtWrapperClass.newInstance();
            } else {
                // Returns false silently, without an error dialog.
                return vResult;
            }
            
            /* preparo il metodo initialize e lo invoco */
            Class vMethodParam1 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession");
            Class vMethodParam2 = Class.forName("Telbetix.smeui.uimainmodule.externallistener.socket.UISocketExternalListener");
            Method vInitializeMethod = null;
            try {
                // Each lookup that fails shows a dialog and returns before any method on the
                // instance has been called.
                vInitializeMethod = iExtWrapperClass.getMethod("initialize", new Class[] {vMethodParam1, vMethodParam2});
            } catch (Exception exc) {
                ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalListenerWrapper: class " + getListener().getParameterValue("class") + " is not an implementation of UISocketExternalListenerInterface interface");
                return false;
            }
            
            /* preparo e controllo l'esistenza del metodo readServiceXml */
            vMethodParam1 = Class.forName("Telbetix.smeui.uimainmodule.UIFunInputStructure");
            iReadXmlMethod = null;
            try {
                // getMethod finds only public methods with exactly this parameter type; the Method
                // is kept in a field and is not called in this method.
                iReadXmlMethod = iExtWrapperClass.getMethod("readServiceXml", new Class[] {vMethodParam1});
            } catch (Exception exc) {
                ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalListenerWrapper: class " + getListener().getParameterValue("class") + " is not an implementatin of UISocketExternalListenerInterface interface");
                return false;
            }
            
            /* controllo l'esistenza del metodo destroy */
            try {
                iDestroyMethod = iExtWrapperClass.getMethod("destroy", new Class[] {});
            } catch (Exception exc) {
                ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalListenerWrapper: class " + getListener().getParameterValue("class") + " is not an implementation of UISocketExternalListenerInterface interface");
                return false;
            }
            
            /* ora che ho controllato l'esistenza di tutti i metodi posso finalmente invocare quello che avevo preparato */
            try {
                // If initialize throws, the exception arrives wrapped by invoke and is caught
                // below; vResult then stays false after the dialog and the log entry.
                vResult = ((Boolean)vInitializeMethod.invoke(iExtWrapperClassInstance, new Object[] {new UILoocupSession(), getListener()})).booleanValue();
            } catch (Exception exc) {
                ExtendedOptionPane.showErrorDialog(null, LangManager.getMessage("MSG.0002"), "UISocketExternalListenerWrapper: error in method \"initialize\" of class " + getListener().getParameterValue("class"));
                LogManager.error(exc);
            }
        } catch (Exception exc) {
            // Catches failures from forName and newInstance, and also a ClassCastException if
            // initialize returns a value that is not a Boolean.
            vResult = false;
        }
        return vResult;
    }
    
    public String sendEvt(MainGuiFrame aFrame,
            UIFunInputStructure aFunInput) {
        // The decoder is built with this wrapper and the event goes to the frame on the caller's
        // thread; the method always returns null.
        aFrame.guiActionRequested(new FunctionToGuiEventDecoder(this).getGuiEvent(aFunInput));
        return null;
    }
    
    public void destroy() {
    }
    
}
