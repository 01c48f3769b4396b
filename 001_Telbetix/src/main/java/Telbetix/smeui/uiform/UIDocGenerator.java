package Telbetix.smeui.uiform;

import Telbetix.smec_s.utility.FileUtility;
import Telbetix.smec_s.utility.LogManager;
import Telbetix.smeui.uimainmodule.MainGuiFrame;
import Telbetix.smeui.uimainmodule.events.GenericGuiEvent;
import Telbetix.smeui.uiutilities.UIXmlUtilities;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Section;
import com.lowagie.text.Table;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;

/**
 * Base of the document generators (PDF, HTML, wiki...) that turn the text of a service reply
 * (&lt;UiTelbetix&gt;&lt;Contenuto&gt;) into an iText document.
 * <p>
 * The text is "Title\n near text ::T01 chapter ... ::T02 section ... ::T03 ...": the chapter and
 * section creators split it by level, and the body text of each level goes through convertTag,
 * which turns blank-line separated paragraphs and the tags &lt;TIT&gt;, &lt;PAR L="n"&gt;,
 * &lt;HEA&gt;, &lt;RIG&gt;, &lt;INT/&gt;, &lt;IMG&gt;path&lt;/IMG&gt;, &lt;TAB&gt;a|b\nc|d&lt;/TAB&gt; and
 * &lt;DEC&gt; into iText elements.
 * <p>
 * The print setup is the &lt;Setup&gt; element of the reply (attributes Orient V/O, Formato,
 * BiancoNero, NumSezioni, MaxLivello, NuovaPagina, ColTit1, ColTit2).
 */
public abstract class UIDocGenerator implements UIGeneratorInterface {

  public static final Font DEFAULT_FONT = new Font(Font.HELVETICA, 10, Font.NORMAL);
  public static final Font FONT_T01 = new Font(Font.HELVETICA, 16, Font.BOLD);
  public static final Font FONT_T02 = new Font(Font.HELVETICA, 14, Font.BOLD);
  public static final Font FONT_T03 = new Font(Font.HELVETICA, 12, Font.BOLD);

  /**
   * Phrase (font and leading) of each level, "T01" to "T03"; a level missing here uses FONT_Txx.
   */
  public static Hashtable iPhraseTableDefinition = new Hashtable();

  protected MainGuiFrame iMainFrame = null;
  protected Document iXmlDoc = null;
  protected boolean iInheritPrintSetup = false;
  protected boolean iIsNewSetup = false;
  protected boolean iIsNewSetupTested = false;
  protected GenericGuiEvent iGuiEvent = null;
  protected boolean iOpenProduced = true;
  protected File iOutputFile = null;
  protected boolean iBlackAndWhite = false;
  protected boolean iSectionNumberVisible = true;
  protected boolean iNewPageOnChapter = true;
  protected String iOrientamento = "V";
  protected String iFormato = "A4";

  public int iChapterDocumentCounter = 0;
  public int iMaxLevel = 3;

  public UIDocGenerator(Document aXmlDoc, boolean aInheritPrintSetup) {
    iXmlDoc = aXmlDoc;
    iInheritPrintSetup = aInheritPrintSetup;
  }

  // ---------------------------------------------------------------- UIGeneratorInterface

  public abstract void run();

  protected abstract String getGenCod();

  public void setGuiEvent(GenericGuiEvent aGuiEvent) {
    iGuiEvent = aGuiEvent;
  }

  public void setOpenProduced(boolean aOpenProduced) {
    iOpenProduced = aOpenProduced;
  }

  public boolean isOpenProduced() {
    return iOpenProduced;
  }

  public File getOutputFile() {
    return iOutputFile;
  }

  public boolean isNewSetup() {
    return iIsNewSetup;
  }

  /**
   * Takes the print setup from the &lt;Setup&gt; element of the reply (under the root or under
   * UiTelbetix) and returns it; null when the reply has none.
   */
  public org.dom4j.Element manageSetup(MainGuiFrame aGuiFrame, Document aGuiReqResp) {
    if (aGuiReqResp == null || aGuiReqResp.getRootElement() == null)
      return null;
    org.dom4j.Element vRoot = aGuiReqResp.getRootElement();
    org.dom4j.Element vSetup = vRoot.element("Setup");
    if (vSetup == null && vRoot.element("UiTelbetix") != null)
      vSetup = vRoot.element("UiTelbetix").element("Setup");
    if (vSetup != null)
      applySetup(vSetup);
    return vSetup;
  }

