/*
 * Loads a sectioned INI configuration file once into shared static state and answers per-site
 * settings from it. Each setting is found by a section name (the web key) plus a property name,
 * and a few settings are read from the GLOBALSETTING section instead. Each public getter reaches
 * loadFile, which on first use builds the file object and an uppercase list of section names taken
 * from the SECTIONLIST section. The file path must be supplied through setConfigFilePath before
 * any other call, because loadFile keeps the first file object it creates and never reloads it.
 * Several getters add defaults or fallback keys, and they treat both null and the literal text
 * "null" as a missing value.
 */
package Telbetix.smeww.config;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;

import com.ibm.ini.IniFile;

import java.io.IOException;
import java.util.Vector;

// multi site management
public class MultipleCfgFile {
	/**
	 * Shared by every getter. It stays null until loadFile succeeds, and it is reset to null when
	 * opening fails so that the next call retries.
	 */
	static IniFile iMultipleCfgFile = null;
	/**
	 * Uppercase section names in the order of their Sezione keys. The list is built once and then
	 * reused by containSection and getSectionBySiteName.
	 */
	static Vector iSectionList = null;
	/**
	 * Read only when loadFile creates the file object, so a value set after the first load has no
	 * effect on the loaded data.
	 */
	static String iConfigFilePath = null;

	/**
	 * Synchronized on the class so that concurrent first calls create one file object and one
	 * section list. When the file cannot be opened, it returns without building a section list and
	 * leaves both fields null.
	 */
	private static synchronized void loadFile() {
		if (iMultipleCfgFile == null) {
			iMultipleCfgFile = new IniFile();
			try {
				// Skipped when no path was set, so the file object is then used without an
				// explicit path.
				if (iConfigFilePath != null)
					iMultipleCfgFile.setConfigurationFilePath(iConfigFilePath);
				iMultipleCfgFile.setSectionized(true);
			} catch (IOException exc) {
				LogManager.logSYSOUT("Missing file MultipleIniFile.cfg");
				// Clearing the field lets a later call try again instead of keeping a half-built
				// object.
				iMultipleCfgFile = null;
				return;
			}

		}
		// The early return above guarantees that iMultipleCfgFile is non-null whenever this list
		// gets built.
		if (iSectionList == null) {
			int i = 1;
			iSectionList = new Vector();
			synchronized (iSectionList) {
				while (true) {
					// Reads Sezione1, Sezione2 and so on from SECTIONLIST until a key is missing.
					// With Sezione1 and Sezione2 present and Sezione3 absent, the list has two
					// entries. The numbering must be contiguous, since a gap ends the scan.
					String vSectionName = iMultipleCfgFile.getProperty("Sezione" + i, "SECTIONLIST");
					// Both a real null and the text "null" end the scan, because the code treats
					// either one as a missing key.
					if ((vSectionName == null) || (vSectionName.equals("null")))
						break;

					// Stored uppercase so that containSection can compare it against an uppercased
					// argument.
					iSectionList.addElement(vSectionName.toUpperCase());
					i++;
				}
			}
		}
	}

	public static Vector getListaSezioni() {
		loadFile();
		return iSectionList;
	}

	/**
	 * Case-insensitive membership test: "site1" matches a section listed as Site1, because both
	 * sides end up uppercase.
	 */
	public static boolean containSection(String aSectionCode) {
		loadFile();
		return iSectionList.contains(aSectionCode.toUpperCase());
	}

	/**
	 * Walks the sections in list order and returns the first one whose SiteName list contains the
	 * given name, ignoring case. If two sections share a site name, the earlier one wins. Returns
	 * null when the file could not be loaded or when no section matches.
	 */
	public static String getSectionBySiteName(String aSiteName) {
		loadFile();
		if (iMultipleCfgFile == null)
			return null;

		for (int i = 0; i < iSectionList.size(); i++) {
			String vSectionName = (String) iSectionList.elementAt(i);
			String vSiteNames[] = getSiteNames(vSectionName);
			for (int j = 0; j < vSiteNames.length; j++)
				if (vSiteNames[j].toLowerCase().equals(aSiteName.toLowerCase()))
					return vSectionName;
		}
		return null;
	}

	/**
	 * Global rather than per-site: always reads from GLOBALSETTING, whatever the caller.
	 */
	public static String getIniTagString() {
		loadFile();
		return iMultipleCfgFile.getProperty("IniTagString", "GLOBALSETTING");
	}

