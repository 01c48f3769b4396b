/*
 * Loads a grid from a service call (FUN), an XML file (PAT) or the MotherObject sample, and works
 * out how many "W" characters of the chosen Helvetica size fit in the table width. CRT_PDF then
 * picks the output step. It either dispatches a GUI event built from FUN_BASE with the data source
 * as input, or writes the grid's print XML to a temp file and dispatches or opens that. The class
 * also listens for completion of the events it dispatches.
 */
package Telbetix.smeui.uiunittest.tests.uigrid.pdf;

import Telbetix.smec_s.utility.FileOpener;
import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smec_s.utility.StringUtility;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlProvider;
import Telbetix.smeui.uicommon.uixmlservice.UIXmlService;
import Telbetix.smeui.uidatastructure.uigridxml.UIGridXmlObject;
import Telbetix.smeui.uiform.sch.UIPdfGrid;
import Telbetix.smeui.uimainmodule.EncodingManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.UIFunInputStructure;
import Telbetix.smeui.uimainmodule.events.FunctionToGuiEventDecoder;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uimainmodule.events.GuiEventFinishedListener;
import Telbetix.smeui.uiunittest.LoocupTestCase;
import Telbetix.smeui.uiunittest.UnitTestResult;
import Telbetix.smeui.uiutilities.UIFunctionDecoder;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.pdf.BaseFont;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import org.dom4j.Element;

/**
 * Implementing GuiEventFinishedListener lets this test register itself on the events it dispatches
 * and be called back in onFinishedGuiEvent.
 */
public class UIGridToPDFTest extends LoocupTestCase implements GuiEventFinishedListener {

  public static final String XML_CONTAINER_PRE = "<Base Testo=\"X1SOFF_P Sofferenze con parametri passati - Simulazioni G18/G53/G93/J03/J05/J07/J1\"> \r\n" +
    "  <Service Titolo1=\"Simulazioni G18/G53/G93/J03/J05/J07/J1\" Titolo2=\"X1SOFF_P Sofferenze con parametri passati\" Funzione=\"F(G53;B£SER_43;STR.SIM) 1(MB;SCP_G53;X1SOFF_P) 2(;;) P(Opn(Yes) CodCli(00000470)) INPUT()\" Servizio=\"B£SER_43\" TSep=\".\" DSep=\",\"/>\r\n" +
    "  <Header> \r\n" +
    "    <Livello Caratteristiche=\"A01\"/> \r\n" +
    "  </Header>\r\n" +
    "  <Setup>\r\n" +
    "    <Program Show=\"\" Edit=\"\">\r\n" +
    "      <G53 Format=\"A4\" Orientation=\"H\" NameFile=\"[*USER]_[*ENV]_[*SESSION_ID]_[*NOWMILLIS].pdf\" OpenDoc=\"Yes\" Temp=\"No\" GenType=\"-2\"/>\r\n" +
    "    </Program>\r\n" +
    "  </Setup>\r\n" +
    "  <Contenuto> <![CDATA[STY                     Nam=\"137\" A01=\"*\" A02=\"*\" A03=\"F\" A04=\"A\" A08=\"M\"\r\n" +
    "STY                     Nam=\"155\" A01=\"*\" A02=\"*\" A03=\"F\" A04=\"A\" A08=\"P\"\r\n" +
    "STY                     Nam=\"153\" A01=\"*\" A02=\"*\" A03=\"F\" A04=\"A\" A08=\"N\"\r\n" +
    "STY                     Nam=\"147\" A01=\"*\" A02=\"*\" A03=\"F\" A04=\"A\" A08=\"O\"\r\n" +
    "STY                     Nam=\"145\" A01=\"*\" A02=\"*\" A03=\"F\" A04=\"A\" A08=\"H\"\r\n" +
    "STY                     Nam=\"129\" A01=\"*\" A02=\"*\" A03=\"F\" A04=\"A\" A08=\"J\"\r\n" +
    "STY                     Nam=\"136\" A01=\"*\" A02=\"*\" A03=\"C\" A04=\"A\" A08=\"*\"\r\n" +
    "STY                     Nam=\"154\" A01=\"*\" A02=\"*\" A03=\"C\" A04=\"A\" A08=\"*\"\r\n" +
    "STY                     Nam=\"152\" A01=\"*\" A02=\"*\" A03=\"A\" A04=\"A\" A08=\"*\"\r\n" +
    "STY                     Nam=\"130\" A01=\"*\" A02=\"*\" A03=\"B\" A04=\"A\" A08=\"*\"\r\n" +
    "STY                     Nam=\"128\" A01=\"*\" A02=\"*\" A03=\"*\" A04=\"*\" A08=\"*\"\r\n" +
    "STY                     Nam=\"132\" A01=\"*\" A02=\"*\" A03=\"*\" A04=\"A\" A08=\"*\"\r\n" +
    "STY                     Nam=\"023\" A01=\"*\" A02=\"*\" A03=\"C\" A04=\"A\" A08=\"M\"\r\n" +
    "STY                     Nam=\"158\" A01=\"*\" A02=\"*\" A03=\"C\" A04=\"A\" A08=\"P\"\r\n" +
    "STY                     Nam=\"140\" A01=\"*\" A02=\"*\" A03=\"D\" A04=\"A\" A08=\"*\"\r\n" +
    "STY                     Nam=\"144\" A01=\"*\" A02=\"*\" A03=\"E\" A04=\"A\" A08=\"*\"\r\n" +
    "FOR                     AH\r\n" +
    "STY                     Nam=\"A1\" A01=\"H\" A02=\"A\" A03=\"-\" A04=\"A\" A05=\"K\" A07=\"B\" A08=\"B\" A11=\"L\"\r\n" +
    "STY                     Nam=\"A2\" A01=\"H\" A02=\"7\" A03=\"A\" A04=\"A\" A05=\"7\" A07=\"B\" A08=\"B\" A11=\"L\"\r\n" +
    "BDY                     25;60;825;536;P01\r\n" +
    "BTXH8 A8 B  XC          ";

