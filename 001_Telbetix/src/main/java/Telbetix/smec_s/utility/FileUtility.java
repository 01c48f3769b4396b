package Telbetix.smec_s.utility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Funzioni statiche sui file: lettura e scrittura di testi e byte, copie, elenchi ricorsivi,
 * cartelle di lavoro dell'applicazione (APPDATA/Loocup, con la sua TMP per sessione).
 * APPDATA è la variabile d'ambiente omonima; dove manca (Linux) vale la cartella dell'utente.
 */
public class FileUtility
{
	/** Cosa fare, copiando una cartella, con un file che c'è già nella destinazione. */
	public enum OVERWRITE { YES, NO, IF_NEWER }

	public static final String LOOCUP_FOLDER = "Loocup";
	public static final String TEMP_FOLDER = "TMP";
	public static final String DEFAULT_ENCODING = "UTF-8";
	public static final String WINDOWS_ENCODING = "Cp1252";
	private static final String INVALID_PATH_CHARS = "\\/:*?\"<>|";

	// ------------------------------------------------------------------ cartelle dell'applicazione
	public static String getAPPDATAPath()
	{
		String vPath = System.getenv("APPDATA");
		if (StringUtility.isEmptyString(vPath))
			vPath = System.getProperty("user.home");
		return vPath;
	}

	public static String getLoocupAPPDATAPath()
	{
		return getDirectoryWithMkDirs(getAPPDATAPath() + File.separator + LOOCUP_FOLDER).getAbsolutePath();
	}

	public static File getLoocupAPPDATAFolder()
	{
		return new File(getLoocupAPPDATAPath());
	}

	/** La sottocartella di APPDATA/Loocup, creata se manca; IOException se non si può creare. */
	public static File getLoocupAPPDATASubFolder(String aSubPath) throws IOException
	{
		File vDir = getDirectoryWithMkDirs(getLoocupAPPDATAPath() + File.separator + aSubPath);
		if (!vDir.isDirectory())
			throw new IOException("Impossibile creare la cartella " + vDir.getAbsolutePath());
		return vDir;
	}

	public static String getLoocupAPPDATASubpath(String aSubPath)
	{
		return getDirectoryWithMkDirs(getLoocupAPPDATAPath() + File.separator + aSubPath).getAbsolutePath();
	}

	public static File getLoocupTempFolder()
	{
		return getDirectoryWithMkDirs(getLoocupAPPDATAPath() + File.separator + TEMP_FOLDER);
	}

	/** La cartella temporanea della sessione: APPDATA/Loocup/TMP/sessione/sottocartella (creata). */
	public static File getLoocupTempFolder(String aSessionID, String aSubFolder)
	{
		String vPath = getLoocupTempFolder().getAbsolutePath();
		if (StringUtility.isNotEmptyString(aSessionID))
			vPath += File.separator + aSessionID.trim();
		if (StringUtility.isNotEmptyString(aSubFolder))
			vPath += File.separator + aSubFolder;
		return getDirectoryWithMkDirs(vPath);
	}

	public static String getLoocupTempFolderPath(String aSessionID, String aSubFolder)
	{
		return getLoocupTempFolder(aSessionID, aSubFolder).getAbsolutePath();
	}

	/** Un file (non creato) nella cartella temporanea della sessione. */
	public static File getLoocupTempFile(String aSessionID, String aSubFolder, String aFileName)
	{
		return new File(getLoocupTempFolder(aSessionID, aSubFolder), aFileName);
	}

