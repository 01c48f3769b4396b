/*
 * Connects the resource layer to a remote "telbetix" provider over HTTP by turning resource
 * requests into calls on one LoocupServiceProviderClient. The requests cover fetching, storing,
 * listing, deleting, creating folders, checking existence, renaming and reading server variables.
 * Each of these first obtains a ProviderConnInfo from the UIResourceServiceManager cache through
 * getConnection. Replies that contain a Messaggi block are scanned for error outcomes or messages
 * with Livello 90 or more, which are gathered as LoocupMessages into one ResourceException. The
 * session methods at the end read the cache directly and never start authentication themselves.
 */
package Telbetix.smeui.uiresource.connector.impl;

import Telbetix.smec_s.net.AbstractNetServer;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiannotation.ResourceConnectorAnnotation;
import Telbetix.smeui.uicommand.uimessage.LoocupMessage;
import Telbetix.smeui.uicommand.uimessage.UIMessageObject;
import Telbetix.smeui.uicommon.uiexternalservices.http.LoocupServiceProviderClient;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridRow;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.internalappserver.ProviderConnInfo;
import Telbetix.smeui.uiresource.UIResourceProvider;
import Telbetix.smeui.uiresource.UIResourceServiceManager;
import Telbetix.smeui.uiresource.connector.Resource;
import Telbetix.smeui.uiresource.connector.ResourceConnector;
import Telbetix.smeui.uiresource.connector.ResourceException;
import Telbetix.smeui.uiresource.connector.ResourceURI;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.uiutilities.file.UIFileServicesManager;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Connector for resources of the "telbetix" provider. Every operation that goes through getConnection
 * passes the connection code and private hash key to the client, so the first call may trigger
 * authentication.
 */
@ResourceConnectorAnnotation(provider="telbetix")
public class LoocupServiceResourceConnectorImpl implements ResourceConnector {

	private static final String COL_SIZE_CODE = "C05";
	private static final String COL_DATETIME_CODE = "C06";
	private static final String COL_DATE_CODE = "C06DT";
	private static final String COL_TIME_CODE = "C06HR";
	private static final String COL_ATTRIB_CODE = "C07";
	
	/**
	 * Single client shared by every method of this connector instance; all network traffic goes
	 * through it.
	 */
	private LoocupServiceProviderClient client = new LoocupServiceProviderClient();

	/**
	 * Downloads the file at the URI path through the client and wraps whatever File the client
	 * returned, null included, in a new Resource for the same URI.
	 */
	@Override
	public Resource getResource(ResourceURI aUri, Properties aParams) throws ResourceException {
		// conn info
		ProviderConnInfo vConnInfo = getConnection(aUri);
		
		String path = aUri.getPath();
		// leggo il file richiesto
		String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		File f = client.getResource(providerUrl, path, null, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey());
		// se la modalità è cliente interattivo aggiungo un listener al file
		if(MainApplication.isInteractiverMode() && f!=null && f.exists()){
			UIResourceServiceManager.getInstance().addListener(f, aUri);
		}
		Resource r = new Resource(aUri);
		r.setData(f);
		return r;
	}
	
	/**
	 * Looks up the cached connection info by server URL. On a miss it runs the manager's
	 * authentication function for this URI and then reads the cache again. Any exception from
	 * authentication is rethrown wrapped in an unchecked RuntimeException, so callers receive it
	 * outside their ResourceException contract.
	 */
	private ProviderConnInfo getConnection(ResourceURI aUri){
		// se non ho ancora una connessione al provider eseguo l'autenticazione
		ProviderConnInfo vConnInfo = UIResourceServiceManager.getInstance().getProviderConnInfo(aUri.getServerUrl());
		if(vConnInfo==null){
			UIFunInputStructure vFun = UIResourceServiceManager.getInstance().getProviderAuthFun(aUri);
			try {
				UIResourceServiceManager.getInstance().manageAut(vFun);
				vConnInfo = UIResourceServiceManager.getInstance().getProviderConnInfo(aUri.getServerUrl());
			} catch (Exception e) {
				throw new RuntimeException(e);
			} 
		}
		return vConnInfo;
	}
	
	/**
	 * Gives true only when the P parameter is a Hashtable whose MODE entry equals "EDT" exactly.
	 * Null params, a missing P or any other MODE value give false.
	 */
	private boolean isEditMode(Properties aParams) {
		boolean isEditMode = false;
		//Verifica se nel parametro P è attiva la modalità EDT
		if (aParams != null){
			Hashtable p = (Hashtable)aParams.get(UIResourceServiceManager.PARAM.P);
			if(p!=null){
				isEditMode = "EDT".equals(p.get("MODE"));
			}
		}
		return isEditMode;
	}

