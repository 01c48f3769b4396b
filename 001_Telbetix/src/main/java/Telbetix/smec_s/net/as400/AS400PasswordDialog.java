/*
 * Shows a modal dialog that collects an AS/400 system name, user, password and environment plus an
 * SSO checkbox, and reports whether the user confirmed. The constructor picks a background image
 * and size scale from the screen height, builds the layout in jbInit, fills the fields and binds
 * keys. prompt() focuses the first empty field and blocks until the OK or cancel handler sets
 * iStateOK and hides the dialog; the getters then read the fields. Toggling the checkbox locks or
 * unlocks user and password, switches SSO for the typed system, and may show a warning that a
 * marker file can suppress.
 */
package Telbetix.smec_s.net.as400;

import Telbetix.smec_s.icone.IconUtility;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FrameUtilites;
import Telbetix.smec_s.utility.ImagePanel;
import Telbetix.smec_s.utility.JTextFieldUtilities;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uimainmodule.MainApplication;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * AS/400 connection dialog. Requests user to input user id and password for the as400 server. You may then
 * call getUserId() and getPassword() to get the values that are input. Returns true if OK was pressed, false if
 * cancelled.
 */
public class AS400PasswordDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  BorderLayout iContentLayout = new BorderLayout();
  /**
   * Stays null until the constructor picks the image for the screen size, so it must be assigned
   * before jbInit, which sets its layout and adds every component to it.
   */
  ImagePanel iCenterPanel = null;  // attenzione all'ordine di inizializzazione
  GridBagLayout iCenterLayout = new GridBagLayout();
  JLabel iSystemLabel = new JLabel();
  JTextField iSystemTextField = new JTextField();
  JLabel iUserLabel = new JLabel();
  JTextField iUserTextField = new JTextField();
  JLabel iPwdLabel = new JLabel();
  protected JPasswordField iPwdTextField = new JPasswordField();
  JLabel iEnvLabel = new JLabel();
  JTextField iEnvTextField = new JTextField();

  JLabel iSSOLabel = new JLabel();
  JCheckBox iSSOCheck = new JCheckBox();
  JButton iOKButton = new JButton();
  JButton iAnnullButton = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();

  /**
   * Result returned by prompt(): set true only by the OK handler and false by the cancel handler,
   * which the window-closing event also calls.
   */
  private boolean iStateOK = false;
  Border iCenterBorder;
  Border iEtchedBorder;

  /**
   * Values as passed to the constructor; the window listener uses them, not the current field
   * text, to choose which field gets focus.
   */
  private String iSystem;
  private String iUser;
  private String iPassword;
  private String iAmbiente;
  /**
   * Multiplier for component sizes through getW and getH: 1 on ordinary screens, 1.2 or 1.4 on
   * taller ones.
   */
  private float scale = 1;

  public AS400PasswordDialog(Frame aFrame, String aSystem, String aUser, String aPassword, String aAmbiente, Boolean aIsSSOEnabled)
  {
    super(aFrame,"Password dialog",true);

    // immagine di sfondo scelta in base all'altezza dello schermo
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Screen height picks the image and scale: 2160 gives the big image and 1.4, 1440 gives the
    // mid image and 1.2, 1080 keeps login.jpg and scale 1.
    if (d.getHeight() > 1999) {
      iCenterPanel = new ImagePanel(MainApplication.class.getResource("login_big.jpg"));
      scale = 1.4f;
    } else
      if (d.getHeight() > 1199) {
        iCenterPanel = new ImagePanel(MainApplication.class.getResource("login_mid.jpg"));
        scale = 1.2f;
      }
      else {
        iCenterPanel = new ImagePanel(MainApplication.class.getResource("login.jpg"));
      }

    iSystem = aSystem;
    iUser = aUser;
    iPassword = aPassword;
    iAmbiente = aAmbiente;

    // System, user and environment fields are forced to upper case; the password field is left as
    // typed.
    JTextFieldUtilities.setUpperCaseOnly(iSystemTextField);
    JTextFieldUtilities.setUpperCaseOnly(iUserTextField);
    JTextFieldUtilities.setUpperCaseOnly(iEnvTextField);


    // An exception from jbInit is only logged, so the constructor still fills the fields and binds
    // the keys on whatever layout was built.
    try {
      jbInit();
    } catch (Exception e) {
      LogManager.error(e);
    }

    if (aSystem != null)
      iSystemTextField.setText(aSystem);

    // User and password are locked for SSO only if a value was passed for them; a null leaves that
    // field empty and editable.
    if (aUser != null)
    { iUserTextField.setText(aUser);
      iUserTextField.setEditable(!aIsSSOEnabled);
      iUserTextField.setEnabled(!aIsSSOEnabled);
    }

    if (aPassword != null)
    { iPwdTextField.setText(aPassword);
      iPwdTextField.setEditable(!aIsSSOEnabled);
      iPwdTextField.setEnabled(!aIsSSOEnabled);
    }

    if (aAmbiente != null)
    {
      iEnvTextField.setText(aAmbiente);
    }

    // Setting the box in code fires no action event, so the SSO handler does not run and no
    // activation or warning happens at construction. The Boolean is unboxed here, so a null
    // argument throws.
    iSSOCheck.setSelected(aIsSSOEnabled);

    FrameUtilites.closeOnEscape(this);

    // Enter anywhere in the focused dialog runs the OK action, and F3 or F12 run cancel, through
    // adapter instances separate from those added as button listeners.
    iOKButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
    iOKButton.getActionMap().put("ENTER", new AS400PasswordDialog_iOKButton_actionAdapter(this));
    iAnnullButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
    iAnnullButton.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
    iAnnullButton.getActionMap().put("F3", new AS400PasswordDialog_iAnnullButton_actionAdapter(this));
    iAnnullButton.getActionMap().put("F12", new AS400PasswordDialog_iAnnullButton_actionAdapter(this));
    // pack sizes the dialog from the preferred sizes set in jbInit before it is centred.
    pack();
    FrameUtilites.centraFinestra(this);
    // On open and on each activation, when the dialog itself lacks focus, focus goes to the first
    // of system, user, password, environment whose constructor value was empty; if none was, only
    // the dialog is focused.
    this.addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          if(!AS400PasswordDialog.this.hasFocus()) {
            AS400PasswordDialog.this.requestFocus();
            if(StringUtility.isEmpty(iSystem))
              iSystemTextField.requestFocus();
            else if(StringUtility.isEmpty(iUser))
              iUserTextField.requestFocus();
            else if(StringUtility.isEmpty(iPassword))
              iPwdTextField.requestFocus();
            else if(StringUtility.isEmpty(iAmbiente))
              iEnvTextField.requestFocus();
          }
        }
        public void windowActivated(WindowEvent e) {
          if(!AS400PasswordDialog.this.hasFocus()) {
            AS400PasswordDialog.this.requestFocus();
            if(StringUtility.isEmpty(iSystem))
              iSystemTextField.requestFocus();
            else if(StringUtility.isEmpty(iUser))
              iUserTextField.requestFocus();
            else if(StringUtility.isEmpty(iPassword))
              iPwdTextField.requestFocus();
            else if(StringUtility.isEmpty(iAmbiente))
              iEnvTextField.requestFocus();
          }
        }
        public void windowClosed(WindowEvent e) {
        }
        // Closing the window counts as cancel, so prompt() returns false.
        public void windowClosing(WindowEvent e) {
          iAnnullButton_actionPerformed(null);
        }
        public void windowDeactivated(WindowEvent e) {
        }
        public void windowDeiconified(WindowEvent e) {
        }
        public void windowIconified(WindowEvent e) {
        }
      });    
  }

  /**
   * Focuses the first field whose current text is empty, or OK if all are filled, then shows the
   * dialog. Because it is modal, setVisible blocks until a handler hides it, and the returned flag
   * tells OK from cancel. Example: with only the password empty, the password field gets focus,
   * and pressing Enter still returns true.
   */
  public boolean prompt()
  {
    if(StringUtility.isEmptyString(iSystemTextField.getText())) 
      iSystemTextField.requestFocus();
    else if(StringUtility.isEmptyString(iUserTextField.getText())) 
      iUserTextField.requestFocus();
    else if(StringUtility.isEmptyString(new String(iPwdTextField.getPassword()))) 
      iPwdTextField.requestFocus();
    else if(StringUtility.isEmptyString(iEnvTextField.getText())) 
      iEnvTextField.requestFocus();
    else iOKButton.requestFocus();
    FrameUtilites.onTop(this);
    setVisible(true);
   
    return iStateOK;
  }

  /**
   * Reads the field's current text, so call it after prompt() returns to get what the user
   * confirmed.
   */
  public String getSystemName()
  {
    return iSystemTextField.getText();
  }

  public String getUserId()
  {
    return iUserTextField.getText();
  }

  /**
   * Recupera la password inserita com stringa
   * @return String
   */
  protected String getPassword()
  {
    // getPassword gives a new char array; the null check maps a missing value to an empty string.
    char[] vTmp = iPwdTextField.getPassword();
    if(vTmp != null) {
      return new String(vTmp);
    }
    return "";
  }

  public String getEnvironment()
  {
    return iEnvTextField.getText();
  }

  /**
   * True when the SSO box is ticked at the time of the call, whether by the constructor argument
   * or by the user.
   */
  public boolean getSSOEnabled() {
    return iSSOCheck.isSelected();
  }

  /**
   * Builds a grid on the background panel: rows 0 to 4 hold a right-aligned white label in column
   * 0 and its input spanning columns 1 and 2, and row 5 holds OK and cancel. Label, button and
   * title texts come from AS400ConnectorDataManager.getMsg keys.
   */
  private void jbInit() throws Exception
  {
    iCenterBorder = BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151)),BorderFactory.createEmptyBorder(5, 5, 5, 5));
    iEtchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(165, 163, 151));
    getContentPane().setLayout(iContentLayout);
    iCenterPanel.setLayout(iCenterLayout);
    iSystemLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    iSystemLabel.setText(AS400ConnectorDataManager.getMsg("S12"));
    iSystemLabel.setForeground(Color.WHITE);
    iUserLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    iUserLabel.setText(AS400ConnectorDataManager.getMsg("S13"));
    iUserLabel.setForeground(Color.WHITE);
    iPwdLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    iPwdLabel.setText(AS400ConnectorDataManager.getMsg("S14"));
    iPwdLabel.setForeground(Color.WHITE);
    // Every input gets the same 150 by 21 base size scaled by the screen factor, e.g. 210 by 29 at
    // scale 1.4.
    iPwdTextField.setMinimumSize(new Dimension(getW(150), getH(21)));
    iPwdTextField.setPreferredSize(new Dimension(getW(150), getH(21)));
    iPwdTextField.setToolTipText("");
    iSystemTextField.setMinimumSize(new Dimension(getW(150), getH(21)));
    iSystemTextField.setPreferredSize(new Dimension(getW(150), getH(21)));
    iUserTextField.setMinimumSize(new Dimension(getW(150), getH(21)));
    iUserTextField.setPreferredSize(new Dimension(getW(150), getH(21)));
    iEnvLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    iEnvLabel.setText(AS400ConnectorDataManager.getMsg("S15"));
    iEnvLabel.setForeground(Color.WHITE);
    iEnvTextField.setMinimumSize(new Dimension(getW(150), getH(21)));
    iEnvTextField.setPreferredSize(new Dimension(getW(150), getH(21)));

    iSSOLabel.setFont(new Font("Dialog", Font.BOLD, 12));
    iSSOLabel.setText(AS400ConnectorDataManager.getMsg("S22"));
    iSSOLabel.setForeground(Color.WHITE);
    iSSOCheck.setMinimumSize(new Dimension(getW(150), getH(21)));
    iSSOCheck.setPreferredSize(new Dimension(getW(150), getH(21)));
    iSSOCheck.setToolTipText("");
    // Non-opaque so the background image shows behind the checkbox.
    iSSOCheck.setOpaque(false);
    iSSOCheck.addActionListener(new AS400PasswordDialog_iSSOCheck_actionAdapter(this));
    iOKButton.setText(AS400ConnectorDataManager.getMsg("OK"));
    iOKButton.addActionListener(new AS400PasswordDialog_iOKButton_actionAdapter(this));
    iOKButton.setBackground(Color.WHITE);
    iOKButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_ENTER")));
    iAnnullButton.setText(AS400ConnectorDataManager.getMsg("CANCEL"));
    iAnnullButton.addActionListener(new AS400PasswordDialog_iAnnullButton_actionAdapter(this));
    iAnnullButton.setIcon(new ImageIcon(IconUtility.getIcon("LOOCUP_F03")));
    iAnnullButton.setBackground(Color.WHITE);
    flowLayout1.setAlignment(FlowLayout.RIGHT);
    setResizable(false);
    setTitle(AS400ConnectorDataManager.getMsg("S16"));
    iCenterPanel.setBorder(iCenterBorder);
    this.getContentPane().add(iCenterPanel, BorderLayout.CENTER);
    // The large top insets on row 0 push the first row and everything below it down from the top
    // edge of the background image.
    iCenterPanel.add(iSystemLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(42, 2, 2, 2), 0, 0));
    iCenterPanel.add(iSystemTextField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(45, 2, 2, 2), 0, 0));
    iCenterPanel.add(iUserTextField, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iPwdLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iUserLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iPwdTextField, new GridBagConstraints(1, 2, 2, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iEnvLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iEnvTextField, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iSSOLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
        ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iSSOCheck, new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
        ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0));

    // Weights of 1.0 give the buttons the leftover space, and SOUTHEAST anchors them to the bottom
    // right of their cells.
    iCenterPanel.add(iOKButton, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0
                                                             ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
    iCenterPanel.add(iAnnullButton, new GridBagConstraints(2, 5, 1, 1, 1.0, 1.0
                                                           ,GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(2, 0, 2, 2), 0, 0));
  }

  /**
   * Scales a base height with truncation: 21 becomes 25 at scale 1.2 (25.2) and 29 at 1.4 (29.4).
   */
  private int getH(int h)
  {
    return (int)(h * scale);
  }


  /**
   * Same truncating scale for widths: 150 becomes 180 at 1.2 and 210 at 1.4.
   */
  private int getW(int w)
  {
    return (int)(w * scale);
  }

  /**
   * Opens the dialog standalone with a preset system name, empty user, password and environment
   * and SSO off, then logs the boolean that prompt() returns.
   */
  public static void main(String[] args)
  {
    LogManager.logSYSOUT(Boolean.valueOf(new AS400PasswordDialog(new Frame(), "S4431CFA","","","",Boolean.FALSE).prompt()));
  }

  /**
   * Hiding the dialog ends the modal setVisible call in prompt(), which then returns the false
   * flag.
   */
  void iAnnullButton_actionPerformed(ActionEvent e)
  {
    iStateOK = false;
    setVisible(false);
  }

  /**
   * The flag is set before hiding, so prompt() sees true when setVisible returns.
   */
  void iOKButton_actionPerformed(ActionEvent e)
  {
    iStateOK = true;
    setVisible(false);
  }

  /**
   * Runs on each user click of the SSO box: locks user and password while it is ticked, switches
   * SSO for the typed system, and may show a warning.
   */
  void iSSOCheck_actionPerformed(ActionEvent evt)
  {
    // The cast relies on this handler being registered only on the SSO checkbox.
    JCheckBox vCheck = (JCheckBox)evt.getSource();

    iUserTextField.setEditable(!vCheck.isSelected());
    iUserTextField.setEnabled(!vCheck.isSelected());

    iPwdTextField.setEditable(!vCheck.isSelected());
    iPwdTextField.setEnabled(!vCheck.isSelected());

    // With an empty system name SSO is neither activated nor deactivated; only the field states
    // change.
    String vAS400Name = iSystemTextField.getText();
    if (StringUtility.isNotEmpty(vAS400Name)) {
      if (vCheck.isSelected())
        KerberosConnManager.activateSSO(vAS400Name);
      else
        KerberosConnManager.deactivateSSO(vAS400Name);
    }
    
    // The warning appears only when SSO is turned on, the marker file is absent, and a user other
    // than *SSO (in any case) is filled in. Example: user USER1 with no marker shows it; user *sso
    // does not.
    if(vCheck.isSelected() && !existHideWarningMessageFile()){
      String vUser = iUserTextField.getText();
      if(StringUtility.isNotEmpty(vUser) && !("*SSO".equalsIgnoreCase(vUser))) {
        JCheckBox checkbox = new JCheckBox(AS400ConnectorDataManager.getMsg("S25"));
        String message = AS400ConnectorDataManager.getMsg("S24");
        Object[] params = {message, checkbox};
        // showMessageDialog blocks until dismissed, so the embedded checkbox is read only after
        // the user closes the warning.
        JOptionPane.showMessageDialog(this, params, AS400ConnectorDataManager.getMsg("WARNING"), JOptionPane.WARNING_MESSAGE);
        
        boolean dontShow = checkbox.isSelected();
        if(dontShow)
          createHideWarningMessageFile();
      }
    }  
  }

  /**
   * Only the file's existence matters; its content is never read. The path is HIDE_WARNING_MESSAGE
   * inside the KRB_LOCAL_FOLDER app-data subpath.
   */
  private boolean existHideWarningMessageFile() {
    File f = new File(FileUtility.getLoocupAPPDATASubpath(KerberosConnManager.KRB_LOCAL_FOLDER)+File.separator+"HIDE_WARNING_MESSAGE");
    return f.exists();
  }

  /**
   * Builds the same path as existHideWarningMessageFile; if creation fails the error is logged and
   * the warning will appear again on the next tick.
   */
  private void createHideWarningMessageFile(){
    String path = FileUtility.getLoocupAPPDATASubpath(KerberosConnManager.KRB_LOCAL_FOLDER)+File.separator+"HIDE_WARNING_MESSAGE";
    try{
      FileUtility.forceMkFile(new File(path));
    }catch (IOException e) {
      LogManager.error(e);
    }
  }
}
