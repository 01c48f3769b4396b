/*
 * Modal sign-on dialog that collects system, user, password and environment, and shows a read-only
 * Kerberos flag. The constructor builds the layout through jbInit, fills fields from the non-null
 * arguments and binds keys. The caller then calls prompt, which blocks on the modal setVisible
 * until OK hides the dialog, and reads the values through the getters. OK sets iStateOK before
 * hiding so that prompt can return true, and Enter fires OK anywhere in the window. Cancel, F3,
 * F12 and the window close button all go to SessionManager's manageSystemExit with code 0 instead
 * of hiding the dialog.
 */
package Telbetix.smec_s.net.asup;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.ImagePanel;
import Telbetix.smec_s.utility.JTextFieldUtilities;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;
import Telbetix.smeui.uimainmodule.session.SessionManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class AsupPasswordDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	BorderLayout iContentLayout = new BorderLayout();
	ImagePanel iCenterPanel = null;
	GridBagLayout iCenterLayout = new GridBagLayout();
	JLabel iSystemLabel = new JLabel();
	JTextField iSystemTextField = new JTextField();
	JLabel iUserLabel = new JLabel();
	JTextField iUserTextField = new JTextField();
	JLabel iPwdLabel = new JLabel();
	/**
	 * Protected like getPassword, so the typed password is reachable from the package and
	 * subclasses but has no public getter.
	 */
	protected JPasswordField iPwdTextField = new JPasswordField();
	JLabel iEnvLabel = new JLabel();
	JTextField iEnvTextField = new JTextField();
	JLabel iSSOLabel = new JLabel();
	JCheckBox iSSOCheck = new JCheckBox();
	JButton iOKButton = new JButton();
	JButton iAnnullButton = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * Set only by the OK handler and never cleared; prompt returns it once the modal dialog is
	 * hidden.
	 */
	private boolean iStateOK = false;
	Border iCenterBorder;
	Border iEtchedBorder;

	/**
	 * Costruttore
	 *
	 * @param aFrame
	 * @param aSystem
	 * @param aUser
	 * @param aPassword
	 */

	public AsupPasswordDialog(Frame aFrame, String aSystem, String aUser, String aPassword, String aAmbiente, Boolean aIsSSOEnabled) {
		// Modal, so setVisible(true) in prompt blocks the caller until the dialog is hidden.
		super(aFrame, "Password dialog", true);

		iCenterPanel = new ImagePanel(MainApplication.class.getResource("login.jpg"));

		// Closing from the title bar behaves as Cancel; the handler ignores its event argument,
		// hence null.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				iAnnullButton_actionPerformed(null);
			}
		});
		// The utility forces upper case on what is typed into the system and user fields.
		JTextFieldUtilities.setUpperCaseOnly(iSystemTextField);
		JTextFieldUtilities.setUpperCaseOnly(iUserTextField);

		// jbInit must run before the fields are filled because it sizes and places them; a failure
		// here is only logged, so the dialog is still built, perhaps only in part.
		try {
			jbInit();
		} catch (Exception e) {
			LogManager.error(e);
		}
		if (aSystem != null) {
			iSystemTextField.setText(aSystem);
		}
		// aIsSSOEnabled is unboxed, so it must not be null. With SSO on, a preset user or password
		// is shown but locked, while a null preset leaves that field editable. Example: aUser
		// "ABC" with SSO true gives a disabled user field holding ABC.
		if (aUser != null) {
			iUserTextField.setText(aUser);
			iUserTextField.setEditable(!aIsSSOEnabled);
			iUserTextField.setEnabled(!aIsSSOEnabled);
		}
		if (aPassword != null) {
			iPwdTextField.setText(aPassword);
			iPwdTextField.setEditable(!aIsSSOEnabled);
			iPwdTextField.setEnabled(!aIsSSOEnabled);
		}
		if (aAmbiente != null) {
			iEnvTextField.setText(aAmbiente);
		}
		// Only mirrors the argument: jbInit disabled the checkbox, so getSSOEnabled returns what
		// the caller passed.
		iSSOCheck.setSelected(aIsSSOEnabled);

		FrameUtilites.closeOnEscape(this);

		// WHEN_IN_FOCUSED_WINDOW makes Enter fire OK whichever field has focus; F3 and F12 both
		// map to the cancel action.
		iOKButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
		iOKButton.getActionMap().put("ENTER", new AsupPasswordDialog_iOKButton_actionAdapter(this));
		iAnnullButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
		iAnnullButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
		iAnnullButton.getActionMap().put("F3", new AsupPasswordDialog_iAnnullButton_actionAdapter(this));
		iAnnullButton.getActionMap().put("F12", new AsupPasswordDialog_iAnnullButton_actionAdapter(this));

		// pack sizes the dialog from the preferred sizes set in jbInit; the dialog is centred
		// afterwards.
		pack();
		FrameUtilites.centraFinestra(this);
	} //AsupPasswordDialog

	/**
	 * Mostra la finestra.
	 *
	 * @return L'utente ha selezionato 'OK'
	 */
	public boolean prompt() {
		// Focus goes to the first empty field in the order system, user, password, environment,
		// and otherwise to OK. Example: main passes system SERVER.EXAMPLE and an empty user, so
		// focus lands on the user field.
		if (StringUtility.isEmptyString(iSystemTextField.getText())) iSystemTextField.requestFocus();
		else if (StringUtility.isEmptyString(iUserTextField.getText())) iUserTextField.requestFocus();
		else if (StringUtility.isEmptyString(new String(iPwdTextField.getPassword()))) iPwdTextField.requestFocus();
		else if (StringUtility.isEmptyString(iEnvTextField.getText())) iEnvTextField.requestFocus();
		else iOKButton.requestFocus();

		FrameUtilites.onTop(this);
		// Blocks here until OK hides the dialog; iStateOK is read only after that.
		setVisible(true);

		return iStateOK;
	}//prompt

	public String getSystemName() {
		return iSystemTextField.getText();
	}

	public String getUserId() {
		return iUserTextField.getText();
	}

	protected String getPassword() {
		// Copies the password characters into a String, returning an empty string when the field
		// gives null.
		char[] vTmp = iPwdTextField.getPassword();
		if (vTmp != null) {
			return new String(vTmp);
		}
		return "";
	}

	public String getEnvironment() {
		return iEnvTextField.getText();
	}

	public boolean getSSOEnabled() {
		return iSSOCheck.isSelected();
	}

	private void jbInit() throws Exception {
		// Etched edge plus a 5-pixel empty margin; this compound border frames the centre panel.
		iCenterBorder = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151)),BorderFactory.createEmptyBorder(5,5,5,5));
		iEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
		this.getContentPane().setLayout(iContentLayout);
		iCenterPanel.setLayout(iCenterLayout);
		iSystemLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		iSystemLabel.setText("System");
		iSystemLabel.setForeground(Color.WHITE);
		iUserLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		iUserLabel.setText("User");
		iUserLabel.setForeground(Color.WHITE);
		iPwdLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		iPwdLabel.setText("Password");
		iPwdLabel.setForeground(Color.WHITE);
		iPwdTextField.setMinimumSize(new Dimension(150, 21));
		iPwdTextField.setPreferredSize(new Dimension(150, 21));
		iPwdTextField.setToolTipText("");
		iSystemTextField.setMinimumSize(new Dimension(150, 21));
		iSystemTextField.setPreferredSize(new Dimension(150, 21));
		iUserTextField.setMinimumSize(new Dimension(150, 21));
		iUserTextField.setPreferredSize(new Dimension(150, 21));
		iEnvLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		iEnvLabel.setText("Environment");
		iEnvLabel.setForeground(Color.WHITE);
		iEnvTextField.setMinimumSize(new Dimension(150, 21));
		iEnvTextField.setPreferredSize(new Dimension(150, 21));
		iSSOLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		iSSOLabel.setText("Kerberos aut");
		iSSOLabel.setForeground(Color.WHITE);
		iSSOCheck.setMinimumSize(new Dimension(150, 21));
		iSSOCheck.setPreferredSize(new Dimension(150, 21));
		iSSOCheck.setToolTipText("");
		iSSOCheck.setOpaque(false);
		// Disabled, so the user cannot change the Kerberos flag set by the constructor.
		iSSOCheck.setEnabled(false);
		iOKButton.setText("OK");
		iOKButton.addActionListener(new AsupPasswordDialog_iOKButton_actionAdapter(this));
		iOKButton.setBackground(Color.white);
		iOKButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));
		iAnnullButton.setText("Cancel");
		iAnnullButton.addActionListener(new AsupPasswordDialog_iAnnullButton_actionAdapter(this));
		iAnnullButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));
		iAnnullButton.setBackground(Color.white);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		this.setResizable(false);
		this.setTitle("Signon dialog");
		iCenterPanel.setBorder(iCenterBorder);
		this.getContentPane().add(iCenterPanel, BorderLayout.CENTER);
		// Grid: column 0 holds right-aligned labels for rows 0 to 4, and columns 1 and 2 hold the
		// fields that span them. The larger top insets on row 0 push the form down from the
		// panel's top edge.
		iCenterPanel.add(iSystemLabel,
						 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
											   , GridBagConstraints.EAST
											   , GridBagConstraints.NONE,
											   new Insets(42, 2, 2, 2), 0, 0));
		iCenterPanel.add(iSystemTextField,
						 new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
											   , GridBagConstraints.WEST
											   , GridBagConstraints.HORIZONTAL,
											   new Insets(45, 2, 2, 2), 0, 0));
		iCenterPanel.add(iUserTextField,
						 new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
											   , GridBagConstraints.WEST
											   , GridBagConstraints.HORIZONTAL,
											   new Insets(2, 2, 2, 2), 0, 0));
		iCenterPanel.add(iPwdLabel,
						 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
											   , GridBagConstraints.EAST
											   , GridBagConstraints.NONE,
											   new Insets(2, 2, 2, 2), 0, 0));
		iCenterPanel.add(iUserLabel,
						 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
											   , GridBagConstraints.EAST
											   , GridBagConstraints.NONE,
											   new Insets(2, 2, 2, 2), 0, 0));
		iCenterPanel.add(iPwdTextField,
						 new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
											   , GridBagConstraints.CENTER
											   , GridBagConstraints.HORIZONTAL,
											   new Insets(2, 2, 2, 2), 0, 0));
		iCenterPanel.add(iEnvLabel,
						 new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
											   , GridBagConstraints.EAST, GridBagConstraints.NONE,
												 new Insets(2, 2, 2, 2), 0, 0));
		// Unlike the fields above, the environment field and the checkbox have x-weight 0.0, yet
		// they still fill their two columns horizontally.
		iCenterPanel.add(iEnvTextField,
						 new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
											   , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
												 new Insets(2, 2, 2, 2), 0, 0));
		iCenterPanel.add(iSSOLabel,
						 new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
											   , GridBagConstraints.EAST, GridBagConstraints.NONE,
												 new Insets(2, 2, 2, 2), 0, 0));
		iCenterPanel.add(iSSOCheck,
						 new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
											   , GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
												 new Insets(2, 2, 2, 2), 0, 0));
		// The buttons share row 5 with weight 1.0 in both directions, so they take the spare space
		// and sit at the bottom right of their cells.
		iCenterPanel.add(iOKButton, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
		iCenterPanel.add(iAnnullButton, new GridBagConstraints(2, 5, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 2, 2), 0, 0));
	}//jbInit

	/**
	 * Main convenience for visual debug
	 */
	public static void main(String[] args) {
		// Opens the dialog on a throwaway frame and logs whether OK was chosen.
		LogManager.logSYSOUT(new AsupPasswordDialog(new Frame(), "SERVER.EXAMPLE", "", "", "", false).prompt());
	}

	void iAnnullButton_actionPerformed(ActionEvent e) {
		// Neither hides the dialog nor sets iStateOK; control passes to the session manager with
		// exit code 0.
		SessionManager.getInstance().manageSystemExit(0);
	}//CANCEL

	void iOKButton_actionPerformed(ActionEvent e) {
		// Must come before hiding, because hiding releases the blocked prompt, which then reads
		// this flag.
		iStateOK = true;
		// nasconde la finestra -- e' 'prompt()' che ridarà il controllo al chiamante
		setVisible(false);
	}//OK

}//AsupPasswordDialog
