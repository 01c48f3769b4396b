/*
 * A Swing panel for editing SmeDG schema files, with a file selector on top, a document-structure
 * viewer in the centre and Save, Exit and Test buttons below. updateSelectedFile stores a file and
 * has the viewer reload its list from it. Save and Exit open a dgEditorWarningMessage in the
 * matching mode. Test writes the viewer's content to tmp/tmp.sk, renders it to tmp/tmp.pdf with
 * PDFGenerator and asks the operating system to open the PDF. Each button reaches its handler
 * through a small adapter class that holds this panel.
 */
package Telbetix.smedg.dgConf;

import Telbetix.smedg.PDFConstants;
import Telbetix.smedg.PDFGenerator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

public class dgEditorMainPanel extends JPanel
{

    /**
     * Three-letter operation codes the editor handles; the same six codes are the ones dispatched
     * in dataExtractor.
     */
    String[] iAvailableSpecificsArray={"BOX","INC","NPG","PAG","ROW","TXT"};
    private static final String DEFAULT_OPER = "BOX";

    BorderLayout iPanelLayout = new BorderLayout();
    dgEditorFileSelection iFileSelection=null;
    dgEditorDocumentStructViewer iDocStructViewer=null;
    File iSelectedFile=null;
    JPanel iButtonPanel = new JPanel();
    JButton iSaveButton = new JButton();
    JButton iExitButton = new JButton();
    dgEditorMainFrame iFather=null;
    String iFilePath="";
    JButton iTestButton = new JButton();

public dgEditorMainPanel(dgEditorMainFrame aFather,String aFilePath)
 {
    // Both values must be set before jbInit runs, because jbInit reads iFather for the window
    // title and passes iFilePath to the file selector. An exception from jbInit is only printed,
    // which can leave the panel partly built.
    iFather=aFather;
    iFilePath=aFilePath;
    try
    {
        jbInit();
    }
    catch(Exception ex)
    {
        ex.printStackTrace();
    }
 }

    void jbInit() throws Exception
 {
    this.setLayout(iPanelLayout);
    // The viewer starts from an empty Vector, so its list stays empty until updateSelectedFile
    // loads a file.
    iDocStructViewer=new dgEditorDocumentStructViewer(iFather,new Vector());
    iFileSelection=new dgEditorFileSelection(this,iFilePath);
    iSaveButton.addActionListener(new dgEditorMainPanel_iSaveButton_actionAdapter(this));
    iTestButton.setMaximumSize(new Dimension(53, 27));
    iTestButton.setMinimumSize(new Dimension(53, 27));
    iTestButton.setPreferredSize(new Dimension(75, 27));
    iTestButton.setMnemonic('0');
    iTestButton.setText("Test");
    iTestButton.addActionListener(new dgEditorMainPanel_iTestButton_actionAdapter(this));
    this.add(iDocStructViewer,BorderLayout.CENTER);
    this.add(iFileSelection,BorderLayout.NORTH);
    iSaveButton.setPreferredSize(new Dimension(75, 27));
    iSaveButton.setText("Save");
    this.getFather().setTitle("Editor SmeDG Schema-File");
    iExitButton.setPreferredSize(new Dimension(75, 27));
    iExitButton.setText("Exit");
    iExitButton.addActionListener(new dgEditorMainPanel_iExitButton_actionAdapter(this));
    // A JPanel uses FlowLayout by default, so the buttons appear in the order they are added:
    // Save, Exit, Test.
    iButtonPanel.add(iSaveButton, null);
    iButtonPanel.add(iExitButton, null);
    iButtonPanel.add(iTestButton, null);
    this.add(iButtonPanel,BorderLayout.SOUTH);
 }

public dgEditorMainFrame getFather()
 {
  return iFather;
 }