  protected void applySetup(org.dom4j.Element aSetup) {
    iOrientamento = aSetup.attributeValue("Orient", iOrientamento);
    iFormato = aSetup.attributeValue("Formato", iFormato);
    iBlackAndWhite = "1".equals(aSetup.attributeValue("BiancoNero", iBlackAndWhite ? "1" : "0"));
    iSectionNumberVisible = !"0".equals(aSetup.attributeValue("NumSezioni", "1"));
    iNewPageOnChapter = !"0".equals(aSetup.attributeValue("NuovaPagina", "1"));
    try {
      iMaxLevel = Integer.parseInt(aSetup.attributeValue("MaxLivello", String.valueOf(iMaxLevel)).trim());
    } catch (NumberFormatException e) {
      LogManager.error(e);
    }
  }

  /**
   * The setup questions: one Domanda per setup attribute (the report type too when asked for).
   */
  public static Document getQuestionForReport(boolean aAskForReportType) {
    Document vDoc = DocumentHelper.createDocument();
    org.dom4j.Element vSetup = vDoc.addElement("Setup");
    String[][] vQuestions = { { "Orient", "Orientamento (V verticale, O orizzontale)" }, { "Formato", "Formato pagina" },
        { "BiancoNero", "Bianco e nero (1/0)" }, { "NumSezioni", "Numerazione sezioni (1/0)" },
        { "MaxLivello", "Livello massimo" }, { "NuovaPagina", "Nuova pagina ad ogni capitolo (1/0)" } };
    for (int i = 0; i < vQuestions.length; i++)
      vSetup.addElement("Domanda").addAttribute("Cod", vQuestions[i][0]).addAttribute("Testo", vQuestions[i][1]);
    if (aAskForReportType)
      vSetup.addElement("Domanda").addAttribute("Cod", "Tipo").addAttribute("Testo", "Tipo documento (PDF, HTM)");
    return vDoc;
  }

  /**
   * The suggested answers: a Setup element with the default value of each question.
   */
  public static Document getQuestionSuggestForReport(boolean aAskForReportType) {
    Document vDoc = DocumentHelper.createDocument();
    org.dom4j.Element vSetup = vDoc.addElement("Setup");
    vSetup.addAttribute("Orient", "V").addAttribute("Formato", "A4").addAttribute("BiancoNero", "0")
        .addAttribute("NumSezioni", "1").addAttribute("MaxLivello", "3").addAttribute("NuovaPagina", "1");
    if (aAskForReportType)
      vSetup.addAttribute("Tipo", "PDF");
    return vDoc;
  }

  /**
   * The setup to use, as XML text: the Setup element of aSuggDoc, or the suggested defaults.
   */
  public String askForReportSetupElement(MainGuiFrame aMainGuiFrame, Document aSuggDoc, boolean aIsEditable,
      boolean aAskForReportType) {
    Document vDoc = aSuggDoc != null ? aSuggDoc : getQuestionSuggestForReport(aAskForReportType);
    org.dom4j.Element vRoot = vDoc.getRootElement();
    org.dom4j.Element vSetup = "Setup".equals(vRoot.getName()) ? vRoot : vRoot.element("Setup");
    return vSetup != null ? vSetup.asXML() : null;
  }

  /**
   * An empty iText document with the page size and orientation of the setup.
   */
  public com.lowagie.text.Document generateDocument(org.dom4j.Element aSetupElement) {
    if (aSetupElement != null)
      applySetup(aSetupElement);
    Rectangle vSize = PageSize.A4;
    if ("A3".equalsIgnoreCase(iFormato))
      vSize = PageSize.A3;
    else if ("LT".equalsIgnoreCase(iFormato))
      vSize = PageSize.LETTER;
    if ("O".equalsIgnoreCase(iOrientamento))
      vSize = vSize.rotate();
    return new com.lowagie.text.Document(vSize, 50, 50, 50, 50);
  }

  public boolean isBlackAndWhite() {
    return iBlackAndWhite;
  }

  public boolean isSectionNumberVisible() {
    return iSectionNumberVisible;
  }

