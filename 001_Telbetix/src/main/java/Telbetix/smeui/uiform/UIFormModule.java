package Telbetix.smeui.uiform;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uidoc.viewer.UIHtmlDocGenerator;
import Telbetix.smeui.uiform.doc.UIPdfDocGenerator;
import Telbetix.smeui.uiform.latex.UILatexDocGenerator;
import Telbetix.smeui.uiform.sch.UIPdfSchGenerator;
import Telbetix.smeui.uiform.spl.UIPdfSpoolGenerator;
import Telbetix.smeui.uiform.wiki.UIWikiDocGenerator;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FileProducerEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.dom4j.Document;

/**
 * Module of the FRM functions: the reply is turned into a document by the generator its method
 * names (DOC PDF manual, SCH PDF form, HTM HTML page, WIK wiki page, SPL spool PDF, LAT LaTeX source); a reply with an &lt;Sk&gt;
 * layout becomes a PDF through UIPdfGenerator. The HTML page is shown in the module, the PDF is
 * opened; the produced file goes to the event.
 */
public class UIFormModule extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Folder of the XML, XSL and image files of the forms (set by buildPDFFromDir).
	 */
	public static String BASE_XML_DIR = "." + File.separator;

	UIGeneratorInterface iGenerator = null;

	private File iSkPdf = null;

	public UIFormModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
	}

	@Override
	public void doAfterShowInitialization() {
		super.doAfterShowInitialization();
		work();
	}

	/**
	 * The generator for the function's method (DOC when it names none).
	 */
	public static UIGeneratorInterface getGenerator(MainGuiFrame aFrame, UIFunInputStructure aFun, Document aDoc) {
		String vMetodo = aFun != null && aFun.getMetodo() != null ? aFun.getMetodo().trim().toUpperCase() : "";
		if (vMetodo.startsWith("SCH"))
			return new UIPdfSchGenerator(aFrame, aDoc, false);
		if (vMetodo.startsWith("HTM"))
			return new UIHtmlDocGenerator(aFrame, aDoc);
		if (vMetodo.startsWith("WIK"))
			return new UIWikiDocGenerator(aFrame, aDoc, false);
		if (vMetodo.startsWith("SPL"))
			return new UIPdfSpoolGenerator(aFrame, aDoc, false);
		if (vMetodo.startsWith("LAT"))
			return new UILatexDocGenerator(aFrame, aDoc, false);
		return new UIPdfDocGenerator(aFrame, aDoc, false);
	}

	public void work() {
		Document vDoc = getXMLDocument();
		if (vDoc != null && vDoc.getRootElement() != null && vDoc.getRootElement().selectSingleNode("descendant-or-self::Sk") != null) {
			File vPdf = new UIPdfGenerator(getFunInputStructure(), MainGuiFrame.getServerSessionID(), vDoc).getOutputFile();
			iSkPdf = vPdf;
			if (vPdf != null && getGuiEvent() instanceof FileProducerEvent)
				((FileProducerEvent) getGuiEvent()).addGeneratedFile(vPdf);
			add(new JLabel(vPdf != null ? vPdf.getAbsolutePath() : "PDF non generato"), BorderLayout.NORTH);
			revalidate();
			repaint();
			return;
		}
		iGenerator = getGenerator(getMainFrame(), getFunInputStructure(), vDoc);
		iGenerator.setGuiEvent(getGuiEvent());
		iGenerator.run();
		File vOut = iGenerator.getOutputFile();
		if (vOut != null && getGuiEvent() instanceof FileProducerEvent)
			((FileProducerEvent) getGuiEvent()).addGeneratedFile(vOut);
		if (iGenerator instanceof UIHtmlDocGenerator) {
			JEditorPane vPane = new JEditorPane("text/html", ((UIHtmlDocGenerator) iGenerator).getTextInHTMLComplete());
			vPane.setEditable(false);
			add(new JScrollPane(vPane), BorderLayout.CENTER);
		} else {
			add(new JLabel(vOut != null ? vOut.getAbsolutePath() : "Documento non generato"), BorderLayout.NORTH);
		}
		revalidate();
		repaint();
	}

	/**
	 * The PDF form (SCH) of the reply aXml, with its files in aBaseDir.
	 */
	public static ByteArrayOutputStream buildPDFFromDir(String aBaseDir, String aXml) {
		BASE_XML_DIR = aBaseDir.endsWith(File.separator) ? aBaseDir : aBaseDir + File.separator;
		ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		try {
			new UIPdfSchGenerator(null, UIXmlUtilities.buildDocumentFromXmlString(aXml), false).write(vOut);
		} catch (Exception ex) {
			LogManager.error(ex);
		}
		return vOut;
	}

	public File getOutputFile() {
		return iGenerator != null ? iGenerator.getOutputFile() : iSkPdf;
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return "FRM";
	}
}
