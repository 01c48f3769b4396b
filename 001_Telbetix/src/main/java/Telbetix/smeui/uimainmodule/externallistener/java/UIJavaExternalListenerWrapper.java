/*
 * Loads a listener plugin class by reflection and relays calls to it. initialize picks the class
 * (the tester class in test mode, otherwise the "class" parameter) and checks that it, or its
 * direct superclass, declares UIJavaExternalListenerInterface. It then instantiates the class,
 * looks up initialize, sendEvt and destroy (plus getTestFolder for the tester), and invokes
 * initialize. Exactly one of the two instance fields is filled, depending on which check matched,
 * and sendEvt and destroy forward to whichever is non-null. Both do nothing until initialize has
 * set the plugin class.
 */
package Telbetix.smeui.uimainmodule.externallistener.java;

import Telbetix.smec_s.utility.ExtendedOptionPane;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListener;
import Telbetix.smeui.uimainmodule.externallistener.UIAbstractExternalListenerWrapper;

import java.lang.reflect.Method;

/**
 * Implementation of the wrapper class for the external java listener
 * plugin class
 */
public class UIJavaExternalListenerWrapper extends UIAbstractExternalListenerWrapper {
	/**
	 * Plugin class resolved in initialize; sendEvt and destroy test it for null to know whether
	 * initialize got that far.
	 */
	private Class iExtWrapperClass;
	/**
	 * Set only when the plugin class itself declares the interface; sendEvt and destroy prefer
	 * this instance when it is non-null.
	 */
	private UIJavaExternalListenerInterface iExtWrapperClassInstance = null;
	/**
	 * Set only when the interface is found on the direct superclass, as with subclasses of
	 * UIJavaExternalAbstractListener.
	 */
	private UIJavaExternalAbstractListener iExtWrapperAbstractListenerInstance = null;
	/**
	 * Reflective handles looked up once in initialize and reused on every sendEvt and destroy
	 * call.
	 */
	private Method iSendEvtMethod;
	private Method iDestroyMethod;
	/**
	 * True only in test mode, where the fixed tester class is loaded and getTestFolder is also
	 * required.
	 */
	private boolean iIsTester = false;
	private String iTestFolder = null;

	/**
	 * Constructor of the class
	 * @param aExtListener wrapped external listener object
	 */
	public UIJavaExternalListenerWrapper(UIAbstractExternalListener aExtListener) {
		super(aExtListener);
	}

