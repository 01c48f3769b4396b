/*
 * Turns request data into Base64 text before the connector call. A *DATA value is looked up as a
 * request parameter, then as a request attribute, then in the variables passed in, and when found
 * its UTF-8 bytes are encoded and returned. With no *DATA, each multipart part that has a file
 * name is copied into a temporary file in the servlet temp dir. Each of those files is then
 * encoded, appended with a pipe between entries, and deleted.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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

/**
 * Trasformatore che converte in Base64 i dati (*DATA) o i file caricati con la chiamata
 */
public class TransformerBase64DataUpload implements TransformerInterfacePre {

	public static final String USE_AST_DATA = "*DATA";
	
	/**
	 * Only *DATA is read by this transformer, and DECLARE_LIST holds no names.
	 */
	public static final String[] USE_LIST = new String[] {
			USE_AST_DATA,  
			};
	
	public static final String[] DECLARE_LIST = new String[] {
			
	};
	
	ArrayList<String> iUploadedFile = new ArrayList<String>();
	
	long iCurrentTime = System.currentTimeMillis();
	String iCurrentTimeString = iCurrentTime +""; 
	
	@Override
	public String pre(HttpServletRequest aRequest, HttpServlet aConnector, TreeMap<String, String> aVarListFromRequest) {
		// The container exposes its temp dir as a File under the standard
		// javax.servlet.context.tempdir attribute, and uploaded parts are staged there.
		String vTempDir = ((File)aRequest.getSession().getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
		String vRet = "";
		Map<String, File> vSourceFiles = new LinkedHashMap<String, File>();
		// A parameter wins over an attribute, and both win over aVarListFromRequest; a parameter
		// that is present but empty is still taken and encodes to an empty string.
		String vData = aRequest.getParameter(USE_AST_DATA) != null ? aRequest.getParameter(USE_AST_DATA) : 
						(aRequest.getAttribute(USE_AST_DATA) != null ? aRequest.getAttribute(USE_AST_DATA).toString() : null);
		if (vData == null) {
			vData = aVarListFromRequest.get(USE_AST_DATA) != null ? aVarListFromRequest.get(USE_AST_DATA) : null;
		}
		
		if (vData == null) { //se non ho dati provo a vedere se ho parti/file caricati con la POST
			try {
				vData = "";
				// getParts throws ServletException when the request is not multipart; it is only
				// printed, vSourceFiles stays empty and the method returns an empty string.
				Collection<Part> fileParts = aRequest.getParts();
		        for (Part filePart : fileParts) {
		            String fileName = filePart.getSubmittedFileName();
		            if (StringUtility.isNotEmptyString(fileName)) {
			            File vFileOut = null;
			            // createTempFile adds a unique part after the upl prefix, so two uploads
			            // with the same submitted name get separate files.
			            try (InputStream fileContent = filePart.getInputStream()) {
			            	// solo il nome del file, senza eventuali percorsi
			            	vFileOut = File.createTempFile("upl", "_" + new File(fileName).getName(), new File(vTempDir));
			            	System.out.println("Trovato file \"" + fileName + "\" nella chiamata, lo salvo in " + vFileOut.getAbsolutePath());
			            	try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(vFileOut))) {
			            	int read = 0;
			            	final byte[] bytes = new byte[1024];
			            	// Copies in 1024-byte chunks; read returns -1 only at end of stream,
			            	// and write uses the count read, so a short last chunk is written at
			            	// its real length.
			            	while ((read = fileContent.read(bytes)) != -1) {
			            		outputStream.write(bytes, 0, read);
			            	}
			            	outputStream.flush();
			            	outputStream.close();
			            	}
			            	// Keyed by the temp path, which is unique, so the LinkedHashMap keeps
			            	// every staged upload in arrival order.
			            	vSourceFiles.put(vFileOut.getPath(), vFileOut);
			            } catch (IOException ex) {
			            	// A failed copy removes the partial temp file and skips that part,
			            	// while the loop goes on with the other parts.
			            	if (vFileOut != null) {
			            		vFileOut.delete();
			            	}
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
			try {
				byte[] vBase64BA = StringUtility.encodeByteArrayToBase64(vData.getBytes("UTF-8"));
				String vBase64String = new String(vBase64BA, "UTF-8");
				vRet = vBase64String;
			} catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				System.out.println("Eccezione durante conversione stringa " + vData + " in Base64: " + ex.toString());
			}
		}
		
		// In the *DATA branch vSourceFiles is empty, so this loop only does work for uploads, and
		// then vRet starts as an empty string.
		Iterator<Map.Entry<String, File>> vEntryIterator = vSourceFiles.entrySet().iterator();
		while (vEntryIterator.hasNext()) {
			Map.Entry<String, File> vFileEntry = vEntryIterator.next();
			File vNewFile = vFileEntry.getValue();
			if (vNewFile != null) {
				try {
					byte[] vBase64BA = FileUtility.encodeFileToBase64(vNewFile);
					String vBase64String = new String(vBase64BA, "UTF-8");
					// The pipe is added only while another entry follows, so two files encoded as
					// X and Y give "X|Y" with no trailing separator.
					vRet = vRet + vBase64String + (vEntryIterator.hasNext() ? "|" : "");
				} catch (IOException ex) {
					System.out.println("Eccezione durante conversione file " + vNewFile.getAbsolutePath() + " in Base64: " + ex.toString());
				}
				// The temp file is deleted once this entry is handled, whether or not its encoding
				// succeeded.
				vNewFile.delete();
			}
		}
		return vRet;
	}

}