 public void updateSelectedFile(File aFile)
 {
    iSelectedFile=aFile;
    iDocStructViewer.updateList(iSelectedFile);
 }

private Vector[] dataExtractor(String aRow)
{
 String vDataRow=aRow;
 // The default result is a one-element array holding an empty Vector. It is returned unchanged for
 // an empty row or an unrecognised code. A row of one or two characters makes substring(0,3)
 // throw.
 Vector[] vOperDataVect=new Vector[1];
 vOperDataVect[0]=new Vector();

 String vOperation="";
 if (vDataRow.length()>0)
 {
     // the first three characters identify the operation
     vOperation=new String(vDataRow.substring(0,3));
     // Codes are compared without regard to case. Each known code except INC is split by the
     // matching PDFGenerator extractor, which supplies the whole array.
     if (vOperation.equalsIgnoreCase("NPG"))
    {
     vOperDataVect=PDFGenerator.extractJumpData(vDataRow);
    }
    else if (vOperation.equalsIgnoreCase("BOX"))
    {
     vOperDataVect=PDFGenerator.extractBoxData(vDataRow);
    }
    else if (vOperation.equalsIgnoreCase("TXT"))
    {
     vOperDataVect=PDFGenerator.extractTxtData(vDataRow);
    }
    else if (vOperation.equalsIgnoreCase("PAG"))
     vOperDataVect=PDFGenerator.extractPageData(vDataRow);
    else if (vOperation.equalsIgnoreCase("ROW"))
    {
     vOperDataVect=PDFGenerator.extractRowData(vDataRow);
    }
    else if (vOperation.equalsIgnoreCase("INC"))
    {
    // INC rows are split here instead. Columns 3 to 7, 9 and 10 each give one character, and
    // column 8 is skipped. A row shorter than 11 characters makes these substring calls throw.
    String vFontType=new String(aRow.substring(3,4));
    String vFontDim=new String(aRow.substring(4,5));
    String vFontStyle=new String(aRow.substring(5,6));
    String vFontColour=new String(aRow.substring(6,7));
    String vLeading=new String(aRow.substring(7,8));
    String vNoBorder=new String(aRow.substring(9,10));
    String vBgColour=new String(aRow.substring(10,11));
    String vRawData=" ";
    // The text starts at PDFConstants.DATA_START and is trimmed; a row shorter than that keeps a
    // single space as its text.
    if (aRow.length()>=PDFConstants.DATA_START)
        vRawData=new String(aRow.substring(PDFConstants.DATA_START).trim());

    vOperDataVect[0].insertElementAt(vOperation,0);
    vOperDataVect[0].insertElementAt(vFontType,1);
    vOperDataVect[0].insertElementAt(vFontDim,2);
    vOperDataVect[0].insertElementAt(vFontStyle,3);
    vOperDataVect[0].insertElementAt(vFontColour,4);
    vOperDataVect[0].insertElementAt(vLeading,5);
    vOperDataVect[0].insertElementAt(vNoBorder,7);
    vOperDataVect[0].insertElementAt(vBgColour,8);
    vOperDataVect[0].insertElementAt(vRawData,9);
    String vIncludePath=(String)vOperDataVect[0].elementAt(9);
    }
 }
 return vOperDataVect;
}

 /**
  * Opens the warning dialog with no file and EXIT_MODE. The dialog is 250x250 and placed at the
  * frame's top-left corner.
  */
 void iExitButton_actionPerformed(ActionEvent e)
 {
   dgEditorWarningMessage vMess=new dgEditorWarningMessage(iFather,iDocStructViewer,null,dgEditorWarningMessage.EXIT_MODE);
   vMess.setSize(250,250);
   vMess.setLocation(iFather.getLocation());
   vMess.setVisible(true);
 }

 /**
  * Opens the same dialog with the currently selected file and SAVE_MODE. It is 100 pixels wider than
  * the exit variant.
  */
 void iSaveButton_actionPerformed(ActionEvent e)
 {
    // The file is taken from the selection component at the moment of the click, not from
    // iSelectedFile.
    dgEditorWarningMessage vMess=new dgEditorWarningMessage(iFather,iDocStructViewer,iFileSelection.getSelectedFile(),dgEditorWarningMessage.SAVE_MODE);
   vMess.setSize(350,250);
   vMess.setLocation(iFather.getLocation());
   vMess.setVisible(true);
 }

 void iTestButton_actionPerformed(ActionEvent e)
 {
 // A relative path, so tmp is resolved against the process working directory.
 File vOutputDir=new File("tmp");
 if (!vOutputDir.exists())
    vOutputDir.mkdir();
 File vSkFile=new File(vOutputDir,"tmp.sk");
 File vPdfFile=new File(vOutputDir,"tmp.pdf");
 // A tmp.sk that could not be written is not rendered, so no earlier tmp.sk is shown instead.
 if (!iDocStructViewer.saveContent(vSkFile.getAbsolutePath()))
    return;

 PDFGenerator vGen=new PDFGenerator("V");
 try
    {
    vGen.pdfIt(vSkFile,vPdfFile,false);

    // The PDF path is passed as the last argument of the command, so the file's OS association picks the
    // viewer. exec does not wait for the viewer to exit.
    String vBooter="cmd.exe /c ";

    // os.name is compared as a whole, ignoring case. Only a value equal to Windows 98 selects
    // start /m; every other system keeps cmd.exe /c.
    if (System.getProperty("os.name").equalsIgnoreCase("Windows 98"))
        vBooter="start /m ";
    else if (System.getProperty("os.name").equalsIgnoreCase("Windows 98"))
        vBooter="start /m ";

    // opens the generated PDF with the system viewer
    String[] vBootParts=vBooter.trim().split(" ");
    // Example: "cmd.exe /c" splits into cmd.exe and /c, and the PDF path becomes a third element,
    // giving {cmd.exe, /c, C:\work\tmp\tmp.pdf}. exec(String[]) does not split elements again, so
    // spaces in the path stay inside one argument.
    String[] vCmd=new String[vBootParts.length+1];
    System.arraycopy(vBootParts,0,vCmd,0,vBootParts.length);
    vCmd[vBootParts.length]=vPdfFile.getAbsolutePath();
    Runtime.getRuntime().exec(vCmd);

    }
 catch (IOException ex)
    {
     // An IOException from rendering or from starting the viewer is only printed, and the handler
     // then returns normally.
     ex.printStackTrace();
    }
 }
}
