/*
 * Collects a problem report from a function call's input parameters and writes several text files
 * plus copies of log files into a new temporary folder. It then zips that folder and posts the
 * info file and the zip as a multipart HTTP request, and finally deletes the temporary data.
 * getResult is the entry point: it fills a new SendReporting, then send runs execute (field check,
 * file generation, log copying, zipping) followed by sendDataByPost. The fields sendReporting and
 * tempDir carry the report data and the folder path between these steps, so execute must run
 * before the post and the cleanup. The outcome is returned as an XML string holding an OK or ERROR
 * message.
 */
package Telbetix.smeui.uiutilities.notification;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.LogManager.LEVEL;
import Telbetix.smec_s.utility.LogManager.LOGGER;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.FunExecInfo;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariable;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.dom4j.Document;

public class ProviderSendReportingController {
	
	private static final String EMAIL_REGEX = "^[\\w-\\+]+(\\.[\\w]+)*@[\\w-]+(\\.[\\w]+)*(\\.[a-z]{2,})$";
	private static final Pattern pattern = Pattern.compile(EMAIL_REGEX, Pattern.CASE_INSENSITIVE);
	
	/**
	 * Marker pair that wraps each value in the info file, giving lines such as
	 * AZIENDA(_$_STXT_$_value_$_ETXT_$_).
	 */
	private static final String bTxt = "_$_STXT_$_";
	private static final String eTxt = "_$_ETXT_$_";
	
	private static final String INFO_FILENAME = "Informazioni.txt";
	private static final String SEGNALAZIONE_FILENAME = "InfoSegnalazione.txt";
	private static final String INIT_XML_FILENAME = "init.xml";
	private static final String DEBUG_INFO_XML_FILENAME = "debugInfo.xml";
	private static final String STACK_FUN_FILENAME = "stackFUN.txt"; 
	
	private static final String SYS_TMP = System.getProperty("java.io.tmpdir"); 
	/**
	 * Upload endpoint, overridable at startup with the system property
	 * Telbetix.smeui.sendreporting.url and read once when the class loads.
	 */
	private static final String PSERVER_TO_POST_TO = System.getProperty("Telbetix.smeui.sendreporting.url", "https://provider.example/A39Service");
	/**
	 * 80 '#' characters, used as a separator line in the generated text files.
	 */
	private static final String filledString = StringUtility.repeat("#", 80);
	private static final String CHARSET = StandardCharsets.UTF_8.name();
	/**
	 * Lowercased so the "win" substring check in execute and generateTelbeTixTextFile matches
	 * names such as "Windows 10".
	 */
	private static String OS = System.getProperty("os.name").toLowerCase();
	
	/**
	 * Report folder for the current call, set by execute; it stays null until then, which
	 * deleteDataFromTemp checks for.
	 */
	private Path tempDir;
	BufferedImage image = null;;
	
	
	/**
	 * Report data filled by getResult and read by the field check, the file builders and cancel.
	 */
	SendReporting sendReporting;
		
