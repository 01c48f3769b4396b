/*
 * Builds a PDF from an XML data document and opens it, doing all the work inside the constructor.
 * The XML comes either from a supplied document or, when none is given, from a JS/FUN request to
 * the server through UIXmlService. The Sk element supplies orientation and separator for
 * AdvancedPDFGenerator, and XML2SKDriver turns the document into the vector it prints. The file
 * goes to a per-environment, per-user folder, and getOutputFile reports it afterwards.
 */
package Telbetix.smeui.uiform;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.FilteredFileChooser;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smedg.AdvancedPDFGenerator;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.session.SessionManager;
import Telbetix.smeui.uimainmodule.variables.UIVariableManager;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.UIManager;

import org.dom4j.Document;
import org.dom4j.Element;

public class UIPdfGenerator {

  /**
   * Evaluated once when the class loads, from the server session id and the *ENV and *USER values
   * at that moment; later changes to them do not move it.
   */
  public static String BASE_OUTPUT_DIR = FileUtility.getLoocupTempFolder(MainGuiFrame.getServerSessionID(), "PDF/" + UIVariableManager.getVarValue("*ENV") + "/" + UIVariableManager.getVarValue("*USER")).getAbsolutePath();
  String iDataXml = "";
  Document iXmlDocument = null;
  AdvancedPDFGenerator iPdfGen = null;
  UIFunInputStructure iFunInputStructure = null;
  UIXmlService iDataXmlService = null;
  String iFunzione = "";
  String iSessionID = null;
  File iOutputFile = null;
  
  public UIPdfGenerator(UIFunInputStructure aFunInputStructure, String aSessionID, Document aXmlDocument) {
    this(aFunInputStructure, aSessionID, aXmlDocument, false, false);
  }

  public UIPdfGenerator(UIFunInputStructure aFunInputStructure, String aSessionID) {
    this(aFunInputStructure, aSessionID, false, false);
  }    

  /**
   * Delegates with a null document, so this path always requests the data XML from the server.
   */
  public UIPdfGenerator(UIFunInputStructure aFunInputStructure, String aSessionID, boolean aStatic, boolean aIsProtected) {
    this(aFunInputStructure, aSessionID, null, false, false);
  }
  
  public UIPdfGenerator(UIFunInputStructure aFunInputStructure, String aSessionID, Document aXmlDocument, boolean aStatic, boolean aIsProtected) {
    // Each run adds the environment description and the user as two more folder levels under
    // BASE_OUTPUT_DIR.
    String vBaseDir = BASE_OUTPUT_DIR + File.separator + MainGuiFrame.getDescAmbiente() + File.separator + MainGuiFrame.getUser() + File.separator;
    // The static branch makes no server request and needs a document; aFunInputStructure may then
    // be null.
    if (!aStatic) {
      if (aXmlDocument != null) {
        iDataXml = aXmlDocument.asXML();
      } else {
        iFunInputStructure = aFunInputStructure;
        iFunzione = iFunInputStructure.getFunzione(); 
        iSessionID = aSessionID;
        // Richiede al server l'xml dati della funzione
        iDataXmlService = new UIXmlService(iFunInputStructure);
        iDataXmlService.setTipoMessaggio("JS");
        iDataXmlService.setMessaggio("FUN");
        iDataXml = iDataXmlService.requestXML(MainGuiFrame.getClientSessionID(), aSessionID);
      }
    } else {
      iDataXml = aXmlDocument.asXML();
    }
    
    // If the document, root, UiTelbetix (the root or its child) or Sk element is missing, the
    // constructor returns quietly with iPdfGen null and writes no file.
    iXmlDocument = UIXmlUtilities.buildDocumentFromXmlString(iDataXml);
    if (iXmlDocument == null) {
      return;
    }
    
    Element vRootEl = iXmlDocument.getRootElement();
    if (vRootEl == null) {
      return;
    }

    // The data element is accepted either as the root itself or as a direct child of the root.
    Element vDataElement = "UiTelbetix".equals(vRootEl.getName()) ? vRootEl : vRootEl.element("UiTelbetix");
    if (vDataElement == null) {
      return;
    }

    Element vSkElement = vDataElement.element("Sk");
    if (vSkElement == null) {
      return;
    }
    // Missing attributes default to orientation V and separator comma.
    String vOrient = vSkElement.attributeValue("orient", "V");
    String vSeparator = vSkElement.attributeValue("separ", ","); 

    iPdfGen = new AdvancedPDFGenerator(vOrient, vSeparator);

    // Must follow the creation of iPdfGen, because XML2SKDriver receives it.
    Vector vDataVect = transformXmlToSK(iXmlDocument); 

    File vOutDir = FileUtility.getFile(vBaseDir);
    if (!FileUtility.fileExists(vOutDir)){
       vOutDir.mkdirs();
    }
    
    // The name is the current time in milliseconds followed by .pdf.
    File vOutFile = FileUtility.getFile(vOutDir, Calendar.getInstance().getTimeInMillis()+".pdf");
    iPdfGen.pdfIt(vDataVect, vOutFile);
    iOutputFile = vOutFile;
    FileOpener.openFile(vOutFile);
  }
  
  /**
   * The PDF written, null when the reply held no Sk layout.
   */
  public File getOutputFile() {
    return iOutputFile;
  }

  public Vector transformXmlToSK(Document aDoc) {
    return new XML2SKDriver(iPdfGen).translateXML2SK(aDoc);
  }

  /**
   * Standalone entry point: picks a file through a chooser filtered to xml, renders it through the
   * static path with no function input and session id 000, then exits with status 0.
   */
  public static void main(String[] args) {

    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      LogManager.error(e);
    }

    String[] vFilter = {"xml"};

    FilteredFileChooser vChooser = new FilteredFileChooser(".", vFilter);
    vChooser.showOpenDialog(null);

    File vSelectedFile = vChooser.getSelectedFile();

    if (vSelectedFile == null) {
      SessionManager.getInstance().manageSystemExit(1);
    }

    new UIPdfGenerator(null, "000", UIXmlUtilities.buildDocumentFromXmlFile(vSelectedFile), true, false);

    SessionManager.getInstance().manageSystemExit(0);
  }
}
