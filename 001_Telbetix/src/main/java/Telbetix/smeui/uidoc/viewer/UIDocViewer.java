package Telbetix.smeui.uidoc.viewer;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.text.BadLocationException;

import org.dom4j.Document;

/**
 * Module that shows the document of a DOC reply as HTML (UIHtmlDocGenerator), with a text search.
 */
public class UIDocViewer extends AbstractModulePanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Where the next search starts in the text shown.
	 */
	public int iSearchPointer = 0;

	UIDocViewerPanel iViewerPanel = null;

	public UIDocViewer(MainGuiFrame aMainFrame, UIFunInputStructure aFunInputStructure, Document aXmlDocument) {
		super(aMainFrame, aFunInputStructure, aXmlDocument);
		setLayout(new BorderLayout());
		iViewerPanel = new UIDocViewerPanel(this, aXmlDocument);
		add(iViewerPanel, BorderLayout.CENTER);
	}

	/**
	 * The HTML page of the document in a reply.
	 */
	public static String getTextFromXmlDocument(Document aXmlDocument) {
		UIHtmlDocGenerator vGenerator = new UIHtmlDocGenerator(MainGuiFrame.getFramePrincipale(), aXmlDocument);
		vGenerator.run();
		return vGenerator.getXmlCompleteOutputAsString(MainApplication.ENCODING);
	}

	/**
	 * Selects the next occurrence of aText (any case) after iSearchPointer; from the top again
	 * once there are no more.
	 */
	public void findText(String aText) {
		if (aText == null || aText.length() == 0)
			return;
		javax.swing.text.Document vDoc = iViewerPanel.getTextPane().getDocument();
		String vContent;
		try {
			vContent = vDoc.getText(0, vDoc.getLength()).toLowerCase();
		} catch (BadLocationException e) {
			return;
		}
		int vIndex = vContent.indexOf(aText.toLowerCase(), iSearchPointer);
		if (vIndex < 0) {
			iSearchPointer = 0;
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		iViewerPanel.getTextPane().requestFocus();
		iViewerPanel.getTextPane().select(vIndex, vIndex + aText.length());
		iSearchPointer = vIndex + aText.length();
	}

	@Override
	public boolean isMenuModule() {
		return false;
	}

	@Override
	public String getModuleCode() {
		return "DOC";
	}
}
