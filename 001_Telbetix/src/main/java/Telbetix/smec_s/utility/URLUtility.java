package Telbetix.smec_s.utility;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * URLUtility
 */
public class URLUtility 
{
	public static final String DEFAULT_WINDOWS_ENCODING = "cp1252";
	public static final String HTTP_PROTOCOL = "http";
	public static final String HTTPS_PROTOCOL = "https";
	public static final String HTTP_PROTOCOL_WITH_SLASH = "http://";
	public static final String HTTPS_PROTOCOL_WITH_SLASH = "https://";
	
	/**
	 * Verifica se un URL esiste
	 * @param URLName
	 * @return true se URL esiste
	 */
	public static boolean exists(String URLName)
	{
		boolean vRet = false;
		try 
		{
			// This setting is static and applies to every HttpURLConnection opened later in the
			// JVM. With redirects off, a 3xx answer comes back as is and counts as not existing.
			HttpURLConnection.setFollowRedirects(false);
		    // Note : potrebbe essere necessario impostare a true
		    // la proprieta' instanceFollowRedirects
		    HttpURLConnection con = 
		    (HttpURLConnection)	new URL(URLName).openConnection();
		    // HEAD asks for the status only. Only 200 counts as existing; any failure is logged
		    // and gives false.
		    con.setRequestMethod("HEAD");
		    vRet = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
		}								
		catch (NoRouteToHostException e) 
		{
			LogManager.error(e);
			vRet = false;
		}								
		catch (Exception e) 
		{
			LogManager.error(e);
			vRet = false;
		}
		return vRet;
	}

	/**
	 * Encoding URL
	 * @param aURL
	 * @return
	 * @throws java.io.UnsupportedEncodingException
	 */
	public static String encodeUrl(String aURL) throws java.io.UnsupportedEncodingException
	{
		String vP = aURL;
	    // l'url puo' essere :
	    //	http://203.0.113.10/crm 
	    //  https://203.0.113.10/crm 
	    	
	    String vAddr = null;
	    String vEncoded = null;
    	try
    	{
    		if (!vP.toLowerCase().startsWith(HTTPS_PROTOCOL_WITH_SLASH))
    		{
    			vAddr = vP.toLowerCase().startsWith(HTTP_PROTOCOL_WITH_SLASH)
    					? vP.substring(HTTP_PROTOCOL_WITH_SLASH.length()) : vP;
    			vEncoded = HTTP_PROTOCOL_WITH_SLASH;
    		}
    	}
    	catch (Exception exc)
    	{
    	}
    	
    	String vSecureAddr = null;
    	if (vAddr == null)
    	{
    		vSecureAddr = vP.substring(HTTPS_PROTOCOL_WITH_SLASH.length());
    		vEncoded = HTTPS_PROTOCOL_WITH_SLASH;
    	}

	    	
    	String vPath = (vAddr != null ? vAddr : vSecureAddr);
    	String vQuery = "";
    	int vQueryStart = vPath.indexOf('?');
    	if (vQueryStart >= 0)
    	{
    		vQuery = vPath.substring(vQueryStart);
    		vPath = vPath.substring(0, vQueryStart);
    	}
    	String vPieces[] = vPath.split("/");
    	for (int i = 0; i < vPieces.length; i++)
    	{
    	    // URLEncoder.encode codifica anche le parentesi quadre ma rimpiazza gli spazi con '+',
    	    // quindi i '+' vanno riconvertiti in spazi codificati (%20)
    	    
    		String vPiece = vPieces[i];
    		// A literal "+" is already encoded as %2B here, so the replacement below changes only
    		// the spaces.
    		vPiece = URLEncoder.encode(vPiece, "UTF-8");
    	    
    		// QUI SOTTO L'HACK PER AGGIUSTARE IL + CON GLI SPAZI
    		vPiece = StringUtility.replace(vPiece, "+", "%20");
    		if (i == 0)
    		{
    			vPiece = StringUtility.replace(vPiece, "%3A", ":");
    		}
    		
    		vEncoded += vPiece + "/";
    	} 
    	// Removes the slash appended after the last piece.
    	if (vEncoded.endsWith("/"))      
    	{
    		vP = vEncoded.substring(0, vEncoded.length() - 1) + vQuery; 
    	}  
	    
		return vP;
	}

  
	/**
	 * Test
	 * @param args
	 */
	public static void main(String[] args) 
	{
	}
}
