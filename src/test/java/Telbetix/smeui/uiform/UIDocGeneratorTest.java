package Telbetix.smeui.uiform;

import static org.junit.Assert.*;

import Telbetix.smeui.uidoc.viewer.UIHtmlDocGenerator;
import Telbetix.smeui.uiform.doc.UIPdfDocGenerator;
import Telbetix.smeui.uiform.sch.UIPdfSchGenerator;
import Telbetix.smeui.uiform.spl.UIPdfSpoolGenerator;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Test;

public class UIDocGeneratorTest {

    private static final String DOC_XML = "<UiTelbetix Testo=\"\">"
            + "<Service Titolo1=\"Manuale\" Funzione=\"F(FRM;JATRE_34C;DOC)\" Servizio=\"JATRE_34C\"/>"
            + "<Setup Orient=\"V\" NumSezioni=\"1\"/>"
            + "<Contenuto><![CDATA[User manual\nIntroduction to the document.\n"
            + "::T01 Getting started\nFirst chapter text.\n::T02 Details\nSection details text.\n"
            + "::T01 Second part\nClosing text.]]></Contenuto></UiTelbetix>";

    @Test
    public void documentXmlBecomesAPdfManualAndAnHtmlPageWithNumberedSections() throws Exception {
        Document vDoc = DocumentHelper.parseText(DOC_XML);

        UIPdfDocGenerator vPdf = new UIPdfDocGenerator(null, vDoc, false);
        vPdf.setOpenProduced(false);
        vPdf.run();
        File vPdfFile = vPdf.getOutputFile();
        assertNotNull(vPdfFile);
        try (PDDocument vPdfDoc = PDDocument.load(vPdfFile)) {
            String vText = new PDFTextStripper().getText(vPdfDoc);
            assertTrue(vText, vText.contains("1. User manual"));
            assertTrue(vText, vText.contains("1.1. Getting started"));
            assertTrue(vText, vText.contains("1.1.1. Details"));
            assertTrue(vText, vText.contains("Closing text."));
            // a new chapter page is asked only for T01 chapters of the document, here the whole
            // manual is one chapter
            assertEquals(1, vPdfDoc.getNumberOfPages());
        }
        vPdfFile.delete();

        UIHtmlDocGenerator vHtml = new UIHtmlDocGenerator(null, vDoc);
        vHtml.run();
        String vPage = vHtml.getTextInHTMLComplete();
        assertTrue(vPage, vPage.contains("1.2. Second part"));
        assertTrue(vPage, vPage.indexOf("<h2") > -1);
        assertTrue(vHtml.getOutputFile().isFile());
        vHtml.getOutputFile().delete();
    }

    @Test
    public void htmlTitleOfLevelFiveIsOnePointSmallerThanLevelOne() throws Exception {
        UIHtmlDocGenerator vHtml = new UIHtmlDocGenerator(null, DocumentHelper.parseText(DOC_XML.replace(
                "::T01 Second part", "::T03 Third\n::T04 Fourth\n::T05 Fifth\n::T01 Second part")));
        vHtml.run();
        String vPage = vHtml.getTextInHTMLComplete();
        vHtml.getOutputFile().delete();
        // both take the T01 font, level 5 one point smaller; sizes must not shrink as sections go on
        assertTrue(vPage, titleStyle(vPage, "1.1. Getting started").startsWith("font-size: 16.0pt"));
        assertTrue(vPage, titleStyle(vPage, "1.1.1.1.1.1. Fifth").startsWith("font-size: 15.0pt"));
    }

    private static String titleStyle(String aPage, String aTitle) {
        String vHead = aPage.substring(0, aPage.indexOf(aTitle));
        return vHead.substring(vHead.lastIndexOf("font-size:"));
    }

