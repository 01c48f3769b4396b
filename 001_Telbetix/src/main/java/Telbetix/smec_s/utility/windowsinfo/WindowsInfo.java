package Telbetix.smec_s.utility.windowsinfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.Properties;

import Telbetix.smec_s.utility.SystemUtils;

/**
 * Informazioni sul sistema operativo e sul computer, come proprietà nome=valore.
 * Su Windows vengono da WMI (wmic ... get /format:list); altrove dalla JVM.
 */
public class WindowsInfo
{
	private static final WindowsInfo INSTANCE = new WindowsInfo();

	public static WindowsInfo getInstance()
	{
		return INSTANCE;
	}

	/** Il prodotto del sistema operativo (Caption, Version, OSArchitecture...). */
	public Properties getProductInfo()
	{
		if (SystemUtils.IS_OS_WINDOWS)
			return wmic("os");
		Properties vProps = new Properties();
		vProps.setProperty("Caption", System.getProperty("os.name", ""));
		vProps.setProperty("Version", System.getProperty("os.version", ""));
		vProps.setProperty("OSArchitecture", System.getProperty("os.arch", ""));
		return vProps;
	}

	/** Il computer (Name, NumberOfLogicalProcessors, TotalPhysicalMemory...). */
	public Properties getComputerSystemInfo()
	{
		if (SystemUtils.IS_OS_WINDOWS)
			return wmic("computersystem");
		Properties vProps = new Properties();
		try
		{
			vProps.setProperty("Name", InetAddress.getLocalHost().getHostName());
		}
		catch (Exception e)
		{
			vProps.setProperty("Name", "");
		}
		vProps.setProperty("NumberOfLogicalProcessors", String.valueOf(Runtime.getRuntime().availableProcessors()));
		vProps.setProperty("UserName", System.getProperty("user.name", ""));
		return vProps;
	}

	private static Properties wmic(String aAlias)
	{
		Properties vProps = new Properties();
		try
		{
			Process vProc = new ProcessBuilder("wmic", aAlias, "get", "/format:list").redirectErrorStream(true).start();
			BufferedReader vReader = new BufferedReader(new InputStreamReader(vProc.getInputStream()));
			String vLine;
			while ((vLine = vReader.readLine()) != null)
			{
				int vEq = vLine.indexOf('=');
				if (vEq > 0)
					vProps.setProperty(vLine.substring(0, vEq).trim(), vLine.substring(vEq + 1).trim());
			}
			vReader.close();
			vProc.waitFor();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return vProps;
	}
}
