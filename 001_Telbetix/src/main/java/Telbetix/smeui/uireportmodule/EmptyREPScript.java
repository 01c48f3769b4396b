/*
 * Keeps a fixed XML description of a report screen with four placeholders and fills them to
 * produce a dom4j document whose data element carries the given function.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import org.dom4j.Document;

/**
 * Classe che modella un documento XML vuoto di una xml Jasper
 *
 **/
public class EmptyREPScript {
	/**
	 * Placeholders $TITOLO, $TIT1, $TIT2 and $FUNZIONE sit inside attribute values and are
	 * replaced by getAsDocument.
	 */
	private static String iDoc = 
		"<?xml version=\"1.0\" encoding=\""+MainApplication.ENCODING+"\"?>\n"+
		  "<UiTelbetix Testo=\"Report\">\n"+
		  "<Service Titolo1=\"$TIT1\" Titolo2=\"$TIT2\" Funzione=\"F(EXD;;)\" Servizio=\"\"/>\n"+
		  "<Setup>\n"+
		    "<Variables>\n"+
		      "<SetVar Sch.Var=\"TITOLO($TITOLO)\"/>\n"+
		    "</Variables>\n"+
		    "<Program>\n"+
		    "</Program>\n"+
		  "</Setup>\n"+
		  "<Sez Name=\"SA\" Type=\"\">\n"+
		    "<Sub Tit=\"Table\">\n"+
		      "<MAT>\n" +
				"<UserSetups/>\n"+
				"<Setup Type=\"Master\" Style=\"\" _Type=\"REP\"/>\n"+
				"<Dati Funzione=\"$FUNZIONE\"/>\n"+
		      "</MAT>\n"+
		    "</Sub>\n"+
		  "</Sez>\n"+
		  "<Layout Scheda=\"\">\n"+
		    "<Sez Name=\"SA\"/>\n"+
		  "</Layout>\n"+
		"</UiTelbetix>";
	/**
	 * Each value passes through UIXmlUtilities.encodeString before it is placed into attribute
	 * text. The filled string is then parsed, so the result depends on that string being
	 * well-formed XML.
	 */
	static Document getAsDocument(String aTitolo, String aTitolo1, String aTitolo2, String aExbFunction){
		String vDoc = iDoc;
		vDoc = StringUtility.replace(vDoc, "$TITOLO", UIXmlUtilities.encodeString(aTitolo));
		vDoc = StringUtility.replace(vDoc, "$TIT1", UIXmlUtilities.encodeString(aTitolo1));
		vDoc = StringUtility.replace(vDoc, "$TIT2", UIXmlUtilities.encodeString(aTitolo2));
		vDoc = StringUtility.replace(vDoc, "$FUNZIONE", UIXmlUtilities.encodeString(aExbFunction));
		//converte la stringa in documento
		return UIXmlUtilities.buildDocumentFromXmlString(vDoc);	
	}
}
