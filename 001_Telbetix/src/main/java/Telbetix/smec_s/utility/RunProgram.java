package Telbetix.smec_s.utility;

import java.io.File;
import java.io.IOException;

/**
 * Avvia un programma esterno.
 */
public class RunProgram
{
	/**
	 * Avvia aPath con gli argomenti (nella cartella del programma), svuotandone uscita ed errori;
	 * con aWait aspetta la fine e ne dà il codice d'uscita, altrimenti dà 0 appena avviato.
	 */
	public static int run(String aPath, String[] aArgs, boolean aWait) throws IOException, InterruptedException
	{
		String[] vCmd = new String[(aArgs == null ? 0 : aArgs.length) + 1];
		vCmd[0] = new File(aPath).getParent() != null ? new File(aPath).getAbsolutePath() : aPath;
		for (int i = 1; i < vCmd.length; i++)
			vCmd[i] = aArgs[i - 1];
		ProcessBuilder vBuilder = new ProcessBuilder(vCmd);
		File vDir = new File(aPath).getAbsoluteFile().getParentFile();
		if (vDir != null && vDir.isDirectory())
			vBuilder.directory(vDir);
		Process vProc = vBuilder.start();
		new RuntimeStreamGobbler(vProc.getErrorStream(), "ERROR").start();
		new RuntimeStreamGobbler(vProc.getInputStream(), "OUTPUT").start();
		return aWait ? vProc.waitFor() : 0;
	}
}
