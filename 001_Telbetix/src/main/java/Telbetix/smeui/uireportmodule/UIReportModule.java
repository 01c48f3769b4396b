package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FileProducerEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.io.File;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.dom4j.Document;

/**
 * Module of the REP functions: reads the report script of the function, builds and fills the
 * report (ReportTemplate) and shows it in the report viewer; with an output format in the script,
 * or in server mode, it exports the report to a file instead (html when the script names none)
 * and hands the file to the event.
 */
public class UIReportModule extends AbstractModulePanel {

	boolean iServerMode = false;
	ReportTemplate iTemplate = null;
	File iOutputFile = null;

	public UIReportModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		this(aMainFrame, aFunInputStructure, aXmlDocument, false);
	}

	public UIReportModule(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument,
			boolean aServerMode) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		iServerMode = aServerMode;
		setLayout(new BorderLayout());
	}

	@Override
	public void doAfterShowInitialization() {
		super.doAfterShowInitialization();
		work();
	}

	/**
	 * Builds the report and shows or exports it.
	 */
	public void work() {
		Document vScript = getXMLDocument();
		if (vScript == null && getFunInputStructure() != null)
			vScript = UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(getFunInputStructure()));
		UIReportGenerator.newGenerationKey();
		boolean vInVolume = getGuiEvent() instanceof FileProducerEvent && ((FileProducerEvent) getGuiEvent()).isInVolume();
		iTemplate = new ReportTemplate(vScript, null, vInVolume);
		iTemplate.buildReport();
		JasperPrint vPrint = iTemplate.generate();
		if (vPrint == null) {
			UIReportGenerator.log("Report non generato: " + iTemplate.getErrorText(), true);
			return;
		}
		String vOutput = iTemplate.getOutputFile();
		if (iServerMode && "".equals(vOutput))
			vOutput = "html";
		if ("".equals(vOutput)) {
			add(new UIReportViewerModule(getMainFrame(), getFunInputStructure(), iTemplate), BorderLayout.CENTER);
			revalidate();
			repaint();
			return;
		}
		String vPrintFile = iTemplate.getReportFilePath();
		iOutputFile = new File(vPrintFile.substring(0, vPrintFile.lastIndexOf('.')) + ("pdf".equals(vOutput) ? ".pdf" : ".html"));
		try {
			if ("pdf".equals(vOutput))
				JasperExportManager.exportReportToPdfFile(vPrint, iOutputFile.getAbsolutePath());
			else
				JasperExportManager.exportReportToHtmlFile(vPrint, iOutputFile.getAbsolutePath());
		} catch (JRException e) {
			LogManager.error(e);
			UIReportGenerator.log(e.toString(), true);
			return;
		}
		if (getGuiEvent() instanceof FileProducerEvent)
			((FileProducerEvent) getGuiEvent()).addGeneratedFile(iOutputFile);
		if (!iServerMode)
			FileOpener.openFile(iOutputFile);
	}

	/**
	 * The exported file of the last work(), null when the report went to the viewer.
	 */
	public File getOutputFile() {
		return iOutputFile;
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return "REP";
	}

	@Override
	public String getTitolo1() {
		return iTemplate != null ? iTemplate.getTitolo1() : super.getTitolo1();
	}

	@Override
	public String getTitolo2() {
		return iTemplate != null ? iTemplate.getTitolo2() : super.getTitolo2();
	}
}
