/*
 * Shows an InstantSpinner in a small dialog and keeps the value the user confirms. actionOK copies
 * the spinner's formatted text into iSelectedValue and hides the dialog, while actionAnnulla,
 * operationAnnulled and closing the window clear it to null and hide it. Callers read getValue
 * once the dialog has been hidden.
 */
package Telbetix.smec_s.utility;

import Telbetix.smec_s.utility.calendar.AnnullListener;
import Telbetix.smeui.uicommand.UILoocUpDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Date;

public class InstantControlDialog extends UILoocUpDialog implements AnnullListener, WindowListener {

	InstantSpinner iInstantControl = null;
	Date iInitialDate = null;
	/**
	 * Every constructor ends up overwriting this default with the aInstantType it is given.
	 */
	String iInstantType = "2";
	/**
	 * Stays null until OK is pressed, and goes back to null on cancel or close.
	 */
	String iSelectedValue = null;

	public InstantControlDialog(Frame aFrame, String aTitle, boolean aModal, String aInstantType) {
		this(aFrame, aTitle, aModal, null, aInstantType);
	}

	public InstantControlDialog(Dialog aDialog, String aTitle, boolean aModal, String aInstantType) {
		this(aDialog, aTitle, aModal, null, aInstantType);
	}

	public InstantControlDialog(Frame aFrame, String aTitle, boolean aModal, Date aInitialDate, String aInstantType) {
		super(aFrame, aModal);
		setTitle(aTitle);
		setSize(300, 110);
		// A null title throws NullPointerException here, and an empty title becomes "Instant".
		if (aTitle.length() == 0) {
			setTitle("Instant");
		}
		iInitialDate = aInitialDate;
		iInstantType = aInstantType;
		
		// This constructor does not call init, so it registers the window listener itself.
		addWindowListener(this);
		iInstantControl = new InstantSpinner(aInitialDate, aInstantType);
		getContentPane().add("Center", iInstantControl);
	}

	public InstantControlDialog(Dialog aDialog, String aTitle, boolean aModal, Date aInitialDate, String aInstantType) {
		super(aDialog, aModal);
		setTitle(aTitle);
		setSize(300, 110);
		if (aTitle.length() == 0) {
			setTitle("Instant");
		}

		iInstantControl = new InstantSpinner(aInitialDate, aInstantType);

		iInitialDate = aInitialDate;
		iInstantType = aInstantType;
		// init reads iInitialDate and iInstantType to build the spinner, so it has to run after
		// they are assigned.
		init();
	}

	private void init() {
		setSize(300, 110);
		addWindowListener(this);

		iInstantControl = new InstantSpinner(iInitialDate, iInstantType);

		getContentPane().add("Center", iInstantControl);
	}

	@Override
	public void operationAnnulled() {
		iSelectedValue = null;
		setVisible(false);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window counts as a cancel, so getValue returns null afterwards.
		operationAnnulled();
	}

	/**
	 * @return the selected value.
	 */
	public String getValue() {
		// Holds the spinner text only if OK was the last action taken.
		return iSelectedValue;
	}

	/**
	 * Memorizza il valore selezionato e rende invisibile il dialog.
	 * @param aEvt evento scatenante
	 */
	@Override
	public void actionOK(ActionEvent aEvt) {
		iSelectedValue = iInstantControl.getFormattedValue();
		setVisible(false);
	}

	/**
	 * Annulla il valore selezionato e rende invisibile il dialog.
	 * @param aEvt evento scatenante
	 */
	@Override
	public void actionAnnulla(ActionEvent aEvt) {
		operationAnnulled();
	}
}
