/*
 * Server record for Java plugins: it reports JAVA_PROTOCOL, accepts any configuration, and adds
 * one server-specific parameter, "class", which UIJavaExternalServerWrapper reads to load the
 * plugin class.
 */
package Telbetix.smeui.uicommon.uiexternalservices.java;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uiexternalservices.UIAbstractExternalServer;
import Telbetix.smeui.uicommon.uiexternalservices.UIServerParameter;

import java.util.Hashtable;

public class UIJavaExternalServer extends UIAbstractExternalServer {

	private boolean iConnected = false;

	public UIJavaExternalServer(String aCode, String aDesc, String aAddress, String aLoadOnStartup, String aParameters) {
		super(aCode, aDesc, aAddress, aLoadOnStartup, aParameters);
		// iConnected is set here and never cleared in this class, so respPing always logs.
		iConnected = true;
	}

	public String getProtocol() {
		return JAVA_PROTOCOL;
	}

	/**
	 * Builds a new table on each call, keyed by parameter name, so a caller can change it without
	 * affecting later calls.
	 */
	public Hashtable getServerSpecificParametersList() {
		Hashtable vParams = new Hashtable();
		vParams.put("class", new UIServerParameter("class", "Complete class name", true));
		return vParams;
	}
	
	public boolean validate() {
		return true;
	}

	public void respPing() {
		if (iConnected) {
			LogManager.logSYSOUT("Ping ricevuto");
		}
	}
}
