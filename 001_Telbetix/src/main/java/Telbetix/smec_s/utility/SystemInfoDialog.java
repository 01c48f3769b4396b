/*
 * Modal dialog that lists every Java system property in a text area, with Print and OK buttons.
 * The components are built lazily by the getters: initialize installs the content pane, which
 * creates the whole tree, and buildContent then fills the text area. getInfoPanel reuses the same
 * construction to hand out the filled panel without showing the dialog.
 */
package Telbetix.smec_s.utility;

import Telbetix.smec_s.printEngine.DocumentRenderer;
import Telbetix.smec_s.utility.lang.LangManager;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.PlainDocument;


public class SystemInfoDialog extends ParentModalDialog
{

   private static final long serialVersionUID = 1L;
private JPanel iContentPane = null;
  private JPanel iCenterPanel=null;
  private JPanel iButtonPanel=null;
  private JScrollPane iSystemInfoScrollPane = null;
  private JTextArea iSystemInfoTextArea = null;

  private JButton iCloseButton = null;
  private JButton iPrintButton = null;

  private JPanel getICenterPanel()
  {
    if(iCenterPanel==null)
    {
      iCenterPanel= new JPanel();
      iCenterPanel.setLayout(new BorderLayout());
      iCenterPanel.add(getISystemInfoScrollPane(), BorderLayout.CENTER);
    }
    return iCenterPanel;
  }

  private JPanel getIButtonPanel()
  {
    if(iButtonPanel==null)
    {
      FlowLayout flowLayout = new FlowLayout();
      iButtonPanel= new JPanel();
      iButtonPanel.setLayout(flowLayout);
      flowLayout.setAlignment(java.awt.FlowLayout.RIGHT);
      // The Print button sits to the left of OK in the right-aligned row.
      iButtonPanel.add(getIPrintButton(), null);
      iButtonPanel.add(getICloseButton(), null);
    }
    return iButtonPanel;
  }

  private JScrollPane getISystemInfoScrollPane()
  {
    if(iSystemInfoScrollPane == null)
    {
      iSystemInfoScrollPane = new JScrollPane();
      iSystemInfoScrollPane.setViewportView(getISystemInfoTextArea());
    }
    return iSystemInfoScrollPane;
  }

  private JTextArea getISystemInfoTextArea()
  {
    if(iSystemInfoTextArea == null)
    {
      iSystemInfoTextArea = new JTextArea();
    }
    return iSystemInfoTextArea;
  }

  private JButton getICloseButton()
  {
    if(iCloseButton == null)
    {
      iCloseButton = new JButton();
      iCloseButton.setText("OK");
      iCloseButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          // OK only hides the dialog without disposing it, so it can be shown again with the same
          // content.
          setVisible(false);
        }
      });
    }
    return iCloseButton;
  }

  private JButton getIPrintButton()
  {
    if(iPrintButton == null)
    {
      iPrintButton = new JButton();
      iPrintButton.setText(LangManager.getMessage("LAB.0009"));
      iPrintButton.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
           // The cast holds because a JTextArea created with its default model uses a
           // PlainDocument; the printout is scaled to the page width.
           DocumentRenderer vDocRenderer = new DocumentRenderer();
           vDocRenderer.setScaleWidthToFit(true);
           vDocRenderer.print((PlainDocument)iSystemInfoTextArea.getDocument());
        }
      });
    }
    return iPrintButton;
  }

  /**
   * Manual test: opens the dialog with no owner frame.
   */
  public static void main(String[] args)
  {
    new SystemInfoDialog((Frame)null).setVisible(true);
  }

  public SystemInfoDialog(Dialog aFather)
  {
    // initialize must run before buildContent, because the text area exists only once initialize
    // has built the content pane.
    super(aFather, true);
    initialize();
    buildContent();
  }

  public SystemInfoDialog(Frame aFather)
  {
    super(aFather, true);
    initialize();
    buildContent();
  }

  public SystemInfoDialog(Frame aFather, boolean aOkButtonVisible)
  {
    // Delegating first guarantees that iCloseButton exists before its visibility is changed.
    this(aFather);
    this.iCloseButton.setVisible(aOkButtonVisible);
  }

  // Lists all system properties as "key: value" lines
  private void buildContent()
  {
    // Properties keys come out in hash order, so the lines are unsorted; each line reads like
    // "os.name: <value>".
    StringBuffer vInfoTxt = new StringBuffer();
    Properties vProp = System.getProperties();
    String vKey = null;
    for(Enumeration vKeyEnum = vProp.keys(); vKeyEnum.hasMoreElements();)
    {
      vKey = (String)vKeyEnum.nextElement();
      vInfoTxt.append(vKey + ": " + vProp.getProperty(vKey) + "\n");
    }
    iSystemInfoTextArea.setText(vInfoTxt.toString());
  }

  private void initialize()
  {
    setModal(true);
    setTitle(LangManager.getMessage("TIT.0016"));
    setContentPane(getIContentPane());
    FrameUtilites.centraFinestraConGap(this, 100, 100);
  }

  private JPanel getIContentPane()
  {
    if(iContentPane == null)
    {
      iContentPane = new JPanel();
      iContentPane.setLayout(new BorderLayout());
      iContentPane.add(getICenterPanel(), BorderLayout.CENTER);
      iContentPane.add(getIButtonPanel(), BorderLayout.SOUTH);
    }
    return iContentPane;
  }

  public static JPanel getInfoPanel()
  {
    // Builds a dialog only to reuse its filled content pane with OK hidden, so the property list
    // and Print button can be embedded in another container; the dialog is not shown here.
    SystemInfoDialog vDlg = new SystemInfoDialog((Frame)null, false);
    return (JPanel)vDlg.getContentPane();
  }

}
