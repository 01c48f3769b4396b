package Telbetix.smedg;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Font;

public class PDFGeneratorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String aName, String... aRows) throws IOException {
        File vFile = new File(tmp.getRoot(), aName);
        PrintWriter vOut = new PrintWriter(new FileWriter(vFile));
        for (String vRow : aRows)
            vOut.print(vRow + "\r\n\r\n");
        vOut.close();
        return vFile;
    }

    private static String pageText(PDDocument aPdf, int aPage) throws IOException {
        PDFTextStripper vStripper = new PDFTextStripper();
        vStripper.setStartPage(aPage);
        vStripper.setEndPage(aPage);
        return vStripper.getText(aPdf);
    }

    @Test
    public void runTurnsAnSkFileIntoAPdfWhosePagesShowItsText() throws Exception {
        write("part.sk", "ROWACB-G?--.............Included row");
        File vSk = write("demo.sk",
                "ROWACB-G?--.............Hello SmeDG",
                "BOXBCBCE?CJ.............100,600,400,700,Boxed text",
                "TXTC9-A9?--.............100,500,300,520,Positioned text",
                "BCDJC-AC?BA.............050,050,150,100,1234567890",
                "INC.....................part.sk",
                "NPG.....................",
                "ROWACB-G?--.............Page two");
        File vPdf = new File(tmp.getRoot(), "demo.pdf");

        PDFGenerator.disableSystemExit();
        try {
            PDFGenerator.run(new String[] {vSk.getPath(), vPdf.getPath()});
        } finally {
            PDFGenerator.enableSystemExit();
        }

        try (PDDocument vDoc = PDDocument.load(vPdf)) {
            assertEquals(2, vDoc.getNumberOfPages());
            String vFirst = pageText(vDoc, 1);
            assertTrue(vFirst, vFirst.contains("Hello SmeDG"));
            assertTrue(vFirst, vFirst.contains("Boxed text"));
            assertTrue(vFirst, vFirst.contains("Positioned text"));
            assertTrue(vFirst, vFirst.contains("Included row"));
            assertTrue(pageText(vDoc, 2).contains("Page two"));
            assertEquals(595f, vDoc.getPage(0).getMediaBox().getWidth(), 0.5f);
        }
    }

    @Test
    public void rowColumnsAreReadByPositionAndShortRowsGetDefaults() {
        Vector vBox = PDFGenerator.extractBoxData("BOXBCBCE?CJ.............100,600,400,700,Boxed")[0];
        assertEquals(11, vBox.size());
        assertEquals("BOX", vBox.get(0));
        assertEquals("B", vBox.get(1));   // font type
        assertEquals("C", vBox.get(2));   // size
        assertEquals("B", vBox.get(3));   // style
        assertEquals("C", vBox.get(4));   // font colour
        assertEquals("E", vBox.get(5));   // leading
        assertEquals("?", vBox.get(6));   // line handling
        assertEquals("C", vBox.get(7));   // border colour
        assertEquals("J", vBox.get(8));   // background colour
        assertEquals("100,600,400,700,Boxed", vBox.get(9));
        assertEquals("1", vBox.get(10));

        Vector vInc = PDFGenerator.extractTxtData("INC")[0];
        assertEquals("INC", vInc.get(0));
        assertEquals("-", vInc.get(1));
        assertEquals("", vInc.get(9));
        assertEquals("", PDFGenerator.extractJumpData("NPG.....................")[0].get(9));
        assertNull(new PDFGenerator().dataParserSwitch("XYZ....................."));
    }

    @Test
    public void sizeFontAndColourCodes() {
        assertEquals(12f, PDFGenerator.getDimension("C"), 0f);
        assertEquals(4f, PDFGenerator.getDimension("4"), 0f);
        assertEquals(12f, PDFGenerator.getDimension("-"), 0f);
        assertEquals(Font.COURIER, PDFGenerator.getFontType("C"));
        assertEquals(-1, PDFGenerator.getFontType("X"));
        assertEquals(Font.BOLD, PDFGenerator.getFontStyle("B"));
        assertEquals(new Color(0xFF0000), PDFGenerator.getColor(null, "C", null));
        assertEquals(Color.white, PDFGenerator.getColor(null, "-", Color.white));
        assertNull(PDFGenerator.getColor(null, "#", null));
        assertEquals(PDFConstants.FONT_COLOUR_ARRAY.length, PDFGenerator.getColorsArray(null).length);
    }

    @Test
    public void skCreatorGridRendersAsALandscapeRulerPage() throws Exception {
        String vSk = new SKCreator(new File(tmp.getRoot(), "grid.sk").getPath(), 1, "A4").create();
        assertTrue(vSk.endsWith("grid_5_5.sk"));
        File vPdf = new File(tmp.getRoot(), "grid.pdf");

        assertTrue(new PDFGenerator("O", "A4").pdfIt(new File(vSk), vPdf));

        try (PDDocument vDoc = PDDocument.load(vPdf)) {
            assertEquals(1, vDoc.getNumberOfPages());
            PDPage vPage = vDoc.getPage(0);
            float vShownWidth = vPage.getRotation() % 180 == 0 ? vPage.getMediaBox().getWidth() : vPage.getMediaBox().getHeight();
            assertEquals(842f, vShownWidth, 0.5f);
            assertTrue(pageText(vDoc, 1).contains("100"));
        }
    }

    @Test
    public void advancedGeneratorSwitchesFontAtInlineMarkup() throws Exception {
        File vSk = write("adv.sk", "ROWACB-G?--.............Normal text [[CCA-G?--]]courier italic");
        File vPdf = new File(tmp.getRoot(), "adv.pdf");

        assertTrue(new AdvancedPDFGenerator("V").pdfIt(vSk, vPdf));

        try (PDDocument vDoc = PDDocument.load(vPdf)) {
            assertTrue(pageText(vDoc, 1).contains("Normal text courier italic"));
            java.util.List<String> vFonts = new java.util.ArrayList<String>();
            for (org.apache.pdfbox.cos.COSName vName : vDoc.getPage(0).getResources().getFontNames())
                vFonts.add(vDoc.getPage(0).getResources().getFont(vName).getName());
            assertTrue(vFonts.toString(), vFonts.contains("Helvetica-Bold"));
            assertTrue(vFonts.toString(), vFonts.contains("Courier-Oblique"));
        }
    }

    @Test
    public void advancedGeneratorPrintsALoneBracketAsText() throws Exception {
        File vSk = write("bracket.sk", "ROWACB-G?--.............Price [5] euro");
        File vPdf = new File(tmp.getRoot(), "bracket.pdf");

        assertTrue(new AdvancedPDFGenerator("V").pdfIt(vSk, vPdf));

        try (PDDocument vDoc = PDDocument.load(vPdf)) {
            assertTrue(pageText(vDoc, 1).contains("Price [5] euro"));
        }
    }

    @Test
    public void missingSourceFails() {
        assertFalse(new PDFGenerator("V").pdfIt(new File(tmp.getRoot(), "none.sk"), new File(tmp.getRoot(), "none.pdf")));
    }
}
