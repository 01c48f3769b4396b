package Telbetix.smec_s.utility;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Iterator;

import Telbetix.smec_s.utility.clipboard.SmeClipboard;

/**
 * Dati del sistema (proprietà della JVM lette all'avvio) e operazioni sui processi.
 */
public class SystemUtils
{
	public static final String OS_NAME = System.getProperty("os.name", "");
	public static final boolean IS_OS_WINDOWS = OS_NAME.startsWith("Windows");
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	public static final String USER_DIR = System.getProperty("user.dir");
	public static final String USER_HOME = System.getProperty("user.home");
	public static final String USER_NAME = System.getProperty("user.name");
	public static final String JAVA_IO_TMPDIR = System.getProperty("java.io.tmpdir");
	public static final String JAVA_VERSION = System.getProperty("java.version", "");
	public static final boolean IS_JAVA_1_4 = JAVA_VERSION.startsWith("1.4");

	public static String getUserHome()
	{
		return USER_HOME;
	}

	public static String getJavaIoTmpDir()
	{
		return JAVA_IO_TMPDIR;
	}

	/** Confronta la versione di Java (1.8, 9, 17...) con aVersion nella forma 1.5, 1.8... */
	public static boolean isJavaVersionAtLeast(float aVersion)
	{
		String vSpec = System.getProperty("java.specification.version", "1.0");
		float vVersion;
		try
		{
			vVersion = Float.parseFloat(vSpec);
		}
		catch (NumberFormatException e)
		{
			vVersion = 1.0f;
		}
		// dalla 9 in poi la specifica non ha più la forma 1.x
		if (vVersion >= 9)
			vVersion = 1 + vVersion / 10f;
		return vVersion >= aVersion;
	}

	public static String getCurrentProcessPID()
	{
		return String.valueOf(ProcessHandle.current().pid());
	}

	public static int getCurrentProcessPIDAsInt()
	{
		return (int) ProcessHandle.current().pid();
	}

	/** Termina a forza il processo; false se non c'è o non si può fermare. */
	public static boolean killProcess(int aPid)
	{
		if (aPid <= 0)
			return false;
		java.util.Optional<ProcessHandle> vProc = ProcessHandle.of(aPid);
		return vProc.isPresent() && vProc.get().destroyForcibly();
	}

	/** I processi in esecuzione: PID e nome del programma. */
	public static Hashtable<Integer, String> listRunningProcesses()
	{
		Hashtable<Integer, String> vRet = new Hashtable<Integer, String>();
		for (Iterator<ProcessHandle> vIter = ProcessHandle.allProcesses().iterator(); vIter.hasNext();)
		{
			ProcessHandle vProc = vIter.next();
			String vCmd = vProc.info().command().orElse("");
			vCmd = vCmd.substring(Math.max(vCmd.lastIndexOf('/'), vCmd.lastIndexOf('\\')) + 1);
			vRet.put(Integer.valueOf((int) vProc.pid()), vCmd);
		}
		return vRet;
	}

	/** True nella sessione della console (non in una sessione remota). */
	public static boolean isConsoleSession()
	{
		if (IS_OS_WINDOWS)
			return "Console".equalsIgnoreCase(System.getenv("SESSIONNAME"));
		return System.getenv("SSH_CONNECTION") == null;
	}

	/** L'indirizzo IP di questa macchina ("127.0.0.1" se non si ricava). */
	public static String getIP()
	{
		try
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception e)
		{
			return "127.0.0.1";
		}
	}

	public static String getClipboardType()
	{
		return SmeClipboard.getClipboardType();
	}

	public static String getClipboardValue(String aType)
	{
		return SmeClipboard.getClipboardValue(aType);
	}
}
