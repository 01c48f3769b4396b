/*
 * Stores request data or uploaded files before a connector call and returns where they went. The
 * data comes from *DATA (parameter, then attribute, then passed variables) and is written to a
 * file named after the servlet context and the current time, pretty-printed when it parses as XML;
 * with no *DATA, multipart uploads are copied into the servlet temp dir. The files are then copied
 * into the SME_DIR folder when it is given and can be created, or else sent over FTP into FTP_DIR
 * on the *SYSTEM host. The result is the pipe-joined destinations, the single folder in folder
 * mode, or an *ERROR text.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import Telbetix.smec_s.utility.FTPUtility;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.google.common.io.Files;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.dom4j.Document;

/**
 * Trasformatore che mette i dati (*DATA) o i file caricati nella cartella SME_DIR se presente,
 * altrimenti in una cartella su Ftp (FTP_DIR)
 */
public class TransformerFtpDataUpload implements TransformerInterfacePre {

	/**
	 * FOLDER_MODE is read only from aVarListFromRequest and counts when isPositiveAttribute
	 * accepts its value.
	 */
	public static final String USE_FOLDER_MODE = "FOLDER_MODE";
	public static final String USE_SME_DIR = "SME_DIR"; 
	public static final String USE_AST_DATA = "*DATA"; 
	public static final String USE_FTP_DIR = "FTP_DIR";
	public static final String[] USE_LIST = new String[] {
			USE_SME_DIR,
			USE_AST_DATA,  
			USE_FTP_DIR};
	

	public static final String DECLARE_FILE_NAME = "FILE_NAME";
	public static final String DECLARE_FILE_PATH = "FILE_PATH";
	public static final String[] DECLARE_LIST = new String[] {
			DECLARE_FILE_NAME,
			DECLARE_FILE_PATH
	};
	
	/**
	 * Each remote path stored over FTP is added here, for as long as the instance lives.
	 */
	ArrayList<String> iUploadedFile = new ArrayList<String>();
	
	/**
	 * Set once when the instance is built, so every folder-mode call on the same instance uses the
	 * same subfolder name.
	 */
	long iCurrentTime = System.currentTimeMillis();
	String iCurrentTimeString = iCurrentTime +""; 
	