  public void setChapterCounter(int aCounter) {
    iChapterDocumentCounter = aCounter;
  }

  /**
   * The text of the reply's Contenuto.
   */
  protected String getContent() {
    String vContent = UIXmlUtilities.getContenutoFromDocument(iXmlDoc);
    return vContent != null ? vContent.replaceAll("\r\n", "\n") : "";
  }

  /**
   * The folder of the produced files: FRM/&lt;getGenCod()&gt; in the session's temporary folder.
   */
  protected File getOutputDir() {
    File vDir = FileUtility.getLoocupTempFolder(MainGuiFrame.getServerSessionID(), "FRM" + File.separator + getGenCod());
    if (!FileUtility.fileExists(vDir))
      vDir.mkdirs();
    return vDir;
  }

  // ---------------------------------------------------------------- body text

  /**
   * Adds the elements of aText to aSection (levels below aMaxLevel are not split further here).
   */
  public void documentBuildingNew(String aText, Section aSection, int aMaxLevel) throws Exception {
    convertTag(null, aText, aSection, aMaxLevel);
  }

  /**
   * Turns aText into paragraphs and tagged elements and adds them to aSection. aTag, when given,
   * is the tag that encloses the whole text.
   */
  public void convertTag(String aTag, String aText, Section aSection, int aMaxLevel) {
    if (aSection == null || aText == null)
      return;
    java.util.List vElements = buildElements(aTag, aText, aSection, aMaxLevel);
    for (int i = 0; i < vElements.size(); i++)
      aSection.add(vElements.get(i));
  }

  /**
   * The elements of aText, in order (see convertTag).
   */
  protected java.util.List buildElements(String aTag, String aText, Section aSection, int aMaxLevel) {
    java.util.List vList = new java.util.ArrayList();
    String vText = aTag != null ? "<" + aTag + ">" + aText + "</" + aTag + ">" : aText;
    int vPos = 0;
    while (vPos < vText.length()) {
      int vOpen = nextTag(vText, vPos);
      if (vOpen < 0) {
        addPlainText(vText.substring(vPos), vList);
        break;
      }
      addPlainText(vText.substring(vPos, vOpen), vList);
      String vTagName = vText.substring(vOpen + 1, vOpen + 4).toUpperCase();
      int vEnd = vText.indexOf('>', vOpen);
      String vRestOfTag = vText.substring(vOpen + 4, vEnd).trim();
      boolean vEmpty = vRestOfTag.endsWith("/");
      if (vEmpty)
        vRestOfTag = vRestOfTag.substring(0, vRestOfTag.length() - 1).trim();
      String vCodeToClose = "</" + vTagName + ">";
      int vClose = vEmpty ? -1 : indexOfIgnoreCase(vText, vCodeToClose, vEnd + 1);
      String vContent = vEmpty ? "" : vClose < 0 ? vText.substring(vEnd + 1) : vText.substring(vEnd + 1, vClose);
      vPos = vEmpty ? vEnd + 1 : vClose < 0 ? vText.length() : vClose + vCodeToClose.length();
      Object vElement = decodeTag(vTagName, vContent, vRestOfTag, vCodeToClose, aSection, aMaxLevel);
      if (vElement != null)
        vList.add(vElement);
    }
    return vList;
  }

  /**
   * Index of the next "&lt;XXX" of a known tag (followed by a blank, "&gt;" or "/") with its
   * closing "&gt;", from aFrom; -1 when there is none.
   */
  private static int nextTag(String aText, int aFrom) {
    int vIndex = aText.indexOf('<', aFrom);
    while (vIndex > -1 && vIndex + 4 < aText.length()) {
      char vAfter = aText.charAt(vIndex + 4);
      if (isKnownTag(aText.substring(vIndex + 1, vIndex + 4).toUpperCase())
          && (vAfter == ' ' || vAfter == '>' || vAfter == '/') && aText.indexOf('>', vIndex) > -1)
        return vIndex;
      vIndex = aText.indexOf('<', vIndex + 1);
    }
    return -1;
  }

  private static int indexOfIgnoreCase(String aText, String aWhat, int aFrom) {
    for (int i = Math.max(aFrom, 0); i + aWhat.length() <= aText.length(); i++)
      if (aText.regionMatches(true, i, aWhat, 0, aWhat.length()))
        return i;
    return -1;
  }

