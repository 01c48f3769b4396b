/*
 * Serves a wiki form by always deferring to the HTML generator rather than building an iText
 * document, since every decode override and generateDocument return null. run reads the content
 * text of the XML document. If there is no "<html>" tag within its first 50 characters, it runs
 * UIHtmlDocGenerator and writes the complete HTML to a timestamped file in a per-session temporary
 * folder. isNewSetup makes one server check for a marker object and caches the answer on the
 * instance.
 */
package Telbetix.smeui.uiform.wiki;

import Telbetix.smec_s.businnesObj.oggetti.Oggetto;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.TelbetixUtility;
import Telbetix.smeui.uidoc.viewer.UIHtmlDocGenerator;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import org.dom4j.Document;

public class UIWikiDocGenerator extends UIDocGenerator {

	/**
	 * The frame is kept so run can hand it to UIHtmlDocGenerator.
	 */
	public UIWikiDocGenerator(MainGuiFrame aFrame, Document aXmlDocument, boolean aInheritPrintSetup) {
		super(aXmlDocument, aInheritPrintSetup);
		iMainFrame = aFrame;
	}

	/**
	 * Returns null, so no report setup element is offered for wiki output.
	 */
	@Override
	public String askForReportSetupElement(MainGuiFrame aMainGuiFrame, Document aSuggDoc, boolean aIsEditable, boolean aAskForReportType){
		return null;
	}

	/**
	 * Returns null like every other decode override here, so no iText element is ever produced
	 * from tagged text.
	 */
	@Override
	protected Paragraph decodeDEC(String aToDecode, boolean aExplodeLevel, String aStartingBlanks, Section aParentSection, int aMaxLevel) {
		return null;
	}
	
	@Override
	protected Element decodeHEA(String aToDecode, String aCodeToClose, String aStartingBlanks) {
		return null;
	}
	
	@Override
	public Image decodeIMG(String aToDecode, String aCodeToClose, String aStartingBlanks) throws NumberFormatException {
		return null;
	}

	@Override
	protected Paragraph decodeINT(String aToDecode) {
		return null;
	}
	
	@Override
	protected Element decodeTAB(String aToDecode, String aRestOfTag, String aStartingBlanks) {
		return null;
	}
	
	@Override
	protected Element decodePAR(String aToDecode, String aRestOfTag, String aStartingBlanks){
		return null;
	}

	@Override
	protected Paragraph decodeRIG(String aToDecode, String aCodeToClose, String aStartingBlanks){
		return null;
	}
	
	@Override
	protected Phrase decodeTIT(String aToDecode, String aStartingBlanks){
		return null;
	}

	/**
	 * Returns null; the only output of this generator is the HTML file written by run.
	 */
	@Override
	public com.lowagie.text.Document generateDocument(org.dom4j.Element aSetupElement){
		return null;
	}

	@Override
	public void run() {
		String vContent = UIXmlUtilities.getContenutoFromDocument(iXmlDoc);
		// A null content keeps -1, which takes the HTML branch below.
		int vHtmlStartIndex = -1;
		if(vContent!=null){
			// Searched on the trimmed text, so leading whitespace does not count toward the
			// 50-character limit.
			vHtmlStartIndex = vContent.trim().indexOf("<html>");
		}
		// No <html> tag near the start: render the content to a temporary HTML file
		if(vHtmlStartIndex<0 || vHtmlStartIndex>50){
			UIHtmlDocGenerator vGenerator = new UIHtmlDocGenerator(iMainFrame, iXmlDoc);
			vGenerator.run();
			// The folder path combines the server session ID with "FRM" and getGenCod(), e.g.
			// "FRM/Wiki", and is created with all parents when it is missing.
			File vTmpDir = FileUtility.getLoocupTempFolder(MainGuiFrame.getServerSessionID(), "FRM" + File.separator + getGenCod());
			if(!FileUtility.fileExists(vTmpDir)){
				vTmpDir.mkdirs();
			}
			// Named from the current time in milliseconds, so each run writes a new file rather
			// than reusing an old one.
			File vTmpFile = FileUtility.getFile(vTmpDir, System.currentTimeMillis() + ".html");
			
			// Read only after vGenerator.run() has finished, and it replaces the original content.
			vContent = vGenerator.getTextInHTMLComplete();
			byte[] vBuff = new byte[(int)vTmpFile.length()];
			FileWriter vWriter = null;
			try {
				vWriter = new FileWriter(vTmpFile);
				vWriter.write(vContent);
				vWriter.flush();
			} catch (FileNotFoundException ex) {
				LogManager.error(ex);
			} catch (IOException ex) {
				LogManager.error(ex);
			} finally {
				if (vWriter != null) {
					try {
						vWriter.close();
					} catch (IOException ex) {
						LogManager.error(ex);
					}
				}
			}
		}
	}
	
	@Override
	public boolean isNewSetup(){
		boolean vRet = iIsNewSetup;
		// The first call asks the server, through the client session, whether an object with these
		// codes exists; the flag then stops any further server calls, and later calls return the
		// cached iIsNewSetup.
		if(!iIsNewSetupTested){
			Oggetto vOggetto = new Oggetto("OG", "J5", "EDT_SCH/G.FRM.WIK", "");
			iIsNewSetup = TelbetixUtility.existObject(MainGuiFrame.getClientSessionID(), vOggetto);
			iIsNewSetupTested = true;
			vRet = iIsNewSetup;
		}
		return vRet;
	}
	
	@Override
	protected String getGenCod(){
		// Also used as the last folder name of run's temporary path.
		return "Wiki";
	}

}
