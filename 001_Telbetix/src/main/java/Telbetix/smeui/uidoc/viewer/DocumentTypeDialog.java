/*
 * Dialog that asks the user to choose a report format from a three-entry combo. Callers check
 * getExitCondition for OK (0) or cancel (1), then read getDocumentFormatIndex.
 */
package Telbetix.smeui.uidoc.viewer;

import Telbetix.smeui.uicommand.UILoocUpDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class DocumentTypeDialog extends UILoocUpDialog {
	
	// 0 = OK, 1 = annullato
	private JComboBox iSelector = null;
	/**
	 * Starts at 1, so the dialog reports cancelled unless actionOK runs.
	 */
	private int iExitCondition = 1;
	
	// costruttori
	public DocumentTypeDialog(Frame aOwner, boolean aModal) {
		super(aOwner, aModal);
		// The array order fixes the index that getDocumentFormatIndex returns: 0 is PDF, 1 is RTF,
		// 2 is HTML.
		String[] vElements = {"PDF", "RTF", "HTML"};
		iSelector = new JComboBox(vElements);
		getCenterPanel().setLayout(new BorderLayout());
		getCenterPanel().add(new JLabel("<html><body>Decidi il formato del report.</body></html>"), BorderLayout.CENTER);
		getCenterPanel().add(iSelector, BorderLayout.EAST);
	}
	
	
	// --------------------------------------------------------
	//		get/set
	// --------------------------------------------------------
	
	public int getExitCondition(){
		 return iExitCondition;
	}
	
	// --------------------------------------------------------
	//		override azioni
	// --------------------------------------------------------
	
	public void actionOK(ActionEvent evt){
		// Set before dispose so the caller sees OK once the dialog closes.
		iExitCondition = 0;
		dispose();
	}
	
	public void actionAnnulla(ActionEvent evt){
		iExitCondition = 1;
		super.actionAnnulla(evt);
	}
	
	public int getDocumentFormatIndex(){
		// A combo built from a non-empty array preselects its first entry, so this gives 0 (PDF)
		// if the user changes nothing.
		return iSelector.getSelectedIndex();
	}
	
	
	public static void main(String[] args){
		
	}
}
