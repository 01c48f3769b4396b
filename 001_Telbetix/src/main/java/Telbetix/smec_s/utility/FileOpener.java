package Telbetix.smec_s.utility;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Apertura di file e indirizzi con il programma associato dal sistema, ed esecuzione di comandi.
 * Gli errori vengono scritti nel log, non rilanciati.
 */
public class FileOpener {

	public static void openFile(File aFile) {
		if (aFile == null) {
			LogManager.logSYSOUT("FileOpener: nessun file da aprire");
			return;
		}
		openFile(aFile.getAbsolutePath());
	}

	/**
	 * Un indirizzo (http://..., mailto:...) va al browser; un file al programma associato alla
	 * sua estensione.
	 */
	public static void openFile(String aPath) {
		openFile(aPath, null);
	}

	/**
	 * Come openFile(aPath); gli argomenti non vuoti vengono passati al comando di apertura del
	 * sistema dopo il file.
	 */
	public static void openFile(String aPath, String[] aArgs) {
		if (aPath == null || aPath.trim().length() == 0) {
			LogManager.logSYSOUT("FileOpener: nessun file da aprire");
			return;
		}
		List<String> vArgs = new ArrayList<String>();
		if (aArgs != null) {
			for (int i = 0; i < aArgs.length; i++) {
				if (aArgs[i] != null && aArgs[i].trim().length() > 0)
					vArgs.add(aArgs[i]);
			}
		}
		try {
			if (isURL(aPath)) {
				BrowserLauncher.openURL(aPath);
				return;
			}
			File vFile = new File(aPath);
			if (vArgs.isEmpty() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				Desktop.getDesktop().open(vFile);
				return;
			}
			List<String> vCmd = new ArrayList<String>();
			if (SystemUtils.IS_OS_WINDOWS) {
				// start's first quoted argument is the window title, so an empty one comes first.
				vCmd.add("cmd");
				vCmd.add("/c");
				vCmd.add("start");
				vCmd.add("\"\"");
			} else if (System.getProperty("os.name", "").toLowerCase().startsWith("mac")) {
				vCmd.add("open");
			} else {
				vCmd.add("xdg-open");
			}
			vCmd.add(vFile.getAbsolutePath());
			vCmd.addAll(vArgs);
			new ProcessBuilder(vCmd).start();
		} catch (Exception vExc) {
			LogManager.logSYSOUT("FileOpener: impossibile aprire " + aPath);
			LogManager.error(vExc);
		}
	}

	private static boolean isURL(String aPath) {
		String vPath = aPath.trim().toLowerCase();
		return vPath.indexOf("://") > 1 && !vPath.startsWith("file:") || vPath.startsWith("mailto:");
	}

	/**
	 * Esegue la riga di comando con l'interprete del sistema (cmd /c su Windows, sh -c altrove),
	 * cosi' i percorsi tra virgolette restano un argomento solo. Con aWait attende la fine, al
	 * piu' aTimeout millisecondi (0 = senza limite), e restituisce il codice di uscita; un comando
	 * che supera il tempo viene terminato e da' -1. Senza attesa restituisce 0 appena partito.
	 * L'output del comando viene letto sempre (un processo con l'output pieno si blocca) e, con
	 * aLogOutput, scritto nel log. -1 anche se il comando non parte.
	 */
	public static int executePCCommand(String aCommand, boolean aWait, long aTimeout, final boolean aLogOutput) {
		String[] vCmd = SystemUtils.IS_OS_WINDOWS ? new String[] { "cmd", "/c", aCommand }
				: new String[] { "/bin/sh", "-c", aCommand };
		try {
			ProcessBuilder vBuilder = new ProcessBuilder(vCmd);
			vBuilder.redirectErrorStream(true);
			final Process vProcess = vBuilder.start();
			Thread vReader = new Thread("FileOpener output") {
				@Override
				public void run() {
					readOutput(vProcess.getInputStream(), aLogOutput);
				}
			};
			vReader.setDaemon(true);
			vReader.start();
			if (!aWait)
				return 0;
			if (aTimeout > 0) {
				if (!vProcess.waitFor(aTimeout, TimeUnit.MILLISECONDS)) {
					vProcess.destroy();
					LogManager.logSYSOUT("FileOpener: comando terminato dopo " + aTimeout + " ms: " + aCommand);
					return -1;
				}
			} else {
				vProcess.waitFor();
			}
			vReader.join(1000);
			return vProcess.exitValue();
		} catch (IOException vExc) {
			LogManager.error(vExc);
			return -1;
		} catch (InterruptedException vExc) {
			LogManager.error(vExc);
			return -1;
		}
	}

	private static void readOutput(InputStream aStream, boolean aLog) {
		try {
			BufferedReader vReader = new BufferedReader(new InputStreamReader(aStream));
			String vLine;
			while ((vLine = vReader.readLine()) != null) {
				if (aLog)
					LogManager.logSYSOUT(vLine);
			}
		} catch (IOException vExc) {
			// The stream closes when the process is destroyed: nothing left to read.
		}
	}
}
