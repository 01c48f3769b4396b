/*
 * Uploads a local file to an FTP server through Apache Commons Net, and can hand out an FTP client
 * that is already connected and logged in. The instance put uses the host and credentials stored
 * by the constructor. The static put builds a new instance for each call. Each upload opens its
 * own connection, checks the reply code, changes to the target directory and streams the file. It
 * then confirms the transfer with completePendingCommand before disconnecting.
 */
package Telbetix.smec_s.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.Util;

public class FTPUtility {

	String iIP, iUser, iPasswd;
	public static int ASCII 	= FTPClient.ASCII_FILE_TYPE;
	public static int BINARY 	= FTPClient.BINARY_FILE_TYPE;

	public FTPUtility(String aIP, String aUser, String aPasswd) {
		iIP = aIP;
		iUser = aUser;
		iPasswd = aPasswd;
	}// FTPUtility(String, String, String)

	public Boolean put(String aOrigFile  	, String aDestDir, 
					   String aDestFileName , int aDataType, 
					   String aFileNameEncoding) 
	throws SocketException, IOException {
		// A null or nonexistent source path skips all network work and returns false instead of
		// throwing.
		File vFile = aOrigFile != null ? FileUtility.getFile(aOrigFile.trim()) : null;
		if( vFile != null && vFile.exists() ) {
			FTPClient vFtp = new FTPClient();
			// The control encoding is applied before connect so that file names sent over the
			// control connection use it; an empty encoding keeps the client default.
			if( StringUtility.isNotEmpty(aFileNameEncoding) )
				vFtp.setControlEncoding(aFileNameEncoding);
			vFtp.connect(iIP);
			vFtp.login(iUser, iPasswd);
			vFtp.setFileType(aDataType);

			// getReplyCode reports the most recent command, which here is the file-type command
			// issued after login.
			int reply = vFtp.getReplyCode();

			if (!FTPReply.isPositiveCompletion(reply)) 
			{
				vFtp.disconnect();
				LogManager.error("FTP server refused connection.");
				throw new IOException("Error: cannot connect.");
			}
			if (!vFtp.changeWorkingDirectory(aDestDir)) {
				vFtp.disconnect();
				throw new IOException("Error: can't change working directory " 
									  + (aDestDir != null ? aDestDir: "UNDEFINED"));
			}
			InputStream input = new FileInputStream(vFile);
			OutputStream output = null;
			// vCopied marks a finished copy; while it is false, the finally blocks close the
			// remote stream and disconnect, and the local input is closed in every case.
			boolean vCopied = false;
			try {
				output = vFtp.storeFileStream(aDestFileName);
				if (output == null)
					throw new IOException("Error: File transfer failed.");
				Util.copyStream(input, output);
				output.close();
				vCopied = true;
			} finally {
				try {
					if (!vCopied && output != null)
						output.close();
				} finally {
					try {
						if (!vCopied)
							vFtp.disconnect();
					} finally {
						input.close();
					}
				}
			}
			// completePendingCommand reads the server's final reply for the transfer and must come
			// after the output stream is closed.
			if (!vFtp.completePendingCommand()) 
			{
				vFtp.logout();
				vFtp.disconnect();
				LogManager.error("File transfer failed.");
				throw new IOException("Error: File transfer failed.");
			}

			vFtp.disconnect();
			return true; // EsitoPositivo
		} else
			return false; // il file sorgente non esiste -> errore
	}// put(String, String, String, int)

	
	/**
	 * Synchronized on the class, so concurrent static uploads run one at a time even though each
	 * uses its own client.
	 */
	public static synchronized  Boolean put(String aIP, String aUser, 
											String aPasswd, String aOrigFile  	, 
											String aDestDir, String aDestFileName , 
											int aDataType, String aFileNameEncoding) 
	throws SocketException, IOException {
		FTPUtility vFtp = new FTPUtility( aIP, aUser, aPasswd );
		return vFtp.put(aOrigFile, aDestDir, aDestFileName, aDataType, aFileNameEncoding);
	}// put( ..., String, String, String, int)
	
	/** 
	 * Restituisce un client FTP gia' loggato sul server 
	 * 
	 * @param aIP
	 * @param aUser
	 * @param aPasswd
	 * @param aDataType
	 * @param aFileNameEncoding
	 * @return
	 * @throws SocketException
	 * @throws IOException
	 */
	public static FTPClient getLoggedClient(String aIP, String aUser, 
											String aPasswd,
											int aDataType, 
											String aFileNameEncoding) 
	throws SocketException, IOException {
		// Performs the same setup as put but checks no reply code; the caller owns the returned
		// client and must disconnect it.
		FTPClient vFtp = new FTPClient();
		if( StringUtility.isNotEmpty(aFileNameEncoding) )
			vFtp.setControlEncoding(aFileNameEncoding);
		vFtp.connect(aIP);
		vFtp.login(aUser, aPasswd);
		vFtp.setFileType(aDataType);
		return vFtp;
	}// getLoggedClient(..)
	

} // FTPUtility