  public static final int SX = 34;
  public static final int SY = 513;
  public static final int EY = 550;
  /**
   * Decoded in the constructor into iStructure, and decoded again in the Xml branch to read its
   * XML answer.
   */
  public static final String FUN_BASE = EncodingManager.filterForbiddenChars("F(G53;B£SER_43;STR.SIM) 1(MB;SCP_G53;STR_G53_01)");
  public UIFunInputStructure iStructure = null;

  public static final String XML_CONTAINER_POST = "\r\n]]> </Contenuto>\r\n</Base>\r\n";

  public UIGridToPDFTest() {
    // Parsed once per instance; testGridToPdfTable overwrites its input, so the structure carries
    // the last Dta(...) value between runs.
    iStructure = UIFunctionDecoder.getFunInputStructure(FUN_BASE);
  }

  public void testGridToPdfTable() throws DocumentException, IOException {
    String vFun = getContext().getParameter("FUN");
    String vXmlPath = getContext().getParameter("PAT");
    String vFntSize = getContext().getParameter("FNT_SIZE");
    // A missing FNT_SIZE defaults to 8, but a non-numeric one is not defaulted: Integer.parseInt
    // when the fonts are built throws NumberFormatException, which is not among the caught
    // exceptions.
    if (null == vFntSize) {
      vFntSize = "8";
    }
    String vTableWidth = getContext().getParameter("TBL_WIDTH");
    int vTableWidthInt = 783;
    // A missing TBL_WIDTH gives parseInt(null), which throws NumberFormatException, so absent,
    // non-numeric and non-positive widths all end at 783.
    try {
      vTableWidthInt = Integer.parseInt(vTableWidth);
    } catch (NumberFormatException vEx) {
      vTableWidthInt = 783;
    }
    if (vTableWidthInt <= 0) {
      vTableWidthInt = 783;
    }
    getContext().getParameter("CWT");

    Font vBodyFont = null;
    Font vHeadFont = null;
    try {
      // Both fonts use the same size and an embedded CP1252 Helvetica; they differ only in style
      // and colour.
      vBodyFont = new Font(BaseFont.createFont("Helvetica", BaseFont.CP1252, true), Integer.parseInt(vFntSize), Font.NORMAL, Color.black);
      vHeadFont = new Font(BaseFont.createFont("Helvetica", BaseFont.CP1252, true), Integer.parseInt(vFntSize), Font.BOLD, Color.blue);
    } catch (DocumentException ex) {
      LogManager.error(ex);
    } catch (IOException ex) {
      LogManager.error(ex);
    }

    float vFontSize = vBodyFont.size();
    // getWidthPoint gives the width of "W" in points at this size; if it measured 7.5, then 783 /
    // 7.5 = 104.4, truncated to 104 characters.
    float vSingleCharWidth = vBodyFont.getBaseFont().getWidthPoint("W", vFontSize);
    // number of "W" characters that fit in the table width
    float vAvailableCharQty = (int) (vTableWidthInt / vSingleCharWidth);
    
    LogManager.logSYSOUT("Spazio a disposizione " + vTableWidthInt + ", dimensione font " + vFontSize + ", larghezza W " + vSingleCharWidth + ", numero caratteri " + vAvailableCharQty);

    // createGrid chooses the source from which of FUN and PAT are set.
    UIGridXmlObject grid = createGrid(vFun, vXmlPath);

    UnitTestResult result = getResult();
    // A null grid also covers a service answer that could not be built into a document; createGrid
    // has already marked the result false for an error answer.
    if (null == grid) {
      result.setResult(false);
      return;
    }
    result.println("Pesi delle colonne:");

    // The joined grid is used only in the Xml branch, as input to UIPdfGrid.toXmlPrintData.
    UIGridXmlObject gridXmlObjectJoined = grid.joinWithAdditionalColumnTables();
    new Document();

    // The file sits under the server session's temp folder in TST/Pdf2Grid; the current time in
    // the name keeps runs from reusing a file.
    String filePath = FileUtility.getLoocupTempFolder(MainGuiFrame.getServerSessionID(), "TST" + File.separator + "Pdf2Grid").getAbsolutePath() + File.separator + "testPDFGrid" + System.currentTimeMillis() + ".pdf";

    // Both "Yes" and "Pdf" dispatch the GUI event, which takes the document, so neither reaches
    // FileOpener below.
    if ("Yes".equalsIgnoreCase(getContext().getParameter("CRT_PDF")) || "Pdf".equalsIgnoreCase(getContext().getParameter("CRT_PDF"))) {
      GenericGuiEvent vEvt = null;
      String vDataString = "";
      // FUN takes precedence over PAT, and PAT is used only if that file exists; with neither, the
      // input becomes Dta().
      if (StringUtility.isNotEmptyString(vFun)) {
        vDataString = vFun;
      } else if (FileUtility.fileExists(vXmlPath)) {
        vDataString = vXmlPath;
      }

      iStructure.setInput("Dta(" + vDataString + ")");

      vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(iStructure);
      MainGuiFrame vMainGuiFrame = getContext().getMainGuiFrame();
      // The listener is attached before dispatch so the finished callback reaches
      // onFinishedGuiEvent.
      vEvt.addGuiEventFinishedListener(this);
      vMainGuiFrame.guiActionRequested(vEvt);
      // Nulling the path keeps the FileOpener step from running after the event has been
      // dispatched.
      filePath = null;
    } else if ("Xml".equalsIgnoreCase(getContext().getParameter("CRT_PDF"))) {
      // Reads the XML answer for FUN_BASE only to log its Contenuto text; that text is not used
      // further.
      String vAnswer = UIXmlProvider.readXml(new UIFunctionDecoder(FUN_BASE).getFunInput());

      org.dom4j.Document vScriptDoc = UIXmlUtilities.buildDocumentFromXmlString(vAnswer);

      if (vScriptDoc != null) {
        String vCDataContent = UIXmlUtilities.getContenutoFromDocument(vScriptDoc);
        if (vCDataContent != null) {
          LogManager.logSYSOUT("Estatto da CData: " + vCDataContent);
        }
      }

      // The character budget and body font size drive how UIPdfGrid lays out the print data for
      // the joined grid.
      UIGridXmlObject vResultGrid = UIPdfGrid.toXmlPrintData(gridXmlObjectJoined, vBodyFont, vAvailableCharQty, vBodyFont.size());
      // The XML file name ends in ".pdf.xml", since the suffix is appended to the PDF path.
      filePath = filePath.concat(".xml");
      UIFunInputStructure vFunInput = getContext().getFunction();
      if (vFunInput != null) {
        // Setting the program to "EXB" changes the context's own function object, whose string
        // form is then written into the grid XML.
        vFunInput.setProgramma("EXB");
      }

      org.dom4j.Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vResultGrid.getXml("", vFunInput != null ? vFunInput.toString() : "", "", ""));
      UIXmlUtilities.buildXmlFileFromDocument(vDoc, filePath);

      MainGuiFrame vMainGuiFrame = getContext().getMainGuiFrame();
      if (vMainGuiFrame != null) {
        // Only when an event is built and dispatched is the path cleared; with no frame or no
        // event, the XML file is opened below instead.
        GenericGuiEvent vEvt = new FunctionToGuiEventDecoder(this).getGuiEvent(vDoc);
        if (vEvt != null) {
          vMainGuiFrame.guiActionRequested(vEvt);
          filePath = null;
        }
      }
    }
    if (filePath != null) {
      // Yes and Pdf always clear the path, so in practice only the Xml branch reaches FileOpener.
      if ("Yes".equalsIgnoreCase(getContext().getParameter("CRT_PDF")) || "Xml".equalsIgnoreCase(getContext().getParameter("CRT_PDF"))) {
        FileOpener.openFile(filePath);
      }
    }
  }

  /**
   * With neither argument the sample grid is used, with only a FUN the service is called, and any
   * PAT reads that file and ignores FUN.
   */
  private UIGridXmlObject createGrid(String fun, String xmlPath) {

    UIGridXmlObject grid = null;

    if (null == fun && null == xmlPath) {
      grid = new MotherObject().createUIGridXmlObjectExample();
    } else if (null == xmlPath) {
      UnitTestResult result = getResult();
      UIFunInputStructure vFunInpStr = UIFunctionDecoder.getFunInputStructure(fun);

      String vXml = null;
      vXml = new UIXmlService(vFunInpStr).requestXML(MainGuiFrame.getClientSessionID(), MainGuiFrame.getServerSessionID());

      org.dom4j.Document vDoc = UIXmlUtilities.buildDocumentFromXmlString(vXml);
      // If the answer cannot be parsed, no grid is built and null is returned without marking the
      // result.
      if (vDoc != null) {
        Element m = vDoc.getRootElement().element("Messaggi");
        // The answer counts as failed when Messaggi holds a Messaggio with Livello of 90 or more,
        // or an Esito whose Stato is 'ERRORE'.
        boolean vNotValidResponse = (null != m && (null != m.selectSingleNode("Messaggio[@Livello>=90]") || null != m.selectSingleNode("Esito[@Stato='ERRORE']")));

        if (vNotValidResponse) {
          result.println("La FUN non ha prodotto risultati");
          result.setResult(false);
          return null;
        } else {
          grid = new UIGridXmlObject(vDoc);
        }
      }
    } else {
      // Any non-null PAT lands here, even when FUN is also set.
      org.dom4j.Document document = UIXmlUtilities.buildDocumentFromXmlFile(xmlPath);
      grid = new UIGridXmlObject(document);
    }
    return grid;
  }

  @Override
  public void onFinishedGuiEvent(GenericGuiEvent aFinishedEvent, String aResponse) {
    // Only a non-null event is logged; the response text is ignored.
    if (aFinishedEvent != null) {
      LogManager.logSYSOUT("Generato");
    }
  }
}