    @Test
    public void formModuleShowsTheHtmlPageOfAnHtmFunction() throws Exception {
        Document vDoc = DocumentHelper.parseText(DOC_XML);
        Telbetix.smeui.uimainmodule.UIFunInputStructure vFun =
                new Telbetix.smeui.uiutilities.UIFunctionDecoder("F(FRM;JATRE_34C;HTM)").getFunInput();
        Telbetix.smeui.uimainmodule.events.PdfFormEvent vEvent =
                new Telbetix.smeui.uimainmodule.events.PdfFormEvent(this, vFun, vDoc);
        UIFormModule vModule = new UIFormModule(null, vFun, vDoc);
        vModule.setGuiEvent(vEvent);

        vModule.work();

        File vOut = vModule.getOutputFile();
        assertTrue(vOut.getName().endsWith(".html"));
        assertTrue(vEvent.getGeneratedFiles().contains(vOut));
        javax.swing.JEditorPane vPane = (javax.swing.JEditorPane)
                ((javax.swing.JScrollPane) vModule.getComponent(vModule.getComponentCount() - 1)).getViewport().getView();
        String vShown = vPane.getDocument().getText(0, vPane.getDocument().getLength());
        assertTrue(vShown, vShown.contains("1.1.1. Details"));
        vOut.delete();
    }

    @Test
    public void formModuleWritesThePdfOfAnSkReply() throws Exception {
        Document vDoc = DocumentHelper.parseText("<UiTelbetix><Sk orient=\"V\" separ=\",\">"
                + "<R>ROWACB-G?--.............Sk layout row</R></Sk></UiTelbetix>");
        Telbetix.smeui.uimainmodule.UIFunInputStructure vFun =
                new Telbetix.smeui.uiutilities.UIFunctionDecoder("F(FRM;JATRE_34C;DOC)").getFunInput();
        Telbetix.smeui.uimainmodule.events.PdfFormEvent vEvent =
                new Telbetix.smeui.uimainmodule.events.PdfFormEvent(this, vFun, vDoc);
        UIFormModule vModule = new UIFormModule(null, vFun, vDoc);
        vModule.setGuiEvent(vEvent);

        vModule.work();

        File vOut = (File) vEvent.getGeneratedFiles().get(0);
        try (PDDocument vPdfDoc = PDDocument.load(vOut)) {
            String vText = new PDFTextStripper().getText(vPdfDoc);
            assertTrue(vText, vText.contains("Sk layout row"));
        }
        vOut.delete();
    }

    @Test
    public void bodyTagsBecomeParagraphsTablesAndIndents() {
        UIPdfDocGenerator vGen = new UIPdfDocGenerator(null, null, false);
        java.util.List vElements = vGen.buildElements(null,
                "Plain text\n\nSecond paragraph<PAR L=\"2\">Indented</PAR><TAB>A|B\n1|2</TAB><HEA>Head</HEA><XYZ>kept</XYZ>", null, 3);
        assertEquals(6, vElements.size());
        assertEquals("Plain text", ((com.lowagie.text.Paragraph) vElements.get(0)).getContent());
        assertEquals(40f, ((com.lowagie.text.Paragraph) vElements.get(2)).getIndentationLeft(), 0f);
        assertTrue(vElements.get(3) instanceof com.lowagie.text.Table);
        assertEquals(2, ((com.lowagie.text.Table) vElements.get(3)).getColumns());
        assertTrue(((com.lowagie.text.Paragraph) vElements.get(5)).getContent().contains("<XYZ>kept</XYZ>"));
    }

    @Test
    public void titleFollowedOnlyByAnEmptyT03TagStillGivesThePdf() throws Exception {
        Document vDoc = DocumentHelper.parseText("<UiTelbetix><Contenuto><![CDATA[User manual::T03]]></Contenuto></UiTelbetix>");

        UIPdfDocGenerator[] vGenerators = {new UIPdfDocGenerator(null, vDoc, false), new UIPdfSchGenerator(null, vDoc, false)};
        for (UIPdfDocGenerator vPdf : vGenerators) {
            vPdf.setOpenProduced(false);
            vPdf.run();

            assertNotNull(vPdf.getClass().getName(), vPdf.getOutputFile());
            vPdf.getOutputFile().delete();
        }
    }

