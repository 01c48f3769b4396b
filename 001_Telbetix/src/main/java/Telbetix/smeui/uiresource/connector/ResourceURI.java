/*
 * Holds the parts of a resource address (provider type, server URL, path and query params) and
 * renders them as one ";"-separated string in toString. setPath refuses relative segments and
 * leaves the path null, which the connectors then report as a missing path. getName derives the
 * last path segment.
 */
package Telbetix.smeui.uiresource.connector;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiresource.utility.UIResourceUtility;

import java.io.File;

public class ResourceURI {

	String providerType;
	String serverUrl;
	String path;
	String name;
	String params;
	public static final String SEPARATOR = ";";

	public String getProviderType() {
		return providerType;
	}
	
	public void setProviderType(String providerType) {
		this.providerType = providerType;
	}
	
	public String getServerUrl() {
		return serverUrl;
	}
	
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	public String getPath() {
		return path;
	}
	
	/**
	 * Any "../" or "..\" anywhere in the path logs a warning and stores null instead, so a path
	 * that climbs to a parent folder is never kept.
	 */
	public void setPath(String path) {
		if (path == null) {
			this.path = null;
		} else if (path.indexOf("..\\") < 0 && path.indexOf("../") < 0) {
			this.path = path;
		} else {
			LogManager.warn(LogManager.LOGGER.PROVIDERPATH, "Path non valido: i percorsi relativi non sono accettati. Il path contiene ../ o ..\\ ");
			this.path = null;
		}
	}
 
	public String getParams() {
		return params;
	}
	
	/**
	 * Splits on a backslash whatever the platform.
	 */
	private String getName_OLD() {
		if (path == null || path.isEmpty()) {
			return ("");
		}
		if (path.lastIndexOf("\\") == -1) {
			return path;
		} else {
			return path.substring(path.lastIndexOf("\\") + 1);
		}
	}
	
	/**
	 * Returns the text after the last platform separator, the whole path if there is none, or an
	 * empty string for a null or empty path: on Windows "c:\a\b.txt" gives "b.txt", while on other
	 * platforms a backslash path comes back whole.
	 */
	public String getName() {
		if (path == null || path.isEmpty()) {
			return ("");
		}
		if (path.lastIndexOf(File.separator) == -1) {
			return path;
		} else {
			return path.substring(path.lastIndexOf(File.separator) + 1);
		}
	}
	
	public void setParams(String params) {
		this.params = params;
	}
	

	/**
	 * Null parts become empty but the separators stay. Provider "telbetix", server "aaa", path
	 * "c:\\a.txt" and params "x=1" give "telbetix;aaa;c:\\a.txt?x=1".
	 */
	@Override
	public String toString(){
		
		return  (providerType==null?"" : providerType) + SEPARATOR + 
				(serverUrl==null? "" : serverUrl) +SEPARATOR +
				(path==null ? "" : path) + (params==null ? "" : "?"+ params);
				
	}
	
	/**
	 * Decodes each sample string through UIResourceUtility.decodeFileUri and prints the path it
	 * yields.
	 */
	public static void main(String[] args) {
		String[] uri = {
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"\\\\srv00\\a\\g\\vvv.txt", 
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"\\\\srv00\\a\\g*\\vv*v.txt",
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"\\\\srv00\\a\\g*\\vv*v.txt", 
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"c:\\a\\g*\\vv*v.txt", 
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"${*TEMP}$a\\g*\\vv*v.txt", 
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"${*TEMP}$\\a\\g*\\vv*v.txt", 
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"\\\\${*TEMP}$\\a\\g*\\vv*v.txt", 
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"c:\\${*TEMP}$\\a\\g*\\vv*v.txt", 
				"telbetix"+SEPARATOR+"aaa"+SEPARATOR+"\\\\srv00\\${*TEMP}$\\a\\g*\\vv*v.txt" 
		};
		for (int i = 0; i < uri.length; i++) {
			ResourceURI r = UIResourceUtility.decodeFileUri(uri[i]);
			System.out.println(r.getPath());
		}
	}	
}
