/*
 * Uploads a local file to a remote upload service with a multipart HTTP POST. init keeps a base
 * URL built from the section's HTTPS, SERVICE and PORT values, ending in "/UploadService". invoke
 * reads the file path, the destination and file metadata from the input, maps them to WTX_
 * parameters, and packs them with the file into one multipart body. It returns the server's reply,
 * or an error XML, as the free response. The base URL is the only state shared between calls, so
 * init must run first; each invoke uses its own HttpClient and PostMethod.
 */
package Telbetix.smeui.wscspi.smeupprovider;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezConfInterface;
import Telbetix.smeui.wscspi.datastructure.interfaces.SezInterface;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorConf;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorInput;
import Telbetix.smeui.wscspi.datastructure.wscconnector.SPIWsCConnectorResponse;
import Telbetix.smeui.wscspi.interaction.SPIWsCConnectorAdapter;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 *  File upload connector utilizzato per scrivere su IFS e su batch
 *  di telbetix un file
 */
public class FileUploadSPIWsCConnector extends SPIWsCConnectorAdapter {

	private final static String UPLOAD_SERVICE = "UploadService";
	
	private SezInterface           iSez;
	private SPIWsCConnectorConf    iConf;
	private String				   iBaseUrl;
	
	public boolean init(SezInterface aSez, SPIWsCConnectorConf aConfiguration) {
		this.iSez = aSez; 
		this.iConf = aConfiguration;
		SezConfInterface vSezConf = aSez.getConf();
		
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"),true);
		String vService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"),true);
		String vPort    = UIVariableManager.resolveVariables(vSezConf.getValue("PORT"),true);
		
		String vProtocol = "";
		if ("1".equals(vHttps)) {
			vProtocol = "https://"; 
		} else {
			vProtocol = "http://";
		}
		
		iBaseUrl = vProtocol + vService +  ":" + vPort + "/" + FileUploadSPIWsCConnector.UPLOAD_SERVICE;
		
		return true;
	}

	public SPIWsCConnectorResponse invoke(String aMetodo, SPIWsCConnectorInput aDataTable) {
		
		// recupero dei diversi parametri in input
		String vFile 		   = aDataTable.getData("FILE");
		String vFsDest         = aDataTable.getData("FS_DEST");
        String vIfsDest        = aDataTable.getData("IFS_DEST");
        String vOverwrite      = aDataTable.getData("OVERWRITE");
        String vCrc32          = aDataTable.getData("CRC32");
        String vFileSize       = aDataTable.getData("FILE_SIZE");
        String vLastModificed  = aDataTable.getData("LAST_MODIFIED");
        String vDesType        = aDataTable.getData("DES_TYPE");
        
        HttpClient httpClient = new HttpClient();
        // The client charset comes from MainApplication.ENCODING, while the method and its string
        // parts below use UTF-8.
        httpClient.getParams().setParameter("http.protocol.content-charset", MainApplication.ENCODING);
        
        PostMethod postMethod = new PostMethod(iBaseUrl);
        postMethod.getParams().setContentCharset("UTF-8");
    
        String vXml = null;
        // FS_DEST takes precedence: when both destinations are given, only WTX_FSDEST is sent. An
        // IFS destination also sends WTX_IFSCREATE "1". With neither destination, vXml holds an
        // error and no request is sent.
        if(StringUtility.isNotEmptyString(vFsDest)){
        	postMethod.setParameter("WTX_FSDEST", vFsDest);
        }else if (StringUtility.isNotEmptyString(vIfsDest)){
        	postMethod.setParameter("WTX_IFSDEST", vIfsDest);
        	postMethod.setParameter("WTX_IFSCREATE", "1");
        }else{
        	vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector error: destination not defined", null);
        }
        // vXml is still null only when a destination was found; a non-null value here is the
        // destination error built above.
        if(vXml == null){
	        // OVERWRITE is always set, even when it is null; the part-building loop below sends a
	        // null value as an empty string.
	        postMethod.setParameter("WTX_OVERWRITE", vOverwrite);	        
	        // The CRC, size, last-modified and destination-type values are optional and are sent
	        // only when non-empty.
	        if (StringUtility.isNotEmptyString(vCrc32)){
	        	postMethod.setParameter("WTX_CRC32", vCrc32);
	        }
	        if(StringUtility.isNotEmptyString(vFileSize)){
	        	postMethod.setParameter("WTX_FILE_SIZE", vFileSize);
	        }
	        if(StringUtility.isNotEmptyString(vLastModificed)){
	        	postMethod.setParameter("WTX_LAST_MODIFIED", vLastModificed);
	        }
	        if (StringUtility.isNotEmptyString(vDesType)){
	        	postMethod.setParameter("WTX_DESTYPE",vDesType);
	        }
	        try{
	        	//carico il file sul postMethod
	        	File file = new File(vFile);
	        	// The parameters set above are copied into multipart string parts so they travel
	        	// in the same body as the file. For example, three parameters give a four-element
	        	// array: string parts at indices 0 to 2 and the WTX_FILE part at index 3.
	        	NameValuePair[] vParams = postMethod.getParameters();
	        	Part[] parts = new Part[vParams.length + 1];
	        	for (int i = 0; i < vParams.length; i++) {
	        		parts[i] = new StringPart(vParams[i].getName(), vParams[i].getValue() == null ? "" : vParams[i].getValue(), "UTF-8");
	        	}
	        	parts[vParams.length] = new FilePart("WTX_FILE", file);
	        	// The multipart entity takes the method's own params, so the request uses the
	        	// UTF-8 content charset set earlier.
	        	postMethod.setRequestEntity(new MultipartRequestEntity(parts , postMethod.getParams()));
	        	
		        int statusCode = httpClient.executeMethod(postMethod);
		        
		        // A 501 status is reported as an invalid remote URI, any other non-200 status as
		        // an invocation error carrying the status text, and a 200 response body is
		        // returned unchanged.
		        if (statusCode == HttpStatus.SC_NOT_IMPLEMENTED) {
					String vResponse = postMethod.getResponseBodyAsString();
					vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector: invalid remote URI", null);
				} else if (statusCode != HttpStatus.SC_OK) { // HTTP 200
					vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector: remote WS invocation error: " + postMethod.getStatusText(), null);
				} else {
					vXml = postMethod.getResponseBodyAsString();
				}
		        
	        }catch(Exception e){
	        	// Any exception, such as a failure to open the file or to connect, becomes error
	        	// XML that includes the exception. The status text is appended only when a status
	        	// line was received.
	        	vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector error" + (postMethod.getStatusLine() != null ? postMethod.getStatusText() : ""), e);
	        }finally {
				// Runs on both the success and the exception paths, so the method's connection is
				// always released once the request has been attempted.
				postMethod.releaseConnection();
			}
	        
	        
        }
        
        // When no destination was given, the response carries that error XML and no HTTP call has
        // been made.
        SPIWsCConnectorResponse vResponse = new SPIWsCConnectorResponse();
		vResponse.setFreeResponse(vXml);
		return vResponse;
	}

	public SezInterface getSez() {
		return this.iSez;
	}

	public boolean unplug() {
		return true;
	}

	public boolean ping() {
		return true;
	} 
}
