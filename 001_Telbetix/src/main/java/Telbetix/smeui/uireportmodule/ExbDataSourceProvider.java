/*
 * Static factories that build an ExbDataSource from a function-request string, a File, or a
 * directory plus file name, and never add setup columns. The file variants return null instead of
 * throwing when the file is null, does not exist, or cannot be turned into a URL.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileChecker;

import java.io.File;
import java.net.MalformedURLException;

/*******************************************************************************
* Classe provider per l'istanziazione del Data Source Exb 
*******************************************************************************/
public class ExbDataSourceProvider
{

	/***************************************************************************
	* getDataSourceInstance basato sulla function request
	***************************************************************************/
	public static ExbDataSource getDataSourceInstance(String aFunInputStructure)
	{
		return new ExbDataSource(aFunInputStructure, null);
	}

	public static ExbDataSource getDataSourceInstance(File aXmlDocumentFile)
	{
		if (aXmlDocumentFile != null)
			try
			{
				return new ExbDataSource(aXmlDocumentFile.toURL(), null);
			} catch (MalformedURLException l_me)
			{
				return null;
			}
		else
			return null;
	}

	public static ExbDataSource getDataSourceInstance(String aDir, String aXmlDocumentFileName)
	{
		// The directory and file name are joined with the platform separator before FileChecker
		// resolves the file.
		File vFile = new FileChecker(aDir + File.separator + aXmlDocumentFileName).getFile();

		// Only an existing file is parsed; otherwise the caller gets null.
		if (vFile.exists())
		{
			try
			{
				return new ExbDataSource(vFile.toURL(), null);
			} catch (MalformedURLException l_me)
			{
				return null;
			}
		} else
			return null;
	}

}
