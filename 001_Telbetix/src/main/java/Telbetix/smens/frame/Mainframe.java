/*
 * Builds a Swing window whose five tabs (MAIL, FTP, EXEC, AS400, SEND) each collect the fields for
 * one kind of remote operation. Pressing OK reads the selected tab's title, builds the matching
 * operation object from that tab's fields, wraps it in a Client and runs it. Construction errors
 * are reported on the one-line status field at the top. The package-private adapter classes at the
 * bottom each forward one Swing event to a handler method on Mainframe, and some carry the
 * component that handler must change. Combo box handlers enable, hide or relabel fields for the
 * chosen operation type. The frame ends the JVM on Exit only when it was built as standalone.
 */
package Telbetix.smens.frame;

import Telbetix.smens.Client;
import Telbetix.smens.ConfigurationManager;
import Telbetix.smens.SystemManager;
import Telbetix.smens.operation.OperationExecAS;
import Telbetix.smens.operation.OperationExecPC;
import Telbetix.smens.operation.OperationInternetEMail;
import Telbetix.smens.operation.OperationInternetFTP;
import Telbetix.smens.operation.OperationSendBinFile;
import Telbetix.smens.operation.OperationSendSimple;
import Telbetix.smens.operation.OperationSendTextFile;
import Telbetix.smens.operation.UnallowedOperationException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;

/**
 * Every widget is a field created at declaration, so all of them exist before the constructor runs
 * jbInit to configure, lay out and wire them. Public fields are text inputs that code outside the
 * class can read or preset. The rest are layouts, labels, buttons and combo boxes used only here
 * and by the adapters in this file.
 */
public class Mainframe extends JFrame
{
  /**
   * Central component of the window. Each tab's title is the key that iOK_actionPerformed,
   * iTabbedPane_stateChanged and iHelp_actionPerformed compare against.
   */
  JTabbedPane iTabbedPane = new JTabbedPane();
  BorderLayout iContentLayout = new BorderLayout();
  JPanel iButtPan = new JPanel();
  JButton iOK = new JButton();
  JButton iExit = new JButton();
  JPanel iMailPan = new JPanel();
  BorderLayout iMailLayout = new BorderLayout();
  JPanel iMailHeadPan = new JPanel();
  JPanel iMailCenterPan = new JPanel();
  JButton iMailFileSel = new JButton();
  JPanel iMailTextPan = new JPanel();
  /**
   * Attachment path for the MAIL operation. It is filled by hand, by the selector opened from
   * iMailFileSel, or by setFile.
   */
  public JTextField iMailFileTxt = new JTextField();
  JLabel iMailFileLab = new JLabel();
  JButton iMailSaveSel = new JButton();
  /**
   * Path where the mail is saved. When it is exactly empty, iOK sends the word NONE in its place.
   */
  public JTextField iMailSaveTxt = new JTextField();
  JLabel iMailSaveLab = new JLabel();
  public JTextField iMailAddrTxt = new JTextField();
  public JTextField iMailBccTxt = new JTextField();
  public JTextField iMailCcTxt = new JTextField();
  public JTextField iMailNotifyToTxt = new JTextField();
  /**
   * Short field beside the notification address. When it is blank after trimming, iOK sends NONE
   * in its place.
   */
  public JTextField iMailNotifyToType = new JTextField();
  public JTextField iMailFromTxt = new JTextField();
  JLabel iMailTxtLab = new JLabel();
  JLabel iMailAddrLab = new JLabel();
  JLabel iMailCcLab = new JLabel();
  JLabel iMailBccLab = new JLabel();
  JLabel iMailNotifyLab = new JLabel();
  JLabel iMailObjLab = new JLabel();
  GridBagLayout iMailHeadLayout = new GridBagLayout();
  BorderLayout iMailCenterLayout = new BorderLayout();
  BorderLayout iMailTextLayout = new BorderLayout();
  JLabel iMailFromLab = new JLabel();
  public JTextField iMailObjTxt = new JTextField();
  JPanel iFTPPan = new JPanel();
  JScrollPane iMailTxtPan = new JScrollPane();
  JEditorPane iMailTxtEdit = new JEditorPane();
  JPanel iFTPHeadPan = new JPanel();
  /**
   * Holds a blank entry plus GET and PUT. Its selection decides which picker buttons are enabled
   * and which transfer mode iOK passes to the FTP operation.
   */
  JComboBox iFTPOperChoice = new JComboBox();
  JLabel iFTPOperLab = new JLabel();
  JLabel iFTPAddrLab = new JLabel();
  public JTextField iFTPAddrTxt = new JTextField();
  BorderLayout iFTPLayout = new BorderLayout();
  JPanel iFTPCenterPan = new JPanel();
  GridBagLayout iFTPCenterLayout = new GridBagLayout();
  JLabel iFTPUserLab = new JLabel();
  public JTextField iFTPUserTxt = new JTextField();
  JLabel iFTPPass = new JLabel();
  JPasswordField iFTPPassTxt = new JPasswordField();
  JLabel iFTPDestFileLab = new JLabel();
  public JTextField iFTPDestFileTxt = new JTextField();
  JButton iFTPDestFileChoice = new JButton();
  JLabel iFTPDestDirLab = new JLabel();
  public JTextField iFTPDestDirTxt = new JTextField();
  JLabel iFTPSourceLab = new JLabel();
  public JTextField iFTPSourceTxt = new JTextField();
  JButton iFTPSourceFileChoice = new JButton();
  JButton iFTPDestDirChoice = new JButton();
  JPanel iRemoteExecPan = new JPanel();
  JPanel iAS400Pan = new JPanel();
  JPanel iExecHeadPan = new JPanel();
  BorderLayout iRemoteExecLayout = new BorderLayout();
  FlowLayout iExecHeadLayout = new FlowLayout();
  /**
   * Holds blank, OPEN or START. The choice decides whether the parameter area is visible and which
   * OperationExecPC constructor iOK uses.
   */
  JComboBox iExecOperChoice = new JComboBox();
  JLabel iExecAddrLab = new JLabel();
  public JTextField iExecAddrTxt = new JTextField();
  JPanel iExecCenterPan = new JPanel();
  GridBagLayout iExecCenterLayout = new GridBagLayout();
  JLabel iExecPrgLab = new JLabel();
  JTextField iExecPrgTxt = new JTextField();
  JLabel iExecParsLab = new JLabel();
  /**
   * Comma-separated parameters. iOK reads them only when START is selected.
   */
  public JTextArea iExecParsTxt = new JTextArea();
  JScrollPane iExecParsPan = new JScrollPane();
  JLabel iExecOperChoiceLab = new JLabel();
  BorderLayout iAS400Layout = new BorderLayout();
  JPanel iASHeadPan = new JPanel();
  JLabel iASOperChoiceLab = new JLabel();
  /**
   * Holds blank, PROG or COMM. COMM hides the parameter area and takes the constructor without
   * parameters in iOK.
   */
  JComboBox iASOperChoice = new JComboBox();
  JLabel iASAddrLab = new JLabel();
  public JTextField iASAddrTxt = new JTextField();
  JPanel iASCenterPan = new JPanel();
  GridBagLayout iASCenterLayout = new GridBagLayout();
  JLabel iASUserLab = new JLabel();
  public JTextField iASUserTxt = new JTextField();
  JLabel iASPassLab = new JLabel();
  public JPasswordField iASPassTxt = new JPasswordField();
  JLabel iASProgLab = new JLabel();
  public JTextField iASProgTxt = new JTextField();
  JLabel iASParsLab = new JLabel();
  JScrollPane iASParsPan = new JScrollPane();
  /**
   * Comma-separated parameters. iOK reads them for every AS400 choice except COMM.
   */
  public JTextArea iASParsTxt = new JTextArea();
  BorderLayout iSendLayout = new BorderLayout();
  JPanel iSendPan = new JPanel();
  JPanel iSendHeadPan = new JPanel();
  FlowLayout iSendHeadLayout = new FlowLayout();
  JLabel iSendOperLab = new JLabel();
  /**
   * Holds blank, TXT, BIN, MBR or MSG. iSendOperChoice_actionPerformed shows how each choice
   * reshapes the SEND tab.
   */
  JComboBox iSendOperChoice = new JComboBox();
  JLabel iSendAddrLab = new JLabel();
  public JTextField iSendAddrTxt = new JTextField();
  JPanel iSendCenterPan = new JPanel();
  JButton iSendSourceFileChoice = new JButton();
  public JTextField iSendSourceTxt = new JTextField();
  /**
   * Holds the destination path for TXT and BIN, but the message text for MSG, where its label
   * changes to match.
   */
  public JTextField iSendDestFileTxt = new JTextField();
  JLabel iSendSourceLab = new JLabel();
  JLabel iSendDestFileLab = new JLabel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  GridBagLayout iSendCenterLayout = new GridBagLayout();
  JPanel iGenMessagePan = new JPanel();
  BorderLayout iGenMessageLayout = new BorderLayout();
  /**
   * Status line shown across the top of the frame. It is kept non-editable, and every write to it
   * in this class goes through setMessage.
   */
  public JTextField iGenMessageTxt = new JTextField();
  JButton iHelp = new JButton();
  /**
   * Last help window opened, or null before the first Help click. iHelp_actionPerformed disposes
   * it before opening a new one, so at most one help window stays referenced.
   */
  HelpFrame iHelpFrame = null;
  JButton iOnLineButt = new JButton();
    