	public static String getEndTagString() {
		loadFile();
		return iMultipleCfgFile.getProperty("EndTagString", "GLOBALSETTING");
	}

	public static String getLogFilePath() {
		loadFile();
		return iMultipleCfgFile.getProperty("LogFilePath", "GLOBALSETTING");
	}

	/**
	 * Returns the raw value from the aWebKey section, with no default or validation applied.
	 */
	public static String getSistema(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("Sistema", aWebKey);
	}

	public static String getUtente(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("Utente", aWebKey);
	}

	public static String getPassword(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("Password", aWebKey);
	}

	public static String getPasswordPage(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("PasswordPage", aWebKey);
	}

	public static String getLibreria(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("Libreria", aWebKey);
	}

	public static String getProgramma(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("Programma", aWebKey);
	}

	public static String getImagePath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("ImagePath", aWebKey);
	}

	public static String getImageDirectoryStruct(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("ImageDirectoryStruct", aWebKey);
	}

	public static String getDefaultImage(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("DefaultImage", aWebKey);
	}

	public static String getRootPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("RootPath", aWebKey);
	}

	/**
	 * On multi-language sites the language folder is appended after the root path, so RootPath
	 * "/www/" with LangFolderIT "it/" and code "it" gives "/www/it/". The code is uppercased to
	 * form the key, so "it" and "IT" read the same property. Single-language sites ignore
	 * aLangCode.
	 */
	public static String getRootPath(String aLangCode, String aWebKey) {
		loadFile();
		if (isMultiLanguageSite(aWebKey)) {
			return iMultipleCfgFile.getProperty("RootPath", aWebKey) + iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey);
		} else
			return iMultipleCfgFile.getProperty("RootPath", aWebKey);
	}

	// Ritorna un array con tutti i path disponibili per il sito
	public static String[] getSiteNames(String aWebKey) {
		loadFile();
		return StringUtility.split(iMultipleCfgFile.getProperty("SiteName", aWebKey));
	}

	public static String getIconPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("IconPath", aWebKey);
	}

	public static String getDefaultIcon(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("DefaultIcon", aWebKey);
	}

	public static String getPagineDettaglioPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("DetailPath", aWebKey);
	}

	public static String getPagineMenuPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("MenuPath", aWebKey);
	}

	public static String getPagineListaPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("ListaPath", aWebKey);
	}

	public static String getPagineFiltroPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("FiltroPath", aWebKey);
	}

	public static String getPagineQuestionario(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("QuestionarioPath", aWebKey);
	}

	public static String getFormatoListaPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("FormatoListaPath", aWebKey);
	}

	public static String getFormatoFunzionePath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("FormatoFunzionePath", aWebKey);
	}

	public static String getPagineFunzioniPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("FunzioniPath", aWebKey);
	}

	public static String getControlloPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("ControlPath", aWebKey);
	}

	/**
	 * Unlike getRootPath, the language folder goes before the control path here: LangFolderEN
	 * "en/" with ControlPath "ctl/" gives "en/ctl/". The parameter order is also reversed, with
	 * the web key first.
	 */
	public static String getControlloPath(String aWebKey, String aLangCode) {
		loadFile();
		if (isMultiLanguageSite(aWebKey)) {
			return iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey) + iMultipleCfgFile.getProperty("ControlPath", aWebKey);
		} else
			return iMultipleCfgFile.getProperty("ControlPath", aWebKey);
	}

	public static String getAdminPath(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("AdministratorPath", aWebKey);
	}

	/**
	 * Case-sensitive: only the exact value "NO" marks a site unprotected. Any other text,
	 * including "no", keeps the site protected.
	 */
	public static boolean isSitoProtected(String aWebKey) {
		loadFile();
		if (iMultipleCfgFile.getProperty("SitoProtected", aWebKey).equals("NO"))
			return false;
		else
			return true;
	}

	/**
	 * Returns -1 both when the value is empty and when it does not parse as an int. For example,
	 * "10MB" gives -1, while "2048" gives 2048.
	 */
	public static int getMaxUploadFileDim(String aWebKey) {
		loadFile();
		String vValue = iMultipleCfgFile.getProperty("MaxUploadFileDim", aWebKey);
		int vResult = -1;
		if (StringUtility.isNotEmptyString(vValue)) {
			try {
				vResult = Integer.parseInt(vValue);
			} catch (java.lang.NumberFormatException exc) {
				vResult = -1;
			}
		}
		return vResult;
	}