	@Override
	public String pre(HttpServletRequest aRequest, HttpServlet aConnector, TreeMap<String, String> aVarListFromRequest) {
		// In folder mode tento di mettere i file in una sottocartella chiamata con il timestamp attuale
		boolean vIsFolderMode = aVarListFromRequest.get(USE_FOLDER_MODE) != null ? UIXmlUtilities.isPositiveAttribute(aVarListFromRequest.get(USE_FOLDER_MODE)) : false;
		String vSubDir = vIsFolderMode ? iCurrentTimeString : "";
		
		// The base folder comes from a request attribute first, then from aVarListFromRequest; the
		// request parameter is used only as a path relative to it.
		String vDestDir = aRequest.getAttribute(USE_SME_DIR) != null ? aRequest.getAttribute(USE_SME_DIR).toString() : null;
		if (vDestDir == null) {
			vDestDir = aVarListFromRequest.get(USE_SME_DIR) != null ? aVarListFromRequest.get(USE_SME_DIR) : null;	
		}
		// la cartella chiesta dal client resta dentro quella della chiamata
		if (StringUtility.isNotEmptyString(aRequest.getParameter(USE_SME_DIR))) {
			// With base /data/in, "sub/x" resolves to /data/in/sub/x and passes, while "../etc"
			// normalizes to /data/etc, fails startsWith and returns the *ERROR text; with no base
			// folder any client value is refused.
			Path vBaseDir = vDestDir != null ? Paths.get(vDestDir).toAbsolutePath().normalize() : null;
			Path vDir = vBaseDir != null ? vBaseDir.resolve(aRequest.getParameter(USE_SME_DIR)).normalize() : null;
			if (vDir == null || !vDir.startsWith(vBaseDir)) {
				return "*ERROR: Cartella " + aRequest.getParameter(USE_SME_DIR) + " non ammessa";
			}
			vDestDir = vDir.toString();
		}
		if (vIsFolderMode && vDestDir != null) {
			// A separator is added only when the path lacks a trailing one, so "/out" becomes
			// "/out" plus File.separator plus the timestamp, and "/out/" just gets the timestamp.
			vDestDir = vDestDir.endsWith("/") || vDestDir.endsWith("\\") ? vDestDir + vSubDir : vDestDir + File.separator + vSubDir; 
		}
		String vTempDir = ((File)aRequest.getSession().getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
		String vRet = "";
		
		Map<String, File> vSourceFiles = new LinkedHashMap<String, File>();
		// Same sources as SME_DIR, but here the request parameter is checked first.
		String vData = aRequest.getParameter(USE_AST_DATA) != null ? aRequest.getParameter(USE_AST_DATA) : 
						(aRequest.getAttribute(USE_AST_DATA) != null ? aRequest.getAttribute(USE_AST_DATA).toString() : null);
		if (vData == null) {
			vData = aVarListFromRequest.get(USE_AST_DATA) != null ? aVarListFromRequest.get(USE_AST_DATA) : null;
		}
		
		if (vData == null) { //se non ho dati provo a vedere se ho parti/file caricati con la POST
			try {
				vData = "";
				// A non-multipart request makes getParts throw ServletException; it is only
				// printed, so no file is stored.
				Collection<Part> fileParts = aRequest.getParts();
		        for (Part filePart : fileParts) {
		            String fileName = filePart.getSubmittedFileName();
		            if (StringUtility.isNotEmptyString(fileName)) {
			            // The temp file keeps the uploaded name, and the map is keyed by the
			            // submitted name, so two parts with the same name share one temp file and
			            // one entry.
			            try {
			            	// solo il nome del file, senza eventuali percorsi
			            	File vFileOut = new File(vTempDir, new File(fileName).getName());
			            	System.out.println("Trovato file \"" + fileName + "\" nella chiamata, serializzo in : " +vFileOut.getAbsolutePath());
			            	try (InputStream fileContent = filePart.getInputStream();
			            			BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(vFileOut))) {
			            		int read = 0;
			            		final byte[] bytes = new byte[1024];
			            		while ((read = fileContent.read(bytes)) != -1) {
			            			outputStream.write(bytes, 0, read);
			            		}
			            		outputStream.flush();
			            	}
			            	// A non-empty key marks an upload, which the FTP branch sends in
			            	// binary mode; the *DATA file uses the key "".
			            	vSourceFiles.put(fileName, vFileOut);
			            } catch (IOException ex) {
			            	ex.printStackTrace();
			            }
					}
		        }
			} catch (ServletException vEx) {
				vEx.printStackTrace();
			} catch (IOException vEx) {
				vEx.printStackTrace();
			}
		
		} else {
			// When getFile returns null, nothing is stored for the data.
			File vNewFile = FileUtility.getFile(vDestDir, aConnector.getServletContext().getServletContextName() +"_" + System.currentTimeMillis() + ".txt");
			if (vNewFile != null) {
				// XML is formatted, parsed again and written through the XML writer in UTF-8; any
				// other text is written unchanged.
				Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vData, "UTF-8");
				if (vDoc != null) {
					String vXmlString = UIXmlUtilities.prettyFormat(vDoc);
					
					vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXmlString, "UTF-8");
					
					UIXmlUtilities.buildXmlFileFromDocument(vDoc, vNewFile, "UTF-8");
					vSourceFiles.put("", vNewFile);
				} else {
					try {
						Files.write(vData, vNewFile, StandardCharsets.UTF_8);
						vSourceFiles.put("", vNewFile);
					} catch (IOException ex) {
						System.out.println("Eccezione in creazione file temporaneo (" + vNewFile.getAbsolutePath() + "): " +ex.toString());
						// On a write failure the data gets no map entry, so only the printed
						// message is left.
						vNewFile = null;
					}
				}
			}
		}
		
		
		// se ho una cartella di destinazione salvo lì
		if (StringUtility.isNotEmptyString(vDestDir) && FileUtility.getDirectoryWithMkDirs(vDestDir) != null) {
			// This loop is reached only when vDestDir is non-empty and getDirectoryWithMkDirs
			// returns a directory; otherwise everything goes to FTP.
			Iterator<Map.Entry<String, File>> vEntryIterator = vSourceFiles.entrySet().iterator();
			while (vEntryIterator.hasNext()) {
				Map.Entry<String, File> vFileEntry = vEntryIterator.next();
				File vNewFile = vFileEntry.getValue();
				try {
					// Each file is copied under its own name into vDestDir, and the source file is
					// not deleted here.
					File vDestFile = FileUtility.getFile(vDestDir, vNewFile.getName());
					if (vDestFile != null && FileUtility.copy(vNewFile, vDestFile)) {
						// In folder mode the result is only the folder; otherwise paths are joined
						// with "|", as in /d/a.txt|/d/b.txt.
						if (vIsFolderMode) {
							vRet = vDestDir;	
						} else {
							vRet = vRet + vDestFile.getAbsolutePath() + (vEntryIterator.hasNext() ? "|" : "");
						}
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
					
			}
		} else { //altrimenti tento di mettere in ftp nella cartella passata
			// FTP uses the *SYSTEM host, the *USER login and the password of the session
			// transaction; an empty host gives the *ERROR text.
			String vSystem = UIVariableManager.getVarValue("*SYSTEM");
			String vUser = UIVariableManager.getVarValue("*USER");
			String vPwd = SessionManager.getInstance().getTransaction().getPassword();
			
			if (StringUtility.isNotEmptyString(vSystem)) {
				Iterator<Map.Entry<String, File>> vEntryIterator = vSourceFiles.entrySet().iterator();
				while (vEntryIterator.hasNext()) {
					Map.Entry<String, File> vFileEntry = vEntryIterator.next();
					File vNewFile = vFileEntry.getValue();
					// The FTP folder is looked up for each file in parameter, attribute, variables
					// order, and a file with no folder is skipped.
					String vDir = aRequest.getParameter(USE_FTP_DIR) != null ? aRequest.getParameter(USE_FTP_DIR).toString() : aRequest.getAttribute(USE_FTP_DIR) != null ? aRequest.getAttribute(USE_FTP_DIR).toString() : null;
					if (vDir == null) {
						vDir = aVarListFromRequest.get(USE_FTP_DIR) != null ? aVarListFromRequest.get(USE_FTP_DIR) : null;
					}
					
					if (vNewFile != null && vDir != null) {
						FTPClient vClient = null;
						InputStream vInput = null;
						try {
							// In folder mode the timestamp subfolder is joined with a forward
							// slash, the separator used in FTP paths.
							String vRemoteDir = vIsFolderMode ? vDir + "/" + vSubDir : vDir;
							vClient = FTPUtility.getLoggedClient(vSystem, vUser, vPwd, FTPUtility.ASCII, "UTF-8");
							// Uploads switch to binary mode, while the *DATA file keeps the ASCII
							// type requested from getLoggedClient.
							if (vClient != null && !vFileEntry.getKey().isEmpty()) {
								vClient.setFileType(FTP.BINARY_FILE_TYPE);
							}
							vInput = new FileInputStream(vNewFile);
							boolean vExistDir = false;
							// A folder that cannot be entered is created, and storeFile is then
							// given vRemoteDir plus the file name rather than the bare name.
							if (!vClient.changeWorkingDirectory(vRemoteDir)) {
								vExistDir = vClient.makeDirectory(vRemoteDir); // creo la directory se necessario
							} else {
								vExistDir = true;
							}
							String vDestFilePath = vRemoteDir + "/" + vNewFile.getName();
							if (vClient != null && vExistDir &&  vClient.storeFile(vDestFilePath, vInput)) {
								vInput.close();
								System.out.println("FTP del file " +vNewFile.getAbsolutePath() +" in " +vDestFilePath + " effettuato con successo");
								if (vIsFolderMode) {
									vRet = vRemoteDir;	
								} else {
									vRet = vRet + vDestFilePath + (vEntryIterator.hasNext() ? "|" : "");
								}
								
								if (aRequest != null) {
									// FILE_NAME and FILE_PATH are set after each stored file, so
									// with several files they end up naming the last one stored.
									aRequest.setAttribute(DECLARE_FILE_NAME, vNewFile.getName());
								}
								
								if (aRequest != null) {
									aRequest.setAttribute(DECLARE_FILE_PATH, vDestFilePath);
								}
								
								System.out.println("Cancello file temporaneo " + vNewFile.getAbsolutePath());
								// The local temp file is deleted only after storeFile reports
								// success.
								vNewFile.delete();
								iUploadedFile.add(vDestFilePath); 
							} else {
								System.out.println("Fallito ftp file " + vNewFile.getAbsolutePath() + " in " + vRemoteDir + "/" + vNewFile.getName() );
							}
						} catch (IOException ex) {
							System.out.println("Eccezione durante FTP: " + ex.toString());
						} finally {
							// The input stream is closed before logout, and disconnect runs even
							// if logout throws; an IOException from any of them is only printed.
							try {
								try {
									if (vInput != null) {
										vInput.close();
									}
								} finally {
									if (vClient != null && vClient.isConnected()) {
										try {
											vClient.logout();
										} finally {
											vClient.disconnect();
										}
									}
								}
							} catch (IOException ex) {
								System.out.println("Eccezione durante FTP: " + ex.toString());
							}
						}
					}
				}
			} else {
				vRet = "*ERROR: Sistema passato nullo";
				System.out.println(vRet);
			}
		}
		
		return vRet;
	}

}
