/*
 * A right-click menu for the document-structure viewer. Modifica opens a modal dialog with a
 * dgEditorSpecificsPanel on the viewer's selected row. The Inserisci submenu offers BOX, INC, JMP,
 * PAG, ROW and TXT. Every item except JMP opens the same kind of dialog seeded with a preset row,
 * while JMP inserts an NPG row straight into the viewer's data. Each dialog is sized from the
 * screen: half its width and seven tenths of its height.
 */
package Telbetix.smedg.dgConf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class dgEditorPopupMenu extends JPopupMenu
{


 JMenuItem iModificaItem = new JMenuItem();
  JMenu iInserisciItem = new JMenu();
  JMenuItem iInserisciBoxItem = new JMenuItem();
  JMenuItem iInserisciTxtItem = new JMenuItem();
  JMenuItem iInserisciIncItem = new JMenuItem();
  JMenuItem iInserisciRowItem = new JMenuItem();
  JMenuItem iInserisciPagItem = new JMenuItem();
  JMenuItem iInserisciJmpItem = new JMenuItem();

  /**
   * This viewer supplies the list, the data and the parent frame that the actions use.
   */
  dgEditorDocumentStructViewer iViewer=null;

  public dgEditorPopupMenu(dgEditorDocumentStructViewer aViewer)
  {
   iViewer=aViewer;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**Component initialization*/
  private void jbInit() throws Exception
  {
    iModificaItem.setText("Modifica");
    iModificaItem.addActionListener(new dgEditorPopupMenu_iModificaItem_mouseAdapter(this));
    iInserisciItem.setText("Inserisci");
    iInserisciItem.addActionListener(new dgEditorPopupMenu_iInserisciItem_actionAdapter(this));
    iInserisciBoxItem.setText("BOX");
    iInserisciBoxItem.addActionListener(new dgEditorPopupMenu_iInserisciBoxItem_actionAdapter(this));
    iInserisciTxtItem.setText("TXT");
    iInserisciTxtItem.addActionListener(new dgEditorPopupMenu_iInserisciTxtItem_actionAdapter(this));
    iInserisciIncItem.setText("INC");
    iInserisciIncItem.addActionListener(new dgEditorPopupMenu_iInserisciIncItem_actionAdapter(this));
    iInserisciRowItem.setText("ROW");
    iInserisciRowItem.addActionListener(new dgEditorPopupMenu_iInserisciRowItem_actionAdapter(this));
    iInserisciPagItem.setText("PAG");
    iInserisciPagItem.addActionListener(new dgEditorPopupMenu_iInserisciPagItem_actionAdapter(this));
    iInserisciJmpItem.setText("JMP");
    iInserisciJmpItem.addActionListener(new dgEditorPopupMenu_iInserisciJmpItem_actionAdapter(this));
    this.add(iModificaItem);
    this.add(iInserisciItem);
    // The submenu order is BOX, INC, JMP, PAG, ROW, TXT, regardless of the order in which the
    // listeners are attached above.
    iInserisciItem.add(iInserisciBoxItem);
    iInserisciItem.add(iInserisciIncItem);
    iInserisciItem.add(iInserisciJmpItem);
    iInserisciItem.add(iInserisciPagItem);
    iInserisciItem.add(iInserisciRowItem);
    iInserisciItem.add(iInserisciTxtItem);
  }

  void iInserisciItem_actionPerformed(ActionEvent e)
  {

  }

  void iModificaItem_mouseClicked(ActionEvent e)
  {
    // getSelectedValue returns null when no row is selected, and that null is passed on to the
    // panel as is.
    String vSel=(String)iViewer.getList().getSelectedValue();
    dgEditorSpecificsPanel vPanel = new dgEditorSpecificsPanel(vSel,iViewer);
    Dimension vScreenSize=Toolkit.getDefaultToolkit().getScreenSize();
    // The dialog is modal to the viewer's father. setVisible(true) blocks until the dialog closes,
    // so repaint runs only afterwards. On a 1920x1080 screen the dialog is 960x756.
    JDialog vFrame = new JDialog(iViewer.getFather(),true);
    vFrame.getContentPane().setLayout(new BorderLayout());
    vFrame.getContentPane().add(vPanel,BorderLayout.CENTER);
    vFrame.setSize(vScreenSize.width*5/10,vScreenSize.height*7/10);
    vFrame.setVisible(true);
    vFrame.repaint();
    }
  /**
   * Reached through dgEditorPopupMenu_iEliminaItem_actionAdapter.
   */
  void iEliminaItem_actionPerformed(ActionEvent e)
  {

  }

void iInserisciBoxItem_actionPerformed(ActionEvent e)
{
System.out.println("INSERISCI_BOX");
  // Unlike Modifica, the panel receives a fixed preset row instead of the current selection.
  dgEditorSpecificsPanel vPanel=new dgEditorSpecificsPanel("BOXC7AA8?BJ              ",iViewer);
  Dimension vScreenSize=Toolkit.getDefaultToolkit().getScreenSize();
  JDialog vFrame = new JDialog(iViewer.getFather(),true);
  vFrame.getContentPane().setLayout(new BorderLayout());
  vFrame.getContentPane().add(vPanel,BorderLayout.CENTER);
  vFrame.setSize(vScreenSize.width*5/10,vScreenSize.height*7/10);
  vFrame.setVisible(true);
  vFrame.repaint();
}


void iInserisciTxtItem_actionPerformed(ActionEvent e)
{
System.out.println("INSERISCI_TXT");
  // Same dialog as BOX, but built from the TXT preset row.
  dgEditorSpecificsPanel vPanel=new dgEditorSpecificsPanel("TXTC5BC6?AB              ",iViewer);
  Dimension vScreenSize=Toolkit.getDefaultToolkit().getScreenSize();
  JDialog vFrame = new JDialog(iViewer.getFather(),true);
  vFrame.getContentPane().setLayout(new BorderLayout());
  vFrame.getContentPane().add(vPanel,BorderLayout.CENTER);
  vFrame.setSize(vScreenSize.width*5/10,vScreenSize.height*7/10);
  vFrame.setVisible(true);
  vFrame.repaint();
}

void iInserisciIncItem_actionPerformed(ActionEvent e)
{
System.out.println("INSERISCI_INC");

  // INC passes only the three-letter code with nothing after it, unlike the padded BOX, TXT, PAG
  // and ROW presets.
  dgEditorSpecificsPanel vPanel=new dgEditorSpecificsPanel("INC",iViewer);
  Dimension vScreenSize=Toolkit.getDefaultToolkit().getScreenSize();
  JDialog vFrame = new JDialog(iViewer.getFather(),true);
  vFrame.getContentPane().setLayout(new BorderLayout());
  vFrame.getContentPane().add(vPanel,BorderLayout.CENTER);
  vFrame.setSize(vScreenSize.width*5/10,vScreenSize.height*7/10);
  vFrame.setVisible(true);
  vFrame.repaint();

}


void iInserisciJmpItem_actionPerformed(ActionEvent e)
{
System.out.println("INSERISCI_JMP");
// No dialog here. The row is placed straight into the Vector returned by getSpecs, which is then
// handed back to updateList.
Vector vDataVector=iViewer.getSpecs();
JList vList=iViewer.getList();
// The new row uses the NPG code, which dataExtractor in dgEditorMainPanel sends to
// PDFGenerator.extractJumpData, even though the menu item reads JMP.
String vNewRow="NPG.....................";
// insert before the selected row, or at the top when nothing is selected
int vRowIndex=vList.getSelectedIndex();
  if (vRowIndex>-1)
    {
    vDataVector.insertElementAt(vNewRow,vRowIndex);
    }
  else
    vDataVector.insertElementAt(vNewRow,0);
  iViewer.updateList(vDataVector);
}

void iInserisciPagItem_actionPerformed(ActionEvent e)
{
System.out.println("INSERISCI_PAG");
  // The PAG and ROW presets are the code followed by spaces only.
  dgEditorSpecificsPanel vPanel=new dgEditorSpecificsPanel("PAG                     ",iViewer);
  Dimension vScreenSize=Toolkit.getDefaultToolkit().getScreenSize();
  JDialog vFrame = new JDialog(iViewer.getFather(),true);
  vFrame.getContentPane().setLayout(new BorderLayout());
  vFrame.getContentPane().add(vPanel,BorderLayout.CENTER);
  vFrame.setSize(vScreenSize.width*5/10,vScreenSize.height*7/10);
  vFrame.setVisible(true);
  vFrame.repaint();
}

void iInserisciRowItem_actionPerformed(ActionEvent e)
{
System.out.println("INSERISCI_ROW");
  dgEditorSpecificsPanel vPanel=new dgEditorSpecificsPanel("ROW                     ",iViewer);
  Dimension vScreenSize=Toolkit.getDefaultToolkit().getScreenSize();
  JDialog vFrame = new JDialog(iViewer.getFather(),true);
  vFrame.getContentPane().setLayout(new BorderLayout());
  vFrame.getContentPane().add(vPanel,BorderLayout.CENTER);
  vFrame.setSize(vScreenSize.width*5/10,vScreenSize.height*7/10);
  vFrame.setVisible(true);
  vFrame.repaint();
}

}