  private static boolean isKnownTag(String aName) {
    return " TIT PAR HEA RIG INT IMG TAB DEC ".indexOf(" " + aName + " ") > -1 && aName.length() == 3;
  }

  private Object decodeTag(String aName, String aContent, String aRestOfTag, String aCodeToClose, Section aSection,
      int aMaxLevel) {
    if ("TIT".equals(aName))
      return new Paragraph(decodeTIT(aContent, ""));
    if ("PAR".equals(aName))
      return decodePAR(aContent, aRestOfTag, "");
    if ("HEA".equals(aName))
      return decodeHEA(aContent, aCodeToClose, "");
    if ("RIG".equals(aName))
      return decodeRIG(aContent, aCodeToClose, "");
    if ("INT".equals(aName))
      return decodeINT(aContent);
    if ("TAB".equals(aName))
      return decodeTAB(aContent, aRestOfTag, "");
    if ("DEC".equals(aName))
      return decodeDEC(aContent, false, "", aSection, aMaxLevel);
    try {
      return decodeIMG(aContent, aCodeToClose, "");
    } catch (NumberFormatException e) {
      LogManager.error(e);
      return null;
    }
  }

  /**
   * Blank lines separate paragraphs.
   */
  private void addPlainText(String aText, java.util.List aList) {
    String[] vParagraphs = aText.split("\n[ \t]*\n");
    for (int i = 0; i < vParagraphs.length; i++) {
      String vPar = vParagraphs[i];
      if (vPar.trim().length() > 0)
        aList.add(new UIStyledParagraph(trimNewLines(vPar), DEFAULT_FONT));
    }
  }

  private static String trimNewLines(String aText) {
    int vStart = 0;
    int vEnd = aText.length();
    while (vStart < vEnd && aText.charAt(vStart) == '\n')
      vStart++;
    while (vEnd > vStart && aText.charAt(vEnd - 1) == '\n')
      vEnd--;
    return aText.substring(vStart, vEnd);
  }

  /**
   * A title inside the text, in the font of level 3.
   */
  protected Phrase decodeTIT(String aToDecode, String aStartingBlanks) {
    Phrase vStyle = (Phrase) iPhraseTableDefinition.get("T03");
    return new Phrase(aStartingBlanks + aToDecode.trim(), vStyle != null ? vStyle.font() : FONT_T03);
  }

  /**
   * A paragraph; the attribute L="n" indents it by n steps.
   */
  protected Element decodePAR(String aToDecode, String aRestOfTag, String aStartingBlanks) {
    Paragraph vPar = new UIStyledParagraph(aStartingBlanks + trimNewLines(aToDecode), DEFAULT_FONT);
    int vLevelIndex = aRestOfTag.indexOf("L=\"");
    if (vLevelIndex > -1) {
      try {
        int vLevel = Integer.parseInt(aRestOfTag.substring(vLevelIndex + 3, aRestOfTag.indexOf('"', vLevelIndex + 3)).trim());
        vPar.setIndentationLeft(20f * vLevel);
      } catch (Exception e) {
        LogManager.error(e);
      }
    }
    return vPar;
  }

  /**
   * A heading line in bold.
   */
  protected Element decodeHEA(String aToDecode, String aCodeToClose, String aStartingBlanks) {
    return new UIStyledParagraph(aStartingBlanks + aToDecode.trim(), new Font(Font.HELVETICA, DEFAULT_FONT.size(), Font.BOLD));
  }

  /**
   * A single row of text, kept as it is.
   */
  protected Paragraph decodeRIG(String aToDecode, String aCodeToClose, String aStartingBlanks) {
    return new UIStyledParagraph(aStartingBlanks + aToDecode, DEFAULT_FONT);
  }

  /**
   * A line break (empty line).
   */
  protected Paragraph decodeINT(String aToDecode) {
    return new Paragraph(Chunk.NEWLINE);
  }