    // variabile per indicare se la frame è sola o no (per l'uscita)
                boolean iAlone = true;

                /**
                 * Crea una mainframe (di default sola)
                 */
                public Mainframe()
                {
                                // A frame built without arguments is standalone, so its Exit
                                // button also ends the JVM.
                                this(true);
                }

                /**
                 * @param aAlone true per indicare che la frame è single,
                 *               false per indicare che è integrata
                 */
                public Mainframe(boolean aAlone)
                {
                                // Set before jbInit, so the value is in place however
                                // initialisation turns out. Only iExit_actionPerformed reads it.
                                iAlone = aAlone;
    try
    {
      // Any exception from building the interface is only printed. The constructor still returns a
      // frame, which may then lack the widgets or listeners that come after the failing step.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Gives the help adapter access to the tab pane, which it passes on to iHelp_actionPerformed.
   */
  public JTabbedPane getTabbedPane()
                {
                return iTabbedPane;
                }

  /**
   * Makes the field editable just for the setText call and turns editing off again right after, so
   * the status line stays read-only to the user between calls. Every handler here reports through
   * this method. Each call replaces the previous text rather than appending to it.
   */
  private void setMessage(String aMsg)
  {
    iGenMessageTxt.setEditable(true);
    iGenMessageTxt.setText(aMsg);
    iGenMessageTxt.setEditable(false);
  }

  /**
   * Launches the frame on its own. When os.name equals OS/400 in any letter case, all graphics are
   * skipped and only a line is logged through SystemManager. On other systems it applies the
   * platform look and feel, builds a standalone frame, attaches a closing listener and shows the
   * frame at 600 by 450.
   */
  public static void main (String[] args)
  {
    // impedisco di avviare la frame su piattaforma AS/400
    // perchè questo sistema non supporta la grafica
    if (!System.getProperty("os.name").equalsIgnoreCase("OS/400"))
    {
      // Cambiamento dell'aspetto
      try
      {
        // A failure here is printed and ignored. The frame is still built, using the default Swing
        // look.
        UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
      }
      catch(Exception exc)
      {
        exc.printStackTrace();
      }
      // The no-argument constructor marks the frame standalone, so its Exit button also calls
      // System.exit.
      Mainframe vMainframe = new Mainframe();
                        // Only windowClosing does anything. The other six overrides are empty.
                        vMainframe.addWindowListener(new WindowAdapter()
                        {
                                public void windowClosing(WindowEvent e)
                                {
                                        // Closing the window from its title bar ends the JVM
                                        // directly, without the dispose step that the Exit button
                                        // performs first.
                                        System.exit(0);
                                }

                                public void windowClosed(WindowEvent e)
                                {
                                }

                                public void windowOpened(WindowEvent e)
                                {
                                }

                                public void windowIconified(WindowEvent e)
                                {
                                }

                                public void windowDeiconified(WindowEvent e)
                                {
                                }

                                public void windowActivated(WindowEvent e)
                                {
                                }

                                public void windowDeactivated(WindowEvent e)
                                {
                                }
                        });
                        // Fixed size. jbInit has already turned resizing off, so the tabs must fit
                        // within 600 by 450 pixels.
                        vMainframe.setSize(600, 450);

      vMainframe.setVisible(true);
    }
    else
    {
      SystemManager.debugln("Il sistema è AS/400 e non supporta la grafica.");
    }
  }

  /**
   * Configures every widget, places each one in its tab, registers all listeners and then sets the
   * starting selections. The order near the end matters. Each combo box gets its items before its
   * listeners, the listeners come before setSelectedIndex(0), and the tab change listener is added
   * last.
   */
  private void jbInit() throws Exception
  {
    getContentPane().setLayout(iContentLayout);
    iOK.setMaximumSize(new Dimension(61, 27));
    iOK.setMinimumSize(new Dimension(61, 27));
    iOK.setPreferredSize(new Dimension(61, 27));
    iOK.setToolTipText("Click to execute function");
    iOK.setActionCommand("iOK");
    iOK.setText("OK");
    // Each button gets its own adapter object, which forwards the click to the handler of the same
    // name.
    iOK.addActionListener(new Mainframe_iOK_actionAdapter(this));
    iExit.setForeground(Color.red);
    iExit.setMaximumSize(new Dimension(61, 27));
    iExit.setMinimumSize(new Dimension(61, 27));
    iExit.setPreferredSize(new Dimension(61, 27));
    iExit.setToolTipText("Click to exit");
    iExit.setActionCommand("iExit");
    iExit.setText("Exit");
    iExit.addActionListener(new Mainframe_iExit_actionAdapter(this));
    // Combined with the fixed size set in main, every tab is laid out at one width and height.
    setResizable(false);
    setTitle("SmeNS - User interface");
    iMailPan.setLayout(iMailLayout);
    iMailFileSel.setMaximumSize(new Dimension(43, 20));
    iMailFileSel.setMinimumSize(new Dimension(43, 20));
    iMailFileSel.setPreferredSize(new Dimension(43, 20));
    iMailFileSel.setToolTipText("Click to select attachment file");
    iMailFileSel.setActionCommand("iFileSel");
    iMailFileSel.setMnemonic('0');
    iMailFileSel.setText("...");
    iMailFileSel.addActionListener(new Mainframe_iMailFileSel_actionAdapter(this));
    iMailSaveSel.setMaximumSize(new Dimension(43, 20));
    iMailSaveSel.setMinimumSize(new Dimension(43, 20));
    iMailSaveSel.setPreferredSize(new Dimension(43, 20));
    iMailSaveSel.setToolTipText("Click to set mail saving");
    iMailSaveSel.setActionCommand("iFileSave");
    iMailSaveSel.setMnemonic('M');
    iMailSaveSel.setText("...");
    iMailSaveSel.addActionListener(new Mainframe_iMailSaveSel_actionAdapter(this));
    iMailTextPan.setLayout(iMailTextLayout);
    iMailFileTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailFileTxt.setToolTipText("Edit local path of attachment");
    iMailFileTxt.setColumns(30);
    iMailFileLab.setText("Attachment file:");
    iMailSaveTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailSaveTxt.setToolTipText("Edit Path to save Message");
    iMailSaveTxt.setColumns(30);
    iMailSaveLab.setText("Path to save mail:");
    iMailAddrTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailAddrTxt.setToolTipText("Edit destination e-mail address");
    iMailAddrTxt.setColumns(30);
    iMailBccTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailBccTxt.setToolTipText("Edit Bcc e-mail address");
    iMailBccTxt.setColumns(30);
    iMailNotifyToTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailNotifyToTxt.setToolTipText("Edit Notification e-mail address");
    iMailNotifyToTxt.setColumns(30);
    iMailNotifyToType.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailNotifyToType.setToolTipText("Notification Type");
    // Two columns wide. The value goes to the mail operation as the notification type, and iOK
    // turns a blank value into NONE.
    iMailNotifyToType.setColumns(2);
    iMailCcTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailCcTxt.setToolTipText("Edit Cc e-mail address");
    iMailCcTxt.setColumns(30);
    iMailFromTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailFromTxt.setToolTipText("Edit address of e-mail sender");
    iMailFromTxt.setColumns(30);
    iMailTxtLab.setText("Text:");
    iMailAddrLab.setText("To:");
    iMailCcLab.setText("Cc:");
    iMailBccLab.setText("Bcc:");
    iMailNotifyLab.setText("Notifica:");
    iMailObjLab.setText("Obj:");
    iMailHeadPan.setLayout(iMailHeadLayout);
    iMailCenterPan.setLayout(iMailCenterLayout);
    iMailFromLab.setText("From:");
    iMailObjTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailObjTxt.setToolTipText("Edit e-mail object");
    iMailObjTxt.setColumns(30);
    iMailTxtEdit.setToolTipText("Edit e-mail text");
    iMailTxtEdit.setDoubleBuffered(true);
    iMailTxtEdit.setBorder(BorderFactory.createLineBorder(Color.black));
    iMailTxtPan.setAutoscrolls(true);
    iMailTxtPan.setBorder(null);
    iFTPOperLab.setText("Operation type:");
    iFTPAddrLab.setText("Address:");
    iFTPAddrTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iFTPAddrTxt.setToolTipText("Edit address of FTP server");
    iFTPAddrTxt.setColumns(20);
    iFTPPan.setLayout(iFTPLayout);
    iFTPCenterPan.setLayout(iFTPCenterLayout);
    iFTPUserLab.setText("User ID:");
    iFTPUserTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iFTPUserTxt.setToolTipText("Edit User ID for FTP Server");
    iFTPUserTxt.setColumns(25);
    iFTPPass.setText("Password:");
    iFTPPassTxt.setToolTipText("Edit password");
    iFTPPassTxt.setColumns(25);
    iFTPPassTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iFTPDestFileLab.setText("Destination file path:");
    iFTPDestFileChoice.setMaximumSize(new Dimension(43, 20));
    iFTPDestFileChoice.setMinimumSize(new Dimension(43, 20));
    iFTPDestFileChoice.setPreferredSize(new Dimension(43, 20));
    iFTPDestFileChoice.setActionCommand("iDFC");
    iFTPDestFileChoice.setText("DF");
    iFTPDestFileChoice.addActionListener(new Mainframe_iFTPDestFileChoice_actionAdapter(this));
    iFTPDestDirLab.setText("Destination directory path:");
    iFTPSourceLab.setText("Source file path:");
    iFTPSourceTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iFTPSourceTxt.setToolTipText("Edit source file path");
    iFTPSourceTxt.setColumns(30);
    iFTPDestDirTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iFTPDestDirTxt.setToolTipText("Edit destination directory path");
    iFTPDestDirTxt.setColumns(30);
    iFTPDestFileTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iFTPDestFileTxt.setToolTipText("Edit destination file name");
    iFTPDestFileTxt.setColumns(30);
    iFTPSourceFileChoice.setMaximumSize(new Dimension(43, 20));
    iFTPSourceFileChoice.setMinimumSize(new Dimension(43, 20));
    iFTPSourceFileChoice.setPreferredSize(new Dimension(43, 20));
    iFTPSourceFileChoice.setActionCommand("iSFC");
    iFTPSourceFileChoice.setText("SF");
    iFTPSourceFileChoice.addActionListener(new Mainframe_iFTPSourceFileChoice_actionAdapter(this));
    iFTPDestDirChoice.setMaximumSize(new Dimension(43, 20));
    iFTPDestDirChoice.setMinimumSize(new Dimension(43, 20));
    iFTPDestDirChoice.setPreferredSize(new Dimension(43, 20));
    iFTPDestDirChoice.setActionCommand("iDDC");
    iFTPDestDirChoice.setText("DD");
    iFTPDestDirChoice.addActionListener(new Mainframe_iFTPDestDirChoice_actionAdapter(this));
    iFTPOperChoice.setBorder(null);
    iFTPOperChoice.setToolTipText("Select operation type");
    iRemoteExecPan.setLayout(iRemoteExecLayout);
    iExecHeadPan.setLayout(iExecHeadLayout);
    iExecAddrLab.setText("Address:");
    iExecAddrTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iExecAddrTxt.setToolTipText("Edit address of remote SmeNS server");
    iExecAddrTxt.setColumns(20);
    iExecCenterPan.setLayout(iExecCenterLayout);
    iExecPrgLab.setText("Execution file or command:");
    iExecPrgTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iExecPrgTxt.setToolTipText("Edit execution file");
    iExecPrgTxt.setColumns(30);
    iExecParsLab.setText("Execution parameters:");
    iExecParsTxt.setColumns(30);
    iExecParsTxt.setToolTipText("Edit execution parameters divided by \",\"");
    iExecParsTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iExecOperChoiceLab.setText("Operation type:");
    iExecOperChoice.setBorder(null);
    iExecOperChoice.setToolTipText("Select operation type");
    iExecParsPan.setBorder(null);
    iAS400Pan.setLayout(iAS400Layout);
    iASOperChoiceLab.setText("Operation type:");
    iASAddrLab.setText("Address:");
    iASAddrTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iASAddrTxt.setToolTipText("Edit remote AS400 address");
    iASAddrTxt.setColumns(20);
    iASCenterPan.setLayout(iASCenterLayout);
    iASUserLab.setText("User ID:");
    iASUserTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iASUserTxt.setToolTipText("Edit AS400 user ID");
    iASUserTxt.setColumns(30);
    iASPassLab.setText("Password:");
    iASPassTxt.setToolTipText("Edit password");
    iASPassTxt.setColumns(30);
    iASPassTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iASProgLab.setText("Program or command:");
    iASProgTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iASProgTxt.setToolTipText("Edit AS400 program/command");
    iASProgTxt.setColumns(30);
    iASParsLab.setText("Parameters:");
    iASParsTxt.setColumns(30);
    iASParsTxt.setToolTipText("Edit program parameters divided by \",\"");
    iASParsTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iASOperChoice.setBorder(null);
    iASOperChoice.setToolTipText("Select operation type");
    iASParsPan.setBorder(null);
    iSendOperChoice.setBorder(null);
    iSendPan.setLayout(iSendLayout);
    iSendHeadPan.setLayout(iSendHeadLayout);
    iSendOperLab.setText("Operation type:");
    iSendOperChoice.setBorder(null);
    iSendOperChoice.setToolTipText("Select operation type");
    iSendAddrLab.setText("Address:");
    iSendAddrTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iSendAddrTxt.setToolTipText("Edit destination address");
    iSendAddrTxt.setColumns(20);
    // The adapter keeps iSendSourceTxt, so the picker opened by the SF button on the SEND tab is
    // tied to that field.
    iSendSourceFileChoice.addActionListener(new Mainframe_iSendSourceFileChoice_actionAdapter(this,iSendSourceTxt));
    iSendSourceFileChoice.setText("SF");
    iSendSourceFileChoice.setMaximumSize(new Dimension(43, 20));
    iSendSourceFileChoice.setMinimumSize(new Dimension(43, 20));
    iSendSourceFileChoice.setPreferredSize(new Dimension(43, 20));
    iSendSourceFileChoice.setActionCommand("iSendSFC");
    iSendSourceTxt.setColumns(30);
    iSendSourceTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iSendSourceTxt.setToolTipText("Edit source file path");
    iSendDestFileTxt.setColumns(30);
    iSendDestFileTxt.setBorder(BorderFactory.createLineBorder(Color.black));
    iSendSourceLab.setText("Source file path:");
    iSendDestFileLab.setText("Destination file path:");
    iSendCenterPan.setLayout(iSendCenterLayout);
    iGenMessagePan.setLayout(iGenMessageLayout);
    iGenMessageTxt.setBackground(Color.lightGray);
    iGenMessageTxt.setBorder(null);
    iHelp.setForeground(Color.black);
    iHelp.setMaximumSize(new Dimension(61, 27));
    iHelp.setMinimumSize(new Dimension(61, 27));
    iHelp.setPreferredSize(new Dimension(61, 27));
    iHelp.setToolTipText("Click to open help window");
    iHelp.setActionCommand("iHelp");
    iHelp.setText("Help");
    iHelp.addActionListener(new Mainframe_iHelp_actionAdapter(this));
    iOnLineButt.setForeground(Color.cyan);
    iOnLineButt.setBorder(null);
    iOnLineButt.setToolTipText("Click to connect to on line documentation");
    iOnLineButt.setText("On line documentation");
    iOnLineButt.addActionListener(new Mainframe_iOnLineButt_actionAdapter(this));
    // The content pane holds the tabs in the centre, the status line to the north and the button
    // bar to the south. The other two parts are added further down.
    getContentPane().add(iTabbedPane, BorderLayout.CENTER);
    // Tab titles double as dispatch keys. iOK_actionPerformed, iTabbedPane_stateChanged and the
    // help frame all compare or pass these exact strings, so OK on a tab whose title matches no
    // branch sends nothing.
    iTabbedPane.add(iMailPan, "MAIL");
    // Header grid of the MAIL tab. Column 0 holds labels, column 1 the matching inputs, and column
    // 2 the notification type field and the two "..." buttons. Rows 0 to 7 run To, Cc, Bcc,
    // Notifica, Obj, From, attachment and save path.
    iMailPan.add(iMailHeadPan, BorderLayout.NORTH);
    iMailHeadPan.add(iMailAddrLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailCcLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailBccLab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailNotifyLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailObjLab, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailFromLab, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailAddrTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailCcTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailBccTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailNotifyToTxt, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Placed at column 2 of the notification row, the same column as the "..." selector buttons on
    // rows 6 and 7.
    iMailHeadPan.add(iMailNotifyToType, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailObjTxt, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailFromTxt, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // Rows 6 and 7 use fill NONE, unlike the rows above. These fields keep their preferred
    // 30-column width instead of stretching to the cell.
    iMailHeadPan.add(iMailFileTxt, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailFileLab, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailFileSel, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailSaveTxt, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailSaveLab, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    iMailHeadPan.add(iMailSaveSel, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    iMailPan.add(iMailCenterPan, BorderLayout.CENTER);
    iMailCenterPan.add(iMailTextPan, BorderLayout.CENTER);
    iMailTextPan.add(iMailTxtLab, BorderLayout.NORTH);
    iMailTextPan.add(iMailTxtPan, BorderLayout.CENTER);
    // The editor goes into the scroll pane's viewport, so long mail text scrolls inside the centre
    // of the tab instead of enlarging the panel.
    iMailTxtPan.getViewport().add(iMailTxtEdit, null);
    // FTP tab. A flow header holds the operation type and server address. Below it, a grid holds
    // rows for user, password, source, destination directory and destination file, with each
    // picker button in column 2.
    iTabbedPane.add(iFTPPan, "FTP");
    iFTPPan.add(iFTPHeadPan, BorderLayout.NORTH);
    iFTPHeadPan.add(iFTPOperLab, null);
    iFTPHeadPan.add(iFTPOperChoice, null);
    iFTPHeadPan.add(iFTPAddrLab, null);
    iFTPHeadPan.add(iFTPAddrTxt, null);
    iFTPPan.add(iFTPCenterPan, BorderLayout.CENTER);
    iFTPCenterPan.add(iFTPUserLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPUserTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPPass, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPPassTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPSourceLab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPSourceTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPSourceFileChoice, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPDestDirLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPDestDirTxt, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPDestDirChoice, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPDestFileLab, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPDestFileTxt, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iFTPCenterPan.add(iFTPDestFileChoice, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    // EXEC tab. The header holds the operation type and address. The grid below holds the program
    // field and the comma-separated parameter area, which is visible only while START is selected.
    iTabbedPane.add(iRemoteExecPan, "EXEC");
    iRemoteExecPan.add(iExecHeadPan, BorderLayout.NORTH);
    iExecHeadPan.add(iExecOperChoiceLab, null);
    iExecHeadPan.add(iExecOperChoice, null);
    iExecHeadPan.add(iExecAddrLab, null);
    iExecHeadPan.add(iExecAddrTxt, null);
    iRemoteExecPan.add(iExecCenterPan, BorderLayout.CENTER);
    iExecCenterPan.add(iExecPrgLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iExecCenterPan.add(iExecPrgTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iExecCenterPan.add(iExecParsLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    // Spans two grid rows and adds 96 pixels of internal height padding, giving the parameter area
    // room for several lines.
    iExecCenterPan.add(iExecParsPan, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 96));
    iExecParsPan.getViewport().add(iExecParsTxt, null);
    // AS400 tab with user, password, program or command and parameters. The parameter area is
    // shown for PROG and hidden for COMM and blank.
    iTabbedPane.add(iAS400Pan, "AS400");
    iAS400Pan.add(iASHeadPan, BorderLayout.NORTH);
    iASHeadPan.add(iASOperChoiceLab, null);
    iASHeadPan.add(iASOperChoice, null);
    iASHeadPan.add(iASAddrLab, null);
    iASHeadPan.add(iASAddrTxt, null);
    iAS400Pan.add(iASCenterPan, BorderLayout.CENTER);
    iASCenterPan.add(iASUserTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iASCenterPan.add(iASPassTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iASCenterPan.add(iASProgTxt, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iASCenterPan.add(iASUserLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iASCenterPan.add(iASPassLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iASCenterPan.add(iASProgLab, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    iASCenterPan.add(iASParsLab, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    // Same arrangement as the EXEC parameters, but with 107 pixels of internal height padding.
    iASCenterPan.add(iASParsPan, new GridBagConstraints(1, 3, 1, 2, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 107));
    // SEND tab. Row 0 holds the source path with its SF picker. Row 1 holds a field whose label
    // and role change with the operation type.
    iTabbedPane.add(iSendPan, "SEND");
    iSendPan.add(iSendHeadPan, BorderLayout.NORTH);
    iSendHeadPan.add(iSendOperLab, null);
    iSendHeadPan.add(iSendOperChoice, null);
    iSendHeadPan.add(iSendAddrLab, null);
    iSendHeadPan.add(iSendAddrTxt, null);
    iSendPan.add(iSendCenterPan, BorderLayout.CENTER);
    iSendCenterPan.add(iSendSourceLab, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iSendCenterPan.add(iSendSourceTxt, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iSendCenterPan.add(iSendSourceFileChoice, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iSendCenterPan.add(iSendDestFileTxt, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    iSendCenterPan.add(iSendDestFileLab, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.BOTH,new Insets(0, 0, 0, 0), 0, 0));
    // The AS400 parameter area goes into its scroll pane here, after the SEND tab is built. It
    // still happens before the frame is shown.
    iASParsPan.getViewport().add(iASParsTxt, null);
    // Each combo box starts with a blank entry. With an empty model, addItem selects the first
    // item added, so every combo opens on the blank choice.
    iFTPOperChoice.addItem("   ");
    iFTPOperChoice.addItem("GET");
    iFTPOperChoice.addItem("PUT");
    iFTPOperChoice.setEditable(false);
    // Three listeners share this combo, each holding one picker button. A single selection change
    // runs the handler three times, and each run sets the enabled state of its own button.
    iFTPOperChoice.addActionListener(new Mainframe_iFTPOperChoice_actionAdapter(this,iFTPSourceFileChoice));
    iFTPOperChoice.addActionListener(new Mainframe_iFTPOperChoice_actionAdapter(this,iFTPDestDirChoice));
    iFTPOperChoice.addActionListener(new Mainframe_iFTPOperChoice_actionAdapter(this,iFTPDestFileChoice));
    iExecOperChoice.addItem("    ");
    iExecOperChoice.addItem("OPEN");
    iExecOperChoice.addItem("START");
    iExecOperChoice.setEditable(false);
    // The adapter holds the parameter area, so the handler can show it for START and hide it
    // otherwise.
    iExecOperChoice.addActionListener(new Mainframe_iExecOperChoice_actionAdapter(this,iExecParsTxt));
    iASOperChoice.addItem("    ");
    iASOperChoice.addItem("PROG");
    iASOperChoice.addItem("COMM");
    iASOperChoice.setEditable(false);
    // Same pattern as EXEC, with PROG showing the parameter area and the other choices hiding it.
    iASOperChoice.addActionListener(new Mainframe_iASOperChoice_actionAdapter(this,iASParsTxt));
    iSendOperChoice.addItem("   ");
    iSendOperChoice.addItem("TXT");
    iSendOperChoice.addItem("BIN");
    iSendOperChoice.addItem("MBR");
    iSendOperChoice.addItem("MSG");
    iSendOperChoice.setEditable(false);
    // Passes the four SEND components the handler reconfigures: the source field, the destination
    // field, its label and the SF button.
    iSendOperChoice.addActionListener(new Mainframe_iSendOperChoice_actionAdapter(this,iSendSourceTxt,iSendDestFileTxt,iSendDestFileLab,iSendSourceFileChoice));
    // Button bar in the south: OK, Help, Exit and the online documentation button, in that order.
    getContentPane().add(iButtPan, BorderLayout.SOUTH);
    iButtPan.add(iOK, null);
    iButtPan.add(iHelp, null);
    iButtPan.add(iExit, null);
    iButtPan.add(iOnLineButt, null);
    // The status line goes in the north, above the tabs.
    getContentPane().add(iGenMessagePan, BorderLayout.NORTH);
    iGenMessagePan.add(iGenMessageTxt, BorderLayout.CENTER);
    // These calls come after the listeners are registered, and JComboBox fires an action event on
    // setSelectedItem even when the item is already selected. Each handler therefore runs once now
    // and sets the blank-choice state: FTP pickers disabled, EXEC and AS400 parameter areas
    // hidden, SEND fields disabled. The SEND handler runs last and leaves the status line empty.
    iFTPOperChoice.setSelectedIndex(0);
    iExecOperChoice.setSelectedIndex(0);
    iASOperChoice.setSelectedIndex(0);
    iSendOperChoice.setSelectedIndex(0);
    iTabbedPane.setSelectedIndex(0);
    // Registered after the initial tab selection, so no tab description is written at startup. The
    // first description appears when the user changes tab.
    iTabbedPane.addChangeListener(new Mainframe_jTabbedPane1_changeAdapter(this,iGenMessageTxt));

  }

  /**
   * Lets other code preset the MAIL attachment field, which iOK_actionPerformed reads when the
   * MAIL tab is active.
   */
  public void setFile( String aFilePath ){
    this.iMailFileTxt.setText( aFilePath );
  }

  /**
   * Always disposes the frame first. System.exit follows only for a standalone frame, so a frame
   * built with false closes without stopping the rest of the program.
   */
  void iExit_actionPerformed(ActionEvent e)
  {
    this.dispose();
    // esco definitivamente solo nel caso sia singola
    if( iAlone)
    {
      System.exit(0);
    }
  }

  /**
   * Runs the operation of the selected tab. It reads the tab title, builds the matching operation
   * from that tab's fields and wraps it in a Client. A rejected operation leaves vClient null and
   * puts its message on the status line. Only a non-null client is run and then closed. The exit
   * code is printed afterwards in every case.
   */
  void iOK_actionPerformed(ActionEvent e)
  {
    // Titles are compared ignoring case, so each branch below matches its tab whatever the letter
    // case of the title.
    String vSelTab = iTabbedPane.getTitleAt( iTabbedPane.getSelectedIndex() );
    // Stays null when a branch throws or builds nothing. The final step checks this to decide
    // whether to skip running.
    Client vClient = null;

    // MAIL
    if( vSelTab.equalsIgnoreCase("MAIL") )
    {
      try
      {
        // A blank notification type (checked after trimming) and a blank save path (checked
        // without trimming) are each sent as NONE. For example, a type of "  " becomes NONE, while
        // a save path of "  " is passed as two spaces. The mail server comes from
        // ConfigurationManager, not from a field.
        OperationInternetEMail vMailOper = new OperationInternetEMail(iMailAddrTxt.getText(), iMailObjTxt.getText(), iMailTxtEdit.getText(), iMailFileTxt.getText(), iMailFromTxt.getText(), ConfigurationManager.getMailServer(), iMailBccTxt.getText(), iMailCcTxt.getText(), iMailNotifyToTxt.getText(),-1,"".equalsIgnoreCase(iMailNotifyToType.getText().trim()) ? "NONE": iMailNotifyToType.getText(),"".equalsIgnoreCase(iMailSaveTxt.getText())? "NONE": iMailSaveTxt.getText() );
        // Only creates the Client. It runs near the end of the method, after the branch chain.
        vClient = new Client( vMailOper );
      }
      catch( UnallowedOperationException exc )
      {
        // The rejection text goes to the status line. vClient stays null, so nothing runs for this
        // click.
        setMessage( exc.getMessage() );
      }
    }
    // FTP
    else if( vSelTab.equalsIgnoreCase("FTP") )
    {
      try
      {
        String vOperType = (String)iFTPOperChoice.getSelectedItem();
        // Only GET maps to the GET mode. PUT and the blank entry both map to PUT.
        int vMode = vOperType.equalsIgnoreCase("GET") ? OperationInternetFTP.GET : OperationInternetFTP.PUT;
        // The transfer type is always ASCII. The form offers no other choice.
        OperationInternetFTP vFTPOper = new OperationInternetFTP( vMode, iFTPAddrTxt.getText(), iFTPUserTxt.getText(), iFTPPassTxt.getText(), iFTPSourceTxt.getText(), iFTPDestDirTxt.getText(), iFTPDestFileTxt.getText(), OperationInternetFTP.ASCII );
        vClient = new Client( vFTPOper );
      }
      catch( UnallowedOperationException exc )
      {
        setMessage( exc.getMessage() );
      }
    }
    // EXEC
    else if( vSelTab.equalsIgnoreCase("EXEC") )
    {
      try
      {
        String vOperType = (String)iExecOperChoice.getSelectedItem();
        // The mode starts at 1, so OPEN keeps it and only START sets 0. A blank entry only posts a
        // message and builds no operation.
        int vMode = OperationExecPC.OPEN;
        if( vOperType.equalsIgnoreCase("OPEN") )
        {
          vMode = OperationExecPC.OPEN;
        }
        else if( vOperType.equalsIgnoreCase("START") )
        {
          vMode = OperationExecPC.START;
        }
        else
        {
          setMessage("Exec: Choose a valid operation type");
        }

        // Stays null for the blank choice, which is the case the check before new Client relies
        // on.
        OperationExecPC vPCOper = null;
        if( vOperType.equalsIgnoreCase("OPEN") )
        {
          vPCOper = new OperationExecPC( vMode, iExecAddrTxt.getText(), iExecPrgTxt.getText() );
        }
        else if( vOperType.equalsIgnoreCase("START") )
        {
          // Starts with capacity 0 and grows by one slot for each parameter added.
          java.util.Vector vParsVect = new java.util.Vector(0,1);
          // Splits on commas, drops empty tokens and keeps spaces. For example, "a, b,,c" gives
          // "a", " b" and "c". An empty area gives an empty vector, which is still passed to the
          // constructor.
          java.util.StringTokenizer vTok = new java.util.StringTokenizer( iExecParsTxt.getText(), "," );
          while( vTok.hasMoreTokens() )
          {
            vParsVect.addElement( vTok.nextToken() );
          }
          vPCOper = new OperationExecPC( vMode, iExecAddrTxt.getText(), iExecPrgTxt.getText(), vParsVect );
        }
        if( vPCOper != null )
        {
          vClient = new Client( vPCOper );
        }
      }
      catch( UnallowedOperationException exc )
      {
        setMessage( exc.getMessage() );
      }
    }
    // AS400
    else if( vSelTab.equalsIgnoreCase("AS400") )
    {
      try
      {
        String vOperType = (String)iASOperChoice.getSelectedItem();
        // Only COMM selects the command mode. PROG and the blank entry both get the PROG mode and
        // take the parameter branch below.
        int vMode = vOperType.equalsIgnoreCase("COMM") ? OperationExecAS.COMM : OperationExecAS.PROG;
        OperationExecAS vASOper = null;
        if( vOperType.equalsIgnoreCase("COMM") )
        {
          vASOper = new OperationExecAS( vMode, iASAddrTxt.getText(), iASUserTxt.getText(), iASPassTxt.getText(), iASProgTxt.getText() );
        }
        else
        {
          // Parsed the same way as the EXEC parameters: split on commas, empty tokens dropped,
          // spaces kept.
          java.util.Vector vParsVect = new java.util.Vector(0,1);
          java.util.StringTokenizer vTok = new java.util.StringTokenizer( iASParsTxt.getText(), "," );
          while( vTok.hasMoreTokens() )
          {
            vParsVect.addElement( vTok.nextToken() );
          }
          vASOper = new OperationExecAS( vMode, iASAddrTxt.getText(), iASUserTxt.getText(), iASPassTxt.getText(), iASProgTxt.getText(), vParsVect );
        }
        if( vASOper != null )
        {
          vClient = new Client( vASOper );
        }
      }
      catch( UnallowedOperationException exc )
      {
        setMessage( exc.getMessage() );
      }
    }
    // SEND
    else if( vSelTab.equalsIgnoreCase("SEND") )
    {
      try
      {
        String vOperType = (String)iSendOperChoice.getSelectedItem();
        // MSG, TXT and BIN each build their operation directly. MBR and the blank entry match no
        // constructing branch, so vClient stays null and nothing runs.
        if( vOperType.equalsIgnoreCase("MSG") )
        {
          // The destination field is the one relabelled "Message to send:" for MSG, so its text is
          // the message sent.
          vClient = new Client( new OperationSendSimple(iSendAddrTxt.getText(),iSendDestFileTxt.getText()));
        }
        else if( vOperType.equalsIgnoreCase("TXT") )
        {
          vClient = new Client( new OperationSendTextFile(iSendAddrTxt.getText(),iSendSourceTxt.getText(),iSendDestFileTxt.getText()));
        }
        else if( vOperType.equalsIgnoreCase("BIN") )
        {
          vClient = new Client( new OperationSendBinFile(iSendAddrTxt.getText(),iSendSourceTxt.getText(),iSendDestFileTxt.getText()));
        }
        else if( vOperType.equalsIgnoreCase("MBR") )
        {
        }
      }
      catch( UnallowedOperationException exc )
      {
        setMessage( exc.getMessage() );
      }
    }

    if( vClient != null )
    {
      // The client is closed right after its work returns.
      vClient.works();
      vClient.close();
    }
    // Printed even when nothing ran. In that case the line shows whatever value SystemManager
    // already held.
    SystemManager.println( "ExitCode= "+SystemManager.EXIT_CODE );
  }

  /**
   * Called once per picker button on each FTP selection change. GET enables DD and DF and disables
   * SF. PUT enables SF and disables DD and DF. The blank entry disables all three. The status text
   * treats every choice other than GET as PUT, so the blank entry also shows the PUT description.
   */
  void iFTPOperChoice_actionPerformed(ActionEvent e,JButton aReactor)
  {
    JComboBox vCombo = (JComboBox)e.getSource();
    String vSel = (String)vCombo.getSelectedItem();
    if( vSel.equalsIgnoreCase("GET") )
    {
      setMessage("FTP: execute a GET operation on remote FTP server");
    }
    else
    {
      setMessage("FTP: execute a PUT operation on remote FTP server");
    }

    // The button is identified by its text. A button whose text is not DD, DF or SF keeps its
    // enabled state unchanged.
    if( aReactor.getText().equalsIgnoreCase("DD") ||
        aReactor.getText().equalsIgnoreCase("DF") )
    {
      if( vSel.equalsIgnoreCase("GET")) aReactor.setEnabled( true );
      else aReactor.setEnabled( false );
    }
    else if( aReactor.getText().equalsIgnoreCase("SF") )
    {
      if( vSel.equalsIgnoreCase("PUT")) aReactor.setEnabled( true );
      else aReactor.setEnabled( false );
    }
  }

  /**
   * Opens a FileSelFrame on iMailFileTxt in PATH mode at 500 by 320 and returns without reading a
   * result. The other picker handlers below follow the same pattern, each with its own field.
   */
  void iMailFileSel_actionPerformed(ActionEvent e)
  {
    FileSelFrame vFS = new FileSelFrame( iMailFileTxt, FileSelFrame.PATH );
    vFS.setSize(500,320);
    vFS.setVisible( true );
  }

  /**
   * Same as the attachment picker, but tied to the save path field.
   */
  void iMailSaveSel_actionPerformed(ActionEvent e)
  {
    FileSelFrame vFS = new FileSelFrame( iMailSaveTxt, FileSelFrame.PATH );
    vFS.setSize(500,320);
    vFS.setVisible( true );
  }

  void iFTPSourceFileChoice_actionPerformed(ActionEvent e)
  {
    FileSelFrame vFS = new FileSelFrame( iFTPSourceTxt, FileSelFrame.PATH );
    vFS.setSize(500,320);
    vFS.setVisible( true );
  }

  void iFTPDestDirChoice_actionPerformed(ActionEvent e)
  {
    FileSelFrame vFS = new FileSelFrame( iFTPDestDirTxt, FileSelFrame.PATH );
    vFS.setSize(500,320);
    vFS.setVisible( true );
  }

  void iFTPDestFileChoice_actionPerformed(ActionEvent e)
  {
    // Unlike the other pickers, this one passes NAME as the second argument.
    FileSelFrame vFS = new FileSelFrame( iFTPDestFileTxt, FileSelFrame.NAME );
    vFS.setSize(500,320);
    vFS.setVisible( true );
  }

  /**
   * Takes the field from its adapter rather than naming iSendSourceTxt directly. iSendSourceTxt is
   * the field that jbInit gave the adapter.
   */
  void iSendSourceFileChoice_actionPerformed(ActionEvent e, JTextField aTxt)
  {
    FileSelFrame vFS = new FileSelFrame( aTxt, FileSelFrame.PATH );
    vFS.setSize(500,320);
    vFS.setVisible( true );
  }

  /**
   * OPEN and the blank entry disable and hide the parameter area, and START enables and shows it.
   * The handler reads iExecOperChoice directly rather than the event source. Hiding the area
   * leaves its text in place.
   */
  void iExecOperChoice_actionPerformed(ActionEvent e, JTextArea aTxt)
  {
    if( ( (String)iExecOperChoice.getSelectedItem() ).equalsIgnoreCase("OPEN") )
    {
      aTxt.setEditable(false);
      aTxt.setEnabled(false);
      aTxt.setVisible(false);
      setMessage("Exec: Open a file on a remote host");
    }
    else if( ( (String)iExecOperChoice.getSelectedItem() ).equalsIgnoreCase("START") )
    {
      aTxt.setEditable(true);
      aTxt.setEnabled(true);
      aTxt.setVisible(true);
      setMessage("Exec: Execute a program on a remote host");
    }
    else  // Empty
    {
      aTxt.setEditable(false);
      aTxt.setEnabled(false);
      aTxt.setVisible(false);
      setMessage("");
    }
  }

  /**
   * Mirrors the EXEC handler, with COMM and blank hiding the parameter area and PROG showing it.
   * Text in a hidden area is kept.
   */
  void iASOperChoice_actionPerformed(ActionEvent e, JTextArea aTxt)
  {
    if( ( (String)iASOperChoice.getSelectedItem() ).equalsIgnoreCase("COMM") )
    {
      aTxt.setEditable(false);
      aTxt.setEnabled(false);
      aTxt.setVisible(false);
      setMessage("AS400: Run a command on remote AS/400.");
    }
    else if( ( (String)iASOperChoice.getSelectedItem() ).equalsIgnoreCase("PROG") )
    {
      aTxt.setEditable(true);
      aTxt.setEnabled(true);
      aTxt.setVisible(true);
      setMessage("AS400: Run a program on remote AS/400.");
    }
    else  // Empty
    {
      aTxt.setEditable(false);
      aTxt.setEnabled(false);
      aTxt.setVisible(false);
      setMessage("");
    }
  }

  /**
   * Reconfigures the SEND tab for the chosen type. BIN and TXT enable the SF button and both path
   * fields. MSG disables the source side and turns the destination field into the message field by
   * changing its label and tooltip. MBR and the blank entry disable everything. Every branch sets
   * the label, so switching away from MSG restores "Destination file path:".
   */
  void iSendOperChoice_actionPerformed(ActionEvent e,JTextField aSrcTxt, JTextField aDstTxt, JLabel aDstLab, JButton aButt)
  {
    String vChoice = (String)iSendOperChoice.getSelectedItem();
    if( vChoice.equalsIgnoreCase("BIN") )
    {
      aButt.setEnabled(true);
      aSrcTxt.setEditable(true);
      aSrcTxt.setEnabled(true);
      aDstTxt.setEditable( true );
      aDstTxt.setEnabled( true );
      aDstTxt.setToolTipText("Edit destination path");
      aDstLab.setText("Destination file path:");
      setMessage("Send: Send a binary file to a remote SmeNS.");
    }
    else if( vChoice.equalsIgnoreCase("MSG")  )
    {
      aButt.setEnabled(false);
      aSrcTxt.setEditable(false);
      aSrcTxt.setEnabled(false);
      aDstTxt.setEditable(true);
      aDstTxt.setEnabled(true);
      aDstTxt.setToolTipText("Edit message to send");
      aDstLab.setText("Message to send:");
      setMessage("Send: Send a message to a remote SmeNS.");
    }
    else if( vChoice.equalsIgnoreCase("TXT")  )
    {
      aButt.setEnabled(true);
      aSrcTxt.setEditable(true);
      aSrcTxt.setEnabled(true);
      aDstTxt.setEditable(true);
      aDstTxt.setEnabled(true);
      aDstTxt.setToolTipText("Edit destination path");
      aDstLab.setText("Destination file path:");
      setMessage("Send: Send a text file to a remote SmeNS.");
    }
    else if( vChoice.equalsIgnoreCase("MBR")  )
    {
      // For MBR the status line reports the operation as unavailable, which matches iOK building
      // nothing for MBR.
      aButt.setEnabled(false);
      aSrcTxt.setEditable(false);
      aSrcTxt.setEnabled(false);
      aDstTxt.setEditable(false);
      aDstTxt.setEnabled(false);
      aDstTxt.setToolTipText("");
      aDstLab.setText("Destination file path:");
      setMessage("Send: Operation not available on this system.");
    }
    else  // Empty
    {
      aButt.setEnabled(false);
      aSrcTxt.setEditable(false);
      aSrcTxt.setEnabled(false);
      aDstTxt.setEditable(false);
      aDstTxt.setEnabled(false);
      aDstTxt.setToolTipText("");
      aDstLab.setText("Destination file path:");
      setMessage("");
    }
  }

  /**
   * Clears the status line, then writes a one-line description for the new tab. A title with no
   * matching branch leaves the line empty.
   */
  void iTabbedPane_stateChanged(ChangeEvent e, JTextField aTxt)
  {
    setMessage( "" );
    // Guardo quale tab e' stato cliccato
    JTabbedPane vTabbedPane = (JTabbedPane)e.getSource();
    // Reads the title from the event source. That is iTabbedPane, the only pane this listener is
    // registered on.
    String vSection = vTabbedPane.getTitleAt( vTabbedPane.getSelectedIndex() );
    if( vSection.equalsIgnoreCase("MAIL") )
    {
      setMessage( "Send an e-mail" );
    }
    else if( vSection.equalsIgnoreCase("FTP") )
    {
      setMessage( "Get or Put FTP operation" );
    }
    else if( vSection.equalsIgnoreCase("AS400") )
    {
      setMessage( "Execute a remote AS/400 program or command" );
    }
    else if( vSection.equalsIgnoreCase("EXEC") )
    {
      setMessage( "Execute a program on a remote SmeNS system" );
    }
    else if( vSection.equalsIgnoreCase("SEND") )
    {
      setMessage( "Send a message or file to a remote SmeNS" );
    }
    else
    {
      setMessage( "" );
    }
  }

  /**
   * Each click replaces any earlier help window with a new HelpFrame for the current tab's title,
   * sized 500 by 500.
   */
  void iHelp_actionPerformed(ActionEvent e, JTabbedPane aTP)
  {
    // aTP is the frame's own tab pane, so taking the title from aTP with iTabbedPane's index
    // refers to the same tab.
    String vSelTab = aTP.getTitleAt(iTabbedPane.getSelectedIndex());
    // Both branches open the window the same way. The else branch first disposes the earlier
    // window, so repeated clicks do not stack help windows.
    if(iHelpFrame == null)
    {
      System.out.println( "Chiamo HelpFrame su "+vSelTab);
      iHelpFrame = new HelpFrame( vSelTab );
      iHelpFrame.setSize( 500,500 );
      iHelpFrame.setVisible( true );
    }
    else
    {
      iHelpFrame.dispose();
      System.out.println( "Chiamo HelpFrame su "+vSelTab);
      iHelpFrame = new HelpFrame( vSelTab );
      iHelpFrame.setSize( 500,500 );
      iHelpFrame.setVisible( true );
    }
  }

  /**
   * Builds the fixed documentation URL and hands it to the system launcher. A malformed URL is
   * only printed to the console and leaves vPath null, so nothing is launched and the status line
   * stays unchanged.
   */
  void iOnLineButt_actionPerformed(ActionEvent e)
  {
    java.net.URL vPath = null;
    try
    {
      vPath = new java.net.URL("http://docs.example/Documentazione/HTML/SMENS/index.htm");
    }
    catch ( java.net.MalformedURLException ex )
    {
      System.out.println( "URL non esistente: " + ex.getMessage() );
    }
    if( vPath != null )
    {
      System.out.println( "Mi connetto a " + vPath.toExternalForm() );
      try
      {
        // The URL goes to the host's start command through the command shell. If the launch
        // fails, the error is shown in the status line.
        Runtime.getRuntime().exec( new String[] { "cmd", "/c", "start", vPath.toExternalForm() } );
      }
      catch ( java.io.IOException exc )
      {
        setMessage( exc.getMessage() );
      }
    }
  }
}

/**
 * Each adapter below stores the frame and forwards one event to the handler of the matching name.
 * This one forwards Exit clicks.
 */
class Mainframe_iExit_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iExit_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iExit_actionPerformed(e);
  }
}

class Mainframe_iOK_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iOK_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iOK_actionPerformed(e);
  }
}

/**
 * One instance exists per FTP picker button. The button passed to the constructor is stored in
 * iDDC, whichever of the three it is.
 */
class Mainframe_iFTPOperChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;
  /**
   * Holds whichever of the three picker buttons this instance was built with.
   */
  JButton iDDC;

  Mainframe_iFTPOperChoice_actionAdapter(Mainframe adaptee, JButton aDDC)
  {
    this.adaptee = adaptee;
    this.iDDC = aDDC;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iFTPOperChoice_actionPerformed(e,iDDC);
  }
}

class Mainframe_iMailFileSel_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iMailFileSel_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iMailFileSel_actionPerformed(e);
  }
}

class Mainframe_iMailSaveSel_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iMailSaveSel_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.iMailSaveSel_actionPerformed(e);
  }
}

class Mainframe_iFTPSourceFileChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iFTPSourceFileChoice_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iFTPSourceFileChoice_actionPerformed(e);
  }
}

class Mainframe_iFTPDestDirChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iFTPDestDirChoice_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iFTPDestDirChoice_actionPerformed(e);
  }
}

class Mainframe_iFTPDestFileChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iFTPDestFileChoice_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iFTPDestFileChoice_actionPerformed(e);
  }
}

/**
 * Carries the source field to its handler, which opens the picker on that field.
 */
class Mainframe_iSendSourceFileChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;
  JTextField iTxt;

  Mainframe_iSendSourceFileChoice_actionAdapter(Mainframe adaptee, JTextField aTxt)
  {
    this.adaptee = adaptee;
    this.iTxt = aTxt;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iSendSourceFileChoice_actionPerformed(e,iTxt);
  }
}

/**
 * Carries the EXEC parameter area for the handler to show or hide.
 */
class Mainframe_iExecOperChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;
  JTextArea iParsTxt;

  Mainframe_iExecOperChoice_actionAdapter(Mainframe adaptee, JTextArea aTxt)
  {
    this.adaptee = adaptee;
    this.iParsTxt = aTxt;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iExecOperChoice_actionPerformed(e,iParsTxt);
  }
}

/**
 * Carries the AS400 parameter area for the handler to show or hide.
 */
class Mainframe_iASOperChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;
  JTextArea iParsTxt;

  Mainframe_iASOperChoice_actionAdapter(Mainframe adaptee, JTextArea aTxt)
  {
    this.adaptee = adaptee;
    this.iParsTxt = aTxt;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iASOperChoice_actionPerformed(e,iParsTxt);
  }
}

/**
 * Carries the four SEND components that the handler reconfigures on each selection change.
 */
class Mainframe_iSendOperChoice_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;
  JTextField iSrcTxt;
  JTextField iDstTxt;
  JLabel iLab;
  JButton iBut;

  Mainframe_iSendOperChoice_actionAdapter(Mainframe adaptee, JTextField aSrcTxt, JTextField aDstTxt, JLabel aLab, JButton aBut)
  {
    this.adaptee = adaptee;
    this.iSrcTxt = aSrcTxt;
    this.iDstTxt = aDstTxt;
    this.iLab = aLab;
    this.iBut = aBut;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iSendOperChoice_actionPerformed(e,iSrcTxt,iDstTxt,iLab,iBut);
  }
}

/**
 * Runs the tab description handler on each selection change, passing along the status field stored
 * at construction.
 */
class Mainframe_jTabbedPane1_changeAdapter implements javax.swing.event.ChangeListener
{
  Mainframe adaptee;
  JTextField iCls;

  Mainframe_jTabbedPane1_changeAdapter(Mainframe adaptee, JTextField aCls)
  {
    this.adaptee = adaptee;
    this.iCls = aCls;
  }

  public void stateChanged(ChangeEvent e)
  {
    adaptee.iTabbedPane_stateChanged(e,iCls);
  }
}

/**
 * Forwards Help clicks to the frame, together with its tab pane.
 */
class Mainframe_iHelp_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iHelp_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }
                public void actionPerformed(ActionEvent e)
  {
    // The frame's own tab pane is passed, so the help handler reads titles from iTabbedPane.
    adaptee.iHelp_actionPerformed(e,adaptee.getTabbedPane());
  }
}

/**
 * Forwards clicks on the online documentation button.
 */
class Mainframe_iOnLineButt_actionAdapter implements java.awt.event.ActionListener
{
  Mainframe adaptee;

  Mainframe_iOnLineButt_actionAdapter(Mainframe adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.iOnLineButt_actionPerformed(e);
  }
}
