/*
 * Wraps the IBM Toolbox FTP client for single-file transfers: put uploads a local file into a
 * remote directory, and get downloads a path taken from the remote root into a local directory.
 * Both build their client through getFtpConnection, choosing binary mode only for the
 * OperationInternetFTP.BIN file type and ASCII otherwise. Both are synchronized on the class, so
 * only one transfer runs at a time in the JVM. Where they handle an IOException, they disconnect
 * before rethrowing it.
 */
package Telbetix.smens.manager;

import Telbetix.smens.SystemManager;
import Telbetix.smens.operation.OperationInternetFTP;
import Telbetix.smens.utility.FileUtility;
import Telbetix.smens.utility.SmeNSUtility;

import com.ibm.as400.access.FTP;

import java.io.File;
import java.io.IOException;

public class FTPManager {

	public static final int ASCII  = 0;
	public static final int BINARY = 1;

	public FTPManager() {
		super();
	}

	public static FTP getFtpConnection(String aIP, String aUser, String aPasswd) {
		return getFtpConnection(aIP, aUser, aPasswd, FTPManager.ASCII);
	}

	/**
	 * The mode is set only for the ASCII (0) or BINARY (1) constants; other values keep the
	 * client's default. A failing setDataTransferType is printed, and the client is still
	 * returned.
	 */
	public static FTP getFtpConnection(String aIP, String aUser, String aPasswd, int aDataType) {
		FTP vFTP = new FTP(aIP,aUser,aPasswd);
		if(aDataType == FTPManager.BINARY || aDataType == FTPManager.ASCII) {
			try {
				vFTP.setDataTransferType(aDataType);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return vFTP;
	}

	public static synchronized boolean put(String aIP, String aUser, String aPasswd,
			                    String aOrigFile, String aDestDir, String aDestFileName, int aDataType) throws IOException  {

		// il tipo file 3 viene trasferito in binario, gli altri in ASCII
		int vDataType = (aDataType == OperationInternetFTP.BIN)? BINARY : ASCII;
		
		FTP vFTP = FTPManager.getFtpConnection(aIP,aUser,aPasswd, vDataType);
		
		SystemManager.println("FTP server creato.");

		// A null origin path gives a null file, which takes the missing-file branch below and
		// returns false.
		File vFile = (aOrigFile != null) ? FileUtility.getFile(aOrigFile.trim()) : null;

		if((vFile != null) && (vFile.exists())) {
			SystemManager.println("Esiste il file origine: " + vFile.getAbsolutePath());
			try {
			// A failed cd returns false as a missing destination directory, without attempting the
			// upload.
			if(vFTP.cd(aDestDir)) {
				SystemManager.println("Esiste la directory remota dove depositare il file: " + vFTP.pwd());
				if(vFTP.put(vFile,aDestFileName)) {
					SystemManager.println("Invio avvenuto.");
					vFTP.disconnect();
					return true;
				} else {
					SystemManager.println("Invio del " + vFile.getAbsolutePath() + " fallito.");
					vFTP.disconnect();
					return false;
				}
			} else {
				SystemManager.println("Manca la libreria destinazione AS: " + aDestDir);
				vFTP.disconnect();
				return false;
			}
			} catch (IOException ex) {
				vFTP.disconnect();
				throw ex;
			}
		} else {
			SystemManager.println("No esiste il file locale: " + ((vFile != null) ? vFile.getAbsolutePath() : aOrigFile));
			vFTP.disconnect();
			return false;
		}
	}

	public static synchronized boolean get(String aIP, String aUser, String aPasswd,
			              String aOrigFile, String aDestDir, String aDestFileName, int aDataType) throws IOException {
		
		// il tipo file 3 viene trasferito in binario, gli altri in ASCII
		int vDataType = (aDataType == OperationInternetFTP.BIN)? BINARY : ASCII;
		
		FTP vFTP = FTPManager.getFtpConnection(aIP,aUser,aPasswd, vDataType);
		
		SystemManager.println("Server FTP creato.");

		File vFile = FileUtility.getFile(aOrigFile);
		// Unlike put, get connects explicitly, and it returns false without disconnecting when
		// connect fails.
		if(vFTP.connect()) {
			
			// A question mark stands for a space in the destination directory, so My?Dir becomes
			// My Dir.
			if(aDestDir.indexOf("?") > -1) aDestDir = SmeNSUtility.replacePattern(aDestDir, "?", " ");
			
			File vDestFile = FileUtility.getFile(aDestDir.trim() + File.separator + aDestFileName);
			
			vDestFile = SmeNSUtility.getFileWithMkDirs(vDestFile.getAbsolutePath());
			
			//devo partire dalla root se no, che origine lascio a fare
			try {
			vFTP.cd("/");
			if(vFTP.get(aOrigFile,vDestFile)){
				SystemManager.println("Ricezione avvenuta.");
				vFTP.disconnect();

				// Tries to move a same-named file from the working directory onto the destination.
				// Only the log line depends on the result; true is returned either way.
				if(FileUtility.getFile(vDestFile.getName()).renameTo(vDestFile) == false) {
					SystemManager.println("In posizione corretta");					
				} else {
					SystemManager.println("Nella seguente posizione: " + System.getProperty("user.dir") + File.separator + vDestFile.getName());					
				}
				return true;
			} else {
				SystemManager.println("Ricezione del " + vFile.getAbsolutePath() + " in " + vDestFile.getAbsolutePath() + " fallita.");
				vFTP.disconnect();
				return false;
			}
			} catch (IOException ex) {
				vFTP.disconnect();
				throw ex;
			}
		} else {
			SystemManager.println("Fallita connessione al server FTP all'indirizzo " + aIP + ".");
			return false;
		}
	}
}
