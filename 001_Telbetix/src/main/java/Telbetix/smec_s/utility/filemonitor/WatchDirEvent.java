package Telbetix.smec_s.utility.filemonitor;

import java.io.File;
import java.util.EventObject;

/**
 * Un cambiamento in una cartella osservata: il file e il genere di evento (creato, modificato,
 * cancellato, come i nomi di java.nio.file.StandardWatchEventKinds).
 */
public class WatchDirEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	private final File iFile;
	private final String iKind;

	public WatchDirEvent(Object aSource, File aFile, String aKind)
	{
		super(aSource);
		iFile = aFile;
		iKind = aKind;
	}

	public File getFile()
	{
		return iFile;
	}

	public String getKind()
	{
		return iKind;
	}
}
