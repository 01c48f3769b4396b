/*
 * Uploads a local file to a remote upload service with a multipart HTTP POST. init builds the base
 * URL once from the section's HTTPS, SERVICE and PORT values. invoke reads the file path, the
 * destination and optional metadata from the input, sends them as string parts ahead of the file
 * part, and stores either the server's response body or a built error XML as the free response.
 * invoke relies on init having set iBaseUrl.
 */
package Telbetix.smeui.loa38.smeupprovider;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.loa38.datastructure.Sez;
import Telbetix.smeui.loa38.datastructure.SezConf;
import Telbetix.smeui.loa38.interaction.UILOA38ConnectorAdapter;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorConf;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorInput;
import Telbetix.smeui.loa38.interaction.datastructure.LOA38ConnectorResponse;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class FileUploadLOA38Connector extends UILOA38ConnectorAdapter
{
	private static final String UPLOAD_SERVICE = "UploadService";
	
	private Sez iSez;
	private LOA38ConnectorConf iConf;
	
	private String iBaseUrl;
	
	public FileUploadLOA38Connector()
	{
		
	}

	public boolean init(Sez aSez, LOA38ConnectorConf aConfiguration) 
	{
		iSez = aSez;
		iConf = aConfiguration;
		
		SezConf vSezConf = aSez.getConf();
		
		// recupero indicazioni per la costruzione dell'URL, sostituendo eventuali vars
		
		String vHttps = UIVariableManager.resolveVariables(vSezConf.getValue("HTTPS"), true);
		String vService = UIVariableManager.resolveVariables(vSezConf.getValue("SERVICE"), true);
		String vPort = UIVariableManager.resolveVariables(vSezConf.getValue("PORT"), true);
		
		String vProtocol = "";
		
		if ("1".equals(vHttps))
		{
			vProtocol = "https://";
		}
		else { vProtocol = "http://"; }
		
		iBaseUrl = vProtocol + vService + ":" + vPort + "/" + UPLOAD_SERVICE;
		
		return true;
	}

	public LOA38ConnectorResponse invoke(String aMetodo, LOA38ConnectorInput aDataTable) 
	{
		// Missing entries fall back to defaults: OVERWRITE to "1" and the rest to empty strings.
		// Each value is then variable-resolved.
		String vFile = UIVariableManager.resolveVariables(aDataTable.getData("FILE", ""), true);
		String vFsDest = UIVariableManager.resolveVariables(aDataTable.getData("FS_DEST", ""), true);
		String vIfsDest = UIVariableManager.resolveVariables(aDataTable.getData("IFS_DEST", ""), true);
		String vOverwrite = UIVariableManager.resolveVariables(aDataTable.getData("OVERWRITE", "1"), true);
		String vCrc32 = UIVariableManager.resolveVariables(aDataTable.getData("CRC32", ""), true);
		String vFileSize = UIVariableManager.resolveVariables(aDataTable.getData("FILE_SIZE", ""), true);
		String vLastModificed = UIVariableManager.resolveVariables(aDataTable.getData("LAST_MODIFIED", ""), true);
		String vDesType = UIVariableManager.resolveVariables(aDataTable.getData("DES_TYPE", ""), true);
		
		HttpClient httpClient = new HttpClient();
		
		// The client's content charset comes from MainApplication.ENCODING, while the method and
		// the string parts below use UTF-8.
		httpClient.getParams().setParameter("http.protocol.content-charset", MainApplication.ENCODING);
		
		PostMethod postMethod = new PostMethod(iBaseUrl);
		
		postMethod.getParams().setContentCharset("UTF-8");
		
		String vXml = null;
		
		// FS_DEST wins when both destinations are given. An IFS_DEST upload also sends
		// WTX_IFSCREATE=1. With neither, only the error XML is set and no request is sent.
		if (StringUtility.isNotEmptyString(vFsDest))
		{
			postMethod.setParameter("WTX_FSDEST", vFsDest);
		}
		else if (StringUtility.isNotEmptyString(vIfsDest))
		{
			postMethod.setParameter("WTX_IFSDEST", vIfsDest);
			postMethod.setParameter("WTX_IFSCREATE", "1");
		}
		else { vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector error: destination not defined", null); }
		
		if (vXml == null)
		{
			// WTX_OVERWRITE is always sent. The metadata parameters below are added only when
			// non-empty, so blank values are left out of the request.
			postMethod.setParameter("WTX_OVERWRITE", vOverwrite);
			
			if (StringUtility.isNotEmptyString(vCrc32)) { postMethod.setParameter("WTX_CRC32", vCrc32); }
			if (StringUtility.isNotEmptyString(vFileSize)) { postMethod.setParameter("WTX_FILE_SIZE", vFileSize); }
			if (StringUtility.isNotEmptyString(vLastModificed)) { postMethod.setParameter("WTX_LAST_MODIFIED", vLastModificed); }
			if (StringUtility.isNotEmptyString(vDesType)) { postMethod.setParameter("WTX_DESTYPE", vDesType); }
			
			try 
			{
				File fileToUpload = new File(vFile);
				// The parameters travel as parts before the file, which goes in the part named
				// WTX_FILE. A missing file throws and ends in the catch below.
				NameValuePair[] vParams = postMethod.getParameters();
				Part[] parts = new Part[vParams.length + 1];
				// A null parameter value is sent as an empty string.
				for (int i = 0; i < vParams.length; i++) { parts[i] = new StringPart(vParams[i].getName(), vParams[i].getValue() == null ? "" : vParams[i].getValue(), "UTF-8"); }
				parts[vParams.length] = new FilePart("WTX_FILE", fileToUpload);
        
        postMethod.setRequestEntity(new MultipartRequestEntity(parts,   postMethod.getParams()));
        
        int statusCode = httpClient.executeMethod(postMethod);
        
        // A 501 status is reported as an invalid remote URI, and any other non-200 status as an
        // invocation error with the status text. A 200 returns the response body unchanged as the
        // XML.
        if (statusCode == HttpStatus.SC_NOT_IMPLEMENTED)
        {
       		String responseBody = postMethod.getResponseBodyAsString();
       		
       		vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector: invalid remote URI", null);
        }
        else if (statusCode != HttpStatus.SC_OK)
        {
       		vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector: remote WS invocation error: " + postMethod.getStatusText(), null);
        }
        else
        {
       		vXml = postMethod.getResponseBodyAsString();
        }
			} 
			catch (Exception e) 
			{
				// Any exception, such as a missing file or an I/O failure, becomes error XML that
				// carries the exception. The status text is appended only when a status line was
				// received.
				vXml = UIXmlUtilities.buildErrorXml(null, "LOA38 File upload connector error" + (postMethod.getStatusLine() != null ? postMethod.getStatusText() : ""), e);
			}
			finally
			{
				// Runs on every path once the request has been set up, whether it succeeded or
				// failed.
				postMethod.releaseConnection();
			}
		}
		
		LOA38ConnectorResponse vResponse = new LOA38ConnectorResponse();
		vResponse.setFreeResponse(vXml);
		
		return vResponse;
	}

	/**
	 * No network work is done here; both always return true.
	 */
	public boolean ping() { return true; }

	public boolean unplug() { return true; }

	@Override
	public Sez getSez() { return iSez; }
}
