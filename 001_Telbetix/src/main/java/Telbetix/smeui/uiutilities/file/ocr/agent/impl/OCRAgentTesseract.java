/*
 * Runs Tesseract OCR by launching an external Java wrapper process from the Tesseract install
 * folder, then reads back the text file the wrapper writes into a per-session temp folder. A
 * missing input, a missing install folder, early error output from the process, or an I/O or
 * interrupt failure all surface as RuntimeException. A non-zero exit code yields null instead.
 */
package Telbetix.smeui.uiutilities.file.ocr.agent.impl;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.RuntimeStreamGobbler;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smec_s.utility.SystemUtils;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.file.ocr.agent.OCRAgentInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

public class OCRAgentTesseract extends OCRAgentInterface
{
	private ArrayList<String> iManagedFileTypeList = new ArrayList<String>(Arrays.asList("pdf"));
  //======================================================================
  //--- getManagerFileType
  //======================================================================
	@Override  
	public ArrayList<String> getManagerFileType()
  	{		
    	
		return iManagedFileTypeList ;
  	}

 //======================================================================
 //--- ocrIt
 //======================================================================
@Override 	  
public String ocrIt(File aFile, Properties aOcrProperties)
{
	String vRet = null;
	if(aFile == null) {
		throw new RuntimeException(LangManager.getMsgDef("MSG.1094", "Errore: manca il file da elaborare!"));
	}
	
	if (!aFile.exists()) {
		throw new RuntimeException(LangManager.getMsgDef("MSG.1095", "Errore: il file non esiste. Percorso %0", aFile.getAbsolutePath()));
	}
	
	LogManager.log(LogManager.LOGGER.OCR, "OCR Tesseract su " + aFile.getAbsolutePath());
	
	// Falls back to Desktop/TelbetixTesseract under the user home when TESSERACT_FOLDER is empty. The
	// folder must exist, and it is the process working directory.
	String vVarValue = UIVariableManager.getVarValue("TESSERACT_FOLDER");
	
	if(StringUtility.isEmpty(vVarValue)) {
		vVarValue = SystemUtils.getUserHome()+ java.io.File.separator + "Desktop" + java.io.File.separator + "TelbetixTesseract";
	}
	
	File vTessFolder = new File(vVarValue);
	if (!vTessFolder.exists()) {
		throw new RuntimeException(LangManager.getMsgDef("MSG.1096", "Errore: l'installazione di tesseract non è stata trovata in %0. Se posizionato in una cartella diversa, verifica la variabile TESSERACT_FOLDER",  vVarValue));
	}
	
	// Temp folder built from the default session ID and "OCR"; its path goes to the wrapper as the
	// destination and is used again below to find the output.
	File destFolder = FileUtility.getLoocupTempFolder(SessionManager.getInstance().getDefaultSessionID(), "OCR");
	
	// With no caller value this falls back to "ita,eng" from getDefaultOcrProperties.
	String vLangList = getPropertyValue(ocr_properties.LANG_LIST.name(), aOcrProperties, true);
	
	String vJavaExe = "";
	// The relative path resolves against this JVM's working directory, not the Tesseract folder;
	// without a bundled jre/java.exe, the plain name "java.exe" is left for the system to locate.
	File pathJava = new File("." + File.separator + "jre" + File.separator + "java.exe");
	if(pathJava.exists()) {
		vJavaExe = pathJava.getAbsolutePath();
	} else {
		vJavaExe = "java.exe";
	}
	
	// il wrapper esterno scrive il testo in <destFolder>/<nome file>.txt
	String[] cmd = new String[] {
			vJavaExe,
			"-cp",
			".\\lib\\*;",
			"com.telbetix.ocr.tesseract.TelbetixTesseractWrapper",
			"--srcfile:" + aFile.getAbsolutePath(),
			"--dstfolder:" + destFolder.getAbsolutePath(),
			"--langlist:" + vLangList
	};
	
	try {
		// The working directory is the Tesseract folder, so the relative classpath ".\lib\*;"
		// points at its lib subfolder.
		Process process = Runtime.getRuntime().exec(cmd, null, vTessFolder);
		
		BufferedReader r = new BufferedReader(new InputStreamReader(process.getErrorStream()));
		// ready() only reports stderr output already available at this instant; if there is some,
		// all of it is logged and thrown as one message with CRLF line ends, and later error
		// output goes to the gobbler below.
		if(r.ready()) {
			StringBuilder error = new StringBuilder();
			while(true) {
				String row = r.readLine();
				if(row != null) {
					LogManager.error(LogManager.LOGGER.OCR, row);
					error.append(row);
					error.append("\r\n");
				} else {
					break;
				}
			}
			r.close();
			throw new RuntimeException(error.toString());
		}
		
		// stderr is drained on a thread of its own while stdout is read to its end, so the wrapper
		// never blocks on a full pipe
		new RuntimeStreamGobbler(process.getErrorStream(), "ERROR").start();
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

		String row;
		// Standard output lines are logged at error level on the OCR logger; the loop ends when
		// the process closes its output.
		while((row = in.readLine()) != null) {
			LogManager.error(LogManager.LOGGER.OCR, row);
		}		
		in.close();
		process.waitFor();
		// lastIndexOf keeps inner dots, so for "scan.v2.pdf" the text is read from "scan.v2.txt"
		// in the destination folder.
		if(process.exitValue() == 0) {
		int dotIndex = aFile.getName().lastIndexOf('.');
		String name = aFile.getName().substring(0, dotIndex);
		File result = new File(destFolder, name + ".txt");
		vRet = FileUtility.readFile(result.getAbsolutePath());
		}
	} catch (IOException e) {
		LogManager.error(LogManager.LOGGER.OCR, "Error during ocr of " + aFile.getAbsolutePath(), e);
		// Only the message is carried into the new exception; the original is logged above with
		// its stack.
		throw new RuntimeException(e.getMessage());
	} catch (InterruptedException e) {
		LogManager.error(LogManager.LOGGER.OCR, "Error during ocr of " + aFile.getAbsolutePath(), e);
		throw new RuntimeException(e.getMessage());
	}

	return vRet;
}

	@Override
	public Properties getDefaultOcrProperties() {
	
			// Rebuilt on every call, holding only LANG_LIST with lower-case codes.
			iDefaultOcrProperties = new Properties();
			iDefaultOcrProperties.setProperty(ocr_properties.LANG_LIST.name(), "ita,eng");
		
		return iDefaultOcrProperties;
	}
	
}
