/*
 * Builds working-folder paths for an object from its type, parameter and code names, and looks up
 * such folders across three configurable root folders. getFolderURL picks a root in one of two
 * ways: it uses the third name when TelbetixUtility.isPathDirObject accepts the first two, and
 * otherwise resolves the variable [AZI.OGG]. It then appends the remaining non-empty names.
 * getFolderURL_3Folder checks the roots from the third to the first for the folder named by the
 * first two names. Both methods share a static cache keyed by sub-path that is read and filled
 * only while CACHE is true, which starts false. The setFLR00x setters clear the cache when a root
 * changes.
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;

import java.io.File;
import java.util.Hashtable;

public class LoocupFolderUtility {
	//========================================
	// CACHE per le cartelle
	//========================================
	private static boolean CACHE=false;
	/**
	 * The key is the sub-path alone, not the root, so a cached entry is only valid while the roots
	 * are unchanged. Hashtable rejects null values, which is why null results are never stored.
	 */
	private static Hashtable<String, String> FOLDER_CACHE=new Hashtable<String, String>();
	private static String[] ROOT_FOLDERS_LIST=new String[3];
	
	/**
	 * aValue must not be null. A change only in letter case keeps the old value and the cache.
	 */
	public static void setFLR001(String aValue) {
		String vValue=aValue;
		if (!vValue.equalsIgnoreCase(ROOT_FOLDERS_LIST[0])) {
			ROOT_FOLDERS_LIST[0]=vValue;
			FOLDER_CACHE.clear();
		}
	}
	public static void setFLR002(String aValue) {
		String vValue=aValue;
		if (!vValue.equalsIgnoreCase(ROOT_FOLDERS_LIST[1])) {
			ROOT_FOLDERS_LIST[1]=vValue;
			FOLDER_CACHE.clear();
		}
	}
	public static void setFLR003(String aValue) {
		String vValue=aValue;
		if (!vValue.equalsIgnoreCase(ROOT_FOLDERS_LIST[2])) {
			ROOT_FOLDERS_LIST[2]=vValue;
			FOLDER_CACHE.clear();
		}
	}
	
	/**
	 * Restituisce l'URL della cartella di lavoro per l'oggetto passato
	 */
	public static String getFolderURL(Oggetto aOggetto) {
		// A null object becomes three null names, none of which adds to the sub-path.
		if (aOggetto!=null) {
			return getFolderURL(new String[] {aOggetto.getTipo(), aOggetto.getParametro(), aOggetto.getCodice()});
		}
		else {
			return getFolderURL(new String[] {null, null, null});
		}
	}
	
	/**
	 * Restituisce l'URL della cartella di lavoro per l'oggetto passato
	 */
	public static String getFolderURL(String aTipo, String aParametro, String aCodice) {
		return getFolderURL(new String[] {aTipo, aParametro, aCodice});
	}

	/**
	 * Restituisce l'URL della cartella di lavoro per l'oggetto (tipo, parametro, codice, ...)
	 */
	public static String getFolderURL(String[] aSubDirs) {	
		String vRet=null;				
		String vRootFolder=null;				
		int vStartSubFolderIndex=0;
				
		//======================================================================
		// Controllo delle directory
		//======================================================================
		if ( (aSubDirs.length >= 3) && (TelbetixUtility.isPathDirObject(aSubDirs[0], aSubDirs[1])) ) {
			// The third name serves as the root, and only names from index 3 onward are appended.
			vRootFolder=aSubDirs[2];
			vStartSubFolderIndex=3;
		}
		else
		{
			vRootFolder=UIVariableManager.resolveVariables("[AZI.OGG]");
			vStartSubFolderIndex=0;
		}
		//======================================================================
			
		String vSubDirPath="";
		// Empty or null names are skipped. The name at index 1 is appended without a leading
		// separator, and every other name gets one. Index 1 is only reached when the [AZI.OGG]
		// root is used.
		for (int vI=vStartSubFolderIndex; vI < aSubDirs.length; vI++) {
			if (StringUtility.isNotEmptyString(aSubDirs[vI])) {
				if (vI == 1) {
					vSubDirPath+= FileUtility.validateStringAsPath(aSubDirs[vI]);
				} 
				else {
					vSubDirPath+=File.separator+FileUtility.validateStringAsPath(aSubDirs[vI]);
				}
			}
		}
		
		// Provo a cercare nella cache
		if (CACHE && FOLDER_CACHE.containsKey(vSubDirPath)) {
			vRet=FOLDER_CACHE.get(vSubDirPath);
		}
		else {
			// For example, with the names {"T","P","/base","x"} accepted as a path object and '/'
			// as the separator, the result is "/base/x".
			vRet=vRootFolder+vSubDirPath;
		}
		if (CACHE && vRet!=null) {
			FOLDER_CACHE.put(vSubDirPath, vRet);
		}
		return vRet;
	}

	/**
	 *  Metodo utilizzato per ottenere la root folder
	 *  
	 *  Cerca la cartella formata dai primi due nomi nelle root folder, dalla terza alla prima,
	 *  e concatena tutti i nomi alla prima root folder in cui la trova.
	 *  Se non la trova in nessuna restituisce null.
	 */
	public static String getFolderURL_3Folder(String[] aSubDirs) {							
		String vRet=null;						
		//======================================================================
		// Controllo delle directory
		//======================================================================
		String vRootFolder2=UIVariableManager.resolveVariables(ROOT_FOLDERS_LIST[2]);
		String vRootFolder1=UIVariableManager.resolveVariables(ROOT_FOLDERS_LIST[1]);
		String vRootFolder0=UIVariableManager.resolveVariables(ROOT_FOLDERS_LIST[0]);
		String vSubDirPath="";
		// Every non-empty name gets a leading separator, e.g. {"T","P","C"} gives "/T/P/C".
		for (int vI=0; vI < aSubDirs.length; vI++) {
			if (StringUtility.isNotEmptyString(aSubDirs[vI])) {
					vSubDirPath+=File.separator+aSubDirs[vI];				
			}
		}
		String vTypeSubDirPath="";
		// Only the first two names decide which root is used. With fewer than two names, or both
		// empty, no root is tried and the result is null unless the cache has an entry.
		if (aSubDirs.length >= 2) {
			vTypeSubDirPath+=(StringUtility.isNotEmptyString(aSubDirs[0]) ? File.separator+aSubDirs[0] : "");
			vTypeSubDirPath+=(StringUtility.isNotEmptyString(aSubDirs[1]) ? File.separator+aSubDirs[1] : "");
		}
		
		// Provo a cercare nella cache
		if (CACHE && FOLDER_CACHE.containsKey(vSubDirPath)) {
			vRet=FOLDER_CACHE.get(vSubDirPath);
		}
		else if (StringUtility.isNotEmptyString(vTypeSubDirPath) && FileUtility.fileExists(vRootFolder2+vTypeSubDirPath) && FileUtility.getFile(vRootFolder2+vTypeSubDirPath).isDirectory()) {
			vRet = vRootFolder2+vSubDirPath;
		}	
		else if (StringUtility.isNotEmptyString(vTypeSubDirPath) && FileUtility.fileExists(vRootFolder1+vTypeSubDirPath) && FileUtility.getFile(vRootFolder1+vTypeSubDirPath).isDirectory()) {
			vRet = vRootFolder1+vSubDirPath;
		}	
		else if (StringUtility.isNotEmptyString(vTypeSubDirPath) && FileUtility.fileExists(vRootFolder0+vTypeSubDirPath) && FileUtility.getFile(vRootFolder0+vTypeSubDirPath).isDirectory()) {
			vRet = vRootFolder0+vSubDirPath;
		}

		if (CACHE && vRet!=null) {
			FOLDER_CACHE.put(vSubDirPath, vRet);
		}
		return vRet;
	}
}
