package Telbetix.smedg.headerfooter;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

import Telbetix.smedg.PDFGenerator;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * Header and footer rows laid out at the start of a page.
 */
public class ComposedHeadersManagerTest {

	@Test
	public void headerAndFooterRowsAreDrawnForAPlainGenerator() throws Exception {
		final ByteArrayOutputStream vOut = new ByteArrayOutputStream();
		final PdfWriter[] vWriter = new PdfWriter[1];
		PDFGenerator vGenerator = new PDFGenerator() {
			{
				iDocument = new Document();
				vWriter[0] = iWriter = PdfWriter.getInstance(iDocument, vOut);
				Vector vHeader = new Vector();
				vHeader.add("TXTACB-G?--.............100,780,400,800,Intestazione");
				iHeaderSpecDef.put(new Integer(1), vHeader);
				Vector vFooter = new Vector();
				vFooter.add("TXTACB-G?--.............100,20,400,40,Piede");
				iFooterSpecDef.put(new Integer(1), vFooter);
			}
		};
		Document vDocument = vGenerator.getDocument();
		vDocument.open();
		new ComposedHeadersManager(vGenerator).onStartPage(vWriter[0], vDocument);
		vDocument.close();
		try (PDDocument vPdf = PDDocument.load(vOut.toByteArray())) {
			String vText = new PDFTextStripper().getText(vPdf);
			assertTrue(vText, vText.contains("Intestazione") && vText.contains("Piede"));
		}
	}
}
