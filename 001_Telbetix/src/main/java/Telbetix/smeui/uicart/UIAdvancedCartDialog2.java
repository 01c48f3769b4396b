package Telbetix.smeui.uicart;

import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uitree.UITreePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * I carrelli (funzioni e oggetti) come alberi, con aggiornamento e OK.
 */
public class UIAdvancedCartDialog2 extends JDialog {

	private static final long serialVersionUID = 1L;

	public JButton iOKButton = new JButton("OK");
	public JButton iRefreshButton = new JButton("Aggiorna");

	private AbstractModulePanel iModule = null;
	private JTabbedPane iTabs = new JTabbedPane();

	public UIAdvancedCartDialog2(MainGuiFrame aFrame, AbstractModulePanel aModule) {
		super(aFrame, false);
		iModule = aModule;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(iTabs, BorderLayout.CENTER);
		JPanel vButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		vButtons.add(iRefreshButton);
		vButtons.add(iOKButton);
		getContentPane().add(vButtons, BorderLayout.SOUTH);
		iRefreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		iOKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		refresh();
		pack();
	}

	/** ricostruisce gli alberi dai carrelli */
	public void refresh() {
		iTabs.removeAll();
		iTabs.addTab("Funzioni", new UITreePanel(iModule, UICart.getFunctionsAsXmlDoc().getRootElement(), "A01", true, true));
		iTabs.addTab("Oggetti", new UITreePanel(iModule, UICart.getObjectsAsXmlDoc().getRootElement(), "A01", true, true));
		iTabs.revalidate();
	}
}
