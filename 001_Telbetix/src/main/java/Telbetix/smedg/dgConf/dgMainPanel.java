/*
 * Builds a panel with a file-selection strip on top and, below it, a specifics panel beside a
 * document-structure viewer. The file-selection panel is constructed with this panel as its
 * argument. updateSelectedFile stores a file and has the viewer rebuild its list from it. The
 * specifics panel is registered as a listener for the viewer's selection events, so those events
 * reach it without passing through this class. The DocumentListener methods are empty.
 */
package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class dgMainPanel extends JPanel implements DocumentListener
{
	JPanel					iCenterPanel=new JPanel();
	BorderLayout			iPanelLayout 			= new BorderLayout();
	dgEditorFileSelection	iFileSelectionPanel		= null;
	dgSpecificsPanel		iSpecificPanel			= null;
	dgDocumentStructViewer 	iDocStructViewer		= new dgDocumentStructViewer(new Vector());
	BorderLayout			borderLayout2			= new BorderLayout();
    GridBagLayout 			iCenterLayout 			= new GridBagLayout();
	File					iSelectedFile			= null;

	public dgMainPanel()
	{
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{this.iFileSelectionPanel 	= new dgEditorFileSelection(this);
	this.iSpecificPanel 		= new dgSpecificsPanel();
		this.setLayout(iPanelLayout);
		iCenterPanel.setLayout(iCenterLayout);


		this.add(iFileSelectionPanel,BorderLayout.NORTH);
		this.add(iCenterPanel,BorderLayout.CENTER);

		// Weights 0.3 and 0.7 split spare width between column 0 and column 1, so 100 extra pixels
		// give the specifics panel 30 and the viewer 70; BOTH makes each fill its cell.
		iCenterPanel.add(iSpecificPanel,new GridBagConstraints(0, 0, 1, GridBagConstraints.RELATIVE
				, 0.3, 1.0
				, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		iCenterPanel.add(iDocStructViewer,new GridBagConstraints(1, 0, 1, GridBagConstraints.RELATIVE
				, 0.7, 1.0
				, GridBagConstraints.EAST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		// Registration must follow construction of both panels, which happens at the start of
		// jbInit.
		iDocStructViewer.addSelectionEventListener(iSpecificPanel);
	}

	/**
	 * The viewer rebuilds from the stored file, and iSelectedFile is not read anywhere else in
	 * this class.
	 */
	public void updateSelectedFile(File aFile){
		this.iSelectedFile=aFile;
		iDocStructViewer.updateList(iSelectedFile);
	}

	public void changedUpdate(DocumentEvent e) {

	}

	public void removeUpdate(DocumentEvent e) {
	}

	public void insertUpdate(DocumentEvent e) {
	}
}