// 	-----------------------------------------------------------------
	public static void setConfigFilePath(String aPath) {
		iConfigFilePath = aPath;
		loadFile();
	}

// 	-----------------------------------------------------------------
	public static boolean isInitialized() {
		// Reports only that a path was set, not that the file was read successfully.
		return (iConfigFilePath != null);
	}

// 	-----------------------------------------------------------------
	public static String getDefaultIntroInclude(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("DefaultIntroInclude", aWebKey);
	}
// 	-----------------------------------------------------------------

	public static String getDefaultLanguage(String aWebKey) {
		loadFile();

		String vValue = iMultipleCfgFile.getProperty("DefaultLanguage", aWebKey);

		if (vValue == null || StringUtility.isEmptyString(vValue))
			return "";
		else
			return vValue;
	}

// 	-----------------------------------------------------------------

	public static String getDefaultCountry(String aWebKey) {
		loadFile();

		String vValue = iMultipleCfgFile.getProperty("DefaultCountry", aWebKey);

		if (vValue == null || StringUtility.isEmptyString(vValue))
			return "";
		else
			return vValue;
	}

// 	-----------------------------------------------------------------
	public static String[] getAllIconInfo(String aWebKey, String aLangCode) {
		loadFile();
		String vRootPath = iMultipleCfgFile.getProperty("RootPath", aWebKey);
		if (isMultiLanguageSite(aWebKey)) {
			String vResult[] = { vRootPath, iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey),
					iMultipleCfgFile.getProperty("IconPath", aWebKey), iMultipleCfgFile.getProperty("DefaultIcon", aWebKey) };
			return vResult;
		} else {
			String vResult[] = { vRootPath, "", iMultipleCfgFile.getProperty("IconPath", aWebKey),
					iMultipleCfgFile.getProperty("DefaultIcon", aWebKey) };
			return vResult;
		}
	}

// 	-----------------------------------------------------------------
	public static String[] getAllImageInfo(String aWebKey, String aLangCode) {
		loadFile();
		String vRootPath = iMultipleCfgFile.getProperty("RootPath", aWebKey);
		if (isMultiLanguageSite(aWebKey)) {
			String vResult[] = { vRootPath, iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey),
					iMultipleCfgFile.getProperty("ImagePath", aWebKey), iMultipleCfgFile.getProperty("DefaultImage", aWebKey),
					iMultipleCfgFile.getProperty("ImageDirectoryStruct", aWebKey) };
			return vResult;
		} else {
			String vResult[] = { vRootPath, "", iMultipleCfgFile.getProperty("ImagePath", aWebKey),
					iMultipleCfgFile.getProperty("DefaultImage", aWebKey),
					iMultipleCfgFile.getProperty("ImageDirectoryStruct", aWebKey) };
			return vResult;
		}
	}

// 	-----------------------------------------------------------------
	public static String[] getAllImageInfo(String aWebKey, String aLangCode, String aExtension) {
		String vExtension = null;
		if (StringUtility.isNotEmpty(aExtension))
		{
			if (aExtension.startsWith("."))
				vExtension = aExtension.substring(1);
			else
				vExtension = aExtension;
		}
		//L'estensione è vuota
		if (StringUtility.isEmpty(vExtension))
		{
			return getAllImageInfo(aWebKey, aLangCode);
		}
		else
		{
			vExtension = vExtension.toUpperCase();
			loadFile();
			String vResult[] = { "", "", "", "", "" };
			vResult[0] = iMultipleCfgFile.getProperty("RootPath", aWebKey);
			if (isMultiLanguageSite(aWebKey)) 
			{
				vResult[1] = iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey);
			}
			else
			{
				vResult[1] = "";
			}
			// Each of entries 2 to 4 tries three keys in turn: the extension-specific key, the
			// generic Doc key, then the Image key. It keeps the first value that is neither empty
			// nor "null", so with only ImagePath set, a PDF request gets ImagePath.
			vResult[2] = iMultipleCfgFile.getProperty("DocPath_"	+ vExtension, aWebKey);
			if(StringUtility.isEmpty(vResult[2]) || "null".equals(vResult[2]))
			{
				vResult[2] = iMultipleCfgFile.getProperty("DocPath", aWebKey);
			}
			if(StringUtility.isEmpty(vResult[2]) || "null".equals(vResult[2]))
			{
				vResult[2] = iMultipleCfgFile.getProperty("ImagePath", aWebKey);
			}
			vResult[3] = iMultipleCfgFile.getProperty("DefaultDoc_"	+ vExtension, aWebKey);
			if(StringUtility.isEmpty(vResult[3]) || "null".equals(vResult[3]))
			{
				vResult[3] = iMultipleCfgFile.getProperty("DefaultDoc", aWebKey);
			}
			if(StringUtility.isEmpty(vResult[3]) || "null".equals(vResult[3]))
			{
				vResult[3] = iMultipleCfgFile.getProperty("DefaultImage", aWebKey);
			}
			vResult[4] = iMultipleCfgFile.getProperty("DocDirectoryStruct_"	+ vExtension, aWebKey);
			if(StringUtility.isEmpty(vResult[4]) || "null".equals(vResult[4]))
			{
				vResult[4] = iMultipleCfgFile.getProperty("DocDirectoryStruct", aWebKey);
			}
			if(StringUtility.isEmpty(vResult[4]) || "null".equals(vResult[4]))
			{
				vResult[4] = iMultipleCfgFile.getProperty("ImageDirectoryStruct", aWebKey);
			}
			return vResult;
		}
	}

