/*
 * Writes an XML string, pretty-formatted, to a temporary debug file and then either opens the file
 * or logs its path. Every showXml overload turns its input into an XML string and ends in
 * showXml(String, int). A function input structure goes through UIXmlProvider.readXml, an exec
 * string with values is first decoded into such a structure, and a dom4j Document is serialised
 * with UIXmlUtilities.
 */
package Telbetix.smeui.uicommon;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.dom4j.Document;

public class XmlDebug {
  
	public XmlDebug(){
	}
  
	public void showXml(String aXml){
		showXml(aXml, -1);
	}
	
	public void showXml(String aXml, int aId){
		String vPrettyString;
		File vTmpFile;
    	
    	// Null or empty XML produces an empty file, and the pretty formatter is not called.
    	if (StringUtility.isNotEmptyString(aXml)){
			vPrettyString = UIXmlUtilities.prettyFormat(aXml);
		} else {
			vPrettyString = "";
		}
		
		try {
			// The id goes into the name only when positive: id 7 gives tmp_7_, while the default
			// -1 from showXml(String), or 0, gives plain tmp.
			vTmpFile = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "DBG", "tmp" + ((aId>0) ? "_" + aId + "_" : ""), ".xml");
		} catch (IOException vExc) {
			LogManager.logSYSOUT("Error in XmlDebug: cannot create temp file");
			return;
		}
		// Each preview file is marked for deletion when the JVM exits.
		vTmpFile.deleteOnExit();
		
		FileWriter vWriter= null;
		try {
			vWriter = new FileWriter(vTmpFile);
		} catch (IOException vExc) {
			LogManager.logSYSOUT("Error in XmlDebug: cannot create temp file writer");
			return;
		}

    	// Write errors are ignored, and the file is still shown afterwards, possibly empty or
    	// partial.
    	try {
			vWriter.write(vPrettyString);
			vWriter.flush();
	    	vWriter.close();
    	} catch (Exception exc) {
			/*eccezione ignorata*/
		}
		
		// With messages disabled nothing is opened on screen; only the path is logged.
		if(MainApplication.isMessagesDisabled()) {
			LogManager.logSYSOUT("Write File with XML: " + vTmpFile.getAbsolutePath());

		} else {
			FileOpener.openFile(vTmpFile.getAbsolutePath(), new String[]{""});
		}
	}
  
	public void showXml(UIFunInputStructure aFunInputStructure){
		String vXml = UIXmlProvider.readXml(aFunInputStructure);
		showXml(vXml);
	}
  
	public void showXml(String aExecString, String[] aArrayValori){
		UIFunctionDecoder vDecoder = new UIFunctionDecoder(aExecString, aArrayValori);
		UIFunInputStructure vFunInputStructure = vDecoder.getFunInput();
		showXml(vFunInputStructure);
	}
	
	public void showXml(Document aXmlDoc){
    	String vXml;
    	
    	try {
	    	vXml = UIXmlUtilities.writeToStringFromDocument(aXmlDoc);
    	} catch (Exception exc) {
    		LogManager.logSYSOUT("XmlDebug: errore nella conversine del document dom4j a Stringa");
			LogManager.logSYSOUT("Impossibile mostrare il preview XML");
    		return;
    	}
		
		showXml(vXml);
	}
}
