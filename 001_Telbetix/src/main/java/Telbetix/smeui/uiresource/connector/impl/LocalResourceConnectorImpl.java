/*
 * Serves the "local" provider by mapping each resource operation onto the local file system. Every
 * file operation takes the URI path, resolves variables in it through UIVariableManager, validates
 * it with FileUtility and obtains a File, then reads, copies, deletes, creates or renames it.
 * Listing works differently: the path is sent as a request to the XML service, and the returned
 * grid is turned into Resource objects. Failures are wrapped in a ResourceException carrying one
 * LoocupMessage at level 30 with the cause's text. The session methods succeed without doing
 * anything.
 */
package Telbetix.smeui.uiresource.connector.impl;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uiannotation.ResourceConnectorAnnotation;
import Telbetix.smeui.uicommand.uimessage.LoocupMessage;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiresource.UIResourceServiceManager;
import Telbetix.smeui.uiresource.connector.Resource;
import Telbetix.smeui.uiresource.connector.ResourceConnector;
import Telbetix.smeui.uiresource.connector.ResourceException;
import Telbetix.smeui.uiresource.connector.ResourceURI;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.Element;

@ResourceConnectorAnnotation(provider="local")
public class LocalResourceConnectorImpl implements ResourceConnector {

	private static final String COL_SIZE_CODE = "C05";
	private static final String COL_DATETIME_CODE = "C06";
	private static final String COL_DATE_CODE = "C06DT";
	private static final String COL_TIME_CODE = "C06HR";
	private static final String COL_ATTRIB_CODE = "C07";
	
	
	/**
	 * Returns a Resource whose data is the existing regular file at the resolved path and whose
	 * URI is the one given; directories and missing files are rejected.
	 */
	public Resource getResource(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		try {
			// A path rejected by ResourceURI.setPath is stored as null, so it fails here too.
			if (aUri == null || aUri.getPath() == null) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0819","Uri nulla o path non fornito."));
			}
			String path = aUri.getPath();
			path = UIVariableManager.resolveVariables(path);
			path = FileUtility.validateStringAsCompletePath(path);
			File f = FileUtility.getFile(path);
			if (f==null || !f.exists() || !f.isFile()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0820","Path non valido o non è un file."));
			}
			Resource r = new Resource();
			r.setData(f);
			r.setUri(aUri);
			return r;
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
	}

