/*
 * Modal dialog for picking one of the function keys F1 to F24 from a grid of buttons. The caller
 * passes the current key code: buildDialog highlights the matching button and show gives it focus.
 * Clicking a button stores its action command as the selection and hides the dialog. OK keeps the
 * current value and Cancel sets it to null. getResult and getSelectedKey both return that value
 * after the modal dialog closes.
 */
package Telbetix.smeui.uiutilities;

import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.lang.LangManager;
import Telbetix.smeui.uicommand.UILoocUpDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * Dialog per la scelta dei tasti funzione
 */

public class KeyChooser extends UILoocUpDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as the code passed to the constructor. A null code, or one not in KEYS, leaves every
	 * button unhighlighted.
	 */
	private String iSelectedKey=null;
	JPanel iPannelloPrincipale=new JPanel();
	/**
	 * Button of the preselected key, or null when no button matches.
	 */
	JButton iFocusable=null;
	
	public static final String KEY_F01="*F01";
	public static final String KEY_F02="*F02";
	public static final String KEY_F03="*F03";
	public static final String KEY_F04="*F04";
	public static final String KEY_F05="*F05";
	public static final String KEY_F06="*F06";
	public static final String KEY_F07="*F07";
	public static final String KEY_F08="*F08";
	public static final String KEY_F09="*F09";
	
	public static final String KEY_F10="*F10";
	public static final String KEY_F11="*F11";
	public static final String KEY_F12="*F12";
	public static final String KEY_F13="*F13";
	public static final String KEY_F14="*F14";
	public static final String KEY_F15="*F15";
	public static final String KEY_F16="*F16";
	public static final String KEY_F17="*F17";
	public static final String KEY_F18="*F18";
	public static final String KEY_F19="*F19";
	public static final String KEY_F20="*F20";
	public static final String KEY_F21="*F21";
	public static final String KEY_F22="*F22";
	public static final String KEY_F23="*F23";
	public static final String KEY_F24="*F24";
	/**
	 * KEY_ENTER is not in KEYS, so the dialog shows no button for it.
	 */
	public static final String KEY_ENTER="*ENTER";
	
	/**
	 * The 24 entries exactly fill the 4 by 6 grid, laid out row by row in this order.
	 */
	public static final J1Key[] KEYS={
			new J1Key(KEY_F01,"F1"),
			new J1Key(KEY_F02,"F2"),
			new J1Key(KEY_F03,"F3"),
			new J1Key(KEY_F04,"F4"),
			new J1Key(KEY_F05,"F5"),
			new J1Key(KEY_F06,"F6"),
			new J1Key(KEY_F07,"F7"),
			new J1Key(KEY_F08,"F8"),
			new J1Key(KEY_F09,"F9"),
			new J1Key(KEY_F10,"F10"),
			new J1Key(KEY_F11,"F11"),
			new J1Key(KEY_F12,"F12"),
			new J1Key(KEY_F13,"F13"),
			new J1Key(KEY_F14,"F14"),
			new J1Key(KEY_F15,"F15"),
			new J1Key(KEY_F16,"F16"),
			new J1Key(KEY_F17,"F17"),
			new J1Key(KEY_F18,"F18"),
			new J1Key(KEY_F19,"F19"),
			new J1Key(KEY_F20,"F20"),
			new J1Key(KEY_F21,"F21"),
			new J1Key(KEY_F22,"F22"),
			new J1Key(KEY_F23,"F23"),
			new J1Key(KEY_F24,"F24")
		};
		
		public KeyChooser(Frame aParent, String aKey) {
			super(aParent,true);
			iSelectedKey=aKey;
			buildDialog();
		}
		/**
		 * buildDialog then sets the localized title, which replaces this one.
		 */
		public KeyChooser(Dialog aParent, String aKey) {
			super(aParent,true);
			setTitle("Key Chooser");
			iSelectedKey=aKey;
			buildDialog();
		}

	public String getSelectedKey() {
		return iSelectedKey;
	}

	void buildDialog() {
		setTitle(LangManager.getMessage("LAB.0050"));
		iPannelloPrincipale.setPreferredSize(new Dimension(460,200));
		iPannelloPrincipale.setLayout(new GridLayout(4,6));
		for (int i=0;i<KEYS.length;i++) {
			JButton vButton=new JButton(KEYS[i].iDesc);
			vButton.addActionListener(this);
			vButton.setActionCommand(KEYS[i].iKey);
			vButton.setPreferredSize(new Dimension(40,20));
			// Exact, case-sensitive match. For example "*F05" highlights the F5 button, while
			// "*f05" highlights none.
			if (KEYS[i].iKey.equals(iSelectedKey)) {
				vButton.setBackground(Color.yellow);
				iFocusable=vButton;
			}
			iPannelloPrincipale.add(vButton);
		}
		getCenterPanel().add(iPannelloPrincipale);
	}

	/* (non-Javadoc)
	 * @see Telbetix.smeui.uicommand.UIDialog#show()
	 */
	public void show() {
		// Centers the dialog at 470 by 300, a little larger than the 460 by 200 panel.
		FrameUtilites.centraFinestra(this,470,300);
		if (iFocusable!=null) {
			// The focus request is queued before super.show because a modal show does not return
			// until the dialog is hidden. The event queue runs the request once the dialog is up.
			SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    iFocusable.requestFocus();
                }
            });
		}
		super.show();
	}
	
	public void actionPerformed(ActionEvent e) {
		// In this class only the key buttons from buildDialog register this listener, so the cast
		// holds.
		JButton vBtn=(JButton)e.getSource();
		iSelectedKey=vBtn.getActionCommand();
		setVisible(false);
	}
	
	/* (non-Javadoc)
	 * @see Telbetix.smeui.uicommand.UIDialog#actionOK(java.awt.event.ActionEvent)
	 */
	public void actionOK(ActionEvent evt) {
		// OK leaves the selection unchanged, so the result is the key that was preselected.
		setVisible(false);
	}
	
	/* (non-Javadoc)
	 * @see Telbetix.smeui.uicommand.UIDialog#actionAnnulla(java.awt.event.ActionEvent)
	 */
	public void actionAnnulla(ActionEvent evt) {
		// Cancel makes getResult return null.
		iSelectedKey=null;
		setVisible(false);
	}
	
	/* (non-Javadoc)
	 * @see Telbetix.smeui.uicommand.UILoocUpDialog#getResult()
	 */
	public String getResult() {
		return iSelectedKey;
	}

}