  /**
   * A table: one row per line, cells separated by '|'; the first row gives the columns.
   */
  protected Element decodeTAB(String aToDecode, String aRestOfTag, String aStartingBlanks) {
    String[] vRows = trimNewLines(aToDecode).split("\n");
    if (vRows.length == 0 || vRows[0].trim().length() == 0)
      return null;
    int vColumns = vRows[0].split("\\|", -1).length;
    try {
      Table vTable = new Table(vColumns);
      vTable.setPadding(2);
      for (int i = 0; i < vRows.length; i++) {
        String[] vCells = vRows[i].split("\\|", -1);
        for (int j = 0; j < vColumns; j++)
          vTable.addCell(new Phrase(j < vCells.length ? vCells[j].trim() : "", DEFAULT_FONT));
      }
      return vTable;
    } catch (BadElementException e) {
      LogManager.error(e);
      return null;
    }
  }

  /**
   * An image from a file path (or URL); the language suffix of resolveImagePathWithLanguage is
   * not applied here. Null when the image cannot be read.
   */
  public Image decodeIMG(String aToDecode, String aCodeToClose, String aStartingBlanks) throws NumberFormatException {
    try {
      Image vImage = Image.getInstance(aToDecode.trim());
      vImage.scaleToFit(PageSize.A4.width() - 100, PageSize.A4.height() / 2);
      return vImage;
    } catch (Exception e) {
      LogManager.logSYSOUT("Immagine non caricata: " + aToDecode.trim() + " " + e);
      return null;
    }
  }

  /**
   * Text of another document, in the default font.
   */
  protected Paragraph decodeDEC(String aToDecode, boolean aExplodeLevel, String aStartingBlanks, Section aParentSection,
      int aMaxLevel) {
    return new UIStyledParagraph(aStartingBlanks + trimNewLines(aToDecode), DEFAULT_FONT);
  }

  // ---------------------------------------------------------------- images

  /**
   * The path of the image in the given language: "name_LANG.ext" beside it; Italian or no
   * language keep the name. The answer is absolute.
   */
  public static String resolveImagePathWithLanguage(String aPath, String aLanguage) {
    File vFile = FileUtility.getFile(aPath);
    if (aLanguage == null || aLanguage.trim().length() == 0 || "IT".equalsIgnoreCase(aLanguage.trim()))
      return vFile.getAbsolutePath();
    String vName = vFile.getName();
    int vDot = vName.lastIndexOf('.');
    String vLangName = (vDot > -1 ? vName.substring(0, vDot) : vName) + "_" + aLanguage.trim().toUpperCase()
        + (vDot > -1 ? vName.substring(vDot) : "");
    return vFile.getAbsoluteFile().getParent() + File.separator + vLangName;
  }

  /**
   * Page aPage (from 1; null is 1) of a PDF rendered as an image, scaled into aDims when given.
   * Null when the PDF cannot be read.
   */
  public static java.awt.Image imageFromPDFPage(File aPdf, Integer aPage, Rectangle aDims) {
    int vPage = aPage == null || aPage.intValue() < 1 ? 0 : aPage.intValue() - 1;
    PDDocument vDoc = null;
    try {
      vDoc = PDDocument.load(aPdf);
      if (vPage >= vDoc.getNumberOfPages())
        vPage = 0;
      BufferedImage vImage = new PDFRenderer(vDoc).renderImageWithDPI(vPage, 96);
      if (aDims != null && aDims.width() > 0 && aDims.height() > 0)
        return vImage.getScaledInstance((int) aDims.width(), (int) aDims.height(), java.awt.Image.SCALE_SMOOTH);
      return vImage;
    } catch (IOException e) {
      LogManager.error(e);
      return null;
    } finally {
      try {
        if (vDoc != null)
          vDoc.close();
      } catch (IOException e) {
        LogManager.error(e);
      }
    }
  }

  /**
   * As imageFromPDFPage, written to a temporary PNG file.
   */
  public static File imageFileFromPDFPage(File aPdf, Integer aPage, Rectangle aDims) {
    java.awt.Image vImage = imageFromPDFPage(aPdf, aPage, aDims);
    if (vImage == null)
      return null;
    try {
      BufferedImage vBuffered = new BufferedImage(vImage.getWidth(null), vImage.getHeight(null), BufferedImage.TYPE_INT_RGB);
      vBuffered.getGraphics().drawImage(vImage, 0, 0, null);
      File vOut = File.createTempFile("tmp_img_from_pdf_", ".png");
      vOut.deleteOnExit();
      ImageIO.write(vBuffered, "png", vOut);
      return vOut;
    } catch (IOException e) {
      LogManager.error(e);
      return null;
    }
  }
}
