package Telbetix.smec_s.utility;

import java.io.File;
import java.io.FileFilter;

/**
 * Filtro dei file per prefisso e suffisso del nome (senza badare alle maiuscole); quello non
 * impostato non filtra.
 */
public class FileFilterSimple implements FileFilter
{
	private String iPrefix;
	private String iSuffix;

	public void setPrefix(String aPrefix)
	{
		iPrefix = aPrefix;
	}

	public void setSuffix(String aSuffix)
	{
		iSuffix = aSuffix;
	}

	public boolean accept(File aFile)
	{
		String vName = aFile.getName();
		if (iPrefix != null && !vName.regionMatches(true, 0, iPrefix, 0, iPrefix.length()))
			return false;
		return iSuffix == null || vName.regionMatches(true, vName.length() - iSuffix.length(), iSuffix, 0, iSuffix.length());
	}
}
