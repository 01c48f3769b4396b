/*
 * Shows a generated report inside a module panel, with a "Console" tab at the bottom that logs
 * each build step with a timestamp. The constructor lays out the console and starts a background
 * thread. That thread waits for the main frame to become visible, then builds the viewers from the
 * ReportTemplate. Either it exports the compiled report to PDF or HTML and opens that file, or it
 * places the report view and one design tab per design file in the centre. The console is hidden
 * when the build ends, and Ctrl+F5 toggles it back.
 */
package Telbetix.smeui.uireportmodule;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommand.UIAbstractAction;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uimainmodule.AbstractModulePanel;
import Telbetix.smeui.uimainmodule.CustomActionKeyFunction;
import Telbetix.smeui.uimainmodule.FunctionKeyObject;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.XMLErrorEvent;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.view.JRDesignViewer;
import net.sf.jasperreports.view.JRViewer;

import org.dom4j.Document;
import org.dom4j.Element;

/**
* <p>Description: Modulo per visualizzare l'anteprima del report generato e le informazioni di tracciamento
* del processo di generazione del report</p>
*/
public class UIReportViewerModule extends AbstractModulePanel {
  private static final long serialVersionUID = 1L;

  /**
   * Supplies the titles, the compiled report path, the design file paths and the output format;
   * only the title getters check it for null.
   */
  private ReportTemplate iReportTemplate;
  /**
   * Console text, filled only through log, which appends one timestamped line per message.
   */
  private JTextArea iTextArea;

  private Document iEXBXmlDocument;

  /**
   * Holds the console tab; it is hidden after the build thread finishes and toggled by
   * functionCTRL_F5Performed.
   */
  private JTabbedPane iConsoleTabbedPanel;

  /**
  * UIReportViewerModule
  *
  * @param aMainGuiFrame MainGuiFrame
  * @param aFunInputStructure UIFunInputStructure
  * @param aTemplate ReportTemplate
  */
  public UIReportViewerModule(MainGuiFrame aMainGuiFrame, UIFunInputStructure aFunInputStructure, ReportTemplate aTemplate) {
    super(aMainGuiFrame, aFunInputStructure);

    iReportTemplate = aTemplate;

    //
    //Grafica
    //
    this.setLayout(new BorderLayout());
    iConsoleTabbedPanel = new JTabbedPane();
    // The preferred height of 150 keeps the console a narrow strip in the SOUTH region, leaving
    // the CENTER for the report tabs.
    iConsoleTabbedPanel.setPreferredSize(new Dimension(100, 150));
    JScrollPane vScrollableDebugArea = new JScrollPane();
    vScrollableDebugArea.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    vScrollableDebugArea.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    iTextArea = new JTextArea();
    vScrollableDebugArea.getViewport().add(iTextArea);
    iConsoleTabbedPanel.add("Console", vScrollableDebugArea);
    this.add(iConsoleTabbedPanel, BorderLayout.SOUTH);

    //
    //Carico il report compilato
    //
    log("Start generator module");
    // The report is built on its own thread, so the constructor returns before any report file is
    // read.
    Thread vBuildThread =
      new Thread() {
        @Override
        public void run() {
          // Polls every 100 ms until the main frame is visible; an interrupt is swallowed and the
          // wait simply continues.
          while(!getMainFrame().isVisible()){
            try {
              sleep(100);
              yield();
            } catch (InterruptedException vExc) {
            }
          }

          try {
            // Any exception is written both to LogManager and to the report generator log; the
            // console is still hidden afterwards.
            buildReportGraphicViewers();
          } catch (Exception exc) {
        	LogManager.error(exc);
        	UIReportGenerator.log("ERROR: "+exc.toString(), false);
          }
          log("Finish buildReport in module");
          iConsoleTabbedPanel.setVisible(false);
        }
      };

    vBuildThread.start();
  }