// 	-----------------------------------------------------------------
	public static String getLangFolder(String aWebKey, String aLangCode) {
		loadFile();
		if (isMultiLanguageSite(aWebKey))
			return iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey);
		else
			return "";
	}

// 	-----------------------------------------------------------------
	public static boolean isMultiLanguageSite(String aWebKey) {
		loadFile();

		String vMultiLangSite = iMultipleCfgFile.getProperty("MultiLangSite", aWebKey);

		if (vMultiLangSite == null || StringUtility.isEmptyString(vMultiLangSite))
			return false;
		else {
			if (vMultiLangSite.equalsIgnoreCase("SI"))
				return true;
			else
				return false;
		}
	}

// 	-----------------------------------------------------------------
// 	Cache Properties
// 	-----------------------------------------------------------------

// 	-----------------------------------------------------------------
	public static String getCacheRoot(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("CacheRoot", aWebKey);
	}

// 	-----------------------------------------------------------------
	public static long getTimeToLiveInMsec(String aWebKey) {
		loadFile();
		String vTimeUnit = iMultipleCfgFile.getProperty("TimeUnit", aWebKey);
		long vWeight = 0;
		if (vTimeUnit.equalsIgnoreCase("SEC"))
			vWeight = 1000;
		else if (vTimeUnit.equalsIgnoreCase("MIN"))
				vWeight = 60000;
			else if (vTimeUnit.equalsIgnoreCase("HOUR"))
					vWeight = 3600000;
				else if (vTimeUnit.equalsIgnoreCase("DAY"))
						vWeight = 86400000;
					else
						vWeight = 60000; // Si assume che l'unita' di tempo sia i minuti

		return Long.parseLong(iMultipleCfgFile.getProperty("TimeToLive", aWebKey)) * vWeight;
	}

// 	-----------------------------------------------------------------
	public static String getCachePolicy(String aWebKey) {
		loadFile();
		String vCachePolicy = iMultipleCfgFile.getProperty("CachePolicy", aWebKey).toUpperCase();

		if (vCachePolicy.equals("ALL") || vCachePolicy.equals("ONLY_SPECIFIED"))
			return vCachePolicy;
		else
			return "ONLY_SPECIFIED";
	}

	/**
	 * Prints the cache settings of one fixed section, and runs without calling setConfigFilePath
	 * first.
	 */
	public static void main(String args[]) {

		LogManager.logSYSOUT(Long.valueOf(getTimeToLiveInMsec("EFFEZETA")));
		LogManager.logSYSOUT(getCachePolicy("EFFEZETA"));
	}

// 	--------------------------------------------------------------------------------------------
	public static String getPathLogBuildUp(String aWebKey) {
		loadFile();

		String vValue = iMultipleCfgFile.getProperty("BuildUpLogFilePath", aWebKey);

		if (vValue == null || StringUtility.isEmptyString(vValue))
			return "";
		else
			return vValue;
	}

// 	--------------------------------------------------------------------------------------------
	public static String getFunColor(String aColorCode, String aWebKey) {
		if (StringUtility.isEmptyString(aColorCode))
			return null;

		loadFile();

		String vValue = null;

		try {
			vValue = iMultipleCfgFile.getProperty("Colore" + aColorCode, aWebKey);
		} catch (Exception exc) {
			vValue = null;
		}

		return vValue;
	}

