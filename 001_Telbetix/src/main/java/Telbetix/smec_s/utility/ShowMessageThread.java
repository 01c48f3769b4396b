/*
 * Shows one JOptionPane dialog of the chosen kind when run, using the text, title and message type
 * given to the constructor. Only the option dialog stores the clicked button in the public iRet
 * field, which the caller reads after run has finished.
 */
package Telbetix.smec_s.utility;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ShowMessageThread implements Runnable {

	Component iComponent = null;
	String iText = "";
	String iTitle = "";
	/**
	 * -1 is JOptionPane.PLAIN_MESSAGE, so a message type outside the five JOptionPane constants
	 * shows a plain dialog.
	 */
	int iMessageMode = -1;
	/**
	 * Unknown dialog modes leave this default, so run falls to the plain message dialog.
	 */
	int iDialogMode = MESSAGE_DIALOG;
	public static final int CONFIRM_DIALOG = 0;
	public static final int INPUT_DIALOG   = 1; 
	public static final int MESSAGE_DIALOG = 2;
	public static final int OPTION_DIALOG  = 3;
	
	/**
	 * Only OPTION_DIALOG overwrites this value. The confirm and input results are not kept.
	 */
	public Integer iRet = null;
	
	public ShowMessageThread( String aDialogText, String aTitle, int aJOptionPaneMessageMode, int aDialogMode ) {
		this(aDialogText, aTitle, aJOptionPaneMessageMode, aDialogMode, null);
	}
	
	
	
	public ShowMessageThread( String aDialogText, String aTitle, int aJOptionPaneMessageMode, int aDialogMode, Integer aRet ) {
		iText = aDialogText;
		iTitle = aTitle;
		if ( aJOptionPaneMessageMode == JOptionPane.ERROR_MESSAGE 					|| 
				 aJOptionPaneMessageMode == JOptionPane.INFORMATION_MESSAGE 				||
				aJOptionPaneMessageMode == JOptionPane.PLAIN_MESSAGE 	||
				aJOptionPaneMessageMode == JOptionPane.QUESTION_MESSAGE 		||
				aJOptionPaneMessageMode == JOptionPane.WARNING_MESSAGE 
		) {
			iMessageMode = aJOptionPaneMessageMode;
		}
		if ( aDialogMode == CONFIRM_DIALOG || aDialogMode == INPUT_DIALOG 
				|| aDialogMode == MESSAGE_DIALOG || aDialogMode == OPTION_DIALOG 
		) {
			iDialogMode = aDialogMode;
		}
		iRet = aRet;
	}

	@Override
	public void run() {
		switch ( iDialogMode ) {
		case CONFIRM_DIALOG:
			// iComponent is never assigned, so every dialog opens with no parent and JOptionPane
			// uses its default frame.
			JOptionPane.showConfirmDialog(iComponent, iText, iTitle, JOptionPane.YES_NO_CANCEL_OPTION, iMessageMode);
			break;
		case INPUT_DIALOG:
			JOptionPane.showInputDialog(iComponent, iText, iTitle, iMessageMode);
			break;
		case OPTION_DIALOG:
			// With null options, the result is YES_OPTION 0, NO_OPTION 1 or CANCEL_OPTION 2, or
			// CLOSED_OPTION -1 if the dialog is closed.
			iRet = new Integer(JOptionPane.showOptionDialog(iComponent, iText, iTitle, JOptionPane.YES_NO_CANCEL_OPTION, iMessageMode, null, null, null));
			break;
		default:
			JOptionPane.showMessageDialog(iComponent, iText, iTitle, iMessageMode );
			break;
		}
	}
}
