package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Row editor shown in the modal dialog of the structure viewer: the operation panel that fits the
 * row (BOX and TXT, INC, NPG, PAG, ROW) with OK and Cancel; a row edited in the BOX panel keeps its
 * operation. OK writes the edited row back into the
 * viewer's rows: in place of the selected row when that is the row being edited, otherwise
 * (a new row from a template) before the selected row, or at the top when none is selected.
 */
public class dgEditorSpecificsPanel extends JPanel
{
  String                        iRow        = "";
  dgEditorDocumentStructViewer  iViewer     = null;
  dgEditorAbstractOperPanel     iOperPanel  = null;
  JPanel                        iButtonPanel = new JPanel();
  JButton                       iOkButton   = new JButton();
  JButton                       iCancelButton = new JButton();

  public dgEditorSpecificsPanel(String aRow, dgEditorDocumentStructViewer aViewer)
  {
    iRow = aRow == null ? "" : aRow;
    iViewer = aViewer;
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
    String vOperation = iRow.length() >= 3 ? iRow.substring(0, 3).toUpperCase() : "BOX";
    if ("INC".equals(vOperation))
      iOperPanel = new dgEditorIncOperPanel(iRow);
    else if ("NPG".equals(vOperation))
      iOperPanel = new dgEditorJmpOperPanel(iRow);
    else if ("PAG".equals(vOperation))
      iOperPanel = new dgEditorPagOperPanel(iRow);
    else if ("ROW".equals(vOperation))
      iOperPanel = new dgEditorRowOperPanel(iRow);
    else
      iOperPanel = new dgEditorBoxOperPanel(iRow);
    this.setLayout(new BorderLayout());
    iOkButton.setText("OK");
    iCancelButton.setText("Annulla");
    iOkButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        iOkButton_actionPerformed(e);
      }
    });
    iCancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        closeDialog();
      }
    });
    iButtonPanel.add(iOkButton);
    iButtonPanel.add(iCancelButton);
    this.add(iOperPanel, BorderLayout.CENTER);
    this.add(iButtonPanel, BorderLayout.SOUTH);
  }

  void iOkButton_actionPerformed(ActionEvent e)
  {
    String vNewRow = iOperPanel.getFormattedRow();
    // The BOX panel edits TXT rows too: the row keeps its own operation.
    if (iOperPanel instanceof dgEditorBoxOperPanel && iRow.length() >= 3)
      vNewRow = iRow.substring(0, 3).toUpperCase() + vNewRow.substring(3);
    Vector vSpecs = iViewer.getSpecs();
    int vIndex = iViewer.getList().getSelectedIndex();
    // The edited row is the very String shown in the list; a template is a new String.
    if (vIndex > -1 && iViewer.getList().getSelectedValue() == iRow)
      vSpecs.setElementAt(vNewRow, vIndex);
    else if (vIndex > -1)
      vSpecs.insertElementAt(vNewRow, vIndex);
    else
      vSpecs.insertElementAt(vNewRow, 0);
    iViewer.updateList(vSpecs);
    dgEditorMainFrame.setModified(true);
    closeDialog();
  }

  void closeDialog()
  {
    Window vWindow = SwingUtilities.getWindowAncestor(this);
    if (vWindow != null)
      vWindow.dispose();
  }
}