    @Test
    public void fourthLevelSectionsLeaveTheSharedTitleFontSize() throws Exception {
        Document vDoc = DocumentHelper.parseText("<UiTelbetix><Contenuto><![CDATA[Manual\n"
                + "::T01 A\n::T02 B\n::T03 C\n::T04 D\nText.]]></Contenuto></UiTelbetix>");
        float vSize = UIDocGenerator.FONT_T03.size();

        UIPdfDocGenerator[] vGenerators = {new UIPdfDocGenerator(null, vDoc, false), new UIPdfSchGenerator(null, vDoc, false)};
        for (UIPdfDocGenerator vPdf : vGenerators) {
            vPdf.setOpenProduced(false);
            vPdf.run();
            vPdf.getOutputFile().delete();

            assertEquals(vPdf.getClass().getName(), vSize, UIDocGenerator.FONT_T03.size(), 0f);
        }
    }

    @Test
    public void closingTagIsFoundAfterALetterThatGrowsInUpperCase() {
        UIPdfDocGenerator vGen = new UIPdfDocGenerator(null, null, false);
        java.util.List vElements = vGen.buildElements(null, "<PAR>Straße</PAR>Ende", null, 3);
        assertEquals("Straße", ((com.lowagie.text.Paragraph) vElements.get(0)).getContent());
        assertEquals("Ende", ((com.lowagie.text.Paragraph) vElements.get(1)).getContent());
    }

    @Test
    public void lettersAcrossTwoTagNamesAreKeptAsText() {
        UIPdfDocGenerator vGen = new UIPdfDocGenerator(null, null, false);
        java.util.List vElements = vGen.buildElements(null, "Columns <T I> of the grid", null, 3);
        assertEquals(1, vElements.size());
        assertEquals("Columns <T I> of the grid", ((com.lowagie.text.Paragraph) vElements.get(0)).getContent());
    }

    @Test
    public void spoolRowFormatWithAPlainStyleIsNotPrintedBold() throws Exception {
        File vOut = spoolPdf("Font(Courier)Stile(-)Col(R0G0B0)Alt(10)DaRiga(1)ARiga(1)DaCol(1)ACol(80)", "INVOICE 42");
        try (PDDocument vPdfDoc = PDDocument.load(vOut)) {
            // Bold is drawn as filled and stroked text (text render mode 2).
            assertFalse(new String(vPdfDoc.getPage(0).getContents().readAllBytes(), "ISO-8859-1").contains("2 Tr"));
        }
        vOut.delete();
    }

    @Test
    public void spoolRowFormatWithoutFontSizeUsesTheDefault() throws Exception {
        File vOut = spoolPdf("Font(Courier)Col(R0G0B0)Alt(10)DaRiga(1)ARiga(2)DaCol(1)ACol(80)", "INVOICE 42\nTOTAL 100.00");
        assertNotNull(vOut);
        try (PDDocument vPdfDoc = PDDocument.load(vOut)) {
            assertTrue(new PDFTextStripper().getText(vPdfDoc).contains("TOTAL 100.00"));
        }
        vOut.delete();
    }

    /** The spool PDF of aText printed with the one row format aDef. */
    private static File spoolPdf(String aDef, String aText) throws Exception {
        UIPdfSpoolGenerator vPdf = new UIPdfSpoolGenerator(null, DocumentHelper.parseText("<UiTelbetix><Setup><Riga Def=\""
                + aDef + "\"/></Setup><Contenuto><![CDATA[" + aText + "]]></Contenuto></UiTelbetix>"), false);
        vPdf.setOpenProduced(false);
        vPdf.run();
        return vPdf.getOutputFile();
    }
}