	/**
	 * Uploads the resource's File to its URI path and returns the client's reply string unchanged.
	 */
	@Override
	public String putResource(Resource aResource, Properties aParams) throws ResourceException {
		// conn info
		ProviderConnInfo vConnInfo = getConnection(aResource.getUri());
		String path = aResource.getUri().getPath();
		File data = aResource.getData();
		String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aResource.getUri());
		
		// P is cast to Hashtable<String,String>, so callers must store a Hashtable there; null
		// params give a null table.
		Hashtable<String, String> h = (Hashtable<String, String>)((aParams!=null) ? aParams.get(UIResourceServiceManager.PARAM.P): null);
		
		String overWriteParamValue = null;
		if(h!=null){
			overWriteParamValue = h.get("OVERWRITE");
		}
		// Overwrite is true only for "YES" in any case. For example "yes" gives true, while a
		// missing OVERWRITE or "Y" gives false.
		Boolean overwrite = ("YES".equalsIgnoreCase(overWriteParamValue));
		
		// A top-level DESTYPE takes precedence over the one inside P, which is used only as a
		// fallback.
		String destType = (aParams!=null ? (String)aParams.get("DESTYPE"): null);
		if(destType==null  && h!=null){
			destType = h.get("DESTYPE");
		}
		return client.putResource(providerUrl, data, path, null, overwrite, destType, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey());
	}

	/**
	 * Lists a remote folder by asking the client for its grid XML. The reply is checked for server
	 * errors and then converted into Resource objects.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	@Override
	public List<Resource> getResourceList(ResourceURI aUri, Properties aParams) throws ResourceException {

		// conn info
		ProviderConnInfo vConnInfo = getConnection(aUri);
		String path = aUri.getPath();

		// @EXB.JA_00_05.LIS.ALL@PATHDIR.J1.«path»#
		UIFunInputStructure fun = new UIFunInputStructure();
		fun.setCompServFunMetodo("EXB", "JA_00_05", "LIS.ALL");
		fun.setOggetto(1, "J1", "PATHDIR", path);
		fun.setParamValue("SECCHK", "YES"); 

		// Defaults used when P supplies no value: DET "SI", ShwDi "1", RIS "*NO" and Filt "*".
		// EXCL and DirFilt have no default.
		String vShowDetail = "SI";
		String vShowDimension = "1";
		String vConsentiRisalita = "*NO";
		String vFiltro = "*"; 
		String vExclude = null;
		String vFiltroSuCartelle = null;

		// gestisce il parametro P dei parametri
		if (aParams != null){
			Hashtable funP = (Hashtable)(aParams.get(UIResourceServiceManager.PARAM.P));
			if(funP!=null){
				// Every P entry is first copied onto the function as is. Then the known keys
				// replace the defaults only when non-empty, so P with DET="" still ends with DET
				// "SI".
				for(String key : (Set<String>)funP.keySet()){
					fun.setParamValue(key,(String) funP.get(key));
				}
				if (StringUtility.isNotEmpty((String) funP.get("DET"))){
					vShowDetail = (String)funP.get("DET");
				}
				if (StringUtility.isNotEmpty((String)funP.get("ShwDi"))){
					vShowDimension = (String)funP.get("ShwDi");
				}
				if (StringUtility.isNotEmpty((String)funP.get("RIS"))){
					vConsentiRisalita = (String)funP.get("RIS");
				}
				if (StringUtility.isNotEmpty((String)funP.get("Filt"))){
					vFiltro = (String)funP.get("Filt");
				}
				if (StringUtility.isNotEmpty((String)funP.get("EXCL"))){
					vExclude = (String)funP.get("EXCL");
				}
				if (StringUtility.isNotEmpty((String)funP.get("DirFilt"))){
					vFiltroSuCartelle = (String)funP.get("DirFilt");
				}
			}				
		}
		fun.setParamValue("DET", vShowDetail);
		fun.setParamValue("ShwDi", vShowDimension);
		fun.setParamValue("RIS", vConsentiRisalita);
		// Filt is always set, because it starts as "*" and only non-empty values replace it.
		if (vFiltro != null){
			fun.setParamValue("Filt", vFiltro);
		}
		if (vExclude  != null){
			fun.setParamValue("EXCL", vExclude );
		}
		if (vFiltroSuCartelle  != null){
			fun.setParamValue("DirFilt", vFiltroSuCartelle );
		}

		String url = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);

		// Only DET, ShwDi and RIS travel to the client in these properties; the filter, exclude
		// and folder-filter values are held only on the function structure.
		Properties p = new Properties();
		p.setProperty("DET", vShowDetail);
		p.setProperty("ShwDi", vShowDimension);
		p.setProperty("RIS", vConsentiRisalita);
		
		// Built before the call because the same text serves as the debug log line and as the
		// detail of the exception thrown on a null reply.
		String vMsgLong = "LoocupServiceResourceConnectorImpl.getResourceList. url=" + url + ", path=" + path + " codConn=" + vConnInfo.getCodConn();
		LogManager.debug(LogManager.LOGGER.ALL, vMsgLong);
		
		String xml = client.getResourceList(url, path, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey(), p);

		// A null reply becomes a ResourceException carrying one information message. It is built
		// from the localized MSG.1089 text with the path, the long debug text and level 90.
		if(xml==null){
			ResourceException e = new ResourceException();
			LoocupMessage message = new LoocupMessage();
			Element vMsg = UIXmlUtilities.buildMessageElement(LangManager.getMsgDef("MSG.1089", "Impossibile elencare  il contentuto della cartella %0", path), vMsgLong, 90, UIMessageObject.TYPE.INFORMATION);
			message.setMessage(vMsg);
			e.addMessage(message);
			throw e;
		}
		
		/*
		 * <Messaggi>
			  <Esito Classe="" Numero="" Stato="OK" Tipo=""/>
			  <Messaggio Data_Ora="20150211164756" Livello="0"  Pulci="N" Testo="Operazione completata!"/>                                                                                                                                
			</Messaggi>
		 */
		if(xml.indexOf("<Messaggi")>0){
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(xml);
			// The union selects Messaggio elements that contain an Esito child with Stato ERRORE,
			// plus Messaggio elements whose Livello is 90 or more. A reply whose only message has
			// Livello 0 selects nothing and the listing proceeds.
			List vMsgList = vDoc.selectNodes("//Messaggio[Esito[@Stato='ERRORE']]|//Messaggio[@Livello>=90]");
			// The exception is created lazily, so one is thrown only when at least one message
			// matched, and it then carries every match.
			ResourceException e = null;
			for (int i=0; i<vMsgList.size(); i++){
				if (e == null){
					e = new ResourceException();
				}
				Element vMsg = (Element)vMsgList.get(i);
				LoocupMessage message = new LoocupMessage();
				message.setMessage(vMsg);
				e.addMessage(message);

			}
			if (e != null){
				throw e;
			}		
		}

		// With no blocking messages, the XML is turned into resources using grid columns C04 and
		// C01 relative to the requested URI.
		return UIResourceUtility.gridXmlToResourceList(xml, "C04", "C01",  aUri);
		
	}

	/**
	 * Folders are removed with exactly the same request as files.
	 */
	@Override
	public Boolean deleteRemoteFolder(ResourceURI aUri, Properties aParams) throws ResourceException {
		return deleteResource(aUri, aParams);
	}

	/**
	 * Asks the client to delete the path. The method returns true unless the reply contains error
	 * or level 90+ messages, which are thrown together as one ResourceException.
	 */
	@Override
	public Boolean deleteResource(ResourceURI aUri, Properties aParams) throws ResourceException {
		// conn info
		ProviderConnInfo vConnInfo = getConnection(aUri);
		
		String path = aUri.getPath();
		String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		UIFunInputStructure fun = new UIFunInputStructure();
		fun.setCompServFunMetodo("INT", "JA_00_05", "DEL.ALL");
		fun.setOggetto(1, "J1", "PATHFILE", path);
		fun.setParamValue("SECCHK", "YES"); 
		fun.setParamValue("CONFDEL", "0");
		String url = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		
		String xml = client.deleteResource(url, path, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey());
		
		if(xml.indexOf("<Messaggi")>0){
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(xml);
			List vMsgList = vDoc.selectNodes("//Messaggio[Esito[@Stato='ERRORE']]|//Messaggio[@Livello>=90]");
			ResourceException e = null;
			for (int i=0; i<vMsgList.size(); i++){
				if (e == null){
					e = new ResourceException();
				}
				Element vMsg = (Element)vMsgList.get(i);
				LoocupMessage message = new LoocupMessage();
				message.setMessage(vMsg);
				e.addMessage(message);

			}
			if (e != null){
				throw e;
			}		
		}
		return true;
	}

	/**
	 * Creates a folder at the URI path by sending the NEW.DIR function through readXml.
	 */
	@Override
	public String newRemoteFolder(ResourceURI aUri, Properties aParams) throws ResourceException {

		// conn info
		ProviderConnInfo vConnInfo = getConnection(aUri);

		String path = aUri.getPath();
		String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		UIFunInputStructure fun = new UIFunInputStructure();
		fun.setCompServFunMetodo("INT", "JA_00_05", "NEW.DIR");
		fun.setOggetto(1, "J1", "PATHDIR", path);
		fun.setParamValue("SECCHK", "YES");
		
		String url = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);

		String xml = client.readXml(url, fun, null, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey());		

		// The result is the Testo of the first Messaggio when the reply has messages but none
		// blocking, and "OK" otherwise. For example, a reply whose message text is "Operazione
		// completata!" returns that text.
		String vResult = null;
		if(xml.indexOf("<Messaggi")>0){
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(xml);
			List vMsgList = vDoc.selectNodes("//Messaggio[Esito[@Stato='ERRORE']]|//Messaggio[@Livello>=90]");
			ResourceException e = null;
			for (int i=0; i<vMsgList.size(); i++){
				if (e == null){
					e = new ResourceException();
				}
				Element vMsg = (Element)vMsgList.get(i);
				LoocupMessage message = new LoocupMessage();
				message.setMessage(vMsg);
				e.addMessage(message);
			}
			if (e != null){
				throw e;
			}	else {
				// selectSingleNode takes the first Messaggio in document order, which may be
				// absent, leaving the result null until the fallback below.
				Element vMsg = (Element)vDoc.selectSingleNode("//Messaggio");
				if (vMsg != null){
					vResult = vMsg.attributeValue("Testo");
				}
			}
		} 
		if (vResult == null){
			vResult = "OK";
		}
		return vResult;
	}

	/**
	 * Reports whether the path exists on the provider, mapping every failure signal to false
	 * rather than throwing.
	 */
	@Override
	public Boolean existResource(ResourceURI aUri, Properties aParams) throws ResourceException {
		
		// conn info
		ProviderConnInfo vConnInfo = getConnection(aUri);
		
		String path = aUri.getPath();
		
		// @TRE.JA_00_05.CHK@PATHFILE.J1.«path have to be verified»
		UIFunInputStructure fun = new UIFunInputStructure();
		fun.setCompServFunMetodo("TRE", "JA_00_05", "CHK");
		fun.setOggetto(1, "J1", "PATHFILE", path);

		String url = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		
		String xml = client.checkResource(url, path, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey());
		
		// A null reply from the client counts as "does not exist".
		if(xml==null){
			return false;
		}
		if(xml.indexOf("<Messaggi")>0){
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(xml);
			// Unlike the other methods, this expression matches any Esito with Stato ERRORE
			// anywhere in the document, not only one nested in a Messaggio. A single match of
			// either kind makes the answer false.
			List vMsgList = vDoc.selectNodes("//Esito[@Stato='ERRORE']|//Messaggio[@Livello>=90]");
			if (vMsgList != null && vMsgList.size() > 0){
				// se vado in errore il path non esiste
				return false;
			}
		} 
		// se non ho errori il path esiste
		return true;		
	}
	
  /**
   * Reads the server's variable grid (columns CODVAR, DESVAR and VALORE) and returns a provider
   * whose properties hold only the selected variables.
   */
  public UIResourceProvider verifyServerSimple(ResourceURI aUri, Properties aParams) throws ResourceException {
	  
		// conn info
		ProviderConnInfo vConnInfo = getConnection(aUri);
	  
      UIResourceProvider rp = new UIResourceProvider();
      Properties map = new Properties();
      // leggo le variabili del server e tengo quelle di ambiente e di sistema
      String url = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
      UIFunInputStructure fun = new UIFunInputStructure();
      fun.setCompServFunMetodo("EXB", "JA_00_20", "LIS.VAR");
      // Both object values are passed through the encoding manager's forbidden-character filter
      // before being set.
      fun.setOggetto(1, "TA", EncodingManager.filterForbiddenChars("B£AMO"), EncodingManager.filterForbiddenChars("B£WSME"));

      // The reply is parsed directly, with no Messaggi check, and read as a grid.
      Document vXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(client.readXml(url, fun, null, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey()));
      UIGridXmlObject t = new UIGridXmlObject(vXmlDocument);
      int vColCode = t.getColumnIndex("CODVAR");
      int vColDesc = t.getColumnIndex("DESVAR");
      int vColVal = t.getColumnIndex("VALORE");
      UIGridRow[] rows = t.getRows();
      for (int j = 0; j < rows.length; j++) {
          String code = rows[j].getValues()[vColCode];
          // Only rows whose code starts with J8_, *J8_ or *ENV, or equals *SYSTEM, *USER,
          // *USER_DEC or PROVIDER_PATHS ignoring case, are kept. The map key is taken from the
          // DESVAR column, not from the code.
          if (!(StringUtility.startsWith(code, "J8_") || StringUtility.startsWith(code, "*J8_") || StringUtility.startsWith(code, "*ENV") || "*SYSTEM".equalsIgnoreCase(code) || "*USER".equalsIgnoreCase(code) || "*USER_DEC".equalsIgnoreCase(code) || "PROVIDER_PATHS".equalsIgnoreCase(code))) {
              continue;
          }
          String key = rows[j].getValues()[vColDesc];
          // PROVIDER_PATHS values are split on semicolons into numbered keys starting at 1. With
          // DESVAR "P" and value "a;b", the map gets "P(1)"="a" and "P(2)"="b"; String.split drops
          // trailing empty parts, so "a;b;" gives the same two entries.
          if ("PROVIDER_PATHS".equalsIgnoreCase(code)) {
              String path = rows[j].getValues()[vColVal];
              String[] paths = path.split("[;]");
              for (int i = 0; i < paths.length; i++) {
                  map.put(key + "(" + (i + 1) + ")", paths[i]);
              }
          } else {
              String value = rows[j].getValues()[vColVal];
              // Rows sharing a DESVAR key overwrite each other, with the last row read winning.
              map.put(key, value);
          }
      }
      rp.setProperties(map);
      return rp;
  }

  /**
   * Renames the file or folder at the URI path to the name given in the params and returns that
   * requested name, not text from the server.
   */
  @Override
  public String renameResource(ResourceURI aUri, Properties aParams) {
      // conn info
		ProviderConnInfo vConnInfo = getConnection(aUri);
		
      String path = aUri.getPath();
      String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
      UIFunInputStructure fun = new UIFunInputStructure();
      fun.setCompServFunMetodo("INT", "JA_00_05", "REN");
      String vParametro = "PATHFILE";
      // aParams is read here without a null check, so callers must always pass it. The function
      // targets PATHDIR instead of PATHFILE when TelbetixUtility.isRemoteFolder accepts the T1 and
      // P1 values.
      if (TelbetixUtility.isRemoteFolder((String)aParams.get(UIResourceServiceManager.PARAM.T1), (String)aParams.get(UIResourceServiceManager.PARAM.P1.name()))) {
          vParametro = "PATHDIR";
      }
      String s = (String)aParams.get(UIResourceServiceManager.PARAM.K2.name());
      // The new name is looked up with the K2 enum constant itself as key, so it must be stored
      // under that object rather than under its name.
      String vNewName = (String)aParams.get(UIResourceServiceManager.PARAM.K2);
      fun.setOggetto(1, "J1", vParametro, path);
      fun.setOggetto(2, "**", "**", vNewName);
      fun.setParamValue("SECCHK", "YES");
      
		Hashtable<String, String> h = (Hashtable<String, String>)((aParams!=null) ? aParams.get(UIResourceServiceManager.PARAM.P): null);
		
		String vOWrMode = null;
		if(h!=null){
			vOWrMode = h.get("OVERW");
		}
		
		// A missing or empty OVERW value falls back to the name of OVERWRITE_MODE.NO.
		if(StringUtility.isEmpty(vOWrMode)){
			vOWrMode = UIFileServicesManager.OVERWRITE_MODE.NO.name();
		}
		fun.setParamValue("OVERW", vOWrMode); 

		String url = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);

		String xml = client.readXml(url, fun, null, vConnInfo.getCodConn(), vConnInfo.getPrivateHashKey());		
		
      // Blocking messages in the reply abort the rename with one ResourceException holding all of
      // them.
      if (xml.indexOf("<Messaggi") > 0) {
          Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(xml);
          List vMsgList = vDoc.selectNodes("//Messaggio[Esito[@Stato='ERRORE']]|//Messaggio[@Livello>=90]");
          ResourceException e = null;
          for (int i = 0; i < vMsgList.size(); i++) {
              if (e == null) {
                  e = new ResourceException();
              }
              Element vMsg = (Element)vMsgList.get(i);
              LoocupMessage message = new LoocupMessage();
              message.setMessage(vMsg);
              e.addMessage(message);

          }
          if (e != null) {
              throw e;
          }
      }
      return vNewName;
  }

	/**
	 * Authenticates against the provider without using the connection cache and returns the
	 * client's reply string.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public String authenticateUser(ResourceURI aUri, Properties aParams) {
		String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		
		// System, User, Password, Environment(?), InitEnvironment
		Hashtable p = (Hashtable)((aParams!=null) ? aParams.get(UIResourceServiceManager.PARAM.P): null);
		
		// Each credential is looked up as a top-level property first, then in P.
		// Properties.getProperty returns null for non-String values, which also triggers the P
		// fallback.
		String system = (aParams!=null ? aParams.getProperty("SYSTEM"): null);
		if(system == null && p!=null){
			system = (String)p.get("SYSTEM");
		}
		
		String usr = (aParams!=null ? aParams.getProperty("USR"): null);
		if(usr == null && p!=null){
			usr = (String)p.get("USR");
		}
		String pwd = (aParams!=null ? aParams.getProperty("PWD"): null);
		if(pwd == null && p!=null){
			pwd = (String)p.get("PWD");
		}
		String environment = (aParams!=null ? aParams.getProperty("ENV"): null);
		if(environment == null && p!=null){
			environment = (String)p.get("ENV");
		}
		String initEnv = (aParams!=null ? aParams.getProperty("initenv"): null);
		if(initEnv == null && p!=null){
			initEnv = (String)p.get("initenv");
		} 
		// The client hash key and timestamp come only from P and may stay null.
		String clientHashKey = (p!=null ? (String)p.get("HKAESYH"): null); 
		String timestamp = (p!=null ? (String)p.get("TIMESTAMP"): null);
		
		// se non ho le info disponibili nei parametri uso quelle della sessione corrente
		if (StringUtility.isEmpty(system)){
			system = MainGuiFrame.getSystem();
		}		
		if (StringUtility.isEmpty(usr)){
			usr = MainGuiFrame.getUser();
		}
		if (StringUtility.isEmpty(pwd)){
			pwd = MainGuiFrame.getPassword();
		}
		if (StringUtility.isEmpty(environment)){
			environment = MainGuiFrame.getCodiceAmbienteStatic();
		}		
		// initenv defaults to "NO" when no source provides it.
		if (StringUtility.isEmpty(initEnv)){
			initEnv = "NO";
		}
		
		String authMode = null;
		// Only the ASUP net server type sends the WINSSO mode. Otherwise authMode stays null.
		if(AbstractNetServer.getInstance().getNetServerType()==AbstractNetServer.ASUP_SERVER){
			authMode = "WINSSO";
		}
		
		return client.authenticateUser(providerUrl, system, usr, pwd, environment, initEnv, clientHashKey, timestamp, authMode);
	}

	/**
	 * Closes the remote session using the remote connection code, not the local one. When nothing
	 * is cached for the server it returns a fixed explanatory string instead of contacting the
	 * provider.
	 */
	@Override
	public String closeRemoteSession(ResourceURI aUri, Properties aParams) throws ResourceException {
		String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		
		ProviderConnInfo vConnInfo = UIResourceServiceManager.getInstance().getProviderConnInfo(aUri.getServerUrl());
		if(vConnInfo==null){
			return "Provider does not support remote session!";
		}
		return client.closeRemoteSession(providerUrl, vConnInfo.getCodConnRemote(), vConnInfo.getPrivateHashKey());
	}

	/**
	 * Gives false without any network call when no connection is cached. Otherwise it gives true
	 * only when the client answers "OK" in any case, so a null or other reply gives false.
	 */
	@Override
	public Boolean checkRemoteSession(ResourceURI aUri, Properties aParams) throws ResourceException {
		String providerUrl = UIResourceUtility.getHttpUrl(UIResourceUtility.getProtocol(), aUri);
		
		ProviderConnInfo vConnInfo = UIResourceServiceManager.getInstance().getProviderConnInfo(aUri.getServerUrl());
		if(vConnInfo == null){
			return false;
		}
		String vResult = client.checkRemoteSession(providerUrl, vConnInfo.getCodConnRemote());
		return "OK".equalsIgnoreCase(vResult);
	}

}
