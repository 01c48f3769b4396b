package Telbetix.smeui.uiresource;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridColumn;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.internalappserver.ProviderConnInfo;
import Telbetix.smeui.uiresource.connector.Resource;
import Telbetix.smeui.uiresource.connector.ResourceConnector;
import Telbetix.smeui.uiresource.connector.ResourceURI;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * Servizi sulle risorse remote (oggetto J8, indirizzo "provider;server;percorso" nel codice del
 * primo oggetto): elenco, attributi e autenticazione presso il provider, attraverso il connettore
 * del tipo di provider.
 */
public class UIResourceServiceManager {

	/** Chiavi dei parametri passati ai connettori: parametri P(), secondo codice, tipo e parametro del primo oggetto */
	public enum PARAM {
		P, K2, T1, P1
	}

	private static UIResourceServiceManager iInstance;

	private final HashMap<String, ProviderConnInfo> iConnInfo = new HashMap<String, ProviderConnInfo>();

	public static synchronized UIResourceServiceManager getInstance() {
		if (iInstance == null) {
			iInstance = new UIResourceServiceManager();
		}
		return iInstance;
	}

	private UIResourceServiceManager() {
	}

	private static Properties getParams(UIFunInputStructure aFun) {
		Properties vParams = new Properties();
		vParams.put(PARAM.T1, aFun.getTipoOggetto1());
		vParams.setProperty(PARAM.P1.name(), aFun.getParametroOggetto1());
		Hashtable<String, String> vP = aFun.getParamVarList();
		vParams.put(PARAM.P, vP == null ? new Hashtable<String, String>() : vP);
		vParams.put(PARAM.K2, aFun.getCodiceOggetto2());
		vParams.setProperty(PARAM.K2.name(), aFun.getCodiceOggetto2());
		return vParams;
	}

	private static ResourceConnector getConnector(ResourceURI aUri) {
		return aUri == null ? null : UIResourceConnectorProvider.getInstance().getResourceConnector(aUri.getProviderType());
	}

	/**
	 * Elenco delle risorse dell'indirizzo: griglia con nome (C01) e percorso (C04)
	 */
	public String manageList(UIFunInputStructure aFun) {
		ResourceURI vUri = UIResourceUtility.decodeFileUri(aFun.getCodiceOggetto1());
		ResourceConnector vConnector = getConnector(vUri);
		if (vConnector == null) {
			return UIXmlUtilities.buildErrorXml(aFun, "Indirizzo di risorsa non valido: " + aFun.getCodiceOggetto1(), null);
		}
		try {
			List<Resource> vList = vConnector.getResourceList(vUri, getParams(aFun));
			UIGridXmlObject vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("C01", "Nome", "", 100, "O", "", "", ""),
					new UIGridColumn("C04", "Percorso", "", 255, "O", "", "", "") });
			if (vList != null) {
				for (Resource vResource : vList) {
					ResourceURI vResUri = vResource.getUri();
					vGrid.addRow(new UIGridRow("J8", vResUri.getProviderType(), vResUri.toString(), new String[] { vResUri.getName(),
							vResUri.getPath() }));
				}
			}
			return vGrid.getXml("", aFun.toString(), vUri.getPath(), "");
		} catch (RuntimeException e) {
			LogManager.error("Elenco risorse " + vUri, e);
			return UIXmlUtilities.buildErrorXml(aFun, e.getMessage(), e);
		}
	}

	/**
	 * Attributi della risorsa dell'indirizzo (nome, percorso, provider, server, esistenza)
	 */
	public String manageOAV(UIFunInputStructure aFun) {
		ResourceURI vUri = UIResourceUtility.decodeFileUri(aFun.getCodiceOggetto1());
		ResourceConnector vConnector = getConnector(vUri);
		if (vConnector == null) {
			return UIXmlUtilities.buildErrorXml(aFun, "Indirizzo di risorsa non valido: " + aFun.getCodiceOggetto1(), null);
		}
		try {
			Boolean vExists = vConnector.existResource(vUri, getParams(aFun));
			UIGridXmlObject vGrid = new UIGridXmlObject(new UIGridColumn[] { new UIGridColumn("KEY", "Key", "", 30, "O", "", "", ""),
					new UIGridColumn("VAL", "Value", "", 255, "O", "", "", "") });
			vGrid.addRow(new UIGridRow("", "", "", new String[] { "NAME", vUri.getName() }));
			vGrid.addRow(new UIGridRow("", "", "", new String[] { "PATH", vUri.getPath() }));
			vGrid.addRow(new UIGridRow("", "", "", new String[] { "PROVIDER", vUri.getProviderType() }));
			vGrid.addRow(new UIGridRow("", "", "", new String[] { "SERVER", vUri.getServerUrl() }));
			vGrid.addRow(new UIGridRow("", "", "", new String[] { "EXISTS", Boolean.TRUE.equals(vExists) ? "1" : "0" }));
			return vGrid.getXml("", aFun.toString(), vUri.getName(), "");
		} catch (RuntimeException e) {
			LogManager.error("Attributi risorsa " + vUri, e);
			return UIXmlUtilities.buildErrorXml(aFun, e.getMessage(), e);
		}
	}

	/**
	 * Autentica presso il provider dell'indirizzo e ne conserva la connessione (codice, chiave)
	 */
	public String manageAut(UIFunInputStructure aFun) {
		ResourceURI vUri = UIResourceUtility.decodeFileUri(aFun.getCodiceOggetto1());
		ResourceConnector vConnector = getConnector(vUri);
		if (vConnector == null) {
			return UIXmlUtilities.buildErrorXml(aFun, "Indirizzo di risorsa non valido: " + aFun.getCodiceOggetto1(), null);
		}
		String vXml = vConnector.authenticateUser(vUri, getParams(aFun));
		if (vXml != null && vXml.indexOf("<Oggetto") >= 0) {
			ProviderConnInfo vInfo = new ProviderConnInfo(vXml);
			vInfo.setProviderType(vUri.getProviderType());
			iConnInfo.put(vUri.getServerUrl(), vInfo);
		}
		return vXml;
	}

	public ProviderConnInfo getProviderConnInfo(String aServerUrl) {
		return iConnInfo.get(aServerUrl);
	}

	/**
	 * Funzione di autenticazione presso il provider della risorsa
	 */
	public UIFunInputStructure getProviderAuthFun(ResourceURI aUri) {
		ResourceURI vServerUri = new ResourceURI();
		vServerUri.setProviderType(aUri.getProviderType());
		vServerUri.setServerUrl(aUri.getServerUrl());
		vServerUri.setPath("");
		UIFunInputStructure vFun = new UIFunInputStructure();
		vFun.setCompServFunMetodo("EXB", "JA_00_05", "AUT");
		vFun.setOggetto(1, "J8", aUri.getProviderType(), vServerUri.toString());
		return vFun;
	}

	/**
	 * Tiene d'occhio la copia locale di una risorsa remota, per rimandarla al provider se cambia
	 */
	public void addListener(File aLocalFile, ResourceURI aUri) {
		UIResourceListener.getInstance().add(aLocalFile, aUri);
	}
}
