/*
 * Hosts a Java plugin. initialize loads the class named by the server's "class" parameter, or the
 * built-in test class when TEST_XML is "1", checks it and creates an instance. It then looks up
 * the plugin's initialize, readServiceXml and destroy methods by reflection and calls initialize.
 * readExtServiceXml and destroy forward to the cached Method objects, so initialize must run
 * first; until a class is loaded, reads return null and destroy does nothing. Errors are logged,
 * and shown in a dialog only when MainApplication.DEBUG is set.
 */
package Telbetix.smeui.uicommon.uiexternalservices.java;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServerWrapper;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.lang.reflect.Method;

public class UIJavaExternalServerWrapper extends UIAbstractExternalServerWrapper {

	/**
	 * Set as soon as the class is found, before any check passes; the read and destroy paths test
	 * only this field.
	 */
	private Class iExtWrapperClass;
	private UIJavaExternalServerInterface iExtWrapperClassInstance = null;
	private Method iReadXmlMethod;
	private Method iDestroyMethod;

	public UIJavaExternalServerWrapper(UIAbstractExternalServer aExtServer) {
		super(aExtServer);
	}

	public boolean initialize() {
		boolean vResult = false;
		String vClassName = "";
		if ("1".equals(getServer().getParameterValue(UIServerParameter.TEST_XML))) {
			vClassName = "Telbetix.smeui.uicommon.uiexternalservices.java.TestJavaExternalService";
		} else {
			vClassName = getServer().getParameterValue("class");
		}

		try {
			
			// An unknown class name throws here and goes to the outer handler, which logs to the
			// BATCH logger and returns false without a dialog.
			iExtWrapperClass = Class.forName(vClassName);

			//verifica che la classe implementi l'interfaccia UIJavaExternalServerInterface confrontando i nomi delle interfacce
			boolean vInterfaceSatisfied = false;
			// getInterfaces lists only the interfaces the class declares itself, and they are
			// matched here by name. A class that gets the interface only through a superclass
			// fails the check, and initialize returns false without logging.
			Class[] vInterfaces = iExtWrapperClass.getInterfaces();
			int i = 0;
			for (i = 0; i < vInterfaces.length; i++) {
				if (vInterfaces[i].getName().equals("Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServerInterface")) {
					vInterfaceSatisfied = true;
					break;
				}
			}
			// Creating the instance needs an accessible no-argument constructor; if that fails,
			// the exception reaches the outer handler.
			if (vInterfaceSatisfied) {
				//carica la classe
				iExtWrapperClassInstance = (UIJavaExternalServerInterface) iExtWrapperClass.newInstance();
				//Crea l'oggetto rappresentante il metodo "initialize" del wrapper del server esterno
				Class vMethodParam1 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession");
				Class vMethodParam2 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.java.UIJavaExternalServer");
				Method vInitializeMethod = null;
				try {
					// getMethod finds public methods, inherited ones included, that take exactly
					// these parameter types.
					vInitializeMethod = iExtWrapperClass.getMethod("initialize", new Class[] {vMethodParam1, vMethodParam2});
				} catch (Exception exc) {
					if (MainApplication.DEBUG) {
						ExtendedOptionPane.showErrorDialog(
							null, 
							LangManager.getMessage("MSG.0002"),
							"UIJavaExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementation of UIJavaExternalServerInterface interface");
					}
					LogManager.error(exc);
					return false;
				}
	
				//Crea l'oggetto rappresentante il metodo "readServiceXml" del wrapper del server esterno
				vMethodParam1 = Class.forName("Telbetix.smeui.uimainmodule.UIFunInputStructure");
				iReadXmlMethod = null;
				try {
					iReadXmlMethod = iExtWrapperClass.getMethod("readServiceXml", new Class[] {vMethodParam1});
				} catch (Exception exc) {
					if (MainApplication.DEBUG) {
						ExtendedOptionPane.showErrorDialog(
							null, 
							LangManager.getMessage("MSG.0002"),
							"UIJavaExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementatin of UIJavaExternalServerInterface interface");
					}
					LogManager.error(exc);
					return false;
				}
	
				//Crea l'oggetto rappresentante il metodo "destroy" del wrapper del server esterno
				try {
					iDestroyMethod = iExtWrapperClass.getMethod("destroy", new Class[] {});
				} catch (Exception exc) {
					if (MainApplication.DEBUG) {
						ExtendedOptionPane.showErrorDialog(
							null, 
							LangManager.getMessage("MSG.0002"),
							"UIJavaExternalServerWrapper: class " + getServer().getParameterValue("class") + " is not an implementation of UIJavaExternalServerInterface interface");
					}
					LogManager.error(exc);
					return false;
				}
	
				//Invoca il metodo "initialize" del wrapper del server esterno creando un oggetto UILoocupSession
				try {
					// A new UILoocupSession is built for each call, and the plugin's boolean reply
					// becomes this method's result. An exception thrown inside the plugin arrives
					// wrapped by reflection and is caught below.
					vResult = ((Boolean) vInitializeMethod.invoke(iExtWrapperClassInstance, new Object[] {new UILoocupSession(), getServer()})).booleanValue();
				} catch (Exception exc) {
					if (MainApplication.DEBUG) {
						ExtendedOptionPane.showErrorDialog(
								null, 
								LangManager.getMessage("MSG.0002"),
								"UIJavaExternalServerWrapper: error in method \"initialize\" of class " + getServer().getParameterValue("class"));
					}
					LogManager.error(exc);
					return false;
				}
			}
		} catch (Exception exc) {
			LogManager.error(LogManager.LOGGER.BATCH, exc.getLocalizedMessage(), exc);
			vResult = false;
		}
		return vResult;		
	}

