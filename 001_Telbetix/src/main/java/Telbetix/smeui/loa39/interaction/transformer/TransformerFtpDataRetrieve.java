/*
 * Turns a connector reply into file content. When the reply names an existing local file, that
 * file is read as UTF-8 and returned, or an empty string if reading fails. Otherwise the reply is
 * parsed as an XML grid, and the RESPONSE cell of row 0 is fetched over FTP from the *SYSTEM host
 * with the *USER login and the session password. When the FTP fetch fails or no usable grid is
 * found, the reply comes back unchanged.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import Telbetix.smec_s.utility.FTPUtility;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.net.ftp.FTPClient;
import org.dom4j.Document;

public class TransformerFtpDataRetrieve implements TransformerInterfacePost {

	public static final String[] USE_LIST = new String[] { 
			 
	};
	
	public static final String[] DECLARE_LIST = new String[] {
	};
	
	
	@Override
	public String post(String aInputString, HttpServletResponse aResponse, HttpServlet aConnector) {
		// vRet starts as the raw reply, so every path that does not overwrite it returns the input
		// as it came.
		String vRet = aInputString;
		String vSourcePath = aInputString;
		
		if (FileUtility.fileExists(vSourcePath)) {
			System.out.println("Percorso file esplicito: " + vSourcePath);
			try {
				byte[] bytes = Files.readAllBytes(FileUtility.getFile(vSourcePath).toPath());
				vRet = new String( bytes, "UTF-8" );
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				vRet = "";
			} catch (IOException e) {
				e.printStackTrace();
				vRet = "";
			}
			
		} else {
			// A reply that is neither an existing file nor parseable XML leaves vDoc null and is
			// returned as is.
			Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(aInputString);
			if (vDoc != null) {
				UIGridXmlObject vGrid = new UIGridXmlObject(vDoc);
				if (vGrid.getRows() != null && vGrid.getRows().length > 0) {
					String vFtpPath = vGrid.getValueForCell(0, "RESPONSE");
					String vSystem = UIVariableManager.getVarValue("*SYSTEM");
					String vUser = UIVariableManager.getVarValue("*USER");
					String vPwd = SessionManager.getInstance().getTransaction().getPassword();
					
					// FTP is only tried when both the host and the remote path are non-empty.
					if (StringUtility.isNotEmptyString(vSystem) &&  StringUtility.isNotEmptyString(vFtpPath)) {
						FTPClient vClient = null;
						try {
							// Splits at the last slash: "out/a/r.xml" gives dir "out/a" and name
							// "r.xml"; with no slash vSlash is -1, so the dir is "." and the name
							// is the whole path.
							int vSlash = vFtpPath.lastIndexOf("/");
							String vRemoteDir = vSlash >= 0 ? vFtpPath.substring(0, vSlash) : ".";
							String vRemoteFileName = vFtpPath.substring(vSlash + 1);
							vClient = FTPUtility.getLoggedClient(vSystem, vUser, vPwd, FTPUtility.ASCII, "UTF-8");
							boolean vExistDir = false;
							// When the directory cannot be entered, the result of makeDirectory
							// decides whether the retrieval is tried.
							if (!vClient.changeWorkingDirectory(vRemoteDir)) {
								vExistDir = vClient.makeDirectory(vRemoteDir); // creo la directory se necessario
							} else {
								vExistDir = true;
							}
							if (vClient != null && vExistDir) {
								String vOut = "";
								ByteArrayOutputStream vStream = new ByteArrayOutputStream();
								if (vClient.retrieveFile(vRemoteFileName, vStream)) {
									vRet = new String( vStream.toByteArray(), "UTF-8" );
									// The content type becomes text/xml only when the fetched text
									// parses as XML; otherwise the response type is left
									// untouched.
									if (UIXmlUtilities.buildDocumentFromXmlString(vRet) != null) {
										aResponse.setContentType("text/xml");
									}
								} else {
									System.out.println("Fallito retrieve ftp file " + vFtpPath + " su ftp://" + vUser + "@" + vSystem + ": fallito GET");
								}
							} else {
								System.out.println("Fallito retrieve ftp file " + vFtpPath + " su ftp://" + vUser + "@" + vSystem + ": client nullo o cartella inesistente");
							}
						} catch (IOException ex) {
							System.out.println("Eccezione durante FTP: " + ex.toString());
						} finally {
							// logout and disconnect each have their own try, so an IOException
							// from logout does not stop disconnect.
							if (vClient != null) {
								try {
									vClient.logout();
								} catch (IOException ex) {
									System.out.println("Eccezione durante FTP: " + ex.toString());
								}
								try {
									vClient.disconnect();
								} catch (IOException ex) {
									System.out.println("Eccezione durante FTP: " + ex.toString());
								}
							}
						}
					}
				} else {
					System.out.println(vRet);
				}
			}	
		}
		return vRet;
	}

}
