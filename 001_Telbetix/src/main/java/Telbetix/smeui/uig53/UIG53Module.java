package Telbetix.smeui.uig53;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uiform.UIGeneratorInterface;
import Telbetix.smeui.uiform.sch.UIPdfSchGenerator;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FileProducerEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JLabel;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Produttore di file (programma G53): dalla risposta (schema in Contenuto, impostazioni in
 * Setup/Program/G53: Format, Orientation, NameFile, OpenDoc) genera il PDF, lo aggiunge ai file
 * prodotti dell'evento e, se richiesto e non in esecuzione seriale, lo apre.
 */
public class UIG53Module extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	public static final String MODULE_CODE = "G53";

	private String iSrvSession = null;
	private boolean iSerialExecution = false;
	private File iOutputFile = null;

	public UIG53Module(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		this(aMainFrame, aFunInputStructure, MainGuiFrame.getServerSessionID(), aXmlDocument, false, false);
	}

	/**
	 * @param aHidden il modulo non si mostra (solo produzione del file)
	 * @param aSerialExecution esecuzione senza interfaccia: il file non viene aperto
	 */
	public UIG53Module(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, String aSrvSession, Document aXmlDocument,
			boolean aHidden, boolean aSerialExecution) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		iSrvSession = aSrvSession;
		iHidden = aHidden;
		iSerialExecution = aSerialExecution;
		setLayout(new BorderLayout());
	}

	public void setSerialExecution(boolean aSerial) {
		iSerialExecution = aSerial;
	}

	@Override
	public void doAfterShowInitialization() {
		super.doAfterShowInitialization();
		work();
	}

	/** impostazioni G53 della risposta, null se assenti */
	static Element getG53Setup(Document aDoc) {
		return aDoc != null ? (Element) aDoc.selectSingleNode("/*/Setup/Program/G53") : null;
	}

	/** produce il file della risposta (richiesta alla funzione se il modulo non ha l'XML) */
	public void work() {
		Document vDoc = getXMLDocument();
		if (vDoc == null && getFunInputStructure() != null) {
			vDoc = UIXmlUtilities.buildDocumentFromXmlString(UIXmlProvider.readXml(getMainFrame(), getFunInputStructure()));
			iXMLDocument = vDoc;
		}
		if (vDoc == null) {
			return;
		}
		try {
			UIGeneratorInterface vGenerator = new UIPdfSchGenerator(getMainFrame(), vDoc, false);
			vGenerator.setGuiEvent(getGuiEvent());
			Element vSetup = getG53Setup(vDoc);
			vGenerator.setOpenProduced(!iSerialExecution && vSetup != null && "Yes".equalsIgnoreCase(vSetup.attributeValue("OpenDoc")));
			vGenerator.run();
			iOutputFile = vGenerator.getOutputFile();
		} catch (Exception e) {
			LogManager.error(LogManager.LOGGER.G53, "Errore produzione file " + getFunInputStructure(), e);
		}
		if (iOutputFile != null && getGuiEvent() instanceof FileProducerEvent) {
			((FileProducerEvent) getGuiEvent()).addGeneratedFile(iOutputFile);
		}
		if (!iSerialExecution) {
			removeAll();
			add(new JLabel(iOutputFile != null ? iOutputFile.getAbsolutePath() : "File non prodotto"), BorderLayout.NORTH);
			revalidate();
		}
	}

	public File getOutputFile() {
		return iOutputFile;
	}

	public String getSrvSession() {
		return iSrvSession;
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return MODULE_CODE;
	}
}
