/*
 * Builds a row with a "File: " label, a read-only path field and a "..." button for choosing a
 * file. The button opens a file chooser that starts at the root. loadFile runs when the chooser is
 * approved or when the second constructor gets a path. It records the path, shows it, and passes
 * the File to the container's updateSelectedFile if the container is a dgMainPanel or
 * dgEditorMainPanel. setSelectedFile records and shows a file without telling the container.
 */
package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class dgEditorFileSelection extends JPanel 
{
  JButton     iFileSelectionButton  = new JButton();
  JLabel      iFileLab              = new JLabel();
  JTextField  iFileSelectionTxt     = new JTextField();
  BorderLayout iFileSelectionLayout        = new BorderLayout();
  JPanel      iFileSelectionPanel   = new JPanel();
  BorderLayout iPanelLayout        = new BorderLayout();
  /**
   * Only a dgMainPanel or dgEditorMainPanel is notified; any other type, or null, never hears of a
   * selection.
   */
  JPanel      iContainer            = null;
  File        iSelectedFile         = null;
  String      iPath                 = "";

  public dgEditorFileSelection(JPanel aContainer) 
  {
    iContainer = aContainer;
    try 
    {
      jbInit();
    }
    catch(Exception e) 
    {
      e.printStackTrace();
    }
  }

  public dgEditorFileSelection(JPanel aContainer,String aPath) 
  {
    iContainer = aContainer;
    try 
    {
      jbInit();
      // Runs during construction, so the container learns of the file before this panel is
      // returned.
      loadFile(aPath);
    }
    catch(FileNotFoundException e) 
    {
      e.printStackTrace();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception 
  {
    iFileSelectionPanel.setLayout(iFileSelectionLayout);
    iFileLab.setText("File: ");
    iFileSelectionButton.setText("..."); 
    iFileSelectionButton.addActionListener(new dgEditorFileSelection_iFileSelectionButton_actionAdapter(this));
    iFileSelectionButton.setToolTipText("");
    this.setLayout(iPanelLayout);
    iFileSelectionTxt.setEditable(false);
    iFileSelectionPanel.add(iFileLab, BorderLayout.WEST);
    iFileSelectionPanel.add(iFileSelectionTxt, BorderLayout.CENTER);
    iFileSelectionPanel.add(iFileSelectionButton, BorderLayout.EAST);
    this.add(iFileSelectionPanel, BorderLayout.CENTER);
  }

  public void setSelectedFile(File aFile) 
  {
    iSelectedFile = aFile;
    // A null file throws here.
    iFileSelectionTxt.setText(iSelectedFile.getAbsolutePath());
    // Greys the field as well as keeping it read-only, unlike loadFile, which leaves it enabled.
    iFileSelectionTxt.setEnabled(false);
  }

  public File getSelectedFile() 
  {
    return iSelectedFile;
  }

  /**
   * Selects the given file and passes it on to the containing panel.
   */
  public void loadFile(String aFilePath) throws FileNotFoundException 
  {
    // A null or empty path changes nothing; other paths are not checked for existence, since new
    // File accepts any string.
    if (aFilePath == null || aFilePath.equalsIgnoreCase("")) return;
    iPath = aFilePath;
    iSelectedFile = new File(aFilePath);
    iFileSelectionTxt.setText(aFilePath);

    if (iContainer instanceof dgMainPanel)
    {
      ((dgMainPanel)iContainer).updateSelectedFile(iSelectedFile);
    }
    else if (iContainer instanceof dgEditorMainPanel)
    {
      ((dgEditorMainPanel)iContainer).updateSelectedFile(iSelectedFile);
    }
    
  }

  void iFileSelectionButton_actionPerformed(ActionEvent e) 
  {
    JFileChooser  vFileChooser  = new JFileChooser("/");
    vFileChooser.setSize(200, 200);
    int           vReturnVal    = vFileChooser.showOpenDialog(this);
    // Cancel or an error leaves the current selection unchanged.
    if (vReturnVal == JFileChooser.APPROVE_OPTION)
    {
      iSelectedFile = vFileChooser.getSelectedFile();
      
      try
      {
        loadFile(iSelectedFile.getAbsolutePath());
      }
      catch (FileNotFoundException ex)
      {
      ex.printStackTrace();
      }
    }
  }
}