	/**
	 * Returns null when no class was loaded or the plugin call fails. A "PNG" method is answered
	 * by ping and test mode by the inherited reader, so neither case reaches the plugin.
	 */
	public String readExtServiceXml(UIFunInputStructure aFunInput) {
		String vResult = null;

		if (iExtWrapperClass != null) {
			if ((aFunInput != null) && ("PNG".equals(aFunInput.getMetodo()))) {
				vResult = ping();
			} else {
				if ("1".equals(getServer().getParameterValue(UIServerParameter.TEST_XML))) {
					vResult = readExtServiceXmlTest(aFunInput); 
				} else {
					try {
						vResult = (String) iReadXmlMethod.invoke(iExtWrapperClassInstance, new Object[] {aFunInput});
					} catch (Exception exc) {
						if (MainApplication.DEBUG) {
							ExtendedOptionPane.showErrorDialog(
									null, 
									LangManager.getMessage("MSG.0002"),
									"UIJavaExternalServerWrapper: error in method readExternalServiceXml of class " + getServer().getParameterValue("class"));
						}
						LogManager.error(exc);
						vResult = null;
					}
				}
			}
		}

		return vResult;
	}	
	
	/**
	 * Same rule as the HTTP wrapper: the literal "PING" unless PINGTEST is "1".
	 */
	public String ping() {
		String vResult = null;
		if ("1".equals(getServer().getParameterValue("PINGTEST"))) {
			vResult = pingTest();
		} else {
			vResult = "PING";
		}
		return vResult;
	}

	public void destroy() {
		//se la classe del wrapper del server JAVA e' stata caricata chiama il metodo "destroy"
		if (iExtWrapperClass != null) {
			try {
				// Exceptions from the plugin's destroy are logged and swallowed, so shutdown
				// continues.
				iDestroyMethod.invoke(iExtWrapperClassInstance, new Object[] {});
			} catch (Exception exc) {
				if (MainApplication.DEBUG) {
					ExtendedOptionPane.showErrorDialog(
							null, 
							LangManager.getMessage("MSG.0002"),
							"UIJavaExternalServerWrapper: error in method \"destroy\" of class " + getServer().getParameterValue("class"));
				}
				LogManager.error(exc);
			}
		}
	}
}
