/*
 * Serves the IMG_OPENER function: it streams a file to the client, or returns an error string. On
 * a protected site, the request must first pass an attribute check tied to the user, the object
 * and the file path. The file is then chosen by precedence: external path, web-application path,
 * IFS path on the AS400, and otherwise the object's image under the site root. On success the
 * response body is written directly and null is returned.
 */
package Telbetix.smeww.servlets;

import Telbetix.smec_s.businnesObj.attributi.Attributo;
import Telbetix.smec_s.businnesObj.attributi.GestoreCompletoAttributi;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeww.config.MultipleCfgFile;
import Telbetix.smeww.img.GestoreObjImage;
import Telbetix.smeww.utility.MimeTypeUtility;
import Telbetix.smeww.utility.WebUpUtility;

import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSJavaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DocumentOpenerServlet extends GenericFunctionServlet
{

	private static final long serialVersionUID = 1L;

	@Override
	public String getFunctionCode()
	{
		return "IMG_OPENER";
	}

	@Override
	public String executeFunction(HttpServletRequest aRequest, HttpServletResponse aResponse)
			throws ServletException, IOException
	{
		String vTipo = aRequest.getParameter("WTX_TIPO");
		String vParametro = aRequest.getParameter("WTX_PARAMETRO");
		String vCodice = aRequest.getParameter("WTX_CODICE");
		String vIFSFilePath = aRequest.getParameter("WTX_IFSFILEPATH");
		String vFSFilePath = aRequest.getParameter("WTX_FSFILEPATH");
		String vExtFilePath = aRequest.getParameter("WTX_EXTFILEPATH");
		String vCodAttributo = aRequest.getParameter("WTX_CODOAV");
		String vMimeType = aRequest.getParameter("WTX_MIMETYPE");
		String vOpenMode = aRequest.getParameter("WTX_OPENMODE");
		
		// With no attribute code given, the check uses "I/01".
		if (StringUtility.isEmptyString(vCodAttributo)) vCodAttributo = "I/01";
		// *NONE (from WTX_LNKOBJIMG) frees only the object's image; a file named by a path keeps the check
		if (vCodAttributo.equalsIgnoreCase("*NONE") && (StringUtility.isNotEmptyString(vIFSFilePath)
				|| StringUtility.isNotEmptyString(vFSFilePath) || StringUtility.isNotEmptyString(vExtFilePath))) vCodAttributo = "I/01";
		
		boolean vAutorized = true;
		
		// Authorization runs only on protected sites and only when the attribute code is not
		// *NONE; otherwise access is allowed.
		if (MultipleCfgFile.isSitoProtected(getWebCode()) && vCodAttributo.equalsIgnoreCase("*NONE") == false) {
			GestoreCompletoAttributi vGestOav = null;
			// The IFS path is the key only when both other paths are empty; otherwise the external
			// path wins over the web-application path, matching the order used to open the file.
			if (StringUtility.isNotEmptyString(vIFSFilePath) && StringUtility.isEmptyString(vExtFilePath) && StringUtility.isEmptyString(vFSFilePath)) {
				vGestOav =  new GestoreCompletoAttributi(getConnectionCode(aRequest.getSession(false)), "TA", "JAU", getUserInfo(aRequest.getSession(false)).getUtente(), "**", vTipo+vParametro, vCodice, vIFSFilePath);
			} else {
				vGestOav =  new GestoreCompletoAttributi(getConnectionCode(aRequest.getSession(false)), "TA", "JAU", getUserInfo(aRequest.getSession(false)).getUtente(), "**", vTipo+vParametro, vCodice, StringUtility.isNotEmptyString(vExtFilePath) ? vExtFilePath : vFSFilePath);
			}
			Attributo vOav = vGestOav.cercaAttributo(vCodAttributo);
			// A missing attribute or any value other than "1" denies access.
			if (vOav==null || vOav.getValore().equals("1")==false) {
				vAutorized = false;
			}
		}

		if (vAutorized) {
			String vFileToOpenPath = null;
	
			File vFileToOpen = null;
			Object vFileObj;		
			if (StringUtility.isNotEmptyString(vExtFilePath)) {
				vFileToOpenPath=vExtFilePath;
				vFileObj = new File(vExtFilePath);
			} else if (StringUtility.isNotEmptyString(vFSFilePath)) {
				// The web-application path is resolved to a real filesystem path with getRealPath.
				vFileToOpenPath = this.getServletContext().getRealPath(vFSFilePath);
				vFileObj = new File(vFileToOpenPath);
			} else if (StringUtility.isNotEmptyString(vIFSFilePath)) {
				vFileToOpenPath=vIFSFilePath;
				vFileObj = new IFSJavaFile(getAS400(aRequest.getSession(false)), vIFSFilePath);
			} else {
				// With no path given, the image URL for the object and the session's language is
				// built and prefixed with the site's root path for that language.
				String vLangCode = WebUpUtility.getLangCode(aRequest.getSession(false));
				String vImageRelUrl = GestoreObjImage.getImageURL(getWebCode(), vTipo, vParametro,
						vCodice, null, vLangCode);
				String vImageUrl = MultipleCfgFile.getRootPath(vLangCode, getWebCode())+vImageRelUrl;
				vFileToOpenPath = vImageUrl;
				vFileObj = new File(vImageUrl);
			}
			
			// Directories are rejected the same way as missing files.
			if (!((File)vFileObj).exists() || ((File)vFileObj).isDirectory())
			{
				return "File "+vFileToOpenPath + " does not exist";
			} else { 
				InputStream vIs=null;
				if (vFileObj instanceof IFSJavaFile) {
					try
					{
						// IFS files are read through the session's AS400 connection; a security
						// failure is logged and reported as a file that cannot be opened.
						vIs = new IFSFileInputStream(getAS400(aRequest.getSession(false)), vFileToOpenPath);
					}
					catch (AS400SecurityException vExc)
					{
						LogManager.error(vExc);
						return "File "+vFileToOpenPath + " cannot be opened";
					}
				} else {
					vIs = new FileInputStream((File)vFileObj);
				}
				
				// An explicit WTX_MIMETYPE takes priority; otherwise the type is derived from the
				// file path.
				if (StringUtility.isEmptyString(vMimeType)) {
					vMimeType =MimeTypeUtility.getMimeType(vFileToOpenPath);
				}
			
				aResponse.setContentType(vMimeType);
				// Open mode "FILE" adds an attachment header with the file name; any other mode
				// sends no disposition header.
				if ("FILE".equalsIgnoreCase(vOpenMode)) {
					aResponse.setHeader("Content-disposition", "attachment; filename="+((File)vFileObj).getName());
				}
				// These headers keep clients and proxies from reusing a cached copy.
				aResponse.setHeader("Expires", "0");
				aResponse.setHeader("Cache-Control", "must-revalidate, post-check=0, pre-check=0");
				aResponse.setHeader("Pragma", "public");
				aResponse.setContentLength((int)((File)vFileObj).length());

				ServletOutputStream vOs = aResponse.getOutputStream();
				
				// Copies in 1024-byte chunks until read returns -1; the finally block closes the
				// input even if a write fails.
				byte[] bbuf = new byte[1024];
				int vLength = 0;
				try {
					while(vIs!=null && (vLength = vIs.read(bbuf)) != -1) { 
						vOs.write(bbuf,0,vLength);
					}	
				} finally {
					if (vIs != null) vIs.close();
				}
				
				vOs.flush();
				vOs.close();
			}
		
			// Null tells the caller that the response was already written.
			return null;
		} else {
			return "Unautorized file open request";
		}
	}

}
