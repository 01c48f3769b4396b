/*
 * Resolves the relative URL of an icon image by checking candidate files on disk. The public
 * overloads fill in empty index and extension values, load a configuration array for the web key
 * and language, and pass everything to one private resolver. The resolver joins type, parameter
 * and code into a file name and tries the language folder before the general folder. On a miss it
 * retries with the last non-empty part cleared, ending at the configured default icon. The default
 * extension is a static field shared by all callers and changed through setIconType.
 */
package Telbetix.smeww.img;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.utility.WebUpUtility;

import java.io.File;

public class GestoreObjIcon
{
	// Costanti per il tipo di icona
	public static final String JPG			= "jpg";
	public static final String JPEG			= "jpeg";
	public static final String GIF			= "gif";
	public static final String BMP			= "bmp";

	// Tipo di icona di default
	static String iIconFormat = GestoreObjIcon.GIF;
	
	/*******************************************************************************************
	* Restituisce l'url dell'icona.
	********************************************************************************************/
	public static String getIconURL(String aWebKey, String aTipo, String aParametro, String aCodice, String aLangCode)
	{
		return GestoreObjIcon.getIconURL(aWebKey,aTipo,aParametro,aCodice,"","",aLangCode);
	}
	/**
	 * The fifth argument is forwarded into the index position, so it becomes the "_" suffix of the
	 * file name, not the extension.
	 */
	public static String getIconURL(String aWebKey, String aTipo, String aParametro, String aCodice, String aFormato, String aLangCode)
	{
		return GestoreObjIcon.getIconURL(aWebKey,aTipo,aParametro,aCodice,aFormato,"",aLangCode);
	}
	public static String getIconURL(String aWebKey, String aTipo, String aParametro, String aCodice,String aIndex, String aExt, String aLangCode)
	{
		String[] vAllValue = MultipleCfgFile.getAllIconInfo(aWebKey,aLangCode);
		return getIconURL(aWebKey,aTipo,aParametro,aCodice,aIndex,aExt,aLangCode,vAllValue);
	}
	/*******************************************************************************************
	* Restituisce l'url dell'icona. Cerca prima nella cartella della lingua, poi in quella
	* generale; se non trova l'icona riprova togliendo codice, parametro e tipo, fino
	* all'icona di default.
	********************************************************************************************/
	private static String getIconURL(String aWebKey, String aTipo, String aParametro, String aCodice, String aIndex, String aExt, String aLangCode, String[] aAllValue)
	{
		// The array must hold at least four entries. The root path is only a file-system prefix
		// for existence checks and never appears in the returned URL.
		String vRootPath         = aAllValue[0];
		String vLangDir          = aAllValue[1];
		String vIconPath         = aAllValue[2];
		String vDefaultIconURL   = aAllValue[3];
		String vIconFormat       = GestoreObjIcon.iIconFormat;
		if (StringUtility.isNotEmpty(aExt))
			vIconFormat = aExt;

		// The last-resort result: icon path plus the default icon name.
		String vIconURL = vIconPath+vDefaultIconURL;
		String vIndex = "";
		// For example, index "2" with type "doc" and the gif format gives the name "doc_2.gif".
		if ((aIndex != null) && (!StringUtility.isEmptyString(aIndex)))
			vIndex = "_"+aIndex;

		// With no type, the default icon is returned, preferring the copy in the language folder
		// when that file exists.
		if ((aTipo == null) || (StringUtility.isEmptyString(aTipo)))
		{
			if ((vLangDir != null) && (!StringUtility.isEmptyString(vLangDir)))
			{
				if (existIcon(vRootPath+vLangDir+vIconURL))
					return vLangDir+vIconURL;
				else
					return vIconURL;
			}
			else
				return vIconURL;				
		}
		else if ((aParametro == null) || (StringUtility.isEmptyString(aParametro)))
		{
			aTipo = WebUpUtility.controllaStringaPerImmagini(aTipo);
			// Only this branch turns a null result into ""; the branches below concatenate the
			// sanitizer's output directly.
			if (aTipo == null)
				aTipo = "";
			if (existIcon(vRootPath+vLangDir+vIconPath+aTipo+vIndex+"."+vIconFormat))
				return vLangDir+vIconPath+aTipo+vIndex+"."+vIconFormat;
			else if (existIcon(vRootPath+vIconPath+aTipo+vIndex+"."+vIconFormat))
				return vIconPath+aTipo+vIndex+"."+vIconFormat;
			else
				return getIconURL(aWebKey,"","","",aIndex,aExt,aLangCode,aAllValue);
		}
		else if ((aCodice == null) || (StringUtility.isEmptyString(aCodice)))
		{
			aTipo      = WebUpUtility.controllaStringaPerImmagini(aTipo);
			aParametro = WebUpUtility.controllaStringaPerImmagini(aParametro);
			if (existIcon(vRootPath+vLangDir+vIconPath+aTipo+aParametro+vIndex+"."+vIconFormat))
				return vLangDir+vIconPath+aTipo+aParametro+vIndex+"."+vIconFormat;
			else if (existIcon(vRootPath+vIconPath+aTipo+aParametro+vIndex+"."+vIconFormat))
				return vIconPath+aTipo+aParametro+vIndex+"."+vIconFormat;
			else
				return getIconURL(aWebKey,aTipo,"","",aIndex,aExt,aLangCode,aAllValue);
		}
		else
		{
			aTipo      = WebUpUtility.controllaStringaPerImmagini(aTipo);
			aParametro = WebUpUtility.controllaStringaPerImmagini(aParametro);
			aCodice    = WebUpUtility.controllaStringaPerImmagini(aCodice);
			if (existIcon(vRootPath+vLangDir+vIconPath+aTipo+aParametro+aCodice+vIndex+"."+vIconFormat))
				return vLangDir+vIconPath+aTipo+aParametro+aCodice+vIndex+"."+vIconFormat;
			else if (existIcon(vRootPath+vIconPath+aTipo+aParametro+aCodice+vIndex+"."+vIconFormat))
				return vIconPath+aTipo+aParametro+aCodice+vIndex+"."+vIconFormat;
			else				
				return getIconURL(aWebKey,aTipo,aParametro,"",aIndex,aExt,aLangCode,aAllValue);
		}
	}	
	public static String setIconType(String aType)
	{
		// The match is case-sensitive, so "GIF" or "png" reset the format to gif. The method
		// returns the format now in effect.
		if(aType.equals(GIF)||aType.equals(JPG)||aType.equals(JPEG)||aType.equals(BMP))
			iIconFormat = aType;
		else 
			iIconFormat = GIF;
		
		return iIconFormat;
	}
	private static boolean existIcon(String aIconPath)
	{
		// Checks only that the path exists; a directory with that name would also count as found.
		return new File(aIconPath).exists();
	}

	/*******************************************************************************************
	* Restituisce l'url dell'icona.
	********************************************************************************************/
	public static String getBuildupIconURL(String aWebKey, String aTipo, String aParametro, String aCodice, String aLangCode)
	{
		return getBuildupIconURL(aWebKey,aTipo,aParametro,aCodice,"","",aLangCode);
	}
	public static String getBuildupIconURL(String aWebKey, String aTipo, String aParametro, String aCodice, String aFormato, String aLangCode)
	{
		return getBuildupIconURL(aWebKey,aTipo,aParametro,aCodice,aFormato,"",aLangCode);
	}
	public static String getBuildupIconURL(String aWebKey, String aTipo, String aParametro, String aCodice,String aIndex, String aExt, String aLangCode)
	{
		// Same resolution as getIconURL, but the root, language and icon paths come from the
		// buildup configuration.
		String[] vAllValue = MultipleCfgFile.getAllIconInfoBuildup(aWebKey,aLangCode);
		return getIconURL(aWebKey,aTipo,aParametro,aCodice,aIndex,aExt,aLangCode,vAllValue);
	}
}