	/**
	 * 
	 * @return documento XML contenente il messaggio di esito dell'invio (OK o ERROR)
	 * 
	 */
	@SuppressWarnings("unused")
	public String getResult(UIFunInputStructure aFunInput) {
		
		// Creo il documento lookup per Sme.UP
		Document vDoc = UIXmlUtilities.buildLoocupDocument(aFunInput);
		
		// A fresh instance on every call, so values from an earlier report never leak into this
		// one.
		sendReporting = new SendReporting();
		
		// Each parameter falls back to an application-level value when the input lacks it; with no
		// COMPANY parameter, for example, MainApplication.getCompany() is used.
		String vCompany = aFunInput.getParamInputValue("COMPANY", MainApplication.getCompany());
		sendReporting.setCompany(vCompany);
		
		sendReporting.setGlobalVariables(UIVariableManager.getVariableList());
		
        // Descrizione del problema
		String vErrorMessage = aFunInput.getParamInputValue("MSGERR", "test invio segnalazioni da Provider");
		sendReporting.setLongErrorDescription(vErrorMessage);
		
		// Breve descrizione dell'errore
        String vTitle = aFunInput.getParamInputValue("TITLE");
        // A missing title becomes "provider " plus the server name when a server is set, else
        // "errore", so the mandatory title check always passes.
        if (StringUtility.isEmpty(vTitle)) {
        	if (MainApplication.getLoocupServer() != null) {
        		vTitle = "provider "+MainApplication.getLoocupServer().getServerName();
        	} else {
        		vTitle = "errore";
        	}
        }
		sendReporting.setShortErrorDescription(vTitle);
		
		// Riferimento 
		String vUser= aFunInput.getParamInputValue("SNDUSR", MainApplication.getResponsabile());
		sendReporting.setUserInfo(vUser);
		
		// Indirizzo email di contatto
		String vMail = aFunInput.getParamInputValue("MAIL", MainApplication.getMailResponsabile());
		sendReporting.setUserMail(vMail);
		
		String vResult = null;
		
		
		// Passed to copyLastServerLogs, whose loop runs j from 0 up to this index inclusive, so 1
		// copies at most the two newest log files.
		final int vLastServerLogIndex = 1;

		// Effettuo l'invio della segnalazione all'handler
		if (send(vLastServerLogIndex)) {
			// A message goes into the lookup document either way; only its code and text differ.
			UIXmlUtilities.addMessage(20,  "OK", vDoc);
		} else {
			UIXmlUtilities.addMessage(90,  "ERROR", vDoc);
		}

		//Cancello i dati temporanei
		deleteDataFromTemp();			

		try {
			// If serialization fails, the error is logged and null is returned.
			vResult = UIXmlUtilities.writeToStringFromDocument(vDoc);
		} catch (IOException e) {
			LogManager.error(e);
		} 

		return vResult;
	}
	

	private boolean send(int aLastServerLogIndex) {
		
		boolean sent = false;
		
		// genero i file di testo da inviare al server
		if (execute(aLastServerLogIndex)) {
			
			// The info file is posted on its own as well as being inside the zip.
			File txtFile = new File(tempDir.toString()+System.getProperty("file.separator")+INFO_FILENAME);
			// The zip sits beside the report folder, not inside it, so the walk in
			// generateTelbeTixZipFile never tries to archive the zip it is writing.
			File zipFile = new File(tempDir+".zip");
			// Reached only when execute returned true, so any failed generation step means no HTTP
			// request is made.
			if (sendDataByPost(txtFile,zipFile)) {
				sent = true;
			} 
		}
		
		if (sent) {
			LogManager.log(LOGGER.SERVICEPROVIDER, LEVEL.INFO.ordinal(), "Segnalazione inviata correttamente.");
		} else {
			LogManager.log(LogManager.LOGGER.SERVICEPROVIDER,LogManager.LEVEL.WARN.ordinal(), "Error during send reporting. " + sendReporting.toString());
		}
		
		return sent;
	}
	

	/**
	 * 
	 * generazione dei files di segnalazione
	 * 
	 */
	private boolean execute(int aLastServerLogIndex) {
		
		boolean executed = false;
		
		// directory temporanea per la segnalazione
		Path path;
		try {
			// The folder name is the timestamp (12-hour hh, no AM/PM) plus the default session ID,
			// placed under the application temp folder.
			path = Paths.get(FileUtility.getLoocupTempFolder().getAbsolutePath()+File.separator+now("dd_MM_yyyy_hh_mm_ss")+"_"+SessionManager.getInstance().getDefaultSessionID());
		
			// On non-Windows systems Files.createDirectory applies rwxrwx--x (subject to umask)
			// and throws if the folder already exists or its parent is missing; the catch below
			// then makes execute return false. On Windows mkdirs also creates missing parents and
			// does not fail on an existing folder.
			if (OS.indexOf("win") < 0) {				
				Set<PosixFilePermission> permissionsPDF = PosixFilePermissions.fromString("rwxrwx--x");
				FileAttribute<Set<PosixFilePermission>> fileAttributesPDF = PosixFilePermissions.asFileAttribute(permissionsPDF);
				tempDir = Files.createDirectory(path, fileAttributesPDF);				
			} else {
				File tmpDir = new File(path.toFile().getAbsolutePath());
				tmpDir.mkdirs();
				tempDir = tmpDir.toPath();
			}
			
			// controllo campi obbligatori form segnalazioni
			if (mandatoryFieldCheckPassed()) {				
				
				// genero il file Informazioni.txt
				List<String> infoFileLines = collectDataForTelbeTixInfoFile();
				// Each generation step runs even when an earlier one failed, so every file that
				// can be made reaches the zip; failures only decide the return value.
				boolean infoFileGenerated = generateTelbeTixTextFile(infoFileLines, INFO_FILENAME);
				if (!infoFileGenerated) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Errore in fase di generazione file "+INFO_FILENAME);
				}
				
				// genero il file InfoSegnalazione.txt
				List<String> segnalazioneFileLines = collectDataForTelbeTixSegnalazioneFile();
				boolean segnalazioneFileGenerated = generateTelbeTixTextFile(segnalazioneFileLines, SEGNALAZIONE_FILENAME);
				if (!segnalazioneFileGenerated) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Errore in fase di generazione file "+SEGNALAZIONE_FILENAME);
				}

				// genero il file init.xml
				List<String> initXMLFileLines = collectDataForTelbeTixInitXMLFile();
				boolean initXMLFileGenerated = generateTelbeTixTextFile(initXMLFileLines, INIT_XML_FILENAME);
				if (!initXMLFileGenerated) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Errore in fase di generazione file "+INIT_XML_FILENAME);
				}