  /**
   * Reads the XML for the function, raising an XMLErrorEvent and rethrowing if it cannot be
   * parsed. When the result contains a Griglia, it follows the *NEXT popup of each page and
   * appends every Riga row of the later pages under the first page's Base/Righe. Paging stops when
   * there is no *NEXT element, no Exec attribute or an empty response.
   */
  private Document readXMLDocument(UIFunInputStructure aFunInputStructure) throws Exception{
    Document vXMLDocument = null;
    Document vTempXMLDocument = null;

    String vXml = UIXmlProvider.readXml(this.getMainFrame(), aFunInputStructure);

    try {
      vTempXMLDocument = UIXmlUtilities.buildDocumentFromXmlString(vXml);
    } catch (Exception exc) {
      XMLErrorEvent vEvt = new XMLErrorEvent(this, vXml);
      getMainFrame().guiActionRequested(vEvt);
      throw exc;
    }

    // The clone is the result that collects rows, while vTempXMLDocument is replaced by each newly
    // fetched page and searched for the next link.
    vXMLDocument = (Document) vTempXMLDocument.clone();
    if (vXMLDocument.selectSingleNode("//Griglia") != null) {
      //ho il caso di Griglia che ha la paginazione.
      Element vRigheElementInResult = (Element) vXMLDocument.selectSingleNode("//Base/Righe");
      String vXPath = "UIPopup/Oggetto[@Tipo=\"J1\" and @Parametro=\"KEY\" and @Codice=\"*NEXT\"]";
      String vNextRowFunction = null;
      UIFunInputStructure vNextRowFunInpStr = null;
      while (true) {
        // Searched in the most recently read page, so each page supplies the link to the one after
        // it.
        Element vNextPopupElem = (Element) vTempXMLDocument.getRootElement().selectSingleNode(vXPath);
        if (vNextPopupElem == null) {
          return vXMLDocument;
        }
        vNextRowFunction = vNextPopupElem.attributeValue("Exec");

        if (vNextRowFunction == null) {
          //non e' valorizzata, esco
          return vXMLDocument;
        }

        vNextRowFunInpStr = (new UIFunctionDecoder(vNextRowFunction)).getFunInput();
        vXml = UIXmlProvider.readXml(getMainFrame(), vNextRowFunInpStr);

        // An empty or missing response ends paging and returns the rows gathered so far.
        if (StringUtility.isNotEmptyString(vXml)) {
          try {
            vTempXMLDocument = UIXmlUtilities.buildDocumentFromXmlString(vXml);
          } catch (Exception exc) {
            XMLErrorEvent vEvt = new XMLErrorEvent(this, vXml);
            getMainFrame().guiActionRequested(vEvt);
            throw exc;
          }
          List vRowElements = vTempXMLDocument.selectNodes("//Base/Righe/Riga");
          Iterator vIter = vRowElements.iterator();
          Element vTempNode = null;
          while (vIter.hasNext()) {
            vTempNode = (Element)vIter.next();
            // A dom4j node cannot have two parents, so each row is detached from its page before
            // being added to the result.
            vTempNode.detach();
            vRigheElementInResult.add(vTempNode);
          }
        } else {
          break;
        }
      }

    }


    return vXMLDocument;
  }

  //
  //Override dei metodi di AbstractModulePanel
  //
 @Override
 public void doAfterShowInitialization() {
    super.doAfterShowInitialization();
  }

  /**
   * Effettua una operazione col valore restituito dalla callWindow
   * @param aAnswer String
   */
  @Override
  public void returnedAnswerFromProgramCall(String aAnswer) {
    super.returnedAnswerFromProgramCall(aAnswer);
  }

  @Override
  public String getModuleCode() {
    // No module code is provided for this panel.
    return null;
  }

  @Override
  public boolean isMenuModule() {
    return true;
  }

  @Override
  public String getTitolo1() {
    // An empty string is returned instead of a title when no template was given.
    if(iReportTemplate!=null)
      return iReportTemplate.getTitolo1();

    return "";
  }

  @Override
  public String getTitolo2() {
    if(iReportTemplate!=null)
      return iReportTemplate.getTitolo2();

    return "";
  }

  /**
   *
   * @param aMessage String
   */
  public void log(String aMessage){
    // Uses the default locale's date-time format, so each line reads as that date and time
    // followed by ": " and the message.
    String vNow = SimpleDateFormat.getDateTimeInstance().format(
                   GregorianCalendar.getInstance().getTime());
    iTextArea.append(vNow+": "+aMessage +"\n");
  }