// 	--------------------------------------------------------------------------------------------

	public static String getDefaultImageBuildup(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("BuildupDefaultImage", aWebKey);
		
	}

// 	--------------------------------------------------------------------------------------------
	public static String[] getAllImageInfoBuildup(String aWebKey, String aLangCode) {
		loadFile();
		String vRootPath = iMultipleCfgFile.getProperty("RootPath", aWebKey);
		String vLangFolder = "";
		
		if (isMultiLanguageSite(aWebKey)) {
			
			vLangFolder = iMultipleCfgFile.getProperty("BuildupLangFolder" + aLangCode.toUpperCase(), aWebKey);
			
			if(vLangFolder==null || "null".equals(vLangFolder))vLangFolder = iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey);
			
		}
		
		String vImagePath = iMultipleCfgFile.getProperty("BuildupImagePath", aWebKey);
		
		if(vImagePath==null || "null".equals(vImagePath))vImagePath = iMultipleCfgFile.getProperty("ImagePath", aWebKey);
		
		String vDefaultImage = iMultipleCfgFile.getProperty("BuildupDefaultImage", aWebKey);
		
		if(vDefaultImage==null || "null".equals(vDefaultImage))vDefaultImage = iMultipleCfgFile.getProperty("DefaultImage", aWebKey);
		
		String vImageDirectoryStruct = iMultipleCfgFile.getProperty("BuildupImageDirectoryStruct", aWebKey);
		
		if(vImageDirectoryStruct==null || "null".equals(vImageDirectoryStruct))vImageDirectoryStruct = iMultipleCfgFile.getProperty("ImageDirectoryStruct", aWebKey);
		
		String vResult[] = {vRootPath, vLangFolder, vImagePath, vDefaultImage, vImageDirectoryStruct };
		
		return vResult;
	}

// 	--------------------------------------------------------------------------------------------
	public static String getDefaultIconBuildup(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("BuildupDefaultIcon", aWebKey);
	}

// 	--------------------------------------------------------------------------------------------
	public static String[] getAllIconInfoBuildup(String aWebKey, String aLangCode) {
		loadFile();
		String vRootPath = iMultipleCfgFile.getProperty("RootPath", aWebKey);
		String vLangFolder = "";
		
		if (isMultiLanguageSite(aWebKey)) {
			
			vLangFolder = iMultipleCfgFile.getProperty("BuildupLangFolder" + aLangCode.toUpperCase(), aWebKey);
			
			if(vLangFolder==null || "null".equals(vLangFolder))vLangFolder = iMultipleCfgFile.getProperty("LangFolder" + aLangCode.toUpperCase(), aWebKey);
			
		}
		
		String vIconPath = iMultipleCfgFile.getProperty("BuildupIconPath", aWebKey);
		
		if(vIconPath==null || "null".equals(vIconPath))vIconPath = iMultipleCfgFile.getProperty("IconPath", aWebKey);
		
		String vDefaultIcon = iMultipleCfgFile.getProperty("BuildupDefaultIcon", aWebKey);
		
		if(vDefaultIcon==null || "null".equals(vDefaultIcon))vDefaultIcon = iMultipleCfgFile.getProperty("DefaultIcon", aWebKey);
		
		String vResult[] = {vRootPath, vLangFolder, vIconPath, vDefaultIcon };
		
		return vResult;
	}

// 	--------------------------------------------------------------------------------------------
	public static String getMailServerName(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("MailServerName", aWebKey);
	}

// 	--------------------------------------------------------------------------------------------
	public static String getLangCode(String aWebKey, String aAS400Language) {
		loadFile();
		return iMultipleCfgFile.getProperty("ConversionCode"+ aAS400Language, aWebKey);
	}

// 	--------------------------------------------------------------------------------------------	
	public static String getBuildupSiteEnvironment(String aWebKey) {
		loadFile();
		return iMultipleCfgFile.getProperty("BuildupSiteEnvironment",aWebKey);
	}

// 	--------------------------------------------------------------------------------------------
	public static String getBuildupLogLevel(String aWebKey){
		String vLogLevel = "NONE";

		try {
			loadFile();
			vLogLevel = iMultipleCfgFile.getProperty("BuildupLogLevel", aWebKey);
			if (StringUtility.equals(vLogLevel, "null")) {
				vLogLevel = "NONE";
			}
		} catch (Exception ex) {
			vLogLevel = "NONE";

		}
		
		return vLogLevel;
	}