	/**
	 * Initialize the listener instance
	 * @return true if the listener is initialized correctly
	 */
	public boolean initialize() {
		boolean vResult = false;

		// The thread's context class loader resolves both the plugin class and the parameter
		// types, so they are looked up through the same loader.
		ClassLoader vClassLoader = Thread.currentThread().getContextClassLoader();

		try{
			if(getListener().isTestMode()){
				iIsTester = true;
				iExtWrapperClass = Class.forName("Telbetix.smeui.uimainmodule.externallistener.UiExternalListenerTester",true,vClassLoader);
			}
			else {
				// If the "class" parameter is missing, Class.forName throws, and the outer catch
				// logs the error and returns false.
				iExtWrapperClass = Class.forName(getListener().getParameterValue("class"),true,vClassLoader);
			}
			boolean vInterfaceSatisfied = false;
			// getInterfaces returns only the interfaces the class declares itself, not inherited
			// ones. TestJavaExternalListener declares none, so this loop finds nothing and the
			// superclass branch handles it.
			Class[] vInterfaces = iExtWrapperClass.getInterfaces();
			for(int i = 0; i < vInterfaces.length; i++) {
				if(vInterfaces[i].getName().equals("Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListenerInterface")) {
					vInterfaceSatisfied = true;
					break;
				}
			}
			if(vInterfaceSatisfied) {
				// The object is created before its methods are checked, so a failed lookup below
				// still leaves this field set.
				iExtWrapperClassInstance = (UIJavaExternalListenerInterface)iExtWrapperClass.newInstance();
				Class vMethodParam1 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession",true,vClassLoader);
				Class vMethodParam2 = Class.forName("Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener",true,vClassLoader);
				Method vInitializeMethod = null;
				try {
					// The lookup needs a public initialize(UILoocupSession,
					// UIJavaExternalListener) with exactly these parameter types; any failure
					// shows a dialog and aborts initialization.
					vInitializeMethod = iExtWrapperClass.getMethod("initialize",new Class[]{vMethodParam1,vMethodParam2});
				}
				catch(Exception exc) {
					ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementation of UIJavaExternalListenerInterface interface");
					return false;
				}
				vMethodParam1 = Class.forName("Telbetix.smeui.uimainmodule.UIFunInputStructure",true,vClassLoader);
				iSendEvtMethod = null;
				try {
					Class vMain = Class.forName("Telbetix.smeui.uimainmodule.MainGuiFrame",true,vClassLoader);
					iSendEvtMethod = iExtWrapperClass.getMethod("sendEvt",new Class[]{vMain,vMethodParam1});
				}
				catch(Exception exc) {
					ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementatin of UIJavaExternalListenerInterface interface");
					return false;
				}
				
				try {
					iDestroyMethod = iExtWrapperClass.getMethod("destroy");
				}
				catch(Exception exc) {
					ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementation of UIJavaExternalListenerInterface interface");
					return false;
				}
				// The tester must also expose getTestFolder. A missing method aborts
				// initialization, but an exception thrown inside it is only logged, leaving the
				// test folder null.
				if(iIsTester) {
					try {
						Method vGetFolderMethod = iExtWrapperClass.getMethod("getTestFolder");
						try {
							iTestFolder = (String)vGetFolderMethod.invoke(iExtWrapperClassInstance);
						}
						catch(Exception exc) {
							LogManager.error(exc);
						}
					}
					catch(Exception exc) {
						ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementation of UIJavaExternalListenerInterface interface");
						return false;
					}
				}
				try {
					UIAbstractExternalListener vListener = getListener();
					// Each initialization passes a fresh UILoocupSession. The Boolean the plugin
					// returns becomes the result; for UIJavaExternalAbstractListener subclasses
					// such as the test listener, initialize is where the polling thread is
					// started.
					vResult = ((Boolean)vInitializeMethod.invoke(iExtWrapperClassInstance,new Object[]{new UILoocupSession(),vListener})).booleanValue();
				}
				catch(Exception exc) {
					ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: error in method \"initialize\" of class "+getListener().getParameterValue("class"));
					LogManager.error(exc);
					return false;
				}
			}
			else{
				// Non e' stata trovata nessuna interfaccia, probabilmente perche la classe che implementa l'external listener
				// estende un'altra classe che implementa le stesse interfacce
				Class vSC = iExtWrapperClass.getSuperclass();
				// Only one level up is checked. A plugin two levels below the class that declares
				// the interface matches neither check, and initialize returns false.
				if(vSC != null){
					Class[] vSCInterfaces = vSC.getInterfaces();
					for(int i = 0; i < vSCInterfaces.length; i++) {
						if(vSCInterfaces[i].getName().equals("Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListenerInterface")) {
							vInterfaceSatisfied = true;
							break;
						}
					}
				}
				if(vInterfaceSatisfied) {
					Class vMethodParam1 = Class.forName("Telbetix.smeui.uicommon.uiexternalservices.UILoocupSession",true,vClassLoader);
					Class vMethodParam2 = Class.forName("Telbetix.smeui.uimainmodule.externallistener.java.UIJavaExternalListener",true,vClassLoader);
					// This cast needs a UIJavaExternalAbstractListener subclass. Any other class
					// whose superclass declares the interface throws ClassCastException, which the
					// outer catch logs, returning false.
					iExtWrapperAbstractListenerInstance = (UIJavaExternalAbstractListener)iExtWrapperClass.newInstance();
					Method vInitializeMethod = null;
					try {
						vInitializeMethod = iExtWrapperClass.getMethod("initialize",new Class[]{vMethodParam1,vMethodParam2});
					}
					catch(Exception exc) {
						ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementation of UIJavaExternalListenerInterface interface");
						return false;
					}
					vMethodParam1 = Class.forName("Telbetix.smeui.uimainmodule.UIFunInputStructure",true,vClassLoader);
					iSendEvtMethod = null;
					try {
						Class vMain = Class.forName("Telbetix.smeui.uimainmodule.MainGuiFrame",true,vClassLoader);
						iSendEvtMethod = iExtWrapperClass.getMethod("sendEvt",new Class[]{vMain,vMethodParam1});
					}
					catch(Exception exc) {
						ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementatin of UIJavaExternalListenerInterface interface");
						return false;
					}
					
					try {
						iDestroyMethod = iExtWrapperClass.getMethod("destroy");
					}
					catch(Exception exc) {
						ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementation of UIJavaExternalListenerInterface interface");
						return false;
					}
					if(iIsTester) {
						try {
							Method vGetFolderMethod = iExtWrapperClass.getMethod("getTestFolder");
							try {
								iTestFolder = (String)vGetFolderMethod.invoke(iExtWrapperAbstractListenerInstance);
							}
							catch(Exception exc) {
								LogManager.error(exc);
							}
						}
						catch(Exception exc) {
							ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: class "+getListener().getParameterValue("class")+" is not an implementation of UIJavaExternalListenerInterface interface");
							return false;
						}
					}
					try {
						UIAbstractExternalListener vListener = getListener();
						vResult = ((Boolean)vInitializeMethod.invoke(iExtWrapperAbstractListenerInstance,new Object[]{new UILoocupSession(),vListener})).booleanValue();
					}
					catch(Exception exc) {
						ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: error in method \"initialize\" of class "+getListener().getParameterValue("class"));
						LogManager.error(exc);
						return false;
					}
				}
			}
		}
		catch(Exception exc) {
			// Covers class loading, instantiation and cast failures not handled by the inner
			// catches; these are only logged, with no dialog.
			LogManager.error(exc);
			vResult = false;
		}
		return vResult;
	}
	
	/**
	 * Sends an event to the listener
	 * @param aMainGuiFrame main window to be notified with the function  
	 * @param aFunInput new function to be sent
	 * @return a string containing the new function
	 */
	public String sendEvt(MainGuiFrame aMainGuiFrame, UIFunInputStructure aFunInput) {
		if(iExtWrapperClass != null) {
			try {
				if(iExtWrapperClassInstance != null){
					// Method.invoke returns Object, so the cast expects the plugin to return a
					// String or null. UIJavaExternalAbstractListener.sendEvt always returns null.
					return (String)iSendEvtMethod.invoke(iExtWrapperClassInstance,new Object[]{aMainGuiFrame,aFunInput});
				}
				else {
					return (String)iSendEvtMethod.invoke(iExtWrapperAbstractListenerInstance,new Object[]{aMainGuiFrame,aFunInput});
				}
			}
			catch(Exception exc) {
				// On failure the error is shown and logged, and the method falls through to return
				// null as if nothing was produced.
				ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: error in method \"sendEvent\" of class "+getListener().getParameterValue("class"));
				LogManager.error(exc);
			}
		}
		return null;
	}
	
	/**
	 * Destroys the listener instance
	 */
	public void destroy() {
		if(iExtWrapperClass != null) {
			try {
				if(iExtWrapperClassInstance != null){
					// For an abstract-listener plugin, destroy only clears its loop flag, so the
					// polling thread exits after its current sleep and cycle.
					iDestroyMethod.invoke(iExtWrapperClassInstance);	
				}
				else {
					iDestroyMethod.invoke(iExtWrapperAbstractListenerInstance);
				}
			}
			catch(Exception exc) {
				// The dialog can be suppressed, for example during bulk shutdown, but the
				// exception is always logged.
				if(!isErrorMessageDisabled()) {
					ExtendedOptionPane.showErrorDialog(null,LangManager.getMessage("MSG.0002"),"UIJavaExternalListenerWrapper: error in method \"destroy\" of class "+getListener().getParameterValue("class"));
				}
				LogManager.error(exc);
			}
		}
		
	}
	
	/**
	 * Returns the eventual test file folder
	 * @return the test folder, or null if not in test mode
	 */
	public String getTestFolder() {
		// Filled only in test mode, and only when getTestFolder ran without throwing.
		return iTestFolder;
	}

	
}
