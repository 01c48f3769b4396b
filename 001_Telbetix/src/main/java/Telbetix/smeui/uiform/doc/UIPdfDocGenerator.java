package Telbetix.smeui.uiform.doc;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uiform.UIDocGenerator;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * PDF manual from the text of a service reply: one chapter (the document title) whose ::T01,
 * ::T02, ::T03 parts become numbered sections. Written in the session's FRM/Pdf folder and opened
 * when isOpenProduced.
 */
public class UIPdfDocGenerator extends UIDocGenerator {

	protected String iChapterTitleFgColor = null;
	protected String iSectionTitleFgColor = null;

	public UIPdfDocGenerator(MainGuiFrame aFrame, org.dom4j.Document aXmlDocument, boolean aInheritPrintSetup) {
		super(aXmlDocument, aInheritPrintSetup);
		iMainFrame = aFrame;
	}

	@Override
	protected void applySetup(org.dom4j.Element aSetup) {
		super.applySetup(aSetup);
		iChapterTitleFgColor = aSetup.attributeValue("ColTit1", iChapterTitleFgColor);
		iSectionTitleFgColor = aSetup.attributeValue("ColTit2", iSectionTitleFgColor);
	}

	public boolean isNewPageOnChapter() {
		return iNewPageOnChapter;
	}

	/**
	 * Colour code (TelbetixFormatUtility) of the chapter titles; null keeps the font's colour.
	 */
	public String getChapterTitleFgColor() {
		return iChapterTitleFgColor;
	}

	public String getSectionTitleFgColor() {
		return iSectionTitleFgColor;
	}

	@Override
	public void run() {
		File vOut = FileUtility.getFile(getOutputDir(), System.currentTimeMillis() + ".pdf");
		try {
			FileOutputStream vStream = new FileOutputStream(vOut);
			try {
				write(vStream);
			} finally {
				vStream.close();
			}
			iOutputFile = vOut;
			if (iOpenProduced)
				FileOpener.openFile(vOut);
		} catch (Exception ex) {
			LogManager.error(ex);
		}
	}

	/**
	 * Writes the PDF of the reply to aStream (left open).
	 */
	public void write(OutputStream aStream) throws DocumentException {
		org.dom4j.Element vSetup = manageSetup(iMainFrame, iXmlDoc);
		Document vDocument = generateDocument(vSetup);
		iChapterDocumentCounter = 0;
		PdfWriter.getInstance(vDocument, aStream);
		vDocument.open();
		Chapter vChapter = createChapter(getContent());
		if (vChapter != null)
			vDocument.add(vChapter);
		vDocument.close();
	}

	/**
	 * The whole document as one chapter (the title) with its sections.
	 */
	protected Chapter createChapter(String aContent) {
		return new UIPdfDocChapterCreator(this, aContent).getChapter(iMaxLevel);
	}

	@Override
	protected String getGenCod() {
		return "Pdf";
	}
}
