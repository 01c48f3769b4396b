package Telbetix.smeui.uiobjectselection;

import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uidatastructure.uigridxml.tablepanel.UIGridXmlTablePanel;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.dom4j.Document;

/**
 * Lista degli oggetti restituita da una funzione: righe successive, condizione (filtro della
 * griglia), tabella, ricarica e XML della risposta.
 */
public class UIObjectSelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private UIFunInputStructure iFun = null;
	private int iPage = 0;
	private String iXml = null;
	private UIGridXmlTablePanel iTablePanel = null;

	JButton iNextRowsButton = new JButton("Righe successive");
	JButton iConditionButton = new JButton("Condizione");
	JButton iTableButton = new JButton("Tabella");
	JButton iReloadButton = new JButton("Ricarica");
	JButton iXmlButton = new JButton("XML");

	public UIObjectSelectionDialog(Frame aOwner, UIFunInputStructure aFun) {
		super(aOwner, true);
		iFun = aFun;
		getContentPane().setLayout(new BorderLayout());
		JPanel vButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		vButtons.add(iNextRowsButton);
		vButtons.add(iConditionButton);
		vButtons.add(iTableButton);
		vButtons.add(iReloadButton);
		vButtons.add(iXmlButton);
		getContentPane().add(vButtons, BorderLayout.SOUTH);
		iNextRowsButton.addActionListener(new UIObjectSelectionDialog_iNextRowsButton_actionAdapter(this));
		iConditionButton.addActionListener(new UIObjectSelectionDialog_iConditionButton_actionAdapter(this));
		iTableButton.addActionListener(new UIObjectSelectionDialog_iTableButton_actionAdapter(this));
		iReloadButton.addActionListener(new UIObjectSelectionDialog_iReloadButton_actionAdapter(this));
		iXmlButton.addActionListener(new UIObjectSelectionDialog_iXmlButton_actionAdapter(this));
		load();
		pack();
	}

	/** chiede la pagina corrente della lista (parametro PAG) */
	private void load() {
		UIFunInputStructure vFun = iFun.cloneIt();
		vFun.setParamValue("PAG", String.valueOf(iPage));
		iXml = UIXmlProvider.readXml(vFun);
		Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(iXml);
		if (iTablePanel != null) {
			getContentPane().remove(iTablePanel);
			iTablePanel = null;
		}
		if (vDoc != null) {
			iTablePanel = new UIGridXmlTablePanel(this, null, vDoc, 0, 0);
			getContentPane().add(iTablePanel, BorderLayout.CENTER);
		}
		validate();
	}

	void iNextRowsButton_actionPerformed(ActionEvent e) {
		iPage++;
		load();
	}

	void iConditionButton_actionPerformed(ActionEvent e) {
		String vFilter = JOptionPane.showInputDialog(this, "colonna;operatore;valore", iTablePanel != null ? iTablePanel.getFilter() : "");
		if (vFilter != null && iTablePanel != null) {
			iTablePanel.setFilter(vFilter);
		}
	}

	void iTableButton_actionPerformed(ActionEvent e) {
		if (iTablePanel != null) {
			iTablePanel.setFilter("");
		}
	}

	void iReloadButton_actionPerformed(ActionEvent e) {
		iPage = 0;
		load();
	}

	void iXmlButton_actionPerformed(ActionEvent e) {
		JTextArea vArea = new JTextArea(iXml != null ? iXml : "", 25, 80);
		vArea.setEditable(false);
		JOptionPane.showMessageDialog(this, new JScrollPane(vArea));
	}
}
