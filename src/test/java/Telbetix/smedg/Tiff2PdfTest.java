package Telbetix.smedg;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Tiff2PdfTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void tiffBecomesOnePdfPageAndMissingFileIsSkipped() throws Exception {
        BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE); g.fillRect(0, 0, 200, 100);
        g.setColor(Color.BLACK); g.drawString("scan", 10, 50);
        g.dispose();
        File tiff = new File(tmp.getRoot(), "scan.tiff");
        assertTrue(ImageIO.write(img, "TIFF", tiff));

        String first = new File(tmp.getRoot(), "first.tiff").getPath();
        String missing = new File(tmp.getRoot(), "missing.tiff").getPath();
        File[] out = new Tiff2Pdf().generate(new String[] {first, missing, tiff.getPath()});

        assertNull(out[0]);
        assertNull(out[1]);
        assertEquals(new File(tmp.getRoot(), "scan.pdf"), out[2]);
        try (PDDocument pdf = PDDocument.load(out[2])) {
            assertEquals(1, pdf.getNumberOfPages());
            assertTrue(pdf.getPage(0).getResources().getXObjectNames().iterator().hasNext());
        }
    }

    @Test
    public void missingTiffLeavesNoPdf() throws Exception {
        String first = new File(tmp.getRoot(), "first.tiff").getPath();
        String missing = new File(tmp.getRoot(), "missing.tiff").getPath();
        new Tiff2Pdf().generate(new String[] {first, missing});
        assertFalse(new File(tmp.getRoot(), "missing.pdf").exists());
    }
}
