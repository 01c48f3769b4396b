package Telbetix.smeui.uischeduler.graphics;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uischeduler.UIGanttScheduler;
import Telbetix.smeui.uischeduler.datamodel.UIGanttXMLBuilder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Vista corrente del Gantt: il documento griglia delle sue colonne e celle (come lo manda il
 * carica in tabella), da salvare nel file della vista dello schedulatore
 * (./LOOCUP_DAT/GNT/<codice schedulatore>_view.xml) o da guardare come XML.
 */
public class UIGanttViewEngine extends JDialog {

	private static final long serialVersionUID = 1L;

	private UIGanttScheduler iScheduler = null;
	private JButton iSaveCurrentViewButton = new JButton("Salva vista corrente");
	private JButton iViewXMLButton = new JButton("Visualizza XML");
	private JTextArea iXMLTextArea = new JTextArea(25, 80);

	public UIGanttViewEngine(UIGanttScheduler aScheduler) {
		super(aScheduler.getMainGuiFrame(), "Viste del Gantt");
		iScheduler = aScheduler;
		iXMLTextArea.setEditable(false);
		iSaveCurrentViewButton.addActionListener(new UIGanttViewEngine_iSaveCurrentViewButton_actionAdapter(this));
		iViewXMLButton.addActionListener(new UIGanttViewEngine_iViewXMLButton_actionAdapter(this));
		JPanel vButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		vButtons.add(iSaveCurrentViewButton);
		vButtons.add(iViewXMLButton);
		getContentPane().add(new JScrollPane(iXMLTextArea), BorderLayout.CENTER);
		getContentPane().add(vButtons, BorderLayout.SOUTH);
		pack();
	}

	/** il file della vista dello schedulatore */
	public File getViewFile() {
		return FileUtility.getFile("./LOOCUP_DAT/GNT/" + iScheduler.getSchedulerModule().getSchedulerCode() + "_view.xml");
	}

	/** il documento della vista corrente: intestazione, colonne (con le chiavi) e celle */
	public String getCurrentViewXML() {
		StringBuffer vResult = new StringBuffer();
		vResult.append("<?xml version=\"1.0\" encoding=\"" + MainApplication.ENCODING + "\"?>\n");
		vResult.append("<Base Testo=\"Schedulazione - \">\n");
		vResult.append("<Service Titolo1=\"Schedulazione\" Titolo2=\"\" Funzione=\""
				+ UIXmlUtilities.encodeString(iScheduler.getSchedulerModule().getFunInputStructure().toString()) + "\"/>\n");
		vResult.append(UIGanttXMLBuilder.buildXMLForAll(iScheduler.getGanttDataModel()));
		vResult.append("</Base>\n");
		return vResult.toString();
	}

	void iSaveCurrentViewButton_actionPerformed(ActionEvent e) {
		File vFile = getViewFile();
		if (vFile.getParentFile() != null) {
			vFile.getParentFile().mkdirs();
		}
		UIXmlUtilities.buildXmlFileFromDocument(UIXmlUtilities.buildDocumentFromXmlString(getCurrentViewXML()), vFile, MainApplication.ENCODING);
	}

	void iViewXMLButton_actionPerformed(ActionEvent e) {
		iXMLTextArea.setText(getCurrentViewXML());
		iXMLTextArea.setCaretPosition(0);
	}
}
