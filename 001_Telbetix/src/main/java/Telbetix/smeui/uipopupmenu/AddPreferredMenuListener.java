/*
 * Builds a click handler that opens a cart-manager dialog in FUNCTIONS/INSERT mode preloaded with
 * one node's data, or adds that node straight to a named group. The execution string is decoded
 * once in the constructor into iExec, so every later click reuses that same text.
 */
package Telbetix.smeui.uipopupmenu;

import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicart.UICartManagerDialog;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddPreferredMenuListener implements ActionListener {

	String iTipo="";
	String iParametro="";
	String iCodice="";
	String iTesto="";
	String iIcona="";
	String iExec="";
	Frame  iFrame = null;  
	String iGroup = null;

	public AddPreferredMenuListener(Frame aFrame,
			String aTipo,
			String aParametro,
			String aCodice,
			String aTesto,
			String aIcona,
			String aExecString,
			String[] aArrayValori, String aGroup) {
		super();
		iFrame = aFrame; 
		iTipo = aTipo;
		iParametro = aParametro;
		iCodice = aCodice;
		iTesto = aTesto;
		iIcona = aIcona;
		
		// Decoding happens here, not per click; when the decoder yields no input structure, iExec
		// falls back to an empty string.
		UIFunctionDecoder vDec = new UIFunctionDecoder(aExecString, aArrayValori);
		UIFunInputStructure vStruct = null;
		if(vDec!=null) vStruct = vDec.getFunInput();
		if(vStruct!=null) iExec = vStruct.toString();
		else iExec="";
		iGroup = aGroup;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		// iFrame must be a MainGuiFrame, since it is cast for both dialog arguments; any other
		// Frame throws ClassCastException here.
		UICartManagerDialog vPrfDlg = new UICartManagerDialog((MainGuiFrame)iFrame,(MainGuiFrame)iFrame, 
				"FUNCTIONS", "INSERT");//$NON-NLS-1$//$NON-NLS-2$
		vPrfDlg.setDatiNuovoNodo(iTipo, iParametro, iCodice, iTesto, iIcona, iExec);
		
		// An empty group shows the dialog to the user; otherwise the node goes into iGroup without
		// showing it.
		if(StringUtility.isEmptyString(iGroup)) vPrfDlg.show();
		else vPrfDlg.addToGroup(iGroup);

	}

}
