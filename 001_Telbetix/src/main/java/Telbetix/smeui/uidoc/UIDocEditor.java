package Telbetix.smeui.uidoc;

import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.GuiEventListener;
import Telbetix.smeui.uimainmodule.events.UndoEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Module that edits the Contenuto of a document reply. F6 saves the document (with the edited
 * Contenuto) to the backup file, or to a file chosen by the user when saving "as"; F3 and F12
 * close the editor, telling the listeners with an UndoEvent.
 */
public class UIDocEditor extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	UIDocPanel iEditorCore = null;
	File iFileToBackup = null;
	boolean iSaveOnAs = true;
	Vector iGuiListeners = new Vector();

	public UIDocEditor(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		String vContent = aXmlDocument != null ? UIXmlUtilities.getContenutoFromDocument(aXmlDocument) : "";
		iEditorCore = new UIDocPanel(this, UIDocEditorPanel.getTextToShow(vContent, 0));
		setLayout(new BorderLayout());
		add(iEditorCore, BorderLayout.CENTER);
		setSize(new Dimension(800, 600));
	}

	public UIDocPanel getEditorCore() {
		return iEditorCore;
	}

	public void addGuiListener(GuiEventListener aListener) {
		if (!iGuiListeners.contains(aListener))
			iGuiListeners.add(aListener);
	}

	public void setFileToBackup(File aFile) {
		iFileToBackup = aFile;
	}

	public void setSaveOnAs(boolean aSaveOnAs) {
		iSaveOnAs = aSaveOnAs;
	}

	/**
	 * Writes the document with the edited Contenuto to aFile.
	 */
	public void saveToBackup(File aFile) {
		if (aFile == null)
			return;
		Document vDoc = getXMLDocument() != null ? (Document) getXMLDocument().clone()
				: UIXmlUtilities.buildDocumentFromXmlString("<UiTelbetix><Contenuto/></UiTelbetix>");
		Element vRoot = vDoc.getRootElement();
		Element vContent = vRoot.element("Contenuto");
		if (vContent != null)
			vContent.detach();
		vRoot.addElement("Contenuto").addCDATA(UIDocEditorPanel.getTextToSave(iEditorCore.getText()));
		if (UIXmlUtilities.buildXmlFileFromDocument(vDoc, aFile))
			iEditorCore.setModified(false);
		else
			LogManager.logSYSOUT("Documento non salvato in " + aFile);
	}

	/**
	 * Saves: to the backup file, or to a chosen file when saving "as".
	 */
	public void functionF6Performed() {
		File vFile = iFileToBackup;
		if (iSaveOnAs || vFile == null) {
			JFileChooser vChooser = new JFileChooser(".");
			if (vChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			vFile = vChooser.getSelectedFile();
		}
		saveToBackup(vFile);
	}

	/** F6 (salva) e' attivo nella barra dei tasti, oltre a F3 e F12. */
	@Override
	public Hashtable<FunctionKeyObject, Boolean> getAddedFixFunctionActivationHash() {
		Hashtable<FunctionKeyObject, Boolean> vMap = new Hashtable<FunctionKeyObject, Boolean>();
		vMap.put(new FunctionKeyObject(F06_KEY, "Salva"), Boolean.TRUE);
		return vMap;
	}

	@Override
	public void functionF6Performed(ActionEvent e) {
		functionF6Performed();
	}

	@Override
	public void functionF3Performed(ActionEvent e) {
		close();
	}

	@Override
	public void functionF12Performed(ActionEvent e) {
		close();
	}

	void close() {
		UndoEvent vEvent = new UndoEvent(this);
		for (int i = 0; i < iGuiListeners.size(); i++)
			((GuiEventListener) iGuiListeners.get(i)).guiActionRequested(vEvent);
		if (iGuiListeners.isEmpty())
			super.functionF3Performed(null);
	}

	public String getTitle() {
		return getTitolo1();
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return "EDT";
	}
}
