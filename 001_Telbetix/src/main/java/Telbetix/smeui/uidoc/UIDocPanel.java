package Telbetix.smeui.uidoc;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Editing core of the document editor: the text, with its &lt;XXX ...&gt;...&lt;/XXX&gt; tags, in a
 * text pane. Changes mark it modified and enable the save button; a double click on a tag opens
 * its questionnaire (UIDocEditMouseListener).
 */
public class UIDocPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	AbstractModulePanel iFatherModule = null;
	JTextPane iTextPane = new JTextPane();
	JButton iSaveButton = null;
	boolean iModified = false;

	public UIDocPanel(AbstractModulePanel aFatherModule, String aText) {
		iFatherModule = aFatherModule;
		setLayout(new BorderLayout());
		iTextPane.setText(aText == null ? "" : aText);
		iTextPane.setCaretPosition(0);
		iTextPane.getDocument().addDocumentListener(new UIDocDocumentListener(this));
		iTextPane.addMouseListener(new UIDocEditMouseListener(this));
		add(new JScrollPane(iTextPane), BorderLayout.CENTER);
	}

	/**
	 * The tag aTag built from the answers of its questionnaire: each answer (Risposta Dom, Ris)
	 * is an attribute, the answer "T" is the text; e.g. &lt;PAR A="x"&gt;hi&lt;/PAR&gt;.
	 */
	public static String buildTagFromDoc(String aTag, Document aAnswers) {
		Element vTag = org.dom4j.DocumentHelper.createElement(aTag);
		String vText = "";
		if (aAnswers != null) {
			for (Iterator vIter = aAnswers.selectNodes("//Risposta").iterator(); vIter.hasNext();) {
				Element vAnswer = (Element) vIter.next();
				String vQuestion = vAnswer.attributeValue("Dom", "").trim();
				String vValue = vAnswer.attributeValue("Ris", "");
				if ("T".equals(vQuestion))
					vText = vValue;
				else if (vQuestion.length() > 0)
					vTag.addAttribute(vQuestion, vValue);
			}
		}
		vTag.setText(vText);
		return vTag.asXML();
	}

	public AbstractModulePanel getFatherModule() {
		return iFatherModule;
	}

	public JTextPane getTextPane() {
		return iTextPane;
	}

	public String getText() {
		return iTextPane.getText();
	}

	public void setText(String aText) {
		iTextPane.setText(aText);
	}

	public void setModified(boolean aModified) {
		iModified = aModified;
	}

	/**
	 * Whether there are changes to save.
	 */
	public boolean getModifiedCondition() {
		return iModified;
	}

	public void setSaveButton(JButton aButton) {
		iSaveButton = aButton;
	}

	public void setStateButtonSave(boolean aEnabled) {
		if (iSaveButton != null)
			iSaveButton.setEnabled(aEnabled);
	}
}
