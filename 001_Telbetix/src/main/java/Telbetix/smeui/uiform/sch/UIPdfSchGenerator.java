package Telbetix.smeui.uiform.sch;

import Telbetix.smeui.uiform.doc.UIPdfDocGenerator;
import Telbetix.smeui.uimainmodule.MainGuiFrame;

import com.lowagie.text.Chapter;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;

import java.util.List;

/**
 * PDF "scheda" (form) from the text of a service reply: the document title is the chapter, the
 * ::T01 to ::T03 parts its sections, without forced page breaks, and tags in every level's text.
 * Written in the session's FRM/Sch folder and opened when isOpenProduced.
 */
public class UIPdfSchGenerator extends UIPdfDocGenerator {

	public UIPdfSchGenerator(MainGuiFrame aFrame, org.dom4j.Document aXmlDocument, boolean aInheritPrintSetup) {
		super(aFrame, aXmlDocument, aInheritPrintSetup);
		iNewPageOnChapter = false;
	}

	/**
	 * The body text of a level as one element (a paragraph holding its paragraphs, tables and
	 * images).
	 */
	public Element convertTag(String aText) {
		Paragraph vContainer = new Paragraph();
		List vElements = buildElements(null, aText == null ? "" : aText, null, iMaxLevel);
		for (int i = 0; i < vElements.size(); i++)
			vContainer.add(vElements.get(i));
		return vContainer;
	}

	@Override
	protected Chapter createChapter(String aContent) {
		return new UIPdfSchChapterCreator(this, aContent).getChapter(iMaxLevel);
	}

	@Override
	protected String getGenCod() {
		return "Sch";
	}
}
