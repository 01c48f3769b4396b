/*
 * Dialog that asks how many expansion levels the document should have, using a spinner bounded to
 * -1..100 in steps of 1 that starts at the caller's value. Callers check getExitCondition for OK
 * (0) or cancel (1), then read getLevel.
 */
package Telbetix.smeui.uidoc.viewer;

import Telbetix.smeui.uicommand.UILoocUpDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class LevelDialog extends UILoocUpDialog {

	private JSpinner iSpinner = null;
	private UIDocViewer iViewer = null;
	// 0 = OK, 1 = annullato
	private int iExitCondition = 1;
	
	// costruttori
	public LevelDialog(Frame aOwner, boolean aModal, int aStartValue, UIDocViewer aViewer) {
		super(aOwner,aModal);
		// SpinnerNumberModel rejects a start value outside -1..100 with IllegalArgumentException,
		// so for example aStartValue 150 makes construction fail.
		SpinnerNumberModel vModel = new SpinnerNumberModel(aStartValue,-1,100,1);
		iSpinner = new JSpinner(vModel);
		iViewer = aViewer;
		getCenterPanel().setLayout(new BorderLayout());
		getCenterPanel().add(new JLabel("<html><body>Decidi i livelli di sviluppo del documento.<br>Maggiore \u00e8 il numero, pi\u00f9 complesso sar\u00e0 il documento</body></html>"), BorderLayout.CENTER);
		getCenterPanel().add(iSpinner, BorderLayout.EAST);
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
		// Set before dispose so the caller sees OK after the dialog closes.
		iExitCondition = 0;
		dispose();
	}
	
	public void actionAnnulla(ActionEvent evt){
		// Reset to 1 so a cancel after any earlier OK still reads as cancelled.
		iExitCondition = 1;
		super.actionAnnulla(evt);
	}
	
	public int getLevel(){
		// Reads the spinner model's number as an int, which stays within -1..100 because of the
		// model bounds.
		return ((SpinnerNumberModel)iSpinner.getModel()).getNumber().intValue();
	}
	
	
	public static void main(String[] args){
		
	}
	
}