	/**
	 * Copies the resource's data file to the path in the resource's own URI and returns a
	 * localized confirmation text.
	 */
	public String putResource(Resource aResource, Properties aParams)
			throws ResourceException {
		
		try {
			if (aResource == null || aResource.getData() == null) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0822","File origine non fornito"));
			}
			File sourceFile = aResource.getData();
			String path = aResource.getUri().getPath();
			path = UIVariableManager.resolveVariables(path);
			path = FileUtility.validateStringAsCompletePath(path);
			File destFile = FileUtility.getFile(path);
			// The destination need not exist yet; only a directory target is refused, and an
			// existing file is handed to FileUtility.copy.
			if (destFile==null || destFile.isDirectory()) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0823","File destinazione non fornito o è una cartella"));
			}
			if (!FileUtility.copy(sourceFile, destFile)){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0825","Impossibile copiare il file %0 in %1",sourceFile.getAbsolutePath(), destFile.getAbsolutePath()));
			}
			return LangManager.getMsgDef("MSG.0824","File copiato");
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
	}

	/**
	 * Only the null check is wrapped; errors from variable resolution, the XML request or parsing
	 * leave this method unwrapped.
	 */
	public List<Resource> getResourceList(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		try {
			if (aUri == null || aUri.getPath() == null) {
				throw new RuntimeException("Uri nulla o path non fornito.");
			}
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
		
		String path = aUri.getPath();
		
		UIFunInputStructure fun = new UIFunInputStructure();

		// The directory is read by the XML service request built here, not through File APIs; the
		// path goes in as object 1, and two parameters are added to the same request.
		fun.setCompServFunMetodo("EXB","JA_00_05","LIS.ALL");
		path = UIVariableManager.resolveVariables(path);
		path = FileUtility.validateStringAsCompletePath(path);
		fun.setOggetto(1, "J1", "PATHDIR", path);
		
		fun.setParamValue("DET", "SI");
		fun.setParamValue("ShwDi", "1");
		
		String xml = UIXmlProvider.readXml(fun);
		// Only a response with a messages block is scanned, and only messages with an ERRORE
		// outcome or a level of 90 or above abort the listing; lower ones are ignored.
		if (xml.indexOf("<Messaggi")>0) { //Errore
			
			/* Analisi XML */
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(xml);
			List vMsgList = vDoc.selectNodes("//Messaggio[Esito[@Stato='ERRORE']]|//Messaggio[@Livello>=90]"); 
			
			ResourceException e = null;
			
			for(int i=0;i<vMsgList.size(); i++){
				if (e==null){
					// Built with the no-argument constructor, so its level stays null and its HTTP
					// code 0; all matching messages are collected into it before it is thrown.
					e=new ResourceException();
				}
				Element vMsg = (Element)vMsgList.get(i);
				LoocupMessage message = new LoocupMessage();
				message.setMessage(vMsg);
				e.addMessage(message);
			}
			if (e!=null) throw e;
		}
		// Turns the grid rows into resources using columns C04 and C01, passing the requested URI
		// along.
		return UIResourceUtility.gridXmlToResourceList(xml, "C04", "C01", aUri);
	}

	/**
	 * Deletes one regular file and returns true; a directory or missing path is an error, and
	 * folders go through deleteRemoteFolder.
	 */
	public Boolean deleteResource(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		try {
			if (aUri == null || aUri.getPath() == null) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0819","Uri nulla o path non fornito."));
			}
			String path = aUri.getPath();
			path = UIVariableManager.resolveVariables(path);
			path = FileUtility.validateStringAsCompletePath(path);
			File f = FileUtility.getFile(path);
			if (f==null || !f.exists() || !f.isFile()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0827","File non definito o è una cartella"));
			}
			if (!f.delete()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0826","File non eliminato."));
			}
			return true;
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
	}

	/**
	 * Unlike getResource, this counts a directory as existing too; when nothing is there it
	 * returns false rather than throwing.
	 */
	public Boolean existResource(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		try {
			if (aUri == null || aUri.getPath() == null) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0819","Uri nulla o path non fornito."));
			}
			String path = aUri.getPath();
			path = UIVariableManager.resolveVariables(path);
			path = FileUtility.validateStringAsCompletePath(path);
			File f = FileUtility.getFile(path);
			return (f!=null && f.exists());
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
	}

	public String newRemoteFolder(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		try {
			if (aUri == null || aUri.getPath() == null) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0819","Uri nulla o path non fornito."));
			}
			String path = aUri.getPath();
			path = UIVariableManager.resolveVariables(path);
			path = FileUtility.validateStringAsCompletePath(path);
			File f = FileUtility.getFile(path);
			// A regular file already at that path blocks creation.
			if (f != null && f.isFile()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0828","Impossibile creare la cartella"));  // C'è già un file con lo stesso nome!
			} 
			FileUtility.forceMkdir(f);
			// Success is judged by the state afterwards: the canonical path is returned only if a
			// directory is there once forceMkdir returns.
			if (f != null && f.isDirectory()){
				return f.getCanonicalPath(); 
			} else {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0828","Impossibile creare la cartella"));
			}
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
	}

	public Boolean deleteRemoteFolder(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		try {
			if (aUri == null || aUri.getPath() == null) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0819","Uri nulla o path non fornito."));
			}
			String path = aUri.getPath();
			path = UIVariableManager.resolveVariables(path);
			path = FileUtility.validateStringAsCompletePath(path);
			File f = FileUtility.getFile(path);
			if (f==null || !f.exists()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0830","File o cartella non definita"));
			}
			// A plain file is deleted directly and the method ends here.
			if (f.isFile()){
				if (f.delete()){
					return true;
				} else {
					throw new RuntimeException(LangManager.getMsgDef("MSG.0826","File non eliminato."));
				}
			}
			// The contents are removed first because File.delete only removes an empty directory;
			// if any entry survives, the final delete fails and reports an error.
			FileUtility.deleteRecursive(f);
			if (!f.delete()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0829","Impossibile eliminare la cartella."));
			}
			return true;
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
	}

	/**
	 * Renames the file or folder named by the URI's server URL, not its path, to the name in the
	 * K2 parameter and returns the final name; the null check still tests the path.
	 */
	@Override
	public String renameResource(ResourceURI aUri, Properties aParams) {
		try {
			if (aUri == null || aUri.getPath() == null) {
				throw new RuntimeException(LangManager.getMsgDef("MSG.0831","Uri nulla"));
			}
			String path = aUri.getServerUrl();
			path = UIVariableManager.resolveVariables(path);
			File f = FileUtility.getFile(path);
			// A null File from FileUtility throws here and is wrapped like any other failure.
			if (!f.exists()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0945","Errore: il file %0 non esiste!",path));
			}
			String vOldName = f.getName();
			String vNewName = FileUtility.validateStringAsPath(aParams.getProperty(UIResourceServiceManager.PARAM.K2.name()));
			// For files, a new name without a dot keeps the old extension: "report.txt" renamed to
			// "final" becomes "final.txt", while "final.csv" stays as given; a leading dot, as in
			// ".cfg", is not treated as an extension.
			if (f.isFile()){
				int vPosDot = vOldName.lastIndexOf('.');
				String vOldExt = null;
				if (vPosDot>0){
					vOldExt = vOldName.substring(vPosDot);
				}
				
				int vPosDotN = vNewName.lastIndexOf('.');
				if (vPosDotN<0 && vOldExt!=null){
					vNewName = vNewName + vOldExt ;
				}
			}
			File dest = FileUtility.getFile(f.getParent() + File.separator + vNewName);
			File vDir = f.getAbsoluteFile().getParentFile();
			File vDestDir = dest.getCanonicalFile().getParentFile();
			// The new name must resolve into the same folder as the original, so a name that leads
			// into another directory is refused.
			if (vDir == null || vDestDir == null || !vDir.getCanonicalFile().equals(vDestDir)){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0947","Errore: impossibile rinominare file %0!",f.getName()));
			}
			// An existing target is never overwritten.
			if (dest.exists()){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0946","Errore: il file %0 esiste già! Specificare un nome differente",vNewName));
			}
			if (!f.renameTo(dest)){
				throw new RuntimeException(LangManager.getMsgDef("MSG.0947","Errore: impossibile rinominare file %0!",f.getName()));
			}
			return vNewName;
		} catch (Exception e) {
			ResourceException r = new ResourceException(e);
			LoocupMessage message = new LoocupMessage();
			message.setLivello(30);
			message.setTesto(e.getMessage());
			r.addMessage(message);
			throw r;
		}
	}

	/**
	 * Local access has no session, so authentication always succeeds with "OK".
	 */
	@Override
	public String authenticateUser(ResourceURI aUri, Properties aParams) {
		return "OK";
	}

	@Override
	public String closeRemoteSession(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		return "OK";
	}

	/**
	 * A local session is always reported as open.
	 */
	@Override
	public Boolean checkRemoteSession(ResourceURI aUri, Properties aParams)
			throws ResourceException {
		return true;
	}

}
