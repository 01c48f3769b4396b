/*
 * Pulls the payload out of a connector reply: pre does nothing, and post returns the text between
 * the first <![CDATA[ and the last ]]>, or the whole input when no such pair is found, then sets
 * an HTML content type in the platform default charset.
 */
package Telbetix.smeui.loa39.interaction.transformer;

import java.nio.charset.Charset;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Recupero CDATA da XML di input
 */
public class TransformerCDATAFromXML implements TransformerInterface {

	static final String INIT_CDATA = "<![CDATA[";
	static final String END_CDATA = "]]>";
	static final String INIT_STRING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	static final String END_STRING = "</record>"; 
	
	@Override
	public String pre(HttpServletRequest aRequest, HttpServlet aConnector, TreeMap<String, String> aVarListFromRequest) {
		// non fa niente 
		return null;
	}

	@Override
	public final String post(String aInputString, HttpServletResponse aResponse, HttpServlet aConnector) {
		// A null input gives null, and the content type is still set.
		String vRet = null;
		if (aInputString != null) {
			// CDATA
			int vStartCData = aInputString.indexOf(INIT_CDATA);
			int vEndCData = aInputString.lastIndexOf(END_CDATA);
			// Example: "<r><![CDATA[ok]]></r>" gives start 3 and end 14, so the payload runs from
			// 12 to 14 and is "ok"; a ]]> that does not follow the start falls back to the whole
			// input.
			if (vStartCData > -1 && vEndCData > -1 && vEndCData > vStartCData) {
				vRet = aInputString.substring(vStartCData + INIT_CDATA.length(), vEndCData);
				System.out.println("Trovato CDATA, estraggo la risposta: " + vRet);
			} else {
				vRet = aInputString;
				System.out.println("NON trovato CDATA, tirorno interamente i dati " + vRet);
			}
		}
		System.out.println("Risposta estratta: " + vRet);
		
		aResponse.setContentType("text/html;charset=" + Charset.defaultCharset().name());
		
		return vRet;
	}

}