  private void buildReportGraphicViewers() {
    JTabbedPane vTabbedPane = new JTabbedPane();
    vTabbedPane.setMinimumSize(new Dimension(100,100));

    log("Build report result viewer");

    //
    //Caricare il compilato.
    //
    try {
      // The false flag makes JRViewer load the file as a compiled report rather than XML; a
      // JRException leaves this tab out without logging.
      JRViewer vReportViewerPanel = new JRViewer(iReportTemplate.getReportFilePath(), false);
      vTabbedPane.addTab("Report view",vReportViewerPanel);
    } catch (JRException vExc) {
    }

    Vector vDesignFilesPathList = iReportTemplate.getDesignFilesPathList();

    String vOutVar = iReportTemplate.getOutputFile();
    // A non-empty output format selects export, where "pdf" or "html" is matched ignoring case; an
    // empty one shows the design viewers instead.
    if (!"".equalsIgnoreCase(vOutVar)) {
      // Esportazione report a pdf o html
      try {
        String vOutFile = null;
        String vCompiled = iReportTemplate.getReportFilePath();
        if (vCompiled != null) {
          // The extension after the last dot is replaced: for example "reports/sales.jasper"
          // becomes "reports/sales.pdf" or "reports/sales.html".
          int vDot = vCompiled.lastIndexOf(".");
          if ("pdf".equalsIgnoreCase(vOutVar)) {
            if (vDot > -1) {
              vOutFile = vCompiled.substring(0, vDot).concat(".pdf");
            }
            JasperExportManager.exportReportToPdfFile(vCompiled, vOutFile);
          } else if ("html".equalsIgnoreCase(vOutVar)) {
            if (vDot > -1) {
              vOutFile = vCompiled.substring(0, vDot).concat(".html");
            }
            JasperExportManager.exportReportToHtmlFile(vCompiled, vOutFile);
          }
        }

        // Opens the exported file through FileOpener; an export error skips this step and is
        // logged.
        FileOpener.openFile(vOutFile);
      } catch (JRException ex) {
    	LogManager.error(ex);
    	UIReportGenerator.log(ex.toString(), false);
      }
    } else {
    //
    // design viewer
    //
    for(int i=0;i<vDesignFilesPathList.size();i++){
      log("Build report script viewer for "+((String)vDesignFilesPathList.elementAt(i)));
      JRDesignViewer vDesignViewerPanel = null;
      try {
        // The true flag makes JRDesignViewer read the design file as XML; on failure only a
        // message goes to the generator log.
        vDesignViewerPanel = new JRDesignViewer((String)vDesignFilesPathList.elementAt(i), true);
      } catch(JRException vExc) {
        UIReportGenerator.log(false, "UIReportModule problem: error creating DesignViewer. " + vExc.getMessage());
      }
      vTabbedPane.add("Design view "+i,vDesignViewerPanel);
    }

    // The panel is revalidated and repainted here because the tabs are added after the panel may
    // already be on screen.
    this.add(vTabbedPane,BorderLayout.CENTER);
    this.revalidate();
    this.repaint();
    }
  }

  @Override
  public ArrayList<CustomActionKeyFunction> getAddedCustomActionList() {
    ArrayList<CustomActionKeyFunction> vRetTable = new ArrayList<CustomActionKeyFunction>();
    //CTRL_F5
    KeyStroke vStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_DOWN_MASK, true);
    FunctionKeyObject vButtonKey = new FunctionKeyObject(vStroke, "Console");
    UIAbstractAction vAction =
      new UIAbstractAction(this){
        private static final long serialVersionUID = 1L;

        @Override
        public void performLoocupAction() {
          functionCTRL_F5Performed();
        }};
    vRetTable.add(getCustomActionHashRow(vStroke, vButtonKey, vAction));

    return vRetTable;
  }
  //ctrl F5
  protected void functionCTRL_F5Performed(){
    // Flips the console between shown and hidden, then relayouts the panel so the center area
    // takes up the freed space.
    iConsoleTabbedPanel.setVisible(!(iConsoleTabbedPanel.isVisible()));
    this.revalidate();
    this.repaint();
  }
}
