package Telbetix.smec_s.utility;

import java.io.File;

/**
 * Risolve il percorso di un file anche quando il nome differisce per maiuscole e minuscole da
 * quello sul disco (file system che le distinguono): se il file non c'è col nome dato, cerca
 * nella sua cartella un file col nome uguale a meno delle maiuscole.
 */
public class FileChecker
{
	private final File iFile;

	public FileChecker(String aPath)
	{
		File vFile = new File(aPath);
		if (!vFile.exists() && vFile.getParentFile() != null)
		{
			File[] vFiles = vFile.getParentFile().listFiles();
			if (vFiles != null)
				for (int i = 0; i < vFiles.length; i++)
					if (vFiles[i].getName().equalsIgnoreCase(vFile.getName()))
					{
						vFile = vFiles[i];
						break;
					}
		}
		iFile = vFile;
	}

	/** Il file trovato, o quello del percorso dato se non c'è nessuna corrispondenza. */
	public File getFile()
	{
		return iFile;
	}
}
