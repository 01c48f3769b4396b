package Telbetix.smeui.uiform.sch;

import Telbetix.smec_s.datiBase.OggettoTelbeTix;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidynamicimage.graphiccell.GraphicCellProducer;
import Telbetix.smeui.uiform.doc.UIPdfDocGenerator;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.TelbetixImageUtility;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.lowagie.text.Chapter;
import com.lowagie.text.Element;
import com.lowagie.text.Paragraph;

import java.io.File;
import java.net.URI;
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

	/**
	 * The image file of an object: a graphic cell (J4, e.g. J4BAR) drawn into the session's IMG
	 * folder, the image of a function (J1 FUN), else the object's own image. Null when there is none.
	 */
	public static File retrieveImageFileFromObject(boolean aForceNoCache, OggettoTelbeTix aOggetto) {
		if ("J4".equalsIgnoreCase(aOggetto.getTipo())) {
			File vImgFile = FileUtility.createTempFile(MainGuiFrame.getServerSessionID(), "IMG", aOggetto.getParametro() + System.currentTimeMillis() + ".jpg");
			return new GraphicCellProducer().produce(100, 70, aOggetto.getCodice(), vImgFile.getAbsolutePath()) != null ? vImgFile : null;
		}
		if ("J1".equalsIgnoreCase(aOggetto.getTipo()) && "FUN".equalsIgnoreCase(aOggetto.getParametro()))
			return retrieveImageFileFromFunction(aForceNoCache, aOggetto.getCodice(), UIFunInputStructure.GRAPH_MODE_IMG, null);
		String vUrl = TelbetixImageUtility.getImageUrl(aOggetto.getTipo(), aOggetto.getParametro(), aOggetto.getCodice(), "");
		return StringUtility.isEmpty(vUrl) ? null : new File(URI.create(vUrl));
	}

	/**
	 * The image file that a function answers with (its first J1 PATHFILE object), asked in the
	 * given graph mode. Null when the answer names none.
	 */
	public static File retrieveImageFileFromFunction(boolean aForceNoCache, String aFun, String aModoGrafico, MainGuiFrame aFrame) {
		UIFunInputStructure vFun = UIFunInputStructure.getFunInputStructure(aFun);
		if (StringUtility.isNotEmpty(aModoGrafico))
			vFun.setModoGrafico(aModoGrafico);
		String vXml = UIXmlProvider.readXml(aFrame != null ? aFrame : MainGuiFrame.getFramePrincipale(), vFun, aForceNoCache);
		org.dom4j.Document vDoc = vXml == null ? null : UIXmlUtilities.buildDocumentFromXmlString(vXml);
		org.dom4j.Element vOgg = vDoc == null ? null : (org.dom4j.Element) vDoc.selectSingleNode("//Oggetto[@Tipo='J1' and @Parametro='PATHFILE']");
		return vOgg == null || StringUtility.isEmpty(vOgg.attributeValue("Codice")) ? null : FileUtility.getFile(vOgg.attributeValue("Codice"));
	}
}
