package Telbetix.smeui.uidoc.viewer;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.lowagie.text.Document;
import com.lowagie.text.html.HtmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * HTML document from the text of a service reply, with the same chapter and section structure
 * as the PDF manual (iText's HtmlWriter). run() keeps the page in memory and writes it in the
 * session's FRM/Html folder.
 */
public class UIHtmlDocGenerator extends UIDocGenerator {

	protected byte[] iHtml = new byte[0];

	public UIHtmlDocGenerator(MainGuiFrame aFrame, org.dom4j.Document aXmlDocument) {
		super(aXmlDocument, false);
		iMainFrame = aFrame;
		iOpenProduced = false;
	}

	@Override
	public void run() {
		org.dom4j.Element vSetup = manageSetup(iMainFrame, iXmlDoc);
		Document vDocument = generateDocument(vSetup);
		iChapterDocumentCounter = 0;
		ByteArrayOutputStream vStream = new ByteArrayOutputStream();
		try {
			HtmlWriter.getInstance(vDocument, vStream);
			vDocument.open();
			UIHtmlDocChapter vChapter = new UIHtmlDocChapterCreator(this, getContent()).getChapter(iMaxLevel);
			if (vChapter != null)
				vDocument.add(vChapter);
			vDocument.close();
			iHtml = vStream.toByteArray();
			File vOut = FileUtility.getFile(getOutputDir(), System.currentTimeMillis() + ".html");
			FileOutputStream vFile = new FileOutputStream(vOut);
			try {
				vFile.write(iHtml);
			} finally {
				vFile.close();
			}
			iOutputFile = vOut;
			if (iOpenProduced)
				FileOpener.openFile(vOut);
		} catch (Exception ex) {
			LogManager.error(ex);
		}
	}

	/**
	 * The whole HTML page produced by run().
	 */
	public String getTextInHTMLComplete() {
		return new String(iHtml);
	}

	/**
	 * The whole HTML page produced by run(), read in the given encoding.
	 */
	public String getXmlCompleteOutputAsString(String aEncoding) {
		try {
			return new String(iHtml, aEncoding);
		} catch (UnsupportedEncodingException e) {
			LogManager.error(e);
			return getTextInHTMLComplete();
		}
	}

	@Override
	protected String getGenCod() {
		return "Html";
	}
}
