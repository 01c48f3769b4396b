/*
 * Produces Base64 text for the *DATA value or for uploaded files. When *DATA is found (as a
 * request parameter, then a request attribute, then in the variable map), pre returns the Base64
 * of its UTF-8 bytes. Otherwise it copies each multipart part that has a submitted file name into
 * a temporary file. It then Base64-encodes each of those files in upload order, joins the results
 * with "|", and deletes the files. An empty string comes back when nothing is found.
 */
package Telbetix.smeui.wspspi.interaction.transformer.impl;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa39.interaction.transformer.TransformerInterfacePre;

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

public class TransformerBase64DataUpload implements TransformerInterfacePre {
	
	public final static String USE_AST_DATA = "*DATA";
	public final static String[] USE_LIST = {USE_AST_DATA};
	public final static String[] DECLARE_LIST = {};
	
	ArrayList<String> iUploadedFile = new ArrayList<String>();
	long iCurrentTime = System.currentTimeMillis();
	String iCurrentTimeString = "" + iCurrentTime;
	
	
	@Override
	public String pre(HttpServletRequest aRequest, HttpServlet aConnector, TreeMap<String, String> aVarListFromRequest) {

		String vTempDir = ((File) aRequest.getSession().getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
		
		
		// Starts empty so the file loop can append with +=; stays "" when there is no *DATA and no
		// file part.
		String vRet = "";
		
		// contiene tutti i file in input con nome e oggetto di tipo File
		Map<String,File> vSourceFiles = new LinkedHashMap<String,File>();
		
		
		// Lookup order is the parameter first, then the request attribute turned into text with
		// toString.
		String vData = aRequest.getParameter("*DATA") != null ? aRequest.getParameter("*DATA") : (aRequest.getAttribute("*DATA") != null ? 
																				aRequest.getAttribute("*DATA").toString() : null);
		
		if (vData == null) {
			vData = aVarListFromRequest.get("*DATA") != null ? aVarListFromRequest.get("*DATA") : null;
		}
		
		if (vData == null) {	//ricerca dei file caricati
			vData = "";
	        try {
	            // getParts throws ServletException for a request that is not multipart/form-data;
	            // that is caught below and leaves the result empty.
	            Collection<Part> fileParts = aRequest.getParts();
	            
	            for (Part filePart : fileParts) {		//loop sui part su cui è stato trovato un file...
	                
	            	String fileName = filePart.getSubmittedFileName(); 
	                
	                // Parts without a submitted file name, such as ordinary form fields, are
	                // skipped.
	                if (StringUtility.isNotEmptyString(fileName)) {
	                	// Declared outside the try so the catch can delete a partly written file.
	                	File vFileOut = null;
	                	try (InputStream fileContent = filePart.getInputStream()) {
			                
			                
			                // solo il nome del file, senza percorsi forniti dal client
			                vFileOut = File.createTempFile("upl", "_" + new File(fileName).getName(), new File(vTempDir));
			                
			                System.out.println("Trovato file \"" + fileName + "\" nella chiamata, lo salvo in " + vFileOut.getAbsolutePath());
			                
				            try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(vFileOut))) {
			            	
				            int read = 0;
							byte[] bytes = new byte[1024];
			
							// Copies in 1024-byte chunks until read returns -1.
							while ((read = fileContent.read(bytes)) != -1) {
								outputStream.write(bytes, 0, read);
							}
							
							outputStream.flush();
							outputStream.close();
				            }
							
							// Keyed by the unique temporary path, so two uploads with the same
							// submitted name both stay; LinkedHashMap keeps upload order.
							vSourceFiles.put(vFileOut.getPath(), vFileOut);

	                	} catch (IOException ex) {
	                		// A failed copy is removed and never added to the map, so it is absent
	                		// from the result.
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
		
		// The map is empty when *DATA was found, so this loop only runs for uploads. The explicit
		// iterator lets hasNext decide the separator: three files give "A|B|C".
		Iterator<Map.Entry<String, File>> vEntryIterator = vSourceFiles.entrySet().iterator();
		
		while (vEntryIterator.hasNext()) {
			Map.Entry<String, File> vFileEntry = vEntryIterator.next();
			
			File vNewFile = vFileEntry.getValue();
			
			if (vNewFile != null) {
				try {
					byte[] vBase64BA = FileUtility.encodeFileToBase64(vNewFile);
					String vBase64String = new String(vBase64BA, "UTF-8");
					
					vRet += vBase64String + (vEntryIterator.hasNext() ? "|" : "");
				} catch (IOException ex) {
					System.out.println("Eccezione durante conversione file " + vNewFile.getAbsolutePath() + " in Base64: " + ex.toString());
				}
				// Each temporary file is deleted whether or not its encoding succeeded.
				vNewFile.delete();
			}

		}

		return vRet;
	}


	
}