	/** Il file aFileName nella cartella temporanea della sessione, creato vuoto se non c'è. */
	public static File createTempFile(String aSessionID, String aSubFolder, String aFileName)
	{
		File vFile = getLoocupTempFile(aSessionID, aSubFolder, aFileName);
		try
		{
			forceMkFile(vFile);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return vFile;
	}

	/** Un file nuovo, di nome unico aPrefix...aSuffix, nella cartella temporanea della sessione. */
	public static File createTempFile(String aSessionID, String aSubFolder, String aPrefix, String aSuffix) throws IOException
	{
		String vPrefix = aPrefix == null ? "" : aPrefix;
		while (vPrefix.length() < 3)
			vPrefix += "_";
		return File.createTempFile(vPrefix, aSuffix, getLoocupTempFolder(aSessionID, aSubFolder));
	}

	/** Toglie dalla cartella temporanea i file e le cartelle più vecchi di aDays giorni. */
	public static void deleteLoocupTempFiles(int aDays)
	{
		deleteOlderFilesAndFolders(getLoocupTempFolder(), System.currentTimeMillis() - aDays * 24L * 60 * 60 * 1000);
	}

	/** Toglie da aDir (che resta) i file modificati prima di aTime e le cartelle rimaste vuote. */
	public static void deleteOlderFilesAndFolders(File aDir, long aTime)
	{
		File[] vFiles = aDir == null ? null : aDir.listFiles();
		if (vFiles == null)
			return;
		for (int i = 0; i < vFiles.length; i++)
		{
			if (vFiles[i].isDirectory())
			{
				long vDirTime = vFiles[i].lastModified();
				deleteOlderFilesAndFolders(vFiles[i], aTime);
				String[] vLeft = vFiles[i].list();
				if (vLeft != null && vLeft.length == 0 && vDirTime < aTime)
					vFiles[i].delete();
			}
			else if (vFiles[i].lastModified() < aTime)
				vFiles[i].delete();
		}
	}

	// ------------------------------------------------------------------ nomi e percorsi
	public static File getFile(String aPath)
	{
		return aPath == null ? null : new File(aPath);
	}

	public static File getFile(String aDir, String aName)
	{
		return new File(aDir, aName);
	}

	public static File getFile(File aDir, String aName)
	{
		return new File(aDir, aName);
	}

	/** Il file del percorso; con aMkDirs crea le cartelle che lo contengono, con aCreate anche il file. */
	public static File getFile(String aPath, boolean aMkDirs, boolean aCreate)
	{
		if (aPath == null)
			return null;
		File vFile = new File(aPath);
		if (aCreate)
		{
			try
			{
				forceMkFile(vFile);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		else if (aMkDirs && vFile.getParentFile() != null)
			vFile.getParentFile().mkdirs();
		return vFile;
	}

	/** Il file nella cartella aDir, che è creata se manca. */
	public static File getFileWitchCheck(File aDir, String aName)
	{
		if (aDir != null && !aDir.exists())
			aDir.mkdirs();
		return new File(aDir, aName);
	}

	/** Il file del percorso, con le cartelle che lo contengono create. */
	public static File getFileWithMkDirs(String aPath)
	{
		File vFile = new File(aPath);
		if (vFile.getParentFile() != null)
			vFile.getParentFile().mkdirs();
		return vFile;
	}

	/** La cartella del percorso, creata se manca. */
	public static File getDirectoryWithMkDirs(String aPath)
	{
		File vDir = new File(aPath);
		if (!vDir.exists())
			vDir.mkdirs();
		return vDir;
	}

	public static boolean fileExists(String aPath)
	{
		return aPath != null && new File(aPath).exists();
	}

	public static boolean fileExists(File aFile)
	{
		return aFile != null && aFile.exists();
	}

	public static boolean isEmptyFile(File aFile)
	{
		return aFile == null || aFile.length() == 0;
	}

	/** True se la cartella esiste (o si può creare) e vi si può scrivere un file. */
	public static boolean isWritableDir(String aPath)
	{
		if (StringUtility.isEmptyString(aPath))
			return false;
		File vDir = getDirectoryWithMkDirs(aPath);
		if (!vDir.isDirectory())
			return false;
		try
		{
			File vTest = File.createTempFile("wrt", ".tmp", vDir);
			vTest.delete();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** L'estensione del file, senza il punto ("" se non c'è); con aWithDot comincia col punto. */
	public static String getFileExtension(File aFile, boolean aWithDot)
	{
		String vName = aFile.getName();
		int vPos = vName.lastIndexOf('.');
		if (vPos < 0)
			return "";
		return aWithDot ? vName.substring(vPos) : vName.substring(vPos + 1);
	}

	public static String getFileNameNoExtension(File aFile)
	{
		String vName = aFile.getName();
		int vPos = vName.lastIndexOf('.');
		return vPos < 0 ? vName : vName.substring(0, vPos);
	}

	/** Sostituisce con '_' i caratteri che un nome di file non può avere. */
	public static String validateStringAsPath(String aString)
	{
		return validateStringAsPath(aString, '_');
	}

	public static String validateStringAsPath(String aString, char aReplace)
	{
		return validateStringAsPath(aString, String.valueOf(aReplace));
	}

	/** Sostituisce con aReplace ogni carattere che un nome di file non può avere. */
	public static String validateStringAsPath(String aString, String aReplace)
	{
		if (aString == null)
			return null;
		StringBuffer vBuf = new StringBuffer(aString.length());
		for (int i = 0; i < aString.length(); i++)
		{
			char c = aString.charAt(i);
			if (c < ' ' || INVALID_PATH_CHARS.indexOf(c) >= 0)
				vBuf.append(aReplace);
			else
				vBuf.append(c);
		}
		return vBuf.toString();
	}

	/**
	 * Come validateStringAsPath, ma per un percorso intero: i separatori e i due punti del disco
	 * ("C:") restano, ogni altro carattere non valido diventa '_'.
	 */
	public static String validateStringAsCompletePath(String aPath)
	{
		if (aPath == null)
			return null;
		StringBuffer vBuf = new StringBuffer(aPath.length());
		for (int i = 0; i < aPath.length(); i++)
		{
			char c = aPath.charAt(i);
			if (c == '/' || c == '\\' || (c == ':' && i == 1))
				vBuf.append(c);
			else if (c < ' ' || INVALID_PATH_CHARS.indexOf(c) >= 0)
				vBuf.append('_');
			else
				vBuf.append(c);
		}
		return vBuf.toString();
	}

	// ------------------------------------------------------------------ filtri ed elenchi
	/** Filtro dei file il cui nome corrisponde al modello con * e ?. */
	public static PatternFileFilter getPatternFileFilter(String aPattern)
	{
		return new PatternFileFilter(aPattern);
	}

	/** Filtro dei file che finiscono con aSuffix; con aIgnoreCase senza badare alle maiuscole. */
	public static FileFilter getFileFilterSuffix(final String aSuffix, final boolean aIgnoreCase)
	{
		return new FileFilter()
		{
			public boolean accept(File aFile)
			{
				String vName = aFile.getName();
				return vName.regionMatches(aIgnoreCase, vName.length() - aSuffix.length(), aSuffix, 0, aSuffix.length());
			}
		};
	}

	public static File[] recursiveFileList(File aDir, boolean aIncludeDir)
	{
		return recursiveFileList(aDir, null, aIncludeDir, false);
	}

	public static File[] recursiveFileList(File aDir, FileFilter aFilter, boolean aIncludeDir)
	{
		return recursiveFileList(aDir, aFilter, aIncludeDir, false);
	}

	/**
	 * I file di aDir e delle sue sottocartelle che passano il filtro (null: tutti); con aIncludeDir
	 * anche le cartelle; con aDirFirst le cartelle compaiono prima del loro contenuto, altrimenti
	 * dopo (così un elenco cancellato in ordine svuota una cartella prima di toglierla).
	 */
	public static File[] recursiveFileList(File aDir, FileFilter aFilter, boolean aIncludeDir, boolean aDirFirst)
	{
		Vector vList = new Vector();
		addFiles(vList, aDir, aFilter, aIncludeDir, aDirFirst);
		return (File[]) vList.toArray(new File[vList.size()]);
	}

	private static void addFiles(Vector aList, File aDir, FileFilter aFilter, boolean aIncludeDir, boolean aDirFirst)
	{
		File[] vFiles = aDir == null ? null : aDir.listFiles();
		if (vFiles == null)
			return;
		for (int i = 0; i < vFiles.length; i++)
		{
			if (vFiles[i].isDirectory())
			{
				if (aIncludeDir && aDirFirst)
					aList.add(vFiles[i]);
				addFiles(aList, vFiles[i], aFilter, aIncludeDir, aDirFirst);
				if (aIncludeDir && !aDirFirst)
					aList.add(vFiles[i]);
			}
			else if (aFilter == null || aFilter.accept(vFiles[i]))
				aList.add(vFiles[i]);
		}
	}

	/** I file (non le cartelle) di aDir che finiscono con aExtension, senza badare alle maiuscole. */
	public static File[] listFiles(File aDir, final String aExtension)
	{
		File[] vRet = aDir.listFiles(new FileFilter()
		{
			public boolean accept(File aFile)
			{
				return aFile.isFile() && (aExtension == null || aFile.getName().toLowerCase().endsWith(aExtension.toLowerCase()));
			}
		});
		return vRet == null ? new File[0] : vRet;
	}

	public static File[] listDirs(File aDir)
	{
		File[] vRet = aDir.listFiles(new FileFilter()
		{
			public boolean accept(File aFile)
			{
				return aFile.isDirectory();
			}
		});
		return vRet == null ? new File[0] : vRet;
	}

	// ------------------------------------------------------------------ creazione e cancellazione
	public static void forceMkdir(File aDir)
	{
		if (aDir != null && !aDir.exists())
			aDir.mkdirs();
	}

	/** Crea il file vuoto (con le sue cartelle) se non c'è. */
	public static void forceMkFile(File aFile) throws IOException
	{
		if (aFile.getParentFile() != null)
			aFile.getParentFile().mkdirs();
		if (!aFile.exists())
			aFile.createNewFile();
	}

	/** Cancella il file, o la cartella con tutto quello che contiene. */
	public static boolean deleteRecursive(File aFile)
	{
		if (aFile == null || !aFile.exists())
			return false;
		File[] vFiles = aFile.listFiles();
		if (vFiles != null)
			for (int i = 0; i < vFiles.length; i++)
				deleteRecursive(vFiles[i]);
		return aFile.delete();
	}

	// ------------------------------------------------------------------ lettura
	public static byte[] readFileAsByteArray(File aFile) throws IOException
	{
		return readBytes(aFile);
	}

	private static byte[] readBytes(File aFile) throws IOException
	{
		InputStream vIn = new FileInputStream(aFile);
		try
		{
			ByteArrayOutputStream vOut = new ByteArrayOutputStream((int) Math.max(16, aFile.length()));
			byte[] vBuf = new byte[8192];
			int n;
			while ((n = vIn.read(vBuf)) > 0)
				vOut.write(vBuf, 0, n);
			return vOut.toByteArray();
		}
		finally
		{
			vIn.close();
		}
	}

	private static String toText(byte[] aBytes, String aEncoding)
	{
		String vEnc = aEncoding;
		if (vEnc == null)
			vEnc = getEncoding(aBytes);
		return new String(aBytes, Charset.forName(vEnc));
	}

	/** Il contenuto del file come testo (codifica riconosciuta: UTF-8 se valido, altrimenti Windows); null se non si legge. */
	public static String readFile(String aPath) throws IOException
	{
		return readFile(aPath, null, false);
	}

	public static String readFile(String aPath, String aEncoding) throws IOException
	{
		return readFile(aPath, aEncoding, false);
	}

	/**
	 * Il contenuto del file come testo nella codifica data (null: riconosciuta, vedi getEncoding);
	 * con aRemoveBOM, se il testo UTF-8 comincia col BOM, questo è tolto.
	 */
	public static String readFile(String aPath, String aEncoding, boolean aRemoveBOM) throws IOException
	{
		String vText = toText(readBytes(new File(aPath)), aEncoding);
		if (aRemoveBOM && vText.length() > 0 && vText.charAt(0) == '\uFEFF')
			vText = vText.substring(1);
		return vText;
	}

	/** Il contenuto del file come testo (vedi readFile), senza BOM; null se non si legge. */
	public static String readFileInVar(String aPath)
	{
		return readTextOrNull(aPath, null);
	}

	public static String readFileInVar(File aFile)
	{
		return readTextOrNull(aFile.getPath(), null);
	}

	private static String readTextOrNull(String aPath, String aEncoding)
	{
		try
		{
			return readFile(aPath, aEncoding, true);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/** Come readFileInVar, ma un errore di lettura arriva al chiamante. */
	public static String readFileInVarNoCatchException(File aFile, boolean aDetectEncoding) throws IOException
	{
		return readFile(aFile.getPath(), aDetectEncoding ? null : DEFAULT_ENCODING, true);
	}

	public static String readFileInWindowsEncodingVar(File aFile)
	{
		return readTextOrNull(aFile.getPath(), WINDOWS_ENCODING);
	}

	public static String readFileInAsciiVar(File aFile)
	{
		return readTextOrNull(aFile.getPath(), "US-ASCII");
	}

	/** Le prime aMaxRows righe del file (tutte se aMaxRows <= 0); null se non si legge. */
	public static String[] readFileRows(File aFile, int aMaxRows)
	{
		Vector vRows = new Vector();
		try
		{
			BufferedReader vReader = new BufferedReader(new InputStreamReader(new FileInputStream(aFile), getEncoding(aFile.getPath())));
			try
			{
				String vLine;
				while ((aMaxRows <= 0 || vRows.size() < aMaxRows) && (vLine = vReader.readLine()) != null)
					vRows.add(vLine);
			}
			finally
			{
				vReader.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		return (String[]) vRows.toArray(new String[vRows.size()]);
	}

	/** "UTF-8" se il contenuto del file è UTF-8 valido (o inizia col suo BOM), altrimenti "Cp1252". */
	public static String getEncoding(String aPath)
	{
		try
		{
			return getEncoding(readBytes(new File(aPath)));
		}
		catch (IOException e)
		{
			return DEFAULT_ENCODING;
		}
	}

	private static String getEncoding(byte[] aBytes)
	{
		try
		{
			Charset.forName("UTF-8").newDecoder().decode(java.nio.ByteBuffer.wrap(aBytes));
			return DEFAULT_ENCODING;
		}
		catch (java.nio.charset.CharacterCodingException e)
		{
			return WINDOWS_ENCODING;
		}
	}

	public static byte[] encodeFileToBase64(File aFile) throws IOException
	{
		return Base64.getEncoder().encode(readBytes(aFile));
	}

	/** Il CRC32 del contenuto del file, in esadecimale. */
	public static String crc32Digest(String aPath) throws IOException
	{
		byte[] vBytes = readBytes(new File(aPath));
		CRC32 vCrc = new CRC32();
		vCrc.update(vBytes);
		return Long.toHexString(vCrc.getValue());
	}

	// ------------------------------------------------------------------ scrittura
	/** Scrive il testo nel file (in UTF-8, creando le cartelle), sostituendone il contenuto. */
	public static boolean write(String aText, File aFile)
	{
		return write(aText, aFile, DEFAULT_ENCODING, false);
	}

	public static boolean write(String aText, File aFile, boolean aAppend)
	{
		return write(aText, aFile, DEFAULT_ENCODING, aAppend);
	}

	public static boolean write(String aText, String aPath, boolean aAppend)
	{
		return write(aText, new File(aPath), DEFAULT_ENCODING, aAppend);
	}

	/** Scrive il testo nel file nella codifica data, in coda con aAppend; false se non riesce. */
	public static boolean write(String aText, File aFile, String aEncoding, boolean aAppend)
	{
		try
		{
			writeText(aText, aFile, aEncoding, aAppend);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private static void writeText(String aText, File aFile, String aEncoding, boolean aAppend) throws IOException
	{
		if (aFile.getParentFile() != null)
			aFile.getParentFile().mkdirs();
		Writer vWriter = new OutputStreamWriter(new FileOutputStream(aFile, aAppend), aEncoding);
		try
		{
			vWriter.write(aText == null ? "" : aText);
		}
		finally
		{
			vWriter.close();
		}
	}

	public static boolean writeBytes(File aFile, byte[] aBytes, boolean aAppend)
	{
		try
		{
			if (aFile.getParentFile() != null)
				aFile.getParentFile().mkdirs();
			OutputStream vOut = new FileOutputStream(aFile, aAppend);
			try
			{
				vOut.write(aBytes);
			}
			finally
			{
				vOut.close();
			}
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	/** Aggiunge il contenuto di aSource in coda a aDest. */
	public static boolean append(File aSource, File aDest) throws IOException
	{
		return writeBytes(aDest, readBytes(aSource), true);
	}

	/** Copia il file (creando le cartelle della destinazione e tenendo la data); false se non si scrive. */
	public static boolean copy(File aSource, File aDest) throws IOException
	{
		if (!writeBytes(aDest, readBytes(aSource), false))
			return false;
		aDest.setLastModified(aSource.lastModified());
		return true;
	}

	/** Copia il contenuto della cartella aSource, con le sottocartelle, nella cartella aDest; con aOverwrite sostituisce i file che ci sono già. */
	public static int copyDirectory(File aSource, File aDest, boolean aOverwrite) throws IOException
	{
		return copyDirectory(aSource, aDest, false, false, true, aOverwrite ? OVERWRITE.YES : OVERWRITE.NO);
	}

	/**
	 * Copia il contenuto della cartella aSource nella cartella aDest (creata se manca), con le
	 * sottocartelle se aRecursive; aSkipEmpty salta i file vuoti; aVerbose scrive ogni copia
	 * sull'output; aOverwrite decide per i file che ci sono già. Il numero di file copiati.
	 */
	public static int copyDirectory(File aSource, File aDest, boolean aSkipEmpty, boolean aVerbose, boolean aRecursive, OVERWRITE aOverwrite)
	{
		int vCount = 0;
		forceMkdir(aDest);
		File[] vFiles = aSource.listFiles();
		if (vFiles == null)
			return 0;
		for (int i = 0; i < vFiles.length; i++)
		{
			File vTarget = new File(aDest, vFiles[i].getName());
			if (vFiles[i].isDirectory())
			{
				if (aRecursive)
					vCount += copyDirectory(vFiles[i], vTarget, aSkipEmpty, aVerbose, aRecursive, aOverwrite);
				continue;
			}
			if (aSkipEmpty && isEmptyFile(vFiles[i]))
				continue;
			if (vTarget.exists() && (aOverwrite == OVERWRITE.NO
					|| (aOverwrite == OVERWRITE.IF_NEWER && vTarget.lastModified() >= vFiles[i].lastModified())))
				continue;
			try
			{
				if (copy(vFiles[i], vTarget))
				{
					vCount++;
					if (aVerbose)
						System.out.println("copia " + vFiles[i].getAbsolutePath() + " -> " + vTarget.getAbsolutePath());
				}
			}
			catch (IOException e)
			{
				// un file che non si copia non ferma gli altri
				e.printStackTrace();
			}
		}
		return vCount;
	}

	/** True se nel file (che c'è o si può creare) si può scrivere; un file creato per la prova è tolto. */
	public static boolean isWritableFile(String aPath)
	{
		File vFile = new File(aPath);
		if (vFile.exists())
			return vFile.isFile() && vFile.canWrite();
		try
		{
			boolean vCreated = vFile.createNewFile();
			if (vCreated)
				vFile.delete();
			return vCreated;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** Estrae l'archivio zip nella cartella aDestDir; con aOverwrite sostituisce i file che ci sono già. */
	public static void unzip(String aZipPath, String aDestDir, boolean aOverwrite) throws IOException
	{
		File vDestDir = getDirectoryWithMkDirs(aDestDir);
		String vDestPath = vDestDir.getCanonicalPath() + File.separator;
		java.util.zip.ZipFile vZip = new java.util.zip.ZipFile(aZipPath);
		try
		{
			java.util.Enumeration<? extends ZipEntry> vEntries = vZip.entries();
			while (vEntries.hasMoreElements())
			{
				ZipEntry vEntry = vEntries.nextElement();
				File vFile = new File(vDestDir, vEntry.getName());
				// una voce non può uscire dalla cartella di destinazione
				if (!vFile.getCanonicalPath().startsWith(vDestPath))
					throw new java.util.zip.ZipException("voce fuori dalla cartella: " + vEntry.getName());
				if (vEntry.isDirectory())
				{
					vFile.mkdirs();
					continue;
				}
				if (vFile.exists() && !aOverwrite)
					continue;
				if (vFile.getParentFile() != null)
					vFile.getParentFile().mkdirs();
				InputStream vIn = vZip.getInputStream(vEntry);
				OutputStream vOut = new FileOutputStream(vFile);
				try
				{
					byte[] vBuf = new byte[8192];
					int n;
					while ((n = vIn.read(vBuf)) > 0)
						vOut.write(vBuf, 0, n);
				}
				finally
				{
					vOut.close();
					vIn.close();
				}
			}
		}
		finally
		{
			vZip.close();
		}
	}

	/** Comprime aSource (file o cartella con il suo contenuto) nell'archivio zip aZip. */
	public static void zip(File aSource, File aZip) throws IOException
	{
		ZipOutputStream vZip = new ZipOutputStream(new FileOutputStream(aZip));
		try
		{
			addToZip(vZip, aSource, aSource.getName());
		}
		finally
		{
			vZip.close();
		}
	}

	private static void addToZip(ZipOutputStream aZip, File aFile, String aName) throws IOException
	{
		if (aFile.isDirectory())
		{
			File[] vFiles = aFile.listFiles();
			if (vFiles != null)
				for (int i = 0; i < vFiles.length; i++)
					addToZip(aZip, vFiles[i], aName + "/" + vFiles[i].getName());
			return;
		}
		aZip.putNextEntry(new ZipEntry(aName));
		aZip.write(readBytes(aFile));
		aZip.closeEntry();
	}
}