// 	--------------------------------------------------------------------------------------------
	// true when the setting is SI or YES
	public static boolean isUserAddedInBuildupResponses(String aWebKey)
	{
		// Any exception while loading or reading leaves the default "NO", so the result is false.
		String vIsUserAdded = "NO";

		try {
			loadFile();
			vIsUserAdded = iMultipleCfgFile.getProperty(
					"IsUserAddedInBuildupResponses", aWebKey);
		} catch (Exception ex) {
			vIsUserAdded = "NO";
		}

		return ("SI".equalsIgnoreCase(vIsUserAdded) || "YES".equalsIgnoreCase(vIsUserAdded));
	}

// 	--------------------------------------------------------------------------------------------
	public static String getMethodForReadConfigurationList(String aWebKey){
		String vMethodForReadConfigurationList = "LIS.CF";

		try {
			loadFile();
			vMethodForReadConfigurationList = iMultipleCfgFile.getProperty("MethodForReadConfigurationList", aWebKey);
			if ("null".equalsIgnoreCase(vMethodForReadConfigurationList)) {
				vMethodForReadConfigurationList = "LIS.CF";
			}
		} catch (Exception ex) {
			vMethodForReadConfigurationList = "LIS.CF";
		}

		return vMethodForReadConfigurationList;
	}

// 	--------------------------------------------------------------------------------------------
	public static String getBuildupAuxQuestionList(String aWebKey){
		String vBuildupAuxQuestionList = "";

		try {
			loadFile();
			vBuildupAuxQuestionList = iMultipleCfgFile.getProperty("BuildupAuxQuestionList", aWebKey);
			if ("null".equalsIgnoreCase(vBuildupAuxQuestionList)) {
				vBuildupAuxQuestionList = "";
			}
		} catch (Exception ex) {
			vBuildupAuxQuestionList = "";
		}

		return vBuildupAuxQuestionList;
	}

// 	--------------------------------------------------------------------------------------------
	public static String getBuildupConfiguratioFilterPage(String aWebKey){
		String vBuildupConfiguratioFilterPage = null;

		try {
			loadFile();
			vBuildupConfiguratioFilterPage = iMultipleCfgFile.getProperty("BuildupConfigurationFilterPage", aWebKey);
			if ("null".equalsIgnoreCase(vBuildupConfiguratioFilterPage)) {
				vBuildupConfiguratioFilterPage = null;
			}
		} catch (Exception ex) {
			vBuildupConfiguratioFilterPage = null;
		}

		return vBuildupConfiguratioFilterPage;
	}

// 	--------------------------------------------------------------------------------------------
	public static boolean getXmlCacheEnabled(String aWebKey) {
		loadFile();

		boolean vResult = true;

		try {
			vResult = "1".equals(iMultipleCfgFile.getProperty("XmlCacheEnabled", aWebKey));
		} catch (Exception ex) {
			vResult = true;
		}

		return vResult;
	}

// 	--------------------------------------------------------------------------------------------	
	public static long getXmlCacheDuration(String aWebKey) {
		loadFile();

		long vResult = 0;

		try {
			vResult = Long.parseLong(iMultipleCfgFile.getProperty("XmlCacheDurationInMillis", aWebKey));
		} catch (Exception ex) {
			vResult = 0;
		}

		return vResult;
	}

	/**
	 * Uses a three-level lookup: the site's NumberDaysLog, then the GLOBALSETTING value, then "1".
	 * The result comes back as text without parsing, so a non-numeric configured value passes
	 * through unchanged.
	 */
	public static String getNumberDaysLog(String aWebKey) {
		String vNumberDaysLog= null;
		loadFile();
		try {
			vNumberDaysLog=iMultipleCfgFile.getProperty("NumberDaysLog", aWebKey);
		} catch (Exception ex) {
			vNumberDaysLog = null;

		}
		if(vNumberDaysLog==null || StringUtility.equals(vNumberDaysLog, "null"))
		{
			try {
				vNumberDaysLog=iMultipleCfgFile.getProperty("NumberDaysLog", "GLOBALSETTING");
			} catch (Exception ex) {
                            vNumberDaysLog = "1";
			}
		}
		if(vNumberDaysLog==null || StringUtility.equals(vNumberDaysLog, "null"))
		{
			vNumberDaysLog = "1";
		}
		return vNumberDaysLog;	
	} 

}
