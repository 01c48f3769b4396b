package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Confirmation dialog of the editor. Mode 0 (save) writes the rows of the viewer to the file
 * (chosen here when none is given); mode 1 (exit) ends the program, warning first when there are
 * unsaved changes.
 */
public class dgEditorWarningMessage extends JDialog
{
  public static final int SAVE_MODE = 0;
  public static final int EXIT_MODE = 1;

  dgEditorMainFrame             iFather  = null;
  dgEditorDocumentStructViewer  iViewer  = null;
  File                          iFile    = null;
  int                           iMode    = SAVE_MODE;
  JLabel                        iMessageLab = new JLabel();
  JButton                       iYesButton  = new JButton();
  JButton                       iNoButton   = new JButton();

  public dgEditorWarningMessage(dgEditorMainFrame aFather, dgEditorDocumentStructViewer aViewer, File aFile, int aMode)
  {
    super(aFather, true);
    iFather = aFather;
    iViewer = aViewer;
    iFile = aFile;
    iMode = aMode;
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    if (iMode == SAVE_MODE)
    {
      setTitle("Salva");
      iMessageLab.setText(iFile != null ? "<html>Salvare le modifiche nel file<br>" + iFile.getAbsolutePath() + " ?</html>"
                                        : "Salvare le modifiche in un nuovo file?");
    }
    else
    {
      setTitle("Esci");
      iMessageLab.setText(dgEditorMainFrame.isModified() ? "<html>Le modifiche non sono salvate.<br>Uscire comunque?</html>"
                                                         : "Uscire dall'editor?");
    }
    iMessageLab.setHorizontalAlignment(SwingConstants.CENTER);
    iYesButton.setText("Si");
    iNoButton.setText("No");
    iYesButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        iYesButton_actionPerformed(e);
      }
    });
    iNoButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        dispose();
      }
    });
    JPanel vButtons = new JPanel();
    vButtons.add(iYesButton);
    vButtons.add(iNoButton);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(iMessageLab, BorderLayout.CENTER);
    getContentPane().add(vButtons, BorderLayout.SOUTH);
  }

  void iYesButton_actionPerformed(ActionEvent e)
  {
    if (iMode == EXIT_MODE)
    {
      System.exit(0);
    }
    File vFile = iFile;
    if (vFile == null)
    {
      JFileChooser vChooser = new JFileChooser(".");
      if (vChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
        return;
      vFile = vChooser.getSelectedFile();
    }
    if (iViewer.saveContent(vFile.getAbsolutePath()))
      dgEditorMainFrame.setModified(false);
    dispose();
  }
}