				// genero il file stackFUN.txt
				List<String> stackFUNFileLines = collectDataForTelbeTixStackFUNFile();
				boolean stackFUNFileGenerated = generateTelbeTixTextFile(stackFUNFileLines, STACK_FUN_FILENAME);
				if (!stackFUNFileGenerated) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Errore in fase di generazione file "+STACK_FUN_FILENAME);
				}

				// copio i log del server dentro alla directory che sara' zippata e spedita al servizio remoto
				boolean copyServerLogs = copyLastServerLogs(aLastServerLogIndex);
				if (!copyServerLogs) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Errore in fase di raccolta files di log del provider");
				}
				
				// copio i log del wrapper dentro alla directory che sara' inviata
				boolean copyWrapperLogs = copyWrapperLogs();
				if (!copyWrapperLogs) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Errore in fase di raccolta files di log del wrapper");
				}
				
				// comprimo la directory
				boolean folderDataZipped = generateTelbeTixZipFile();
				if (!folderDataZipped) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Errore generazione archivio zip ");
				}
				
				
				// Every listed step must succeed for send to post the report.
				if (infoFileGenerated && segnalazioneFileGenerated &&
					initXMLFileGenerated && 
					stackFUNFileGenerated &&
					copyServerLogs && folderDataZipped) {
					executed = true;
				}
			}
		} catch (IOException e) {
			// Reached when creating the folder fails; tempDir then still holds its value from
			// before this call.
			LogManager.error("Errore creazione directory temporanea " + tempDir,e);
		}
		
		return executed;
	}
	
	/**
	 * 
	 * Verifica se sono stati inseriti i campi obbligatori della form di segnalazione 
	 * 
	 */
	private boolean mandatoryFieldCheckPassed() {
			
		// Checks run in order: title, company, user, email (non-empty, then the regex), long
		// description; the first failure logs its message and returns false.
		if (null!=sendReporting.getShortErrorDescription() && !"".equals(sendReporting.getShortErrorDescription())) {
			if (null!=sendReporting.getCompany() && !"".equals(sendReporting.getCompany())) {
				if (null!=sendReporting.getUserInfo() && !"".equals(sendReporting.getUserInfo())) {
					if (null!=sendReporting.getUserMail() && !"".equals(sendReporting.getUserMail())) {
						if (!pattern.matcher(sendReporting.getUserMail()).matches()) {
							LogManager.error(LOGGER.SERVICEPROVIDER, "Email non valida");
							return false;
						}
						if ((null!=sendReporting.getLongErrorDescription() && !"".equals(sendReporting.getLongErrorDescription()))) {
							return true;
						} else {
							LogManager.error(LOGGER.SERVICEPROVIDER, "Descrizione del problema non valida");
						}	
					} else {
						LogManager.error(LOGGER.SERVICEPROVIDER, "Email obbligatoria");
						return false;						
					}
				} else {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Informazioni utente obbligatorie");
					return false;
				}
			} else {
				LogManager.error(LOGGER.SERVICEPROVIDER, "Azienda obbligatoria");
				return false;
			}
		} else {
			LogManager.error(LOGGER.SERVICEPROVIDER, "Breve descrizione obbligatoria");
			return false;
		}
		// Reached only when the email is valid but the long description is empty.
		return false;
	}

	/**
	 * 
	 * Genera un file di testo nella directory temporanea della segnalazione
	 * 
	 * @param aLines
	 * @param aFileName
	 * 
	 * */
	private boolean generateTelbeTixTextFile(List<String> aLines, String aFileName) {
		
		boolean generated = false;
		try {
			
			File file = new File(tempDir.toString()+System.getProperty("file.separator")+aFileName);
			Path path = file.toPath();
			
			// Files.createFile throws if the file already exists, and that IOException is caught
			// below. On Windows, createNewFile just returns false for an existing file, and the
			// exists check lets writing go on.
			if (OS.indexOf("win") < 0) {
				
				Set<PosixFilePermission> permissions = PosixFilePermissions.fromString("rwxrwx--x");
				FileAttribute<Set<PosixFilePermission>> fileAttributes = PosixFilePermissions.asFileAttribute(permissions);
																
				Files.createFile(path, fileAttributes);
				
			} else {
				file.createNewFile();
			}
			
			if (file.exists()) {
				// Writes each list element as one line in the platform default charset, starting
				// at the beginning of the file.
				Files.write(path, aLines, Charset.defaultCharset(), StandardOpenOption.WRITE);
				generated = true;
			}

		} catch (IOException e1) {
			LogManager.error(LOGGER.SERVICEPROVIDER, e1);
		}
		if (!generated) {
			LogManager.error(LOGGER.SERVICEPROVIDER, "Error generating text file "+tempDir.toString()+System.getProperty("file.separator")+aFileName);
		}
		return generated;
	}


	/**
	 * 
	 * Genera le righe di dati per il file delle informazioni relativo alla segnalazione
	 * 
	 */
	private List<String> collectDataForTelbeTixInfoFile() {
		// Builds one KEY(marker value marker) line per field; every value is read from
		// sendReporting or the clock.
		List<String> data = new ArrayList<String>();
			
		// tipo di dispositivo (valore fisso)
		data.add("DEVICE("+bTxt+"L"+eTxt+")");
		
		// variabile con la versione di Sme.UP
		data.add("SMEUPVER("+bTxt+sendReporting.getGlobalVariables().get("TELBETIX.VER").getValore()+eTxt+")");
		
		// azienda selezionata
		data.add("AZIENDA("+bTxt+sendReporting.getCompany()+eTxt+")");
		
		// Data corrente
		data.add("DATAINVIO("+bTxt+now("yyyyMMdd")+eTxt+")");

		// Ora corrente
		data.add("ORAINVIO("+bTxt+now("hhmmss")+eTxt+")");

		// Riferimento
		data.add("RIFERIMENTO("+bTxt+sendReporting.getUserInfo()+eTxt+")");

		// Indirizzo email riferimento
		data.add("EMAIL("+bTxt+sendReporting.getUserMail()+eTxt+")");
		
		// Breve descrizione dell'errore
		data.add("TITOLO("+bTxt+sendReporting.getShortErrorDescription()+eTxt+")");

		// Dettaglio dell'errore
		data.add("TESTO("+bTxt+sendReporting.getLongErrorDescription()+eTxt+")");
		
		return data;
	}

	private List<String> collectDataForTelbeTixInitXMLFile() {

		List<String> data = new ArrayList<String>();
		// A single line holding the transaction's XML environment string.
		data.add(SessionManager.getInstance().getTransaction().getXmlEnvironment());
		
		return data;
	}

	private List<String> collectDataForTelbeTixStackFUNFile() {
		
		List<String> data = new ArrayList<String>();
		
		// Stack iteration runs from the bottom, the oldest push, to the top, and writes three
		// lines per entry: start and exec time, the FUN text, then a separator.
		Stack<FunExecInfo> vFunExec = SessionManager.getInstance().getTransaction().getLastFunExecStack();

		for (FunExecInfo f: vFunExec) {
			data.add("- Started: " + f.getTimestamp() + " ExecTime: " + f.getExecTime());
			data.add("FUN: " + f.getFunAsString());
			data.add(filledString);
		}

		
		return data;
	}

	private List<String> collectDataForTelbeTixSegnalazioneFile() {
		
		List<String> data = new ArrayList<String>();
		
		// titolo
		data.add("Soggetto: " + sendReporting.getShortErrorDescription()); 
		// data corrente 
		data.add("Data: " + now("dd-MM-yyyy"));
		// ora corrente
		data.add("Ora: " + now("hh:mm:ss"));
		// utente con cui si sta lavorando 
		data.add("Utente pc " + System.getProperty("user.name"));
		// azienda scelta
		data.add("Azienda: " + sendReporting.getCompany()); 
		// riferimento
		data.add("Riferimento: "+ sendReporting.getUserInfo()); 
		// mail recuperata
		data.add("Email: " + sendReporting.getUserMail()); 
		// utente si Sme.UP
		data.add("Utente Sme.UP: " + SessionManager.getInstance().getTransaction().getUser()); 
		// ambiente di Sme.UP
		data.add("Ambiente Sme.UP: " + sendReporting.getGlobalVariables().get("*ENV_CODE"));
		// Concatenates the UIVariable object itself, so its toString form is written, whereas the
		// loop below writes getValore().
		data.add("Sme.UP ver: " + sendReporting.getGlobalVariables().get("TELBETIX.VER")); 
		data.add(filledString);
		// dettagli inseriti
		data.add("Segnalazione errore: " + sendReporting.getLongErrorDescription());
		data.add(filledString);
		// nome della macchina locale
		try {
			InetAddress localMachine;

			// If the local host name cannot be resolved, the Hostname line is left out and the
			// stack trace goes to standard error.
			localMachine = InetAddress.getLocalHost();

			data.add("Hostname: " + localMachine.getHostName());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		// sistema operativo
		data.add("OS: " + System.getProperty("os.name")+ " "+ System.getProperty("os.version"));
		// versione della JVM
		data.add("JVM: " + System.getProperty("java.version")); 
		data.add(filledString);
		data.add("Variabili: "); 
		// elenco delle variabili globali con il loro valore
		Map<String, UIVariable> map = sendReporting.getGlobalVariables();
		// Lines follow the order of the map's key set.
		Set<String> keySet = map.keySet();
		for (String i : keySet) {
			data.add(" - " +i+": "+map.get(i).getValore());
		}
		return data;
	}

	private boolean copyWrapperLogs() {
		
		boolean generated = false;
		
		// Wrapper logs are read from serviceNT/logs under the working directory; only direct
		// entries of that folder are listed.
		String instanceRoot = System.getProperty("user.dir") + File.separator + "serviceNT" + File.separator + "logs";
		File directory = new File(instanceRoot);
		File[] fileList = directory.listFiles();
		if (fileList != null) {
			for (int j = 0; j < fileList.length; j++) {
				Path sourcePath = fileList[j].toPath();
				Path destinationPath = new File(tempDir.toString()+File.separator+fileList[j].getName()).toPath();
				try {
					// Files.copy without options fails if the destination exists. Each iteration
					// overwrites generated, so it reflects only the last file's copy, and an empty
					// folder leaves it false.
					java.nio.file.Files.copy(sourcePath, destinationPath);
					generated = true;
				} catch (IOException e) {
					LogManager.error(LOGGER.SERVICEPROVIDER, "Error copying wrapper logs, from "+sourcePath.toFile().getAbsolutePath()+" to "+destinationPath.toFile().getAbsolutePath(), e);
					generated = false;
				}
			}			
		} else {
			// l'assenza dei log del wrapper non e' considerata un errore
			LogManager.warn(LOGGER.SERVICEPROVIDER, "Warning: wrapper logs, not found in "+ instanceRoot);
			generated = true;
		}
		
		return generated;
	}


	private boolean copyLastServerLogs(int aLastServerLogIndex) {
		
		boolean generated = false;
		
		// preparo il file nel filesystem di destinazione dell'errore e, se presente, copio il file .err
		String instanceRoot = LogManager.getLogPathGlobal();
		File directory = new File(instanceRoot);
		// The .err file is copied separately here because DirFilter excludes .err names from the
		// list below.
		String vErrorName = LogManager.getGlobalLogFileName()+".err";
		
		Path errorPath = new File(directory, vErrorName).toPath();
		Path destErrPath = new File(tempDir.toString()+File.separator+vErrorName).toPath();
		
		try {			
			java.nio.file.Files.copy(errorPath, destErrPath);
			generated = true;
		} catch (IOException e) {
			LogManager.error(LOGGER.SERVICEPROVIDER,"Error copying application server logs, from "+errorPath.toFile().getAbsolutePath()+" to "+destErrPath.toFile().getAbsolutePath(), e);
			generated = false;
		}
		
		// recupero i file di log piu' recenti ...
		File[] fileList = directory.listFiles(new DirFilter(LogManager.getGlobalLogFileName()));
		// Sorted newest first by modification time (see AlphabeticComparator), so the loop takes
		// the most recent logs.
		Arrays.sort(fileList,new AlphabeticComparator());
		// With index 1 this copies fileList[0] and fileList[1]. generated keeps the result of the
		// last copy, so an earlier failure can be masked by a later success, and the reverse.
		for (int j = 0; j < fileList.length && j<=aLastServerLogIndex; j++) {
			Path sourcePath = fileList[j].toPath();
			Path destinationPath = new File(tempDir.toString()+File.separator+fileList[j].getName()).toPath();
			try {
				java.nio.file.Files.copy(sourcePath, destinationPath);
				generated = true;
			} catch (IOException e) {
				LogManager.error(LOGGER.SERVICEPROVIDER,"Error copying application server logs, from "+sourcePath.toFile().getAbsolutePath()+" to "+destinationPath.toFile().getAbsolutePath(), e);
				generated = false;
			}
		}
		return generated;
	}

		
	private String now(String format) {
		// Builds a new SimpleDateFormat on each call, using the default locale and time zone.
		Date today = Calendar.getInstance().getTime();
		
		// Create an instance of SimpleDateFormat used for formatting the
		// string representation of date
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		
		// Using DateFormat format method we can create a string
		// representation of a date with the defined format.
		return formatter.format(today).toString();
	}
		
	/**
	 * 
	 * Genera un file zip dell'intera struttura di directory dentro alla quale i dati della segnalazione sono stati inseriti ...
	 * 
	 */
	@SuppressWarnings("unused")
	private boolean generateTelbeTixZipFile() {
		
		boolean generated = false;
		
		// per generare il file zip
		Path folderPathToZip = Paths.get(tempDir.toString());
		// The same path that send posts and deleteDataFromTemp removes.
		Path filePathToZip = Paths.get(tempDir+".zip");
				
		try {
			
			try (final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(filePathToZip.toFile()))) {

			// Only visitFile is overridden, so subfolders get no entries of their own, and files
			// inside them are stored under their relative paths.
			Files.walkFileTree(folderPathToZip, new SimpleFileVisitor<Path>() {
				
				@Override
				public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
					
					// Entry names are relative to the report folder; <tempDir>/init.xml, for
					// example, becomes "init.xml".
					zos.putNextEntry(new ZipEntry(folderPathToZip.relativize(file).toString()));
					LogManager.info(LOGGER.SERVICEPROVIDER, "Archiving " + file.toString() + " from " + folderPathToZip.toFile().getAbsolutePath());
					Files.copy(file, zos);
					zos.closeEntry();
					
					return FileVisitResult.CONTINUE;
				}

			});
			zos.close();
			// Set only after the whole walk and the close succeed; any IOException skips it.
			generated = true;
			}
		} catch (IOException e) {
			LogManager.error(LOGGER.SERVICEPROVIDER,e);
		}
		if (!generated) {
			LogManager.error(LOGGER.SERVICEPROVIDER, "Error generating zip entry source "+filePathToZip.toFile().getAbsolutePath()+" from "+folderPathToZip.toFile().getAbsolutePath());
		}
		return generated;
	}

		
	/**
	 * Returns null before the first getResult call.
	 */
	public SendReporting getSendReporting() {
		return sendReporting;
	}

	/**
	 * 
	 * Cancella le descrizioni contenute nella struttura dati della segnalazione e
	 * pulisce la cartella temporanea se presente
	 * 
	 */
	public void cancel() {
		// cancella le descrizioni contenute nella struttura dati della segnalazione
		sendReporting.setShortErrorDescription("");
		// Clears only the two descriptions; company, user and mail stay as they were.
		sendReporting.setLongErrorDescription("");

		// pulisco la cartella temporanea del server se esistente
		deleteDataFromTemp();
	}
	
	/**
	 * 
	 * comparatore per data di ultima modifica, dal piu' recente
	 *
	 */
	class AlphabeticComparator implements Comparator<Object> {
		@Override
		public int compare(Object o1, Object o2) {
			// The timestamps are compared as decimal strings in reverse order, so o1 sorts first
			// when it is newer and both have the same digit count. For example, "1700000000000"
			// against "1600000000000" gives str2.compareTo(str1) < 0, which puts o1 first.
			String str1 = String.valueOf(((File) o1).lastModified());
			String str2 = String.valueOf(((File) o2).lastModified());
			return str2.toLowerCase().compareTo(str1.toLowerCase());
		}
	}	
	
   /**
    * 
    * filtro dei file di log (esclusi i .err)
    *
    */
   class DirFilter implements FilenameFilter {
	   
       String logFileName;
       public DirFilter(String logFileName) { 
           this.logFileName = logFileName;         
       }
       @Override
       public boolean accept(File dir, String name) {
           boolean vResult=false;
           // Accepts names that start with the log name, except those ending in .err in any case;
           // name.log and name.log.1 pass, name.err does not.
           vResult = name.startsWith(logFileName) && (!name.toUpperCase().endsWith(".ERR"));
           return vResult;
       }
   }
   
	
	private boolean sendDataByPost(File txtFile, File zipFile) {
		
		boolean sent = false;
		 
		try {

			// Try-with-resources closes both the client and the response.
			try (CloseableHttpClient client = HttpClients.createDefault()) {
		    HttpPost httpPost = new HttpPost(PSERVER_TO_POST_TO);

		 
		    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		    // Form fields sent alongside the files: fun=UPLSEG and *AUTH=NULL.
		    builder.addTextBody("fun", "UPLSEG");
		    builder.addTextBody("*AUTH", "NULL");
		    
		    // FILE_0 carries Informazioni.txt and FILE_1 the zip, each as octet-stream under its
		    // own file name.
		    builder.addBinaryBody(
		    		  "FILE_0", txtFile, ContentType.APPLICATION_OCTET_STREAM, txtFile.getName());
		    builder.addBinaryBody(
		    		  "FILE_1", zipFile, ContentType.APPLICATION_OCTET_STREAM, zipFile.getName());

		    HttpEntity multipart = builder.build();
		    httpPost.setEntity(multipart);
		    
		    try (CloseableHttpResponse response = client.execute(httpPost)) {
		    // Only status 200 counts as sent; any other status is logged with its reason phrase,
		    // and the response body is not read.
		    if (response.getStatusLine().getStatusCode()==HttpStatus.SC_OK) {
		    	sent = true;
		    } else {
				LogManager.error(LOGGER.SERVICEPROVIDER, "Error during send reporting. Response code: "+response.getStatusLine().getStatusCode()+" "+response.getStatusLine().getReasonPhrase());
		    }
		    }
			}
			
		} catch (IOException e) {
			// Network and file-read errors end here; the stack trace goes to standard error.
			LogManager.error(LOGGER.SERVICEPROVIDER, "Error during send reporting of files "+txtFile.getAbsolutePath()+" and "+zipFile.getAbsolutePath());
			e.printStackTrace();
		}
	    
		return sent;
	}
	
	/**
	 * 
	 * cancella la cartella temporanea in cui sono stati memorizzati i file di segnalazione 
	 * 
	 */
	private void deleteDataFromTemp() {
		try {
			if (null != tempDir) {
				// Deletes the zip first, then the folder recursively, each only if it exists, so a
				// repeated call or one made before execute does nothing.
				File file = new File(tempDir+".zip");
				if (file.exists()) {
					java.nio.file.Files.delete(file.toPath());
				}
				if (tempDir.toFile().exists()) {
					FileUtils.deleteDirectory(tempDir.toFile());
				}
			}
		} catch (IOException e) {
			LogManager.error(LOGGER.SERVICEPROVIDER,e);
		}
	}
}
