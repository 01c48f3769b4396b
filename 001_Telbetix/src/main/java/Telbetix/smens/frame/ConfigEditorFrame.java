package Telbetix.smens.frame;

import Telbetix.smens.ConfigurationManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Editor grafico della configurazione dello SmeNS (sezione globale di Configurazione.cfg):
 * sistema remoto, posta (con autenticazione SMTP Si/No), dimensione massima del log.
 * Save salva, Ok salva e chiude, Annulla chiude senza salvare.
 */
public class ConfigEditorFrame extends JFrame
{
  boolean iAlone = true;

  JTextField iSystemTxt = new JTextField();
  JTextField iSystemUserTxt = new JTextField();
  JPasswordField iSystemPassTxt = new JPasswordField();
  JTextField iMailServerTxt = new JTextField();
  JTextField iMailUserTxt = new JTextField();
  JPasswordField iMailPassTxt = new JPasswordField();
  JTextField iMailFromTxt = new JTextField();
  JTextField iMaxLogTxt = new JTextField();
  JRadioButton iSMTPAuthRadioSi = new JRadioButton("Si");
  JRadioButton iSMTPAuthRadioNo = new JRadioButton("No");
  JButton iOk = new JButton("Ok");
  JButton iAnnulla = new JButton("Annulla");
  JButton iSave = new JButton("Save");

  public ConfigEditorFrame()
  {
    this(true);
  }

  /**
   * @param aAlone true quando e' l'unica finestra del programma: chiuderla termina la JVM.
   */
  public ConfigEditorFrame(boolean aAlone)
  {
    super("SmeNS - Configurazione");
    iAlone = aAlone;
    setDefaultCloseOperation(aAlone ? EXIT_ON_CLOSE : DISPOSE_ON_CLOSE);
    JPanel vFields = new JPanel(new GridLayout(0, 2, 3, 3));
    addRow(vFields, "Sistema remoto", iSystemTxt);
    addRow(vFields, "Utente sistema remoto", iSystemUserTxt);
    addRow(vFields, "Password sistema remoto", iSystemPassTxt);
    addRow(vFields, "Server di posta", iMailServerTxt);
    JPanel vAuth = new JPanel(new GridLayout(1, 2));
    ButtonGroup vGroup = new ButtonGroup();
    vGroup.add(iSMTPAuthRadioSi);
    vGroup.add(iSMTPAuthRadioNo);
    vAuth.add(iSMTPAuthRadioSi);
    vAuth.add(iSMTPAuthRadioNo);
    addRow(vFields, "Autenticazione SMTP", vAuth);
    addRow(vFields, "Utente posta", iMailUserTxt);
    addRow(vFields, "Password posta", iMailPassTxt);
    addRow(vFields, "From della posta", iMailFromTxt);
    addRow(vFields, "Dimensione massima log (KB)", iMaxLogTxt);
    JPanel vButtons = new JPanel();
    vButtons.add(iOk);
    vButtons.add(iAnnulla);
    vButtons.add(iSave);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(vFields, BorderLayout.NORTH);
    getContentPane().add(vButtons, BorderLayout.SOUTH);
    iOk.addActionListener(new ConfigEditorFrame_iOk_actionAdapter(this));
    iAnnulla.addActionListener(new ConfigEditorFrame_iAnnulla_actionAdapter(this));
    iSave.addActionListener(new ConfigEditorFrame_iSave_actionAdapter(this));
    iSMTPAuthRadioSi.addActionListener(new ConfigEditorFrame_iSMTPAuthRadioSi_actionAdapter(this));
    iSMTPAuthRadioNo.addActionListener(new ConfigEditorFrame_iSMTPAuthRadioNo_actionAdapter(this));
    load();
  }

  private void addRow(JPanel aPanel, String aLabel, java.awt.Component aField)
  {
    aPanel.add(new JLabel(aLabel));
    aPanel.add(aField);
  }

  private static String nvl(String aValue)
  {
    return aValue == null ? "" : aValue;
  }

  /** Legge i valori dal file di configurazione */
  void load()
  {
    iSystemTxt.setText(nvl(ConfigurationManager.getSystem()));
    iSystemUserTxt.setText(nvl(ConfigurationManager.getSystemUser()));
    iSystemPassTxt.setText(nvl(ConfigurationManager.getDecodedSystemPassword()));
    iMailServerTxt.setText(nvl(ConfigurationManager.getMailServer()));
    iMailUserTxt.setText(nvl(ConfigurationManager.getMailUser()));
    iMailPassTxt.setText(nvl(ConfigurationManager.getDecodedMailPassword()));
    iMailFromTxt.setText(nvl(ConfigurationManager.getMailFrom()));
    iMaxLogTxt.setText(nvl(ConfigurationManager.getMaxLog()));
    boolean vAuth = ConfigurationManager.isSMTPAuth();
    iSMTPAuthRadioSi.setSelected(vAuth);
    iSMTPAuthRadioNo.setSelected(!vAuth);
    setMailAuthEnabled(vAuth);
  }

  /** Scrive i valori nel file di configurazione */
  void save()
  {
    ConfigurationManager.setRemoteSystem(iSystemTxt.getText());
    ConfigurationManager.setRemoteSystemUser(iSystemUserTxt.getText());
    ConfigurationManager.setRemoteSystemPassword(new String(iSystemPassTxt.getPassword()));
    ConfigurationManager.setMailServer(iMailServerTxt.getText());
    ConfigurationManager.setSMTPAuth(iSMTPAuthRadioSi.isSelected());
    ConfigurationManager.setMailUser(iMailUserTxt.getText());
    ConfigurationManager.setMailPassword(new String(iMailPassTxt.getPassword()));
    ConfigurationManager.setMailFrom(iMailFromTxt.getText());
    ConfigurationManager.setMaxLog(iMaxLogTxt.getText());
  }

  private void setMailAuthEnabled(boolean aEnabled)
  {
    iMailUserTxt.setEnabled(aEnabled);
    iMailPassTxt.setEnabled(aEnabled);
  }

  private void close()
  {
    dispose();
    if (iAlone) System.exit(0);
  }

  void iOk_actionPerformed(ActionEvent e)
  {
    save();
    close();
  }

  void iAnnulla_actionPerformed(ActionEvent e)
  {
    close();
  }

  void iSave_actionPerformed(ActionEvent e)
  {
    save();
  }

  void iSMTPAuthRadioSi_actionPerformed(ActionEvent e)
  {
    setMailAuthEnabled(true);
  }

  void iSMTPAuthRadioNo_actionPerformed(ActionEvent e)
  {
    setMailAuthEnabled(false);
  }

  public static void main(String[] args)
  {
    ConfigEditorFrame vFrame = new ConfigEditorFrame(true);
    vFrame.setSize(600, 600);
    vFrame.setVisible(true);
  }
}
