package Telbetix.smec_s.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Lettura di file di proprietà.
 */
public class PropsUtility
{
	/** Le proprietà del file; un file che manca o non si legge dà IOException. */
	public static Properties load(File aFile) throws IOException
	{
		Properties vProps = new Properties();
		InputStream vIn = new FileInputStream(aFile);
		try
		{
			vProps.load(vIn);
		}
		finally
		{
			vIn.close();
		}
		return vProps;
	}
}
